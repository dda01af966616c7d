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
import com.bralelix.beforeafter.BADetails;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for before/after entries. It binds each row by hand through a ViewHolder rather than
 * through SimpleAdapter's from/to mapping, so the from and to arrays are stored but not used for
 * binding here.
 */
public class BeforeAfterAdapter extends SimpleAdapter
{
	Activity activity;
	private String cookie;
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

	/**
	 * Creates a BeforeAfterAdapter.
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
	public BeforeAfterAdapter(Activity activity,
			List<HashMap<String, Object>> data, int layout, String[] from,
			int[] to)
	{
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
	public int getCount()
	{
		return map.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		getItemViewType(position);
		if (convertView == null)
		{
			// Inflating with a null parent drops the layout parameters set on the row's root.
			convertView = inflater.inflate(layout, null);
			holder = new ViewHolder();
			holder.id = (TextView) convertView
					.findViewById(R.id.before_after_listdata_id);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.before_after_listdata_img);
			holder.username = (TextView) convertView
					.findViewById(R.id.before_after_listdata_name);
			holder.description = (TextView) convertView
					.findViewById(R.id.before_after_listdata_description);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Bind the data efficiently with the holder
		holder.id.setText((CharSequence) map.get(position).get("id"));
		// Each bound value must be a CharSequence or null. Any other type throws
		// ClassCastException.
		holder.username.setText((CharSequence) map.get(position).get("u_name"));
		holder.description.setText((CharSequence) map.get(position).get("u_des"));
		holder.imageView
				.setTag(map.get(position).get(
						"u_img"));
		// Spaces in the image address become %20 before loading, so "a b.jpg" is requested as
		// "a%20b.jpg". The ImageView tag keeps the value as it was given. Every row must have
		// "u_img", or toString() throws here.
		loader.DisplayImage(map.get(position)
				.get("u_img").toString()
				.replace(" ", "%20"),
				holder.imageView);
		
		
		// Clicking a row opens the details of that entry
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The id is read when the row is clicked, from the position of the latest bind. A
				// recycled row therefore opens the entry it currently shows.
				String id = map.get(position).get("id").toString();
				Intent i=new Intent(activity, BADetails.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("id", id);
				activity.startActivity(i);
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder
	{
		TextView id;
		ImageView imageView;
		ImageView imageView1;
		TextView username;
		TextView description;
	}
}
