/*
 * Fetches clinician records from Services.getClinicalData on a background thread and lists them.
 * onPostExecute runs on the UI thread and reads the "cliniciansinfo" array. It builds one map per
 * clinician and binds the growing list to the ListView through CliniciansinfoAdapter. A parse
 * failure is only logged, and rows already added remain.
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

public class Clinicaldata extends Activity {

	ListView clinicaldata_listview;
	ArrayList<HashMap<String, Object>> ch_al_hm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Lets the lock screen activate while this window keeps the screen on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		setContentView(R.layout.clinicalata);
		ch_al_hm=new ArrayList<HashMap<String,Object>>();
		clinicaldata_listview=(ListView)findViewById(R.id.clinicaldata_listview);
		 // onCreate reads no intent extras; the fetch takes no arguments.
		 new Clinicians_Task().execute();
	}

	public class Clinicians_Task extends AsyncTask<Void, Void, Void>
	{
		String clinicians_json;

		@Override
		protected Void doInBackground(Void... arg0) {
			// Executed on a worker thread; the result is read only after onPostExecute starts.
			clinicians_json=Services.getClinicalData();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try
			{
				// A null response or one without "cliniciansinfo" throws into the catch, and the
				// list shows nothing.
				JSONObject jobj_response=new JSONObject(clinicians_json);
				JSONArray jarry=jobj_response.getJSONArray("cliniciansinfo");
				for(int i=0;i<jarry.length();i++)
				{
					JSONObject jobj=jarry.getJSONObject(i);
					HashMap<String, Object> clinicians_hm=new HashMap<String, Object>();
					// A missing field in any entry throws, stopping the loop; entries parsed
					// before it are kept.
					clinicians_hm.put("clinician_id", jobj.getString("clinician_id"));
					clinicians_hm.put("clinician_name", jobj.getString("clinician_name"));
					clinicians_hm.put("qualification", jobj.getString("qualification"));
					clinicians_hm.put("clinician_area", jobj.getString("clinician_area"));
					clinicians_hm.put("clinician_image", jobj.getString("clinician_image"));
					
					ch_al_hm.add(clinicians_hm);

					// By position, clinician_id, clinician_name, qualification, clinician_area and
					// clinician_image go to the id, name, email, designation and image views in
					// turn.
					String[] from={"clinician_id","clinician_name","qualification","clinician_area","clinician_image"};

					CliniciansinfoAdapter lvAdapter=new CliniciansinfoAdapter(Clinicaldata.this, ch_al_hm,R.layout.cliniciansinfo_list,from,
							new int[] {R.id.cliniciansinfo_id,R.id.cliniciansinfo_name,R.id.cliniciansinfo_email,R.id.cliniciansinfo_designation,R.id.cliniciansinfo_img});
					// Re-set on each pass, so after three entries the third adapter, holding all
					// three rows, is the one shown.
					clinicaldata_listview.setAdapter(lvAdapter);

				}
			}catch(Exception e){
				e.printStackTrace();

			}
			super.onPostExecute(result);
		}


	}

}
