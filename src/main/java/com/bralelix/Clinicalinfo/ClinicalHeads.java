/*
 * Loads a list of clinicians and shows it in a ListView. onCreate starts a background task that
 * fetches the JSON from Services.getClinicalData. onPostExecute then runs on the UI thread, turns
 * each entry of the "cliniciansinfo" array into a map, and appends the map to the list the adapter
 * reads. Any parse error is logged, and the entries added before it stay in the list.
 */
package com.bralelix.Clinicalinfo;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;

import com.bralelix.R;
import com.bralelix.helpers.CliniciansinfoAdapter;
import com.bralelix.services.Services;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClinicalHeads extends Activity {

	ListView clinicaldata_listview;
	ArrayList<HashMap<String, Object>> ch_al_hm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// While this window is visible, the lock screen may still engage even though the screen is
		// kept on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		setContentView(R.layout.clinicalata);
		// Created before the task starts, because onPostExecute appends every parsed clinician to
		// this list.
		ch_al_hm=new ArrayList<HashMap<String,Object>>();
		clinicaldata_listview=(ListView)findViewById(R.id.clinicaldata_listview);
		 new Clinicians_Task().execute();
	}

	public class Clinicians_Task extends AsyncTask<Void, Void, Void>
	{
		String clinicians_json;

		@Override
		protected Void doInBackground(Void... arg0) {
			// Runs off the UI thread; the raw JSON is kept in a field so onPostExecute can parse
			// it.
			clinicians_json=Services.getClinicalData();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try
			{
				// A null or malformed response throws here, so the catch below logs it and the
				// list stays empty.
				JSONObject jobj_response=new JSONObject(clinicians_json);
				JSONArray jarry=jobj_response.getJSONArray("cliniciansinfo");
				for(int i=0;i<jarry.length();i++)
				{
					JSONObject jobj=jarry.getJSONObject(i);
					HashMap<String, Object> clinicians_hm=new HashMap<String, Object>();
					// getString throws when a key is absent, which ends the loop at that entry
					// while keeping the earlier ones.
					clinicians_hm.put("clinician_id", jobj.getString("clinician_id"));
					clinicians_hm.put("clinician_name", jobj.getString("clinician_name"));
					clinicians_hm.put("qualification", jobj.getString("qualification"));
					clinicians_hm.put("clinician_area", jobj.getString("clinician_area"));
					clinicians_hm.put("clinician_image", jobj.getString("clinician_image"));
					
					ch_al_hm.add(clinicians_hm);

					// Keys map to view ids by position, so "qualification" fills
					// cliniciansinfo_email and "clinician_area" fills cliniciansinfo_designation.
					String[] from={"clinician_id","clinician_name","qualification","clinician_area","clinician_image"};

					CliniciansinfoAdapter lvAdapter=new CliniciansinfoAdapter(ClinicalHeads.this, ch_al_hm,R.layout.cliniciansinfo_list,from,
							new int[] {R.id.cliniciansinfo_id,R.id.cliniciansinfo_name,R.id.cliniciansinfo_email,R.id.cliniciansinfo_designation,R.id.cliniciansinfo_img});
					// A new adapter is set after each entry, and the last one holds every parsed
					// row. An empty array sets no adapter at all.
					clinicaldata_listview.setAdapter(lvAdapter);

				}
			}catch(Exception e){
				e.printStackTrace();

			}
			super.onPostExecute(result);
		}


	}

}
