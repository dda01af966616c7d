/*
 * Gathers a user's contact details after a scan and hands them, with five image paths and the
 * device location, to the Datasend activity. onCreate reads the paths from the launching intent
 * and switches Wi-Fi on if needed. When front and right paths are present, it seeds lat and lng
 * from the last known location, which also starts a background lookup that prefills city and
 * country. The upload button checks the six fields in a fixed order and calls dia() only when all
 * pass. onLocationChanged writes lat and lng, and dia() and Country_City_getTask read them.
 */
package com.bralelix.instructions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bralelix.R;
import com.bralelix.services.Services;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DataUpload extends Activity implements LocationListener {
	private String provider;
	String AttachmentPath;
	String frontpath, rightpath, leftpath, toppath, bottompath;
	private EditText e1, e2, e3, e4, e5,e6;
	TextView cur_val;
	Dialog dialog;
	private TextView latituteField;
	private TextView longitudeField;
	private LocationManager locationManager;
	private ImageView btn;
	private static final int REQUEST_CODE = 10;
	StringBuilder sbr;
	private boolean emailcheck;
	private boolean phonecheck;
	String statw;
	int len;
	String rst;
	InputStream ist = null;
	String Attachmentimg;
	Integer phonelen = 10;
	int uploadedSize = 100;
	String bottomimg, frontimg, topimg, leftimg, rightimg;
	int totalSize = 0;
	ProgressDialog myProgressDialog = null;
	Bitmap myBitmap1, myBitmap2, myBitmap3, myBitmap4, myBitmap5;
	ProgressBar pb;
	/**
	 * These stay 0 when no location is found, so dia() then sends "0.0" for both coordinates.
	 */
	float lat = 0, lng = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dataupload);
		// Turns Wi-Fi on when it is off and says so in a short toast; the city lookup and the
		// later upload both go over the network.
		WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE); 
		  if (wifiManager.isWifiEnabled() == false)
		  { 
		  wifiManager.setWifiEnabled(true);
		  Toast.makeText(getBaseContext(), "Wifi is enabled", Toast.LENGTH_SHORT).show();
		  } 
		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setText("Your Scan process is successfully completed. Please upload report along with your email and mobile numbers");
		e1 = (EditText) findViewById(R.id.editText1);
		e2 = (EditText) findViewById(R.id.editText2);
		e3 = (EditText) findViewById(R.id.editText3);
		e4 = (EditText) findViewById(R.id.editText4);
		e5 = (EditText) findViewById(R.id.editText5);
		e6 = (EditText) findViewById(R.id.postalcodeet);
		Bundle extras = getIntent().getExtras();

		// Without extras nothing below runs: no location lookup, no result intent and no click
		// listener on the upload button.
		if (extras != null) {
			rightpath = extras.getString("rightPath");
			frontpath = extras.getString("frontPath");
			leftpath = extras.getString("leftPath");
			toppath = extras.getString("topPath");
			bottompath = extras.getString("bottomPath");
			AttachmentPath = extras.getString("AttachmentPath");

			try {
				if (AttachmentPath.isEmpty()) {
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			bottomimg = bottompath;
			frontimg = frontpath;
			topimg = toppath;
			leftimg = leftpath;
			rightimg = rightpath;
			Attachmentimg = AttachmentPath;

			// The location lookup runs only when both the front and right paths arrived; the two
			// coordinate TextViews are found only here, and onLocationChanged writes to them.
			if (!(rightpath == null || frontpath == null)) {
				latituteField = (TextView) findViewById(R.id.textView7);
				longitudeField = (TextView) findViewById(R.id.textView8);

				// Get the location manager
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

				// Define the criteria how to select the location provider ->
				// use default
				Criteria criteria = new Criteria();
				// Empty Criteria with enabledOnly false lets getBestProvider pick a provider even
				// if it is switched off; getLastKnownLocation may then return null, which leads to
				// the "Location not available" branch.
				provider = locationManager.getBestProvider(criteria, false);
				Location location = locationManager.getLastKnownLocation(provider);

				// Initialize the location fields
				if (location != null) {
					System.out.println("Provider " + provider + " has been selected.");
					// Calling the listener method directly reuses its path: store lat and lng,
					// show them, and start the city lookup.
					onLocationChanged(location);

				} else {
					latituteField.setText("Location not available");
					longitudeField.setText("Location not available");
				}
			}

			// The result is set here rather than on finish, so the caller receives RESULT_OK and
			// the six paths under returnKey1 to returnKey6 whenever this activity finishes.
			Intent data = new Intent();
			data.putExtra("returnKey1", frontpath);
			data.putExtra("returnKey2", rightpath);
			data.putExtra("returnKey3", leftpath);
			data.putExtra("returnKey4", toppath);
			data.putExtra("returnKey5", bottompath);
			data.putExtra("returnKey6", AttachmentPath);
			setResult(Activity.RESULT_OK, data);

			btn = (ImageView) findViewById(R.id.button1);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					String ef1 = e1.getText().toString();
					String ef2 = e2.getText().toString();
					String ef3 = e3.getText().toString();
					String ef4 = e4.getText().toString();
					String ef5 = e5.getText().toString();
					String ef6 = e6.getText().toString();
					// checkemail runs first so emailcheck reflects the current text before the
					// chain tests it. The chain stops at the first failing field, shows one
					// centered toast, and calls dia() only when every field passes.
					checkemail(ef2);
					if (ef1.equals("")) {
						Toast toast = Toast.makeText(DataUpload.this, "Please Fill the Name", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					} else if (ef2.equals("")) {
						Toast toast = Toast.makeText(DataUpload.this, "Please Fill the Email", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					}

					else if (emailcheck == false) {
						Toast toast = Toast.makeText(DataUpload.this, "Please Fill the Valid Email", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					} else if (ef3.equals("")) {
						Toast toast = Toast.makeText(DataUpload.this, "Please Fill the Mobile Number", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					}

					else if (ef3.length() < 0) {
						Toast toast = Toast.makeText(DataUpload.this, "Please Fill the Mobile Number", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					} else if (ef4.equals("")) {
						Toast toast = Toast.makeText(DataUpload.this, "Please Fill the City", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					} else if (ef5.equals("")) {
						Toast toast = Toast.makeText(DataUpload.this, "Please Fill the County", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					}
					else if (ef6.equals("")) {
						Toast toast = Toast.makeText(DataUpload.this, "Please Fill the postal code", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					}
					else {
						dia();
					}

				}
			});
		}
	}

	public void checkemail(String mail) {
		String emailPattern = ".+@.+\\.[a-z]+";
		Pattern pattern = Pattern.compile(emailPattern);
		Matcher matcher = pattern.matcher(mail);
		emailcheck = matcher.matches();
	}

	/**
	 * Sets phonecheck true only for exactly ten digits: "5551234567" passes, while "555-123-4567"
	 * and "+15551234567" fail.
	 */
	public void phoneval(String phone) {
		String mob = "\\d{10}";
		Pattern pattern = Pattern.compile(mob);
		Matcher matcher = pattern.matcher(phone);
		phonecheck = matcher.matches();
	}

	public void dia() {

		// These keys are lowercase, unlike the camelCase keys onCreate reads, and must match what
		// Datasend reads. The coordinates travel as strings made from the float fields, and the
		// form text is read again at click time.
		Intent in = new Intent(DataUpload.this, Datasend.class);
		in.putExtra("frontpath", frontpath);
		in.putExtra("rightpath", rightpath);
		in.putExtra("leftpath", leftpath);
		in.putExtra("toppath", toppath);
		in.putExtra("bottompath", bottompath);
		in.putExtra("AttachmentPath", AttachmentPath);
		in.putExtra("latitude", String.valueOf(lat));
		in.putExtra("longitude", String.valueOf(lng));
		in.putExtra("name", e1.getText().toString());
		in.putExtra("email", e2.getText().toString());
		in.putExtra("phone", e3.getText().toString());
		in.putExtra("city", e4.getText().toString());
		in.putExtra("country", e5.getText().toString());
		in.putExtra("postal", e6.getText().toString());
		startActivityForResult(in, REQUEST_CODE);
	}

	/**
	 * Doubles are narrowed to float, so coordinates keep about seven significant digits. The
	 * coordinate TextViews must already be found, which onCreate does only on its location branch.
	 */
	@Override
	public void onLocationChanged(Location location) {
		lat = (float) (location.getLatitude());
		lng = (float) (location.getLongitude());
		latituteField.setText(String.valueOf(lat));
		longitudeField.setText(String.valueOf(lng));
		// An AsyncTask runs only once, so each location update creates a fresh task.
		new Country_City_getTask().execute();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {
		Toast.makeText(this, "Enabled new provider " + provider, Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onProviderDisabled(String provider) {
		Toast.makeText(this, "Disabled provider " + provider, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Takes a View so a layout click can bind to it; the system back key calls the no-argument
	 * onBackPressed instead.
	 */
	public void onBackPressed(View v) {
		finish();
	}

	public void widia() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("Wifi Service is Disabled");
		ad.setMessage("Please Enable the Wifi Service");
		ad.setPositiveButton("Connect", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Reverse geocodes lat and lng through Services: the call runs off the main thread, and the
	 * JSON answer is applied to the city and country fields on the main thread.
	 */
	public class Country_City_getTask extends AsyncTask<Void, Void, Void> {
		String cityjson;

		@Override
		protected Void doInBackground(Void... params) {

			cityjson = Services.getCountryCity(String.valueOf(lat),String.valueOf(lng));
			
			return null;
		}

		protected void onPostExecute(Void result) {
			try {
				JSONObject jobj = new JSONObject(cityjson);
				// The fields change only when status is "success". A parse error or a missing key
				// throws JSONException, which is printed and leaves what the user typed untouched.
				if (jobj.getString("status").equals("success")) {
					e4.setText(jobj.getString("city"));
					e5.setText(jobj.getString("country"));
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Copies a raw resource byte by byte into memory and decodes it with the platform default
	 * charset; after an IOException it returns whatever was read up to that point.
	 */
	@SuppressWarnings("resource")
	private String readTextFromResource(int inst) {
		InputStream raw = getResources().openRawResource(inst);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		int i;
		try {
			i = raw.read();
			while (i != -1) {
				stream.write(i);
				i = raw.read();
			}
			raw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stream.toString();
	}

}
