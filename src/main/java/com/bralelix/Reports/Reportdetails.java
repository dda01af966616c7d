/*
 * Shows where a user's report stands and which clinic is handling it. From the intent's "id",
 * "status" and "name" extras, onCreate picks which panel shows and which option value to send. It
 * then starts a background POST to Webapis.clicktocheckstatus. The reply's first "clinicaddress"
 * entry fills the clinic fields and text views, and supplies the coordinates that getdirction
 * needs.
 */
package com.bralelix.Reports;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralelix.AlertDialogManager;
import com.bralelix.R;
import com.bralelix.utils.Webapis;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Reportdetails extends Activity {
	

	/**
	 * Sent as the "option" query parameter; it must be set before Report_suitable starts, since
	 * doInBackground reads it.
	 */
	String option_type;
	TextView name,email,url,loc,con,reportdetails_verified_tv ;
	String p_name;

	String id;
	private String lati,longi;
	String status ;
	LinearLayout ll_suit,ll_verify;
	TextView suitable_msg;
	private String clinic_id,
			clinic_name, clinic_email, clinic_url, clinic_location,clinic_country;
	Intent getdata;
	Button getdirection;
	AlertDialogManager alert = new AlertDialogManager();
	String adapt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reportdetails);

		name = (TextView) findViewById(R.id.reportdetails_name);
		email=(TextView)findViewById(R.id.reportdetails_email);
		url=(TextView)findViewById(R.id.reportdetails_website);
		reportdetails_verified_tv=(TextView)findViewById(R.id.reportdetails_verified_tv);
		loc=(TextView)findViewById(R.id.reportdetails_location);
		con=(TextView)findViewById(R.id.reportdetails_country);
		getdirection=(Button)findViewById(R.id.reportdetails_map);
		suitable_msg=(TextView)findViewById(R.id.reportdetails_ll_suti_text);
		ll_suit=(LinearLayout)findViewById(R.id.reportdetails_ll_suti);
		ll_verify=(LinearLayout)findViewById(R.id.reportdetails_ll_veri);

		
		getdata=getIntent();
		
		// All three extras stay null when the intent lacks them.
		if(getdata!=null){
			id=getdata.getStringExtra("id");
			status=getdata.getStringExtra("status");
			p_name=getdata.getStringExtra("name");

		}

			if (isOnline()) {			
			
				// Only the exact strings "Verified", "Suitable" and "Not Suitable" start a
				// request; any other status sends nothing and keeps the layout's default
				// visibility.
				if(status.equals("Verified"))
				{
					 ll_verify.setVisibility(View.VISIBLE);
				       ll_suit.setVisibility(View.GONE);

					// Both "Verified" and "Suitable" send option "suitable"; only "Not Suitable"
					// sends "unsuitable".
					option_type="suitable";
					new Report_suitable().execute(adapt);}
				else if(status.equals("Suitable")){
					ll_verify.setVisibility(View.GONE);
				       ll_suit.setVisibility(View.VISIBLE);
					
					
					
					option_type="suitable";
					new Report_suitable().execute(adapt);}
				else if(status.equals("Not Suitable")){
					ll_verify.setVisibility(View.GONE);
				       ll_suit.setVisibility(View.VISIBLE);
					
					// Set here because onPostExecute writes suitable_msg only for "Suitable", so
					// this text stays after the reply.
					suitable_msg.setText("Unfortunately you are not suitable for Dentaro. The report has been confirmed by the nearest clinic. Contact them for any further help.");
					option_type="unsuitable";
					new Report_suitable().execute(adapt);}
			} else {
				try {
					alert.showAlertDialog(Reportdetails.this,
							"Internet Connection Error",
							"Please connect to working Internet connection",
							false);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

	
		
	}
	
	/**
	 * lati and longi stay null until the response is parsed; until then the button does nothing.
	 */
	public void getdirction(View v){
		if (lati == null) {
			return;
		}
		// daddr is "lati,longi", so "12.9" and "77.6" give daddr=12.9,77.6.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
				Uri.parse("http://maps.google.com/maps?daddr=" + lati+","+longi));
				// An explicit class name sends the intent straight to that maps activity with no
				// chooser.
				intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				startActivity(intent);
	}

	/**
	 * False when there is no active network or it is not connected or not available; needs
	 * ACCESS_NETWORK_STATE.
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
	 * Posts the user id and option, reads the whole body, and keeps it in wresponse only on HTTP
	 * 200. onPostExecute then parses it on the UI thread.
	 */
	private class Report_suitable extends AsyncTask<String, Void, String> {
		private StringBuilder responseBuilder;
		ProgressDialog mSpinner;
		private InputStream is;
		String wresponse;
		JSONObject responses;
		JSONArray obj_ary;
		JSONObject clinicAddress;
		
		@Override
		protected void onPreExecute() {
			mSpinner =   ProgressDialog.show(Reportdetails.this, "", "loading..", true);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpClient client = new DefaultHttpClient();
				// Values are appended unencoded; id "42" with option "suitable" gives the base URL
				// followed by "userid=42&option=suitable".
				HttpPost post = new HttpPost(
						Webapis.clicktocheckstatus+"userid="+id+"&option="+option_type);
				
				// The multipart body is empty; both parameters travel in the URL.
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				post.setEntity(reqEntity);
				HttpResponse response = client.execute(post);
				// An error status leaves wresponse null, so an error page is not taken for a reply.
				int status = response.getStatusLine().getStatusCode();
				HttpEntity resEntity = response.getEntity();
				is = resEntity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));
				responseBuilder = new StringBuilder();

				String sResponse;

				// readLine drops line breaks, so the body is rebuilt as one string without them,
				// which JSON parsing tolerates.
				while ((sResponse = reader.readLine()) != null) {
					responseBuilder = responseBuilder.append(sResponse);

				}
				reader.close();
				// Releases the client's connections once the body has been fully read.
				client.getConnectionManager().shutdown();
				if (status == HttpStatus.SC_OK) {
					wresponse = responseBuilder.toString();
				}
				
			}

			catch (Exception e) {

				// Any I/O or parse error leaves wresponse null, which onPostExecute reports with a
				// toast.
				e.printStackTrace();

			} catch (OutOfMemoryError o) {
				o.printStackTrace();
			}
			return "";

		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected void onPostExecute(String result) {

			
			// The spinner's window is gone once the activity is destroyed.
			if (!isDestroyed()) {
				mSpinner.dismiss();
			}

			try {
				
				
				// On a null or empty reply the toast shows, but the view updates below still run
				// with whatever the clinic fields hold.
				if (wresponse != null && !wresponse.isEmpty()) {

					responses = new JSONObject(wresponse);

					obj_ary=responses.getJSONArray("clinicaddress");
					// Only the first clinic is used; an empty array throws here and the catch
					// skips every view update.
					clinicAddress=obj_ary.getJSONObject(0);
				
				 clinic_id=clinicAddress.getString("clinic_id");
				 clinic_name=clinicAddress.getString("clinic_name");
				 clinic_email=clinicAddress.getString("clinic_email");
				 clinic_url=clinicAddress.getString("clinic_url");
				clinic_location=clinicAddress.getString("clinic_location");
				clinic_country=clinicAddress.getString("clinic_country");
				// Once these are set, getdirction can start navigation.
				lati=clinicAddress.getString("lati");
				longi=clinicAddress.getString("longi");

				} else {
					Toast.makeText(Reportdetails.this, "The Response is Null", Toast.LENGTH_SHORT).show();
				}
				
				name.setText(clinic_name);
				// status here is the activity's String extra; the int named status in
				// doInBackground is local to that method.
				if(status.equals("Verified"))
				{

					reportdetails_verified_tv.setText("Scan report has been verified by Dentaro first level data analysis team. "+clinic_name+" has been assigned to review your scaned report. In the second level, you will get further update");
				}
				// For "Suitable" the message names the clinic, so "Oak" yields "Oak verified your
				// Scan Report…".
				if(status.equals("Suitable"))
				{
					
					    ll_verify.setVisibility(View.GONE);
					ll_suit.setVisibility(View.VISIBLE);
					
					
					  
					suitable_msg.setText(clinic_name+" verified your Scan Report. You are suitable for a dental implants. Please contact them using below details");
				}

				// Filled for every status, including "Not Suitable", so the user can contact the
				// clinic.
				con.setText(clinic_country);
				email.setText(clinic_email);
				loc.setText(clinic_location);
				url.setText(clinic_url);

			} catch (Exception e) {
				e.printStackTrace();
			}



		}
	}
	
}
