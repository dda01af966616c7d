package com.bralelix.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bralelix.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for clinician rows. Every field is bound as text through a ViewHolder, and the from/to
 * arrays are stored but not used for binding.
 */
public class CliniciansinfoAdapter extends SimpleAdapter {
	Activity activity;
	ImageLoader loader;
	String userid;
	// Layout as set in constructor
	int layout;
	// View IDs to map to
	int[] to;
	// Keys of data to map from
	String[] from;
	// LayoutInflater for the adapter
	LayoutInflater inflater;
	// Data manipulated by this adapter
	List<HashMap<String, Object>> map;
	boolean value;
	private String cookie;

	/**
	 * Creates a CliniciansinfoAdapter.
	 * 
	 * @param activity
	 *            The activity hosting the list.
	 * @param data
	 *            List<HashMap<String, Object>>
	 * @param layout
	 *            A layout resource to instantiate for each item in data, it may
	 *            not be null.
	 * @param from
	 *            The keys to connect with items in data, it may not be null.
	 * @param to
	 *            The TextView IDs to connect from items in data, it may not be
	 *            null.
	 */
	public CliniciansinfoAdapter(Activity activity,
			List<HashMap<String, Object>> data, int layout, String[] from,
			int[] to) {
		super(activity, data, layout, from, to);
		this.layout = layout;
		this.map = data;
		this.from = from;
		this.to = to;
		this.activity = activity;
		value = true;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = new ImageLoader(activity);

	}

	@Override
	public int getCount() {
		// The count comes from the list passed in. Changes to that list need notifyDataSetChanged
		// before the list shows them.
		return map.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's map. Callers of getItem receive an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		getItemViewType(position);
		if (convertView == null) {
			// Inflating with a null parent drops the layout parameters set on the row's root.
			convertView = inflater.inflate(layout, null);
			holder = new ViewHolder();
			holder.clinician_id = (TextView) convertView
					.findViewById(R.id.clinicinfo_id);
			holder.clinician_name = (TextView) convertView
					.findViewById(R.id.clinicinfo_name);
			holder.clinician_area = (TextView) convertView
					.findViewById(R.id.clinicinfo_location);
			holder.clinician_email = (TextView) convertView
					.findViewById(R.id.clinicinfo_email);
			holder.clinician_lat = (TextView) convertView
					.findViewById(R.id.clinicinfo_lat);
			holder.clinician_lng = (TextView) convertView
					.findViewById(R.id.clinicinfo_lng);
			holder.clinic_dist = (TextView) convertView
					.findViewById(R.id.clinicinfo_dist);
			holder.clinic_desc = (TextView) convertView
					.findViewById(R.id.clinicinfo_desc);
			holder.clinic_url = (TextView) convertView
					.findViewById(R.id.clinicinfo_url);
			holder.clinic_coun= (TextView) convertView
					.findViewById(R.id.clinicinfo_country);
			holder.clinic_ph = (TextView) convertView
					.findViewById(R.id.clinicinfo_ph);
			holder.clinic_address = (TextView) convertView
					.findViewById(R.id.clinicinfo_address);
			holder.clinician_img = (TextView) convertView
					.findViewById(R.id.clinicinfo_img);
			// Later binds for this row reuse the holder instead of looking the views up again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder
		holder.clinician_id
				.setText((CharSequence) map.get(position).get("clinician_id"));
		// Values must be CharSequence or null. A null value shows as empty text, and any other
		// type throws ClassCastException.
		holder.clinician_name
				.setText((CharSequence) map.get(position).get("clinician_name"));
		holder.clinician_area.setText((CharSequence) map.get(position).get(
				"clinician_area"));
		holder.clinician_email.setText((CharSequence) map.get(position).get(
				"clinician_email"));
		holder.clinic_coun.setText((CharSequence) map.get(position).get(
				"clinic_country"));
		holder.clinician_lat.setText((CharSequence) map.get(position).get(
				"clinician_lat"));
		holder.clinician_lng.setText((CharSequence) map.get(position).get(
				"clinician_lng"));
		holder.clinic_dist.setText((CharSequence) map.get(position).get(
				"clinic_dist"));
		holder.clinic_desc.setText((CharSequence) map.get(position).get("clinic_desc"));
		holder.clinic_ph.setText((CharSequence) map.get(position).get("clinic_ph"));
		holder.clinic_url.setText((CharSequence) map.get(position).get("clinic_url"));
		holder.clinic_address.setText((CharSequence) map.get(position).get("clinic_address"));
		// The image value is only set as text. No bitmap is loaded for this row.
		holder.clinician_img.setText((CharSequence) map.get(position).get("clinic_img"));

		// Rows do nothing when clicked
		convertView.setOnClickListener(new View.OnClickListener() {
			// The row has its own click listener, so it takes the touch, and an item click
			// listener on the ListView does not receive it.
			@Override
			public void onClick(View v) {

				
			}
		});

		return convertView;
	}

	/**
	 * All thirteen views must exist in the row layout. A missing ID leaves a null field, and
	 * binding that field throws.
	 */
	class ViewHolder {
		TextView clinician_id, clinician_name, clinician_area, clinician_email,
				clinic_coun, clinician_lat, clinician_lng,clinic_dist,clinic_desc,clinic_url,clinic_ph,clinic_address,clinician_img;
	}
}
