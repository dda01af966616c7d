/*
 * Binds each patient education entry, a map with treatment_id, treatment_title and image keys, to
 * a recycled row view and loads its picture in the background through ImageLoader. A tap on a row
 * starts Individual_PatientEducation with that entry's id and title.
 */
package com.bralelix.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bralelix.R;
import com.bralelix.pe.Individual_PatientEducation;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for patient education rows: title and image bound through a ViewHolder; a row tap opens
 * that treatment.
 */
public class PEAdapter extends SimpleAdapter {
	Activity activity;
	ImageLoader loader;
	int layout;
	LayoutInflater inflater;
	List<HashMap<String, Object>> map;

	public PEAdapter(Activity activity, List<HashMap<String, Object>> data,
			int layout, String[] from, int[] to) {
		super(activity, data, layout, from, to);
		this.layout = layout;
		this.map = data;
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = new ImageLoader(activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The three child views are looked up once per new row; recycled rows get them back from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			holder = new ViewHolder();
			holder.id = (TextView) convertView.findViewById(R.id.patienteducation_id);
			holder.title = (TextView) convertView.findViewById(R.id.patienteducation_title);
			holder.image = (ImageView) convertView.findViewById(R.id.patienteducation_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The id and title values must be CharSequence, such as String, or the cast throws.
		holder.id.setText((CharSequence) map.get(position).get("treatment_id"));
		holder.title.setText((CharSequence) map.get(position).get("treatment_title"));
		// Spaces in the image URL become %20, so "img one.png" is fetched as "img%20one.png".
		loader.DisplayImage(map.get(position).get("image").toString()
				.replace(" ", "%20"), holder.image);
		// The listener is set on every bind, since a recycled row may now show a different
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, Individual_PatientEducation.class);
				i.putExtra("id", map.get(position).get("treatment_id").toString());
				i.putExtra("Title", map.get(position).get("treatment_title").toString());
				activity.startActivity(i);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView id, title;
		ImageView image;
	}
}
