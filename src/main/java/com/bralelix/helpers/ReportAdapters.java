/*
 * Renders report rows with a view holder, showing the "id", "name" and "status" values of the map
 * at each position in three fixed text views, without using from or to. A tap on the row reads the
 * status from the map: "Verified", "Suitable" and "Not Suitable" open Reportdetails with id, name
 * and status extras, while "Unverified" and "Rejected" show a dialog with one Ok button.
 */
package com.bralelix.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bralelix.R;
import com.bralelix.Reports.Reportdetails;

import java.util.HashMap;
import java.util.List;

public class ReportAdapters extends SimpleAdapter {

	Activity activity;
	List<HashMap<String, Object>> map;
	int layout;
	String[] from;
	int[] to;
	String userid;
	boolean value;
	LayoutInflater inflater;
	ImageLoader loader;
	private String cookie;

	public ReportAdapters(Activity context, List<HashMap<String, Object>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.layout = resource;
		this.map = data;
		this.from = from;
		this.to = to;
		activity = context;
		value = true;

		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		loader = new ImageLoader(activity);
	}

	@Override
	public int getCount() {
		// The count comes from the same list getView indexes, so every position passed in is valid
		// for map.get.
		return map.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map; callers needing the data must index map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		getItemViewType(position);
		final ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the root's layout parameters are not resolved
			// against the list.
			convertView = inflater.inflate(layout, null);
			holder = new ViewHolder();
			holder.id = (TextView) convertView
					.findViewById(R.id.reports_list_id);
			holder.username = (TextView) convertView
					.findViewById(R.id.reports_list_txt);

			holder.status = (TextView) convertView
					.findViewById(R.id.reports_list_btn_txt);

			// The tag keeps the holder, so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Values must be CharSequence such as String, otherwise the cast throws
		// ClassCastException.
		holder.id.setText((CharSequence) map.get(position).get("id"));
		holder.username.setText((CharSequence) map.get(position).get("name"));
		holder.status.setText((CharSequence) map.get(position).get("status"));
		// The listener is replaced on every bind so it captures the current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads status from the map at click time; the map must hold a "status" value or
				// toString throws.
				String text_status = map.get(position).get("status")
						.toString();

				if (text_status.equals("Verified")) {
					Intent i = new Intent(activity, Reportdetails.class);
					i.putExtra("id", map.get(position).get("id").toString());
					i.putExtra("name", map.get(position).get("name").toString());
					i.putExtra("status", "Verified");
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);
				} else if (text_status.equals("Suitable")) {
					Intent i = new Intent(activity, Reportdetails.class);
					i.putExtra("id", map.get(position).get("id").toString());
					i.putExtra("name", map.get(position).get("name").toString());
					i.putExtra("status", "Suitable");
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);
				} else if (text_status.equals("Unverified")) {
					AlertDialog.Builder ab = new AlertDialog.Builder(activity);
					ab.setMessage("Your scan report is not yet verified by Implantify team");
					ab.setPositiveButton("Ok", null);
					ab.create();
					ab.show();

				} else if (text_status.equals("Rejected")) {
					AlertDialog.Builder ab = new AlertDialog.Builder(activity);
					ab.setMessage("Your scan report is rejected by Implantify team");
					ab.setPositiveButton("Ok", null);
					ab.create();
					ab.show();
				} else if (text_status.equals("Not Suitable")) {
					// Unlike the other two dialog statuses, "Not Suitable" opens the details
					// screen.
					Intent i = new Intent(activity, Reportdetails.class);
					i.putExtra("id", map.get(position).get("id").toString());
					i.putExtra("status", "Not Suitable");
					i.putExtra("name", map.get(position).get("name").toString());
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);
				}
			}

		});

		return convertView;
	}

	/**
	 * Caches the three text views of one row.
	 */
	class ViewHolder {
		TextView id, username, status;
	}

}
