/*
 * Main tabbed screen that hosts five child activities and keeps the scan tab behind a terms
 * dialog. Acceptance is the boolean "sta" in the private preferences file PRE, which Tc also reads
 * and writes. onCreate reads that flag once, asks for location settings if GPS is off, adds the
 * tabs, and then either selects tab 0 or shows dia. Accepting in dia stores true and starts a new
 * instance, which then reads the flag as true. The rest of the class handles the slide-in share
 * panel and its share intents, the location and consent dialogs, and a network-state toast.
 */
package com.bralelix;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bralelix.Clinicalinfo.Clinicaldata;
import com.bralelix.Reports.Reports;
import com.bralelix.beforeafter.BeforeAfter;
import com.bralelix.instructions.InstruCla;
import com.bralelix.pe.PE;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@SuppressWarnings("deprecation")
public class InvisibleBrace extends TabActivity {
	TabHost.TabSpec spec;
	private TabHost mTabHost;
	private static final int REQUEST_CODE = 10;
	/**
	 * The intent that launched this instance; onCreate reads its "notify" extra to choose the
	 * starting tab.
	 */
	Intent getdata;
	private void setupTabHost() {
		
		
	}
	/**
	 * Must match the file name used in Tc, or the two screens would keep separate "sta" flags.
	 */
	public static final String PRE="MyPrefsFile";
	String statusExtra;
	public void nothing(View v)
	{}
/**
 * Share panel that share() slides in and hide() slides out; it stays null until onCreate has set
 * the content view.
 */
LinearLayout share_main_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);
		// Must run after setContentView, since findViewById searches the inflated tab layout.
		share_main_ll=(LinearLayout)findViewById(R.id.share_main_ll);


		getdata=getIntent();

		SharedPreferences prefs = getSharedPreferences(PRE, MODE_PRIVATE);
		// Read only once; the tab listener below captures this value, so an acceptance made during
		// this instance is seen only by the instance that dia's Accept starts.
		final boolean sta=prefs.getBoolean("sta",false);

		LocationManager manager = (LocationManager)getSystemService( Context.LOCATION_SERVICE );

		// When GPS is off, the location prompt is shown without blocking setup; the terms dialog
		// can open on top of it.
		if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
			locdia();	

		}
				//Get the extra intent

		Bundle bundle = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so "st" is read only when some
		// are present.
		if(bundle!=null)
		{
			statusExtra = bundle.getString("st");
		}




		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		setupTabHost();
		Intent ib = new Intent().setClass(this, InstruCla.class);
		Intent pe = new Intent().setClass(this, PE.class);
		Intent ut=new Intent().setClass(this,BeforeAfter.class);
		// CLEAR_TOP is set on the Reports, UT and Clinicalinfo intents only, not on the scan and
		// education intents.
		ut.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Intent re=new Intent().setClass(this,Reports.class);
		re.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Intent ci=new Intent().setClass(this,Clinicaldata.class);
		ci.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Tabs are added in a fixed order that fixes their indices: 0 scan, 1 Patient Education, 2
		// Reports, 3 UT, 4 Clinicalinfo. The setCurrentTab calls in this class depend on that
		// order.
		setupTab(ib, "Invisible Braces Scan");
		setupTabto(pe,"Patient Education");
		setupTabtre(re,"Reports");
		setupTabfr(ut,"UT");
		setupTabfv(ci,"Clinicalinfo");

		//Show the scan tab only once the terms have been accepted
		if(sta==true)
		{
			mTabHost.setCurrentTab(0);
		}
		else
		{
			dia();
		}




		// Re-checks the gate each time the user selects the scan tab, using the captured sta
		// value.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			public void onTabChanged(String tabId) {


				// Matches the tag passed to setupTab, which TabHost reports as the tab id;
				// renaming one requires renaming the other.
				if (tabId.equals("Invisible Braces Scan")) {

					if(sta==true)
					{
						mTabHost.setCurrentTab(0);
					}
					else
					{
						dia();
					}


				}
			}
		});

		 // Selects Reports (index 2) only if the extra contains "notify". For example, dia's
		 // Accept sends "dummy", which does not contain it, so that path takes the sta branch and
		 // opens tab 0.
		 String notify = getdata != null ? getdata.getStringExtra("notify") : null;
		 if (notify!=null && notify.contains("notify")) {
	            mTabHost.setCurrentTab(2);
	      }
	}
	public void facebook(View v)
	{
		// Opens the store link inside the sharer URL in whatever app handles ACTION_VIEW for it.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" +
				"play.google.com/store/apps/details?id=com.bralelix"));
		startActivity(i);
	}
	public void gmail(View v){
		List<ResolveInfo> activityList;
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Bralelix App");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Check Out Bralelix!!..." +
				"Bralelix is an Innovative,Intuitive and Intelligent mobile application that helps you to scan your teeth and suggests if you need any dental implants or braces to bring smile on your face. http://play.google.com/store/apps/details?id=com.bralelix");
		PackageManager pm = v.getContext().getPackageManager();
		// Lists every activity that accepts a plain-text ACTION_SEND; the loop below starts the
		// first one whose class name contains "android.gm". If none matches, the method does
		// nothing.
		activityList = pm.queryIntentActivities(emailIntent, 0);
		// only the Gmail client is used for sharing
		for (ResolveInfo app : activityList) {
			if ((app.activityInfo.name).contains("android.gm")) {
				ActivityInfo activity = app.activityInfo;
				// An explicit component makes the send go straight to that activity, with no
				// chooser.
				ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
				emailIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				// NEW_TASK is needed because the view's context starts the activity, and that
				// context may not be an Activity.
				emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				emailIntent.setComponent(name);
				v.getContext().startActivity(emailIntent);
				break;
			}
		}


	}

	public void gplus(View v)
	{
		// The share text goes into the url parameter unencoded, spaces included.
		Intent share = new Intent(Intent.ACTION_VIEW);
		share.setData(Uri.parse("https://plus.google.com/share?url= Check Out Bralelix!!...Bralelix is an Innovative,Intuitive and Intelligent mobile application that helps you to scan your teeth and suggests if you need any dental implants or braces to bring smile on your face. http://play.google.com/store/apps/details?id=com.bralelix"));
		startActivity(share);
	}

	public void twitter(View v)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://twitter.com/home?status=" +
				"play.google.com/store/apps/details?id=com.bralelix"));
		startActivity(i);
	}
	
	public void hide(View v){
		// Moves the panel from its position to 500 px lower over 700 ms, then marks it GONE.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 500);
		 anim.setDuration(700);
		 share_main_ll.setAnimation(anim);
		share_main_ll.setVisibility(View.GONE);

	}
	public void share(View v){
		// Slides the panel up from 300 px below its final position over 700 ms and makes it
		// visible.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 300, 0);
		 anim.setDuration(700);
		 share_main_ll.setAnimation(anim);
		share_main_ll.setVisibility(View.VISIBLE);

	}

	/**
	 * Inflates tab1 as the tab indicator, with attachToRoot false so addTab can add it. The tag
	 * becomes the tab id that onTabChanged receives. The next four methods differ only in the
	 * indicator layout they use.
	 */
	private void setupTab(final Intent ib, final String tag) {
		View tabview = LayoutInflater.from(this).inflate(R.layout.tab1, getTabWidget(), false);
		TabHost.TabSpec tabSpec= mTabHost.newTabSpec(tag)
				.setIndicator(tabview)
				.setContent(ib);
		mTabHost.addTab(tabSpec);



	}	
	private void setupTabto(final Intent pe, final String tag) {
		View tabview = LayoutInflater.from(this).inflate(R.layout.tab2, getTabWidget(), false);
		TabHost.TabSpec tabSpec= mTabHost.newTabSpec(tag)
				.setIndicator(tabview)
				.setContent(pe);
		mTabHost.addTab(tabSpec);
	}
	private void setupTabtre(final Intent pe, final String tag) {
		View tabview = LayoutInflater.from(this).inflate(R.layout.tab3, getTabWidget(), false);
		TabHost.TabSpec tabSpec= mTabHost.newTabSpec(tag)
				.setIndicator(tabview)
				.setContent(pe);
		mTabHost.addTab(tabSpec);
	}
	private void setupTabfr(final Intent pe, final String tag) {
		View tabview = LayoutInflater.from(this).inflate(R.layout.tab4, getTabWidget(), false);
		TabHost.TabSpec tabSpec= mTabHost.newTabSpec(tag)
				.setIndicator(tabview)
				.setContent(pe);
		mTabHost.addTab(tabSpec);
	}
	private void setupTabfv(final Intent pe, final String tag) {
		View tabview = LayoutInflater.from(this).inflate(R.layout.tab5, getTabWidget(), false);
		TabHost.TabSpec tabSpec= mTabHost.newTabSpec(tag)
				.setIndicator(tabview)
				.setContent(pe);
		mTabHost.addTab(tabSpec);
	}

	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);

		if(text=="Invisible Braces Scan")
		{
			ImageView iv=(ImageView)view.findViewById(R.id.imageView1);
			iv.setImageResource(R.drawable.scan);
		}
		else if(text=="Patient Education")
		{
			ImageView iv=(ImageView)view.findViewById(R.id.imageView1);
			iv.setImageResource(R.drawable.patient);
		}
		else if(text=="Reports")
		{
			ImageView iv=(ImageView)view.findViewById(R.id.imageView1);
			iv.setImageResource(R.drawable.reports);
		}
		else if(text=="UT")
		{
			ImageView iv=(ImageView)view.findViewById(R.id.imageView1);
			iv.setImageResource(R.drawable.utilities);
		}
		else if(text=="Clinicalinfo")
		{
			ImageView iv=(ImageView)view.findViewById(R.id.imageView1);
			iv.setImageResource(R.drawable.info);
		}
		return view;
	}


	public void dia()
	{

		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

		alertbox.setTitle("Terms and Conditions");

		WebView wv = new WebView(this);
		WebSettings webSettings = wv.getSettings();
		// JavaScript is enabled so the terms page can run scripts. The WebViewClient keeps link
		// taps inside this view instead of handing them to a browser.
		webSettings.setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient());
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setDisplayZoomControls(false);

		wv.loadUrl("https://terms.example/mobapp/terms.php");
		alertbox.setView(wv);

		// set a positive/yes button and create a listener
		alertbox.setPositiveButton("Accept", new DialogInterface.OnClickListener() {

			// store the acceptance and restart the tabs
			public void onClick(DialogInterface arg0, int arg1) {
				SharedPreferences prefs = getSharedPreferences(PRE, MODE_PRIVATE);
				final SharedPreferences.Editor editor=prefs.edit();
				editor.putBoolean("sta",true);
				// commit writes synchronously, so the new instance started below already reads
				// "sta" as true.
				editor.commit();
				// Starts a fresh InvisibleBrace; this instance is not finished, so it stays in the
				// back stack.
				Intent i=new Intent(getBaseContext(),InvisibleBrace.class);
				i.putExtra("notify", "dummy");
				startActivity(i);




			}
		});



		// set a negative/no button and create a listener
		alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			// store the refusal and switch to the second tab
			public void onClick(DialogInterface arg0, int arg1) {
				SharedPreferences prefs = getSharedPreferences(PRE, MODE_PRIVATE);
				final SharedPreferences.Editor editor=prefs.edit();
				editor.putBoolean("sta",false);
				editor.commit();


				// Refusal sends the user to Patient Education; selecting the scan tab again
				// reopens this dialog.
				mTabHost.setCurrentTab(1);




			}
		});

		// display the dialog
		alertbox.show();
	}

	public void locdia()
	{

		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

		alertbox.setTitle("Location Service is not Connected");
		alertbox.setMessage("Please Switch on the Location Service");
		// set a positive/yes button and create a listener
		alertbox.setPositiveButton("Connect", new DialogInterface.OnClickListener() {

			// open the location settings
			public void onClick(DialogInterface arg0, int arg1) {
				// Opens the system location settings; GPS is checked again only in a later
				// onCreate.
				Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);


			}
		});



		// set a negative/no button and create a listener
		alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			// close the dialog
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.cancel();




			}
		});

		// display the dialog
		alertbox.show();
	}
	/**
	 * Age/consent checkbox dialog; an unchecked Accept opens the same dialog again, and a checked
	 * Accept just dismisses it.
	 */
	public void Msg_2_user()
	{

		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        final CheckBox box=new CheckBox(this);
        
        box.setText("I declare that I am over the age of 16 and have a genuine interest in Invisalign. I understand that a Platinum Elite Dentist will be viewing my submission.");
      
        box.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
       
        alertbox.setView(box);

		// set a positive/yes button and create a listener
		alertbox.setPositiveButton("Accept", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				// An unchecked Accept opens a new dialog whose checkbox is also unchecked, so the
				// prompt repeats until the box is ticked or Cancel is pressed.
				if(box.isChecked()==false)
				{
				Msg_2_user();
				}



			}
		});



		// set a negative/no button and create a listener
		alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			// switch to the second tab
			public void onClick(DialogInterface arg0, int arg1) {
				

				mTabHost.setCurrentTab(1);




			}
		});
		alertbox.create();

		// display the dialog
		alertbox.show();
	}


	@Override
	public void onBackPressed()
	{
		Toast.makeText(getBaseContext(), "backing", Toast.LENGTH_SHORT);

	}


	//Get text from Raw folder
	private String readTextFromResource(int resourceID)
	{
		InputStream raw = getResources().openRawResource(resourceID);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		int i;
		try
		{
			// Copies one byte at a time until read returns -1. toString decodes the bytes with the
			// platform default charset. On IOException the bytes read so far are returned.
			i = raw.read();
			while (i != -1)
			{
				stream.write(i);
				i = raw.read();
			}
			raw.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return stream.toString();
	}




	public void isNetworkOnline() {
		ConnectivityManager cm=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null for a type the device lacks, and that would throw here.
		if((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.CONNECTED)||(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED))
		{
			Toast.makeText(getApplicationContext(), "Network is Connected", Toast.LENGTH_SHORT).show();
		}
		else if((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.DISCONNECTED) || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.DISCONNECTED))
		{
			Toast.makeText(getApplicationContext(), "Network is Not Connected Please Check", Toast.LENGTH_SHORT).show();
		}

	}

}
