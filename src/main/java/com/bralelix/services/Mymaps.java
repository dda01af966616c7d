/*
 * Lets the user pick a location on a map and returns it to the caller. When the GPS tracker can
 * supply a position, the map centres on it with a marker. Tapping the map or dragging the marker
 * moves it, and each move starts ReverseGooglelatlong, which looks up the nearest named place. The
 * place's text and coordinates are stored in msg and ll, and Send hands these back as the
 * "address" and "latlng" result extras. Send can therefore return only after a lookup has
 * finished.
 */
package com.bralelix.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bralelix.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Mymaps extends FragmentActivity {
	private GoogleMap googleMap;
	MarkerOptions mopt;
	/**
	 * These fields hold the latest lookup result. They are written on the UI thread in
	 * onPostExecute and read by Send, and both are null until the first lookup completes.
	 */
	String msg = null, ll;
	LinearLayout nav;
	TextView location_text;
	ImageView back, send;
	LinearLayout bg;
	ProgressBar progress;
	private GPSTracker gps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymaps);
		location_text = (TextView) findViewById(R.id.location_text);
		progress = (ProgressBar) findViewById(R.id.progress);
		SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.locationpoint_map11);

		// Gives every SurfaceView inside the map fragment's view tree a transparent background
		// before the map is used.
		setMapTransparent((ViewGroup) supportMapFragment.getView());

		GoogleMapOptions options = new GoogleMapOptions();
		options.zOrderOnTop(true);
		SupportMapFragment.newInstance(options);

		googleMap = supportMapFragment.getMap();
		gps = new GPSTracker(this);

		// check if GPS enabled
		if (gps.canGetLocation()) {
			// This block runs only when the tracker can give a position. Otherwise only the
			// settings prompt appears, and no marker, listeners or lookup are set up.
			try {
				double latitude = gps.getLatitude();
				double longitude = gps.getLongitude();
				// Clearing first keeps the marker built from mopt as the only one on the map. The
				// same MarkerOptions object is reused and repositioned on every tap.
				googleMap.clear();
				mopt = new MarkerOptions();
				mopt.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.map_icon));

				mopt.position(new LatLng(latitude, longitude));

				// The starting position uses zoom 14, and a tap re-centres at the wider zoom 12.
				CameraUpdate agentLocation = CameraUpdateFactory
						.newLatLngZoom(new LatLng(latitude, longitude), 14);
				googleMap.animateCamera(agentLocation);
				mopt.title("My location");
				mopt.draggable(true);
				googleMap.addMarker(mopt);
				googleMap
						.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

							public void onMapClick(LatLng point) {
								// The old marker is removed before mopt is added at the tapped
								// point. The lookup then takes a Double array ordered latitude,
								// longitude.
								googleMap.clear();
								mopt.position(point);
								CameraUpdate agentLocation = CameraUpdateFactory
										.newLatLngZoom(point, 12);
								googleMap.animateCamera(agentLocation);
								mopt.title("My location");
								mopt.draggable(true);
								googleMap.addMarker(mopt);
								Double[] lat_long = { point.latitude,
										point.longitude };
								new ReverseGooglelatlong(getBaseContext())
										.execute(lat_long);
							}
						});

				googleMap
						.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

							public void onMarkerDrag(Marker marker) {

							}

							// By this point the map has already moved the marker, so only a new
							// lookup is needed and the camera is not moved.
							public void onMarkerDragEnd(Marker marker) {
								LatLng position = marker.getPosition();
								Double[] lat_long = { position.latitude,
										position.longitude };
								new ReverseGooglelatlong(getBaseContext())
										.execute(lat_long);
							}

							public void onMarkerDragStart(Marker marker) {

							}
						});

				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				googleMap.getUiSettings().setMyLocationButtonEnabled(true);
				Double[] lat_long = { latitude, longitude };
				// This first lookup fills the label and msg for the starting position before any
				// interaction.
				new ReverseGooglelatlong(getBaseContext()).execute(lat_long);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps.showSettingsAlert();
		}

	}

	/**
	 * Walks the view tree depth-first. Nested ViewGroups are recursed into, and only SurfaceView
	 * leaves have their background changed.
	 */
	private void setMapTransparent(ViewGroup group) {
		int childCount = group.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				setMapTransparent((ViewGroup) child);
			} else if (child instanceof SurfaceView) {
				child.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	public void Back(View v) {
		finish();
	}

	public void Send(View v) {
		try {
			// Returns a result only when a lookup produced non-empty text. While msg is still null
			// the call throws, the catch absorbs it, and the screen stays open.
			if (!msg.isEmpty()) {

				Intent returnIntent = new Intent();
				returnIntent.putExtra("address", msg);
				returnIntent.putExtra("latlng", ll);
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up an address through the platform Geocoder, which is asked for at most one address.
	 * The task formats it as street, locality, country, and keeps the address's own coordinates as
	 * "lat, lng".
	 */
	private class ReverseGeocodingTask extends AsyncTask<Double, Void, String> {

		String addressText, address_loc;
		Context mContext;

		public ReverseGeocodingTask(Context context) {
			super();
			mContext = context;
		}

		// Finding address using reverse geocoding
		@Override
		protected String doInBackground(Double... params) {
			Geocoder geocoder = new Geocoder(mContext);
			double latitude = params[0];
			double longitude = params[1];

			List<Address> addresses = null;
			addressText = "";

			try {
				addresses = geocoder.getFromLocation(latitude, longitude, 1);
				Log.i("address", "size:" + addresses.size());

			} catch (IOException e) {
				e.printStackTrace();
			}

			// If geocoding throws or finds nothing, addressText stays empty and address_loc keeps
			// its previous value.
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				// The first address line is used only when at least two lines exist. With a single
				// line, the text begins with ", " followed by the locality.
				addressText = String.format("%s, %s, %s",
						// If there's a street address, add it
						address.getMaxAddressLineIndex() > 0 ? address
								.getAddressLine(0) : "",
						// Locality is usually a city
						address.getLocality(),
						// The country of the address
						address.getCountryName());
				address_loc = String.format("%s, %s", address.getLatitude(),
						address.getLongitude());
				Log.i("Adreess ", addressText);
			}
			return addressText;
		}

		// Once address is found using reverse geocoding, display it
		@Override
		protected void onPostExecute(String result) {
			location_text.setText(addressText);
			msg = addressText;
			ll = address_loc;
		}
	}

	private class ReverseGooglelatlong extends AsyncTask<Double, Void, String> {
		String locdat;
		String addressText, address_loc;
		Context mContext;

		public ReverseGooglelatlong(Context context) {
			super();
			mContext = context;
		}

		// Looks up a nearby place for the position through the Places web service
		@Override
		protected String doInBackground(Double... params) {
			Geocoder geocoder = new Geocoder(mContext);
			double latitude = params[0];
			double longitude = params[1];
			try {

				// Asks for places within 500 metres of the point, and keeps only the first
				// result's name, vicinity and location.
				locdat = Services
						.getDataFromURL("https://maps.googleapis.com/maps/api/place/search/json?location="
								+ latitude
								+ ","
								+ longitude
								+ "&radius=500&types=&sensor=true&key=YOUR_API_KEY&pagetoken=");
				JSONObject obj1 = new JSONObject(locdat);
				JSONArray ary1 = obj1.getJSONArray("results");
				// Reads the first entry of "results", the nearest place.
				JSONObject obj2 = ary1.getJSONObject(0);
				String name = obj2.getString("name");
				String vicinity = obj2.getString("vicinity");
				JSONObject obj3 = obj2.getJSONObject("geometry");
				JSONObject obj4 = obj3.getJSONObject("location");
				String lat = obj4.getString("lat");
				String lng = obj4.getString("lng");

				addressText = String.format("%s, %s", name, vicinity);
				address_loc = String.format("%s, %s", lat, lng);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any failure, including an empty results array, leaves addressText and address_loc
			// null. The label then shows the text null and Send does not return.
			return addressText;

		}

		@Override
		protected void onPostExecute(String result) {
			// Hides the spinner shown in onPreExecute. When several lookups are in flight, the
			// first one to finish hides it.
			progress.setVisibility(View.GONE);
			location_text.setText(addressText + " \n location :" + address_loc);
			msg = addressText;
			ll = address_loc;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setVisibility(View.VISIBLE);
		}
	}

}
