/*
 * Shows a contact screen and, on open, checks a remote version reply. Version runs in order:
 * onPreExecute shows mSpinner, doInBackground POSTs an empty multipart request and keeps the body
 * in wresponse, and onPostExecute dismisses the spinner and parses the JSON. If the reply's
 * version is not "2", its message is shown in an alert. The buttons compose an email or open Bbws,
 * and both phone text views start a call.
 */
package com.bralelix.instructions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bralelix.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Iinfo extends Activity {
	
	/**
	 * Recipient and subject used by eml.
	 */
	String address="office@dentalclinic.example";
	String subject="Hello";
	WebView mWeb;
	String adapt;
	ProgressDialog mProgress;
	String version;
	String message;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iinfo);
		// Starts the version check as the screen opens; the reply is handled on the main thread in
		// onPostExecute.
		new Version().execute(adapt);
		
				ImageButton btnon = (ImageButton) findViewById(R.id.imageButton1);
				btnon.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						eml();
					}
				});
		 ImageButton btnono = (ImageButton) findViewById(R.id.imageButton2);
				btnono.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent inon = new Intent(Iinfo.this, Bbws.class);
		  				startActivity(inon);
					}
				});
				
		TextView phoneText1 = (TextView) findViewById(R.id.textView1);
		phoneText1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly rather than opening the dialer, which needs
				// the CALL_PHONE permission; both text views dial the same number.
				Intent intent = new Intent(Intent.ACTION_CALL);
				 intent.setData(Uri.parse("tel:01632960000"));
				 startActivity(intent); 
			}
		});		
		
		TextView phoneText2 = (TextView) findViewById(R.id.textView2);
		phoneText2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				 intent.setData(Uri.parse("tel:01632960000"));
				 startActivity(intent); 
			}
		});
	}

	/**
	 * Sends ACTION_SEND with the recipient as a one-element EXTRA_EMAIL array plus a subject,
	 * wrapped in a chooser so the user picks the mail app.
	 */
	public void eml(){
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
   	 	String[] mailto = { address };
   	 	emailIntent.setType("text/plain");
   	 	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, mailto); 
   	 	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

   	 	startActivity(Intent.createChooser(emailIntent, "Send mail..."));

	}
	/**
	 * Opens the site in whatever app handles ACTION_VIEW for that URI.
	 */
	public void brw(){
		Uri Url		 = Uri.parse("http://www.dentalclinic.example");
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Url);
		startActivity(launchBrowser);
	}

	@SuppressWarnings("unused")
	public void onBackPressed(View view) {
		finish();
	}
	/**
	 * Its state is kept in fields rather than in the return value: wresponse carries the body from
	 * doInBackground to onPostExecute, and mSpinner must be created in onPreExecute before
	 * onPostExecute dismisses it.
	 */
	private class Version extends AsyncTask<String, Void, String> {

		private JSONObject json;
		private URL img_value;
		private InputStream inputStream;
		private String wresponse;
		private HashMap<String, Object> map;
		private JSONObject responses;
		
		private JSONArray data;
		private StringBuilder builder;
		private ProgressDialog mSpinner;
		
		@Override
		protected String doInBackground(String... params) {
			try { 
				HttpClient http_client		= new DefaultHttpClient(); 
				HttpPost http_post			= new HttpPost("http://dentalclinic.example/mobapp/update_version.php");
			
				MultipartEntity						 http_entity;	
				// A multipart entity with no parts added, so the POST carries no form fields.
				http_entity							 = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			
				http_post.setEntity(http_entity);
				HttpResponse response		= http_client.execute(http_post);
				int statusCode				= response.getStatusLine().getStatusCode();
				HttpEntity re				= response.getEntity();
				
				inputStream					= re.getContent();
				// here is your response string
				BufferedReader reader		= new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));  
				builder						= new StringBuilder();	
				String sResponse;
				// readLine strips line breaks, so a multi-line JSON reply is joined into a single
				// string before parsing.
				while ((sResponse	 	 	= reader.readLine()) != null) {
					builder = builder.append(sResponse);
				}
				reader.close();
				http_client.getConnectionManager().shutdown();
				wresponse					= builder.toString();
				} catch (Exception e) {
					e.printStackTrace();

				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					
				}		
			// The returned value is not used for the reply; onPostExecute reads wresponse instead.
			return "";
		}
		@Override
		protected void onPostExecute(String result) {
			mSpinner.dismiss();
			try {				
				if (wresponse != null && !wresponse.equals("")) {
					responses			= new JSONObject(wresponse);
		    		version	= responses.getString("version");
		    		message = responses.getString("message");
		    		// A version of "2" shows nothing; any other value shows the server's message
		    		// in an OK-only alert. A missing "version" or "message" key throws and is
		    		// caught below, so no dialog appears.
		    		if (version.equals("2")) {
		    			 
		    		}else{
		    			AlertDialog.Builder ab	= new AlertDialog.Builder(Iinfo.this);
		        		ab.setMessage(message);
		        		ab.setTitle("Alert");
		        		ab.setPositiveButton("Ok", null);
		        		ab.create();
		        		ab.show();
		    		}		    		
				}else{
					Toast.makeText(Iinfo.this, "The Response is Null", Toast.LENGTH_SHORT).show();	    	  			
				}
						
			} catch (Exception e) {
				e.printStackTrace();
			}	
				
			
		}
	
		@Override
		protected void onPreExecute() {

			// Shown on the main thread before doInBackground starts; it is not cancelable because
			// of the final true argument.
			mSpinner			= ProgressDialog.show(Iinfo.this, "", "loading..", true);
	
			
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
}
}
