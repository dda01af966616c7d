/*
 * Lists before/after testimonials. onCreate starts a background task that fetches JSON through
 * Services.BeforeAfterData. When the status is "success", each "testimonials" element becomes a
 * map of id, user name, description and image, appended to testlist, and the list is bound through
 * BeforeAfterAdapter. Only "id" is mapped to a view id here; the other keys stay in the maps for
 * the adapter to use.
 */
package com.bralelix.beforeafter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bralelix.R;
import com.bralelix.helpers.BeforeAfterAdapter;
import com.bralelix.services.Services;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeforeAfter extends Activity{
	
	ListView before_after_lv;
	ArrayList<HashMap<String, Object>> testlist;
	HashMap<String, Object> map;
	SimpleAdapter adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.before_after);
		before_after_lv = (ListView) findViewById(R.id.before_after_lv);
		testlist = new ArrayList<HashMap<String,Object>>();
		new BeforeAfterAsync().execute();
    }
	
	/**
	 * doInBackground only stores the raw body in response; all parsing happens in onPostExecute on
	 * the UI thread.
	 */
	public class BeforeAfterAsync extends AsyncTask<Void, Void, Void>{
		ProgressDialog pd;
		String response;
		@Override
		protected Void doInBackground(Void... params) {
			try {
				response = Services.BeforeAfterData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				pd.dismiss();
				JSONObject jo = new JSONObject(response);
				// Any other status leaves the list without an adapter; a null response makes the
				// JSONObject constructor throw into the catch.
				if(jo.get("status").equals("success")){
					JSONArray jary = jo.getJSONArray("testimonials");
					for(int i=0;i<jary.length();i++){
						JSONObject jo1 = jary.getJSONObject(i);
						map = new HashMap<String, Object>();
						// Server keys are renamed here (testid to id, username to u_name,
						// description to u_des, image to u_img); a missing key throws and ends the
						// loop before any adapter is set.
						map.put("id", jo1.getString("testid"));  
						map.put("u_name", jo1.getString("username"));
						map.put("u_des", jo1.getString("description"));
						map.put("u_img", jo1.getString("image"));
						testlist.add(map);
					}
					adapter = new BeforeAfterAdapter(BeforeAfter.this, testlist,
							R.layout.before_after_listdata, new String[] {"id"},
							new int[] {R.id.before_after_listdata_id});
					before_after_lv.setAdapter(adapter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(BeforeAfter.this, "", "loading...");
		}
	}
	
}
