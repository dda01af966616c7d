/*
 * Reads a clinic's position, name and address from the launching intent's extras and marks them on
 * a map. The map comes from the gmaps_map fragment in the layout, so setContentView must run
 * before that lookup.
 */
package com.bralelix.Reports;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bralelix.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows one clinic on the map: a marker at the "lati"/"longi" extras titled "nam1", with "loc1"
 * beside it.
 */
public class GMaps extends FragmentActivity {
	GoogleMap googleMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gmaps);
		SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.gmaps_map);
		googleMap = supportMapFragment.getMap();
		// Both extras are strings parsed as decimal degrees; a missing or non-numeric value throws
		// here and the screen fails to open.
		LatLng clinic = new LatLng(Double.parseDouble(getIntent().getStringExtra("lati")),
				Double.parseDouble(getIntent().getStringExtra("longi")));
		googleMap.addMarker(new MarkerOptions().position(clinic)
				.title(getIntent().getStringExtra("nam1"))
				.snippet(getIntent().getStringExtra("loc1"))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon)));
		// Zoom level 14 centres a street-level view on the marker.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(clinic, 14));
	}
}
