/* Stand-in for the GCM client library (a push registration service, not served here). */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
	/** The registration id stored for the app, or "" when it was never registered. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE)
				.getString("regId", "");
	}
}
