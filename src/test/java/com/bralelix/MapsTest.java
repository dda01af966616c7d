/*
 * Drives the app's map screens under Robolectric against the backend that Host starts on the
 * loopback address. Each test places a last GPS fix in the shadow LocationManager where needed,
 * builds and sets up an activity, and then inspects its SupportMapFragment's GoogleMap for
 * markers, camera zoom, map type and camera target. Address text is checked through Host.until,
 * which idles the main looper until the text matches. Taps and drags are fed straight into the
 * listeners the screen registered on the map. Results and started activities are read back from
 * the activity and application shadows.
 */
package com.bralelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bralelix.Reports.GMaps;
import com.bralelix.Reports.Gmaps1;
import com.bralelix.Reports.ReportIndi;
import com.bralelix.Reports.Reportdetails;
import com.bralelix.services.Mymaps;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rows 16 to 18 of the jobs, and Reportdetails' Get directions. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	/**
	 * Runs before every test. Host.backendUp starts the backend only once per JVM, so the later
	 * calls leave the one running backend in place for all tests.
	 */
	@Before
	public void backend() throws Exception {
		Host.backendUp();
	}

	/**
	 * Turns the GPS provider on and makes the given point its last known location. Call it before
	 * the activity is built, so that a screen reading the last fix during setup sees this point.
	 */
	static void lastFix(double lat, double lng) {
		LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lng);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/**
	 * Finds the fragment by its layout id and returns its map. An id that holds no fragment gives
	 * a NullPointerException at getMap, and an id that holds another kind of fragment gives a
	 * ClassCastException.
	 */
	static GoogleMap map(FragmentActivity a, int id) {
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(id)).getMap();
	}

	/**
	 * Asserts that the map holds exactly one marker before returning it, so a screen that adds a
	 * second marker instead of moving the first one fails here.
	 */
	static Marker onlyMarker(GoogleMap map) {
		assertEquals(1, map.getMarkers().size());
		return map.getMarkers().get(0);
	}

	@Test
	public void pickingAPlaceReturnsItsAddress() throws Exception {
		// The fix has to exist before setup, because the 'My location' marker and the first
		// address come from it.
		lastFix(51.5007, -0.1246);
		Mymaps maps = Robolectric.buildActivity(Mymaps.class).setup().get();
		GoogleMap map = map(maps, R.id.locationpoint_map11);
		Marker me = onlyMarker(map);
		assertEquals("My location", me.getTitle());
		assertEquals(51.5007, me.getPosition().latitude, 1e-9);
		assertEquals(14, map.getCameraZoom(), 0);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
		TextView where = (TextView) maps.findViewById(R.id.location_text);
		// The address is waited for rather than read at once. The progress view is checked as GONE
		// only after the address text has arrived.
		assertTrue(Host.until(() -> where.getText().toString().startsWith("Parliament Square, Parliament Square")));
		assertEquals(View.GONE, maps.findViewById(R.id.progress).getVisibility());

		// Calls the click listener directly. The single marker is expected to move to the tapped
		// point, the zoom to go from 14 to 12, and a new address to be looked up.
		map.getOnMapClickListener().onMapClick(new LatLng(53.4796, -2.2450));
		assertEquals(53.4796, onlyMarker(map).getPosition().latitude, 1e-9);
		assertEquals(12, map.getCameraZoom(), 0);
		assertTrue(Host.until(() -> where.getText().toString().startsWith("Albert Square, Princess Street")));

		// The drag-end listener receives a newly built Marker at the drop point, and the screen is
		// expected to look up the address from that marker's position.
		map.getOnMarkerDragListener().onMarkerDragEnd(
				new Marker(new MarkerOptions().position(new LatLng(51.5016, -0.1236))));
		assertTrue(Host.until(() -> where.getText().toString().startsWith("Westminster Pier")));
		// Send is called with a null view. The activity must then finish with RESULT_OK and a
		// result intent whose address and latlng extras are compared with exact strings.
		maps.Send(null);
		assertTrue(maps.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
		Intent result = shadowOf(maps).getResultIntent();
		assertEquals("Westminster Pier, Victoria Embankment, London", result.getStringExtra("address"));
		assertEquals("51.5017, -0.1235", result.getStringExtra("latlng"));
	}

	@Test
	public void backFinishesTheMap() {
		lastFix(51.5007, -0.1246);
		Mymaps maps = Robolectric.buildActivity(Mymaps.class).setup().get();
		HomeTest.click(maps.getWindow().getDecorView(), "Back");
		assertTrue(maps.isFinishing());
	}

	@Test
	public void withNoLocationTheMapAsksForSettings() throws Exception {
		LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		// With both providers off there is no fix to use. The screen therefore adds no marker and
		// shows a 'GPS settings' dialog, and that dialog's positive button must start the system
		// location settings.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Mymaps maps = Robolectric.buildActivity(Mymaps.class).setup().get();
		assertTrue(map(maps, R.id.locationpoint_map11).getMarkers().isEmpty());
		HomeTest.press(HomeTest.dialog("GPS settings"), android.app.AlertDialog.BUTTON_POSITIVE);
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, Host.started().getAction());
	}

	@Test
	public void clinicMapsCentreOnTheClinic() {
		// GMaps and its subclass Gmaps1 are checked in the same way. Each reads the latitude and
		// longitude as strings from 'lati' and 'longi', and the marker title and snippet from
		// 'nam1' and 'loc1'.
		for (Class<? extends GMaps> c : java.util.Arrays.asList(GMaps.class, Gmaps1.class)) {
			Intent clinic = new Intent(Host.app(), c).putExtra("lati", "53.4808").putExtra("longi", "-2.2426")
					.putExtra("nam1", "Northgate Smile Studio").putExtra("loc1", "4 Mill Lane, Manchester");
			GMaps maps = Robolectric.buildActivity(c, clinic).setup().get();
			GoogleMap map = map(maps, R.id.gmaps_map);
			Marker m = onlyMarker(map);
			assertEquals("Northgate Smile Studio", m.getTitle());
			assertEquals("4 Mill Lane, Manchester", m.getSnippet());
			assertEquals(-2.2426, map.getCameraTarget().longitude, 1e-9);
			assertEquals(53.4808, map.getCameraTarget().latitude, 1e-9);
		}
	}

	@Test
	public void getDirectionsOpensMapsAtTheClinic() throws Exception {
		// Report 101 is opened with status Verified. A non-empty name text marks that the screen
		// has filled in its details, and only after that is the Get directions view clicked.
		Reportdetails details = Robolectric.buildActivity(Reportdetails.class, new Intent(Host.app(),
				Reportdetails.class).putExtra("id", "101").putExtra("status", "Verified")).setup().get();
		TextView name = (TextView) details.findViewById(R.id.reportdetails_name);
		assertTrue(Host.until(() -> name.getText().length() > 0));
		details.findViewById(R.id.reportdetails_map).performClick();
		Intent maps = Host.started();
		// The daddr parameter carries the latitude and longitude joined by a comma, and the
		// explicit component names the Google Maps activity class.
		assertEquals("http://maps.google.com/maps?daddr=51.5072,-0.1276", maps.getDataString());
		assertEquals("com.google.android.maps.MapsActivity", maps.getComponent().getClassName());
	}

	@Test
	public void reportPageShowsItsLayout() {
		// Checks only that the page sets up and that HomeTest.find locates 'Report' in its window.
		ReportIndi page = Robolectric.buildActivity(ReportIndi.class).setup().get();
		assertNotNull(HomeTest.find(page.getWindow().getDecorView(), "Report"));
	}
}
