/* Stand-in for the Google Maps Android API (a map renderer, not served here): it keeps what the app draws so it can be read back. */
package com.google.android.gms.maps;

public final class UiSettings {
	boolean myLocationButtonEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
