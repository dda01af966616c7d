/*
 * Takes one snapshot of the device's position when constructed, from the last known fix of GPS or
 * else the network provider, with no live updates. It also offers a dialog that opens the location
 * settings.
 */
package com.bralelix.services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's position from the last known fix of the GPS or network provider.
 */
public class GPSTracker {
	private final Context mContext;
	private Location location;

	public GPSTracker(Context context) {
		mContext = context;
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER }) {
			// GPS is asked first; the network provider is asked only if GPS is disabled or has no
			// fix.
			if (location == null && manager.isProviderEnabled(provider)) {
				location = manager.getLastKnownLocation(provider);
			}
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		// Callers must check canGetLocation first, since location stays null when neither provider
		// had a fix.
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public void showSettingsAlert() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(mContext);
		alertbox.setTitle("GPS settings");
		alertbox.setMessage("GPS is not enabled. Do you want to go to settings menu?");
		alertbox.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertbox.show();
	}
}
