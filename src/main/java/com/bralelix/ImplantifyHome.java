/*
 * Builds the app's main tabbed screen, where five tabs each host an activity named by an Intent
 * and a private preferences flag under key "sta" records whether the terms were accepted. onCreate
 * reads that flag once, prompts if GPS is off, adds the tabs in a fixed order, then either selects
 * tab 0 or shows the terms dialog. A tab-change listener rereads the flag whenever the scan tab is
 * chosen, and the terms dialog's buttons write the flag and move on. A launching intent whose
 * "notify" extra contains "notify" ends on tab 2. Remaining helpers show further dialogs and
 * toasts and read a raw resource into a string.
 */
package com.bralelix;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bralelix.Clinicalinfo.ClinicalHeads;
import com.bralelix.Reports.Reports;
import com.bralelix.beforeafter.BeforeAfter;
import com.bralelix.instructions.InstruCla;
import com.bralelix.pe.PE;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImplantifyHome extends TabActivity {
	/**
	 * Preferences file shared by onCreate, the tab listener and both terms buttons; its "sta" key
	 * holds the accepted-terms flag.
	 */
	public static final String PRE = "MyPrefsFile";
	Intent getdata;
	String statusExtra;
	private final static int REQUEST_CODE = 10;
	/**
	 * Assigned in onCreate before any tab is added; dia and Msg_2_user switch tabs through it, so
	 * they rely on onCreate having run first.
	 */
	private TabHost mTabHost;
	TabHost.TabSpec spec;

	/**
	 * TabHost.setup must run before addTab, or the tabs cannot be added.
	 */
	private void setupTabHost() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tab);// layout holding the TabHost container
		getdata = getIntent();
		SharedPreferences sf = getSharedPreferences(PRE, MODE_PRIVATE);

		// Defaults to false, so a first launch or cleared app data always leads to the terms
		// dialog below.
		final boolean tabsUnlocked = sf.getBoolean("sta", false);

		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The location prompt does not block, so tab creation continues while it is on screen.
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locdia();
		}

		// Extras are null when the activity is launched without any, and statusExtra then stays
		// null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			statusExtra = extras.getString("st");
		}

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		setupTabHost();

		// The tag strings passed below become tab ids, and the listener matches the first tag by
		// text, so renaming it means changing the listener too.
		Intent page_one = new Intent().setClass(this, InstruCla.class);// used
																		// for
																		// creating
																		// each
																		// tab
		Intent page_two = new Intent().setClass(this, PE.class);
		Intent page_four = new Intent().setClass(this, BeforeAfter.class);
		Intent page_three = new Intent().setClass(this, Reports.class);
		page_three.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Intent page_five = new Intent().setClass(this, ClinicalHeads.class);
		page_five.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Order sets the indexes used elsewhere: 0 scan, 1 Patient Education, 2 Reports, 3 UT, 4
		// ClinicalHeads.
		setupTab(page_one, "Invisible Braces Scan");
		setupTabto(page_two, "Patient Education");
		setupTabtre(page_three, "Reports");
		setupTabfr(page_four, "UT");
		setupTabfv(page_five, "ClinicalHeads");
		// Read once here; the tab listener below reads the stored flag again on each change.
		if (tabsUnlocked) {
			mTabHost.setCurrentTab(0);
		} else {
			dia();
		}
		// use tabsunlocked to see whether the terms and conditons has been
		// accepted already

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Only the scan tab is gated; choosing any other tab does nothing here.
				if (tabId.equals("Invisible Braces Scan")) {

					// Rereading the stored flag instead of tabsUnlocked lets an acceptance made
					// during this session take effect without recreating the activity.
					if (getSharedPreferences(PRE, MODE_PRIVATE).getBoolean("sta", false)) {

						mTabHost.setCurrentTab(0);
					} else {

						dia();

					}

				}

			}
		});
		// Runs after the terms check, so with a matching extra tab 2 is selected last; "notify" or
		// "x-notify" selects it, while "dummy" does not.
		if (getdata != null) {
			String notify = getdata.getStringExtra("notify");
			if (notify != null && notify.contains("notify")) {
				mTabHost.setCurrentTab(2);
			}
		}

	}

	/**
	 * Only the scan tab gets a custom indicator view, inflated against the tab widget but not
	 * attached to it.
	 */
	private void setupTab(Intent intent, String tag) {
		View tabView = LayoutInflater.from(this).inflate(R.layout.tab1,
				getTabWidget(), false);

		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabView)
				.setContent(intent);
		mTabHost.addTab(setContent);
	}

	private void setupTabto(Intent intent, String tag) {

		createTabView(mTabHost.getContext(), tag);

		// The indicator is an empty label plus a drawable, with each tab using its own drawable.
		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator("",
				getResources().getDrawable(R.drawable.pe_tab))
				.setContent(intent);
		mTabHost.addTab(setContent);

	}

	private void setupTabtre(Intent intent, String tag) {
		createTabView(mTabHost.getContext(), tag);

		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator("",
				getResources().getDrawable(R.drawable.reports_tab))
				.setContent(intent);
		mTabHost.addTab(setContent);

	}

	private void setupTabfr(Intent intent, String tag) {
		createTabView(mTabHost.getContext(), tag);

		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator("",
				getResources().getDrawable(R.drawable.before_after_tab))
				.setContent(intent);
		mTabHost.addTab(setContent);
	}

	private void setupTabfv(Intent intent, String tag) {
		createTabView(mTabHost.getContext(), tag);

		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator("",
				getResources().getDrawable(R.drawable.clinicinfo_tab))
				.setContent(intent);
		mTabHost.addTab(setContent);
	}

	/**
	 * Inflates tabs_bg and chooses an icon per known tab label; text matching none of the five
	 * keeps the layout's default image.
	 */
	private static View createTabView(final Context context, final String text) {
		final View view = LayoutInflater.from(context).inflate(
				R.layout.tabs_bg, null);

		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		if (text == "Invisible Braces Scan") {
			ImageView i = (ImageView) view.findViewById(R.id.imageView1);

			i.setImageResource(R.drawable.scan);
		} else if (text == "Patient Education") {
			ImageView i = (ImageView) view.findViewById(R.id.imageView1);

			i.setImageResource(R.drawable.patient);

		} else if (text == "Reports") {
			ImageView i = (ImageView) view.findViewById(R.id.imageView1);

			i.setImageResource(R.drawable.reports);
		}

		else if (text == "UT") {
			ImageView i = (ImageView) view.findViewById(R.id.imageView1);

			i.setImageResource(R.drawable.utilities);
		}

		else if (text == "ClinicalHeads") {
			ImageView i = (ImageView) view.findViewById(R.id.imageView1);

			i.setImageResource(R.drawable.info);
		}

		return view;
	}

	/**
	 * Shows the terms in a WebView with JavaScript enabled, loaded from the server when the dialog
	 * opens.
	 */
	public void dia() {

		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

		alertbox.setTitle("Terms and Conditions");

		WebView webview = new WebView(getBaseContext());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("https://dental-app.example/mobapp/terms.php");

		// Honeycomb and later get a background with alpha 1 instead of the fully transparent 0
		// used on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			webview.setBackgroundColor(0x01000000);
		} else {
			webview.setBackgroundColor(Color.TRANSPARENT);
		}

		alertbox.setView(webview);

		alertbox.setPositiveButton("Accept",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface arg0,
							final int arg1) {

						SharedPreferences settings = getSharedPreferences(
								PRE, MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("sta", true);// when accepted
														// ,edit
														// sharedpreference
														// named
														// "sta" accordingly
						editor.commit();

						// commit writes synchronously, so the flag is stored before InvisibleBrace
						// starts, carrying a "notify" extra of "dummy".
						Intent i = new Intent(getBaseContext(),
								InvisibleBrace.class);
						i.putExtra("notify", "dummy");
						startActivity(i);

					}
				});
		alertbox.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, final int arg1) {

						SharedPreferences settings = getSharedPreferences(
								PRE, MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						// Cancel stores false explicitly; moving to tab 1 does not retrigger the
						// dialog because the listener only acts on the scan tab.
						editor.putBoolean("sta", false);
						editor.commit();
						mTabHost.setCurrentTab(1);

					}
				});
		alertbox.show();

	}




	/**
	 * Offers a shortcut to location settings; GPS is checked only in onCreate, so returning from
	 * settings does not check again.
	 */
	public void locdia() {

		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

		alertbox.setTitle("Location Service is not Connected");
		alertbox.setMessage("Please Switch on the Location Service");

		alertbox.setPositiveButton("Connect",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Opens the system location settings screen on top of this activity.
						Intent onGPS = new Intent(
								android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(onGPS);

					}
				});

		alertbox.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
					}
				});

		alertbox.show();
	}

	/**
	 * Shows an age declaration as a checkbox; only the Accept button looks at its state.
	 */
	public void Msg_2_user() {

		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

		final CheckBox box = new CheckBox(this);
		box.setText("I declare that I am over the age of 16 and have a genuine interest in treatment. I understand that a Dentist will be viewing my submission.");

		box.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		alertbox.setView(box);

		alertbox.setPositiveButton("Accept",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface arg0,
							final int arg1) {

						// With the box unchecked, Accept asks again; ticked, it just closes the dialog.
						if (!box.isChecked()) {

							Msg_2_user();

						}

					}
				});
		alertbox.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, final int arg1) {

						// Cancel moves to tab 1 whether or not the box is ticked.
						mTabHost.setCurrentTab(1);

					}
				});

		alertbox.create();

		
		alertbox.show();

	}

	/**
	 * super is not called, so Back only shows a toast and never closes this activity.
	 */
	@Override
	public void onBackPressed() {
		Toast.makeText(getBaseContext(), "backing", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Copies the raw resource one byte at a time until read returns -1, then decodes with the
	 * platform default charset; on IOException it returns whatever bytes were read before it.
	 */
	private String readTextFromResource(int resourceID) {

		InputStream raw = getResources().openRawResource(resourceID);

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

	public void isNetworkOnline() {

		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Either mobile or Wi-Fi counts when CONNECTED.
		if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.CONNECTED
				|| connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.CONNECTED) {
			Toast.makeText(getApplicationContext(), "Network is Connected",
					Toast.LENGTH_SHORT).show();

		}

		else if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.DISCONNECTED
				|| connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.DISCONNECTED)

		{

			// Reached when neither type is CONNECTED and at least one is DISCONNECTED; if both are
			// in other states, such as CONNECTING, no toast appears.
			Toast.makeText(getApplicationContext(),
					"Network is Not Connected Please Check",
					Toast.LENGTH_SHORT).show();
		}
	}

}
