/*
 * Lists patient-education treatments. A background task fetches the list JSON, and on the UI
 * thread each entry's treatment_id, treatment_title and image are copied into a map and shown
 * through a PEAdapter bound to the ListView.
 */
package com.bralelix.pe;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.bralelix.R;
import com.bralelix.helpers.PEAdapter;
import com.bralelix.services.Services;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PE extends Activity {

	ListView lv;
	/**
	 * Holds the row data for the adapter. Its keys match the from array, so each value lands in
	 * the view with the same index in the id array.
	 */
	ArrayList<HashMap<String, Object>> pe_lv_hm;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.pe);

		lv = (ListView) findViewById(R.id.pe_lv);

		pe_lv_hm = new ArrayList<>();

		new PatientEducation_Task().execute();

	}

	public class PatientEducation_Task extends AsyncTask<Void, Void, Void> {

		String pe_json;

		@Override
		protected Void doInBackground(Void... params) {

			pe_json = Services.getPE_List();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				JSONObject jobj = new JSONObject(pe_json);
				JSONArray jarry = jobj.getJSONArray("patienteducation");
				for (int i = 0; i < jarry.length(); i++) {
					JSONObject subobj = jarry.getJSONObject(i);
					HashMap<String, Object> pe_hash_map = new HashMap<>();
					String id = subobj.getString("treatment_id");
					String title = subobj.getString("treatment_title");
					String image = subobj.getString("image");

					pe_hash_map.put("treatment_id", id);
					pe_hash_map.put("treatment_title", title);
					pe_hash_map.put("image", image);

					pe_lv_hm.add(pe_hash_map);
					String[] from = { "treatment_id", "treatment_title",
							"image" };

					// The adapter is rebuilt and reattached after every row. If a later entry
					// fails to parse, the rows added before it stay on screen. An empty array
					// never sets an adapter.
					PEAdapter lvAdapter = new PEAdapter(
							PE.this, pe_lv_hm,
							R.layout.patienteducation, from, new int[] {
									R.id.patienteducation_id,
									R.id.patienteducation_title,
									R.id.patienteducation_image });
					lv.setAdapter(lvAdapter);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}

}
