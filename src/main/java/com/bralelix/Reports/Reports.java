/*
 * Fetches this device's report list from a web endpoint and shows each report's name, status and
 * id in a list. onCreate first checks connectivity and shows an alert dialog when offline;
 * otherwise it starts a background task. That task POSTs to an address built from
 * Webapis.getstatuslist and the device's ANDROID_ID, and keeps the body only on HTTP 200. Its
 * onPostExecute parses the JSON "Reports" array into maps, appends them to the activity's shared
 * reports_list and binds that list through ReportAdapter. onRestart clears the list and runs the
 * task again.
 */
package com.bralelix.Reports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.bralelix.AlertDialogManager;
import com.bralelix.R;
import com.bralelix.helpers.ReportAdapter;
import com.bralelix.utils.Webapis;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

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

public class Reports extends Activity {

	ListView reportslv;
	/**
	 * Adapter rows, one map per report keyed "id", "name" and "status"; each task appends here, so
	 * the list must be cleared before any reload.
	 */
	ArrayList<HashMap<String, Object>> reports_list;
	AlertDialogManager alert = new AlertDialogManager();
	String regId;
	String adapt;
	String reportid, reportname, reportstatus;
	String device_id;
	private SimpleAdapter adapter;
	TextView msg_test;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reports);

		msg_test = (TextView) findViewById(R.id.reports_test);
		msg_test.setVisibility(View.GONE);
		regId = GCMRegistrar.getRegistrationId(this);
		// ANDROID_ID is what identifies this device to the server; it becomes the deviceid query
		// parameter.
		device_id = android.provider.Settings.Secure.getString(
				getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		reportslv = (ListView) findViewById(R.id.reports_listview);
		reports_list = new ArrayList<HashMap<String, Object>>();
		// Only this first load checks connectivity; onRestart fetches without checking.
		if (isOnline()) {
			new Reportslist().execute(adapt);
		} else {
			try {
				alert.showAlertDialog(Reports.this,
						"Internet Connection Error",
						"Please connect to working Internet connection", false);

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * doInBackground stores the body in wresponse on the worker thread and returns an empty string
	 * that onPostExecute ignores; onPostExecute reads wresponse on the UI thread.
	 */
	private class Reportslist extends
			AsyncTask<String, Void, String> {
	
		private JSONArray data;
		private ProgressDialog mSpinner;
		private InputStream is;
		private String wresponse;
		private JSONObject c , responses;
		private URL img_value;
		private HashMap<String, Object> map;
		private StringBuilder s;

		protected void onPreExecute() {

			mSpinner = ProgressDialog.show(Reports.this, "", "Loading.....",
					true);

		}

		/**
		 * The dsn argument is not read; the device id travels in the query string, and the POST
		 * body is an empty multipart entity.
		 */
		protected String doInBackground(String... dsn) {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(
						Webapis.getstatuslist+"deviceid="+device_id);
				Log.i("url",Webapis.getstatuslist+"deviceid="+device_id);
				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				post.setEntity(reqEntity);
				HttpResponse response = client.execute(post);
				// A non-200 body leaves wresponse null, which shows the null-response toast.
				int status = response.getStatusLine().getStatusCode();
				HttpEntity resEntity = response.getEntity();
				is = resEntity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));
				s = new StringBuilder();
				String sResponse;
				// readLine drops line breaks, so the body is joined into one string, which JSON
				// parsing does not need.
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				reader.close();
				client.getConnectionManager().shutdown();
				if (status == HttpStatus.SC_OK) {
					wresponse = s.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

			return "";
		}

		protected void onProgressUpdate(Void... progress) {

		}

		@Override
		protected void onPostExecute(String result) {

			// The spinner's window is gone once the activity is destroyed.
			if (!isDestroyed()) {
				mSpinner.dismiss();
			}
			try {
				if (wresponse != null && !wresponse.equals("")) {
					responses = new JSONObject(wresponse);
				// getString succeeds whether "Reports" holds an array or a string, so a blank or
				// single-space string can be detected as "no reports" and shows the reports_test
				// text instead of rows.
				String sp = responses.getString("Reports");
					if (!sp.equals(" ") && !sp.equals("")) {
					data = responses.getJSONArray("Reports");
				// Every element must carry id, name and status; a missing key throws into the
				// outer catch, which also skips the adapter setup below, so rows added so far are
				// not shown.
				for (int i = 0; i < data.length(); i++) {
					c = data.getJSONObject(i);
					reportid = c.getString("id");
					reportname = c.getString("name");
					reportstatus = c.getString("status");
					
					map = new HashMap<String, Object>();
					map.put("id", reportid);
					map.put("name", reportname);
					map.put("status", reportstatus);
					reports_list.add(map);
																
																					
				}

			} else {
				msg_test.setVisibility(View.VISIBLE);

			}
				} else {

					Toast.makeText(Reports.this, "The Response is Null",
							Toast.LENGTH_SHORT).show();
				}
				// The adapter is built even after the toast or the empty message, so the list then
				// shows whatever reports_list holds (nothing on a first load); "name", "status"
				// and "id" bind to the three view ids in that order.
				adapter = new ReportAdapter(
						Reports.this,
						reports_list,
						R.layout.reports_list,
						new String[] { "name" , "status" , "id" },
						new int[] {
								R.id.reports_list_txt ,
								R.id.reports_list_btn,
								R.id.reports_list_id
								});
				reportslv.setAdapter(adapter);
			
					
				
				// Row taps are accepted but do nothing.
				reportslv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
		
		
					}

				});

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Without this clear, every restart would append the same reports again after the old
		// ones.
		reports_list.clear();
		new Reportslist().execute(adapt);
	}

	/**
	 * Online means an active network exists and is both connected and available; a null
	 * NetworkInfo means there is no default network.
	 */
	public boolean isOnline() {
		ConnectivityManager con_mgr = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net_info = con_mgr.getActiveNetworkInfo();
		return (net_info != null && net_info.isConnected() && net_info
				.isAvailable());
	}

	
}
