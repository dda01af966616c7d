/* Stand-in for the Google Maps Android API (a map renderer, not served here): it keeps what the app draws so it can be read back. */
package com.google.android.gms.maps;

public final class GoogleMapOptions {
	boolean zOrderOnTop;

	public GoogleMapOptions zOrderOnTop(boolean zOrderOnTop) {
		this.zOrderOnTop = zOrderOnTop;
		return this;
	}
}
