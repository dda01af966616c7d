/*
 * Shows one clinic's details, taken from the launching intent's extras, and offers handlers that
 * email, call, or browse to the values on screen, or open Clinicaldata. In onCreate the extras are
 * copied into fields and text views. When a network is reported connected, a background task loads
 * the clinic image; otherwise an alert dialog is shown instead. Mail, Call and Web read the text
 * views rather than the fields, so they act on whatever text onCreate set.
 */
package com.bralelix.Clinicalinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bralelix.AlertDialogManager;
import com.bralelix.R;
import com.bralelix.helpers.ImageDownloader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Clinical extends Activity {

	Boolean value = false;
	TextView title,clinic_description,url,call,mail;
	Button clicians_btn,map;
	ListView clinicianslv;
	ImageView clinic_image;
	ImageDownloader imagedownloader;

	/**
	 * Filled from intent extras in onCreate; any extra that is absent stays null.
	 */
	String clinic_name,clinic_location,clinic_desc,clinic_url,clinic_mail,
	clinic_ph,clinic_add,clinic_img,clinic_id,clinician_name,clinician_area,clinician_email,designation;
	String lat,lng,clinician_id,clinician_image,adapt;
	ArrayList<HashMap<String, Object>> clinicians_list;
	SimpleAdapter adapter;
	Intent getdata;
	AlertDialogManager alert = new AlertDialogManager();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clinical);

		title=(TextView)findViewById(R.id.clinical_title);
		clinic_image=(ImageView)findViewById(R.id.clinical_image);
		clinic_description=(TextView)findViewById(R.id.clinical_desc);
		clicians_btn=(Button)findViewById(R.id.clinical_clinicans_btn);
		url=(TextView)findViewById(R.id.clinical_url);
		call=(TextView)findViewById(R.id.clinical_phone);
		mail=(TextView)findViewById(R.id.clinical_email);
		imagedownloader = new ImageDownloader(Clinical.this);

		clinicians_list=new ArrayList<HashMap<String,Object>>();

		getdata=getIntent();
		if(getdata!=null)
		{
			lat=getdata.getStringExtra("lat");
			lng=getdata.getStringExtra("lng");
			clinic_name=getdata.getStringExtra("nam");
			clinic_location=getdata.getStringExtra("loc");
			clinic_id=getdata.getStringExtra("id");
			clinic_img=getdata.getStringExtra("img");
			clinic_desc=getdata.getStringExtra("desc");
			clinic_ph=getdata.getStringExtra("ph");
			clinic_add=getdata.getStringExtra("add");
			clinic_url=getdata.getStringExtra("url");
			clinic_mail=getdata.getStringExtra("email");

			// String concatenation turns a name "Oak" into "Oak Clinic", and a missing "nam" extra
			// into "null Clinic".
			title.setText(clinic_name+" Clinic");
			clinic_description.setText(clinic_desc);
			url.setText(clinic_url);
			call.setText(clinic_ph);
			mail.setText(clinic_mail);
		}
		// The image load runs only when isOnline reports a connection; offline, the user gets the
		// connection-error dialog and the image view is left as laid out.
		if (isOnline()) {		
			
			// adapt is passed as the task parameter, but doInBackground reads no params.
			new loadimg().execute(adapt);
		} else {
			try {
				alert.showAlertDialog(Clinical.this,
						"Internet Connection Error",
						"Please connect to working Internet connection",
						false);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * EXTRA_EMAIL takes a String array, so the single address from the mail view is wrapped in
	 * one; the chooser lets the user pick the mail app.
	 */
	public void Mail(View v){

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		String[] mailto = { mail.getText().toString() };
		emailIntent .setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, mailto);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}
	/**
	 * ACTION_CALL places the call without a dialer step and needs the CALL_PHONE permission; a
	 * phone text "5551234" becomes the URI "tel:5551234".
	 */
	public void Call(View v){

		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:"+call.getText().toString()));
		startActivity(intent);
	}
	/**
	 * The URL text is parsed exactly as displayed, so its scheme decides which app can open it.
	 */
	public void Web(View v){

		Uri Url = Uri.parse(url.getText().toString());
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Url);
		startActivity(launchBrowser);
	}
	/**
	 * Forwards the clinic's coordinates, name, location and id under the same keys this activity
	 * received them with.
	 */
	public void Clinics(View v) {
		Intent i=new Intent(Clinical.this,Clinicaldata.class);
		i.putExtra("lat", lat);
		i.putExtra("lng", lng);
		i.putExtra("nam", clinic_name);
		i.putExtra("loc", clinic_location);
		i.putExtra("id", clinic_id);
		startActivity(i);

	}
	
	/**
	 * Returns false when there is no active network, or when the network is not connected or not
	 * available. Otherwise it returns true. Needs the ACCESS_NETWORK_STATE permission.
	 */
	@SuppressWarnings("deprecation")
	public boolean isOnline() {
		
		ConnectivityManager conMgr = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnected() || !netInfo.isAvailable()) {
			return false;
		}
		return true;
	}

	
	/**
	 * Shows a spinner in onPreExecute, hands the image URL to the downloader in doInBackground,
	 * and dismisses the spinner in onPostExecute; its String result carries nothing.
	 */
	private class loadimg extends AsyncTask<String, Void, String> {
		ProgressDialog mSpinner;
		private InputStream is;
		private StringBuilder s;
		String wresponse;
		JSONArray data;
		JSONObject c, responses;
		HashMap<String,Object> map;
		@Override
		protected void onPreExecute() {
			mSpinner =   ProgressDialog.show(Clinical.this, "", "Loading.....", true);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... params) {
			try {
				// The view's tag is set to the image URL before the downloader is given that view.
				clinic_image.setTag(clinic_img);
				imagedownloader.DisplayImage(clinic_img, Clinical.this, clinic_image);


			}catch(Exception e){

				e.printStackTrace();
			} catch(OutOfMemoryError o){
				o.printStackTrace();
			}

			return "";

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
		@Override
		protected void onPostExecute(String result) {

			// Dismissed whether or not the image call threw, since doInBackground catches
			// everything it logs.
			mSpinner.dismiss();

		}
	}





}
