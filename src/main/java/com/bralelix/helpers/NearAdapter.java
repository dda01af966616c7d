package com.bralelix.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bralelix.R;
import com.bralelix.Reports.GMaps;
import com.bralelix.Reports.Gmaps1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter whose binding is redone here so that map and row click handlers can be attached
 * after the from/to values are bound.
 */
public class NearAdapter extends SimpleAdapter {
	Activity activity;
	private String cookie;
	// LayoutInflater for the adapter
	LayoutInflater mInflater;
	// Layout as set in constructor
	int layout;
	// View IDs to map to
	int[] to;
	// Keys of data to map from
	String[] from;
	// Data manipulated by this adapter
	List<HashMap<String, Object>> map;

	/**
	 * Creates a NearAdapter.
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
	public NearAdapter(Activity activity, List<HashMap<String, Object>> data,
			int layout, String[] from, int[] to) {
		super(activity, data, layout, from, to);
		this.layout = layout;
		this.map = data;
		this.from = from;
		this.to = to;
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater must be set before createViewFromResource runs, because a new row is
		// inflated through it.
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return createViewFromResource(position, convertView, parent, layout);
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		if (convertView == null) {
			// Passing the parent with attach set to false keeps the root's layout parameters
			// without adding the row to the list.
			v = mInflater.inflate(resource, parent, false);
		} else {
			v = convertView;
		}

		bindView(position, v);

		return v;
	}

	private void bindView(final int position, final View view) {
		final Map dataSet = map.get(position);
		// A null entry returns before any binding. A reused view keeps the values and click
		// handlers of the row it last showed.
		if (dataSet == null) {
			return;
		}

		final ViewBinder binder = super.getViewBinder();
		// The from and to arrays are walked in step. The from array must be at least as long as
		// the to array.
		final int count = to.length;

		for (int i = 0; i < count; i++) {
			// IDs that the row layout lacks are skipped.
			final View v = view.findViewById(to[i]);
			if (v != null) {
				final Object data = dataSet.get(from[i]);
				// A missing value binds as empty text.
				String text = data == null ? "" : data.toString();
				if (text == null) {
					text = "";
				}

				boolean bound = false;
				if (binder != null) {
					// A ViewBinder that returns true takes over this view, and the default binding
					// below is skipped.
					bound = binder.setViewValue(v, data, text);
				}

				if (!bound) {
					// A Checkable view gets a Boolean as its checked state. A checkable TextView
					// gets any other value as text. Any other checkable view throws.
					if (v instanceof Checkable) {
						if (data instanceof Boolean) {
							((Checkable) v).setChecked((Boolean) data);
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else {
							throw new IllegalStateException(v.getClass()
									.getName()
									+ " should be bound to a Boolean, not a "
									+ (data == null ? "<unknown type>"
											: data.getClass()));
						}
					} else if (v instanceof TextView) {
						setViewText((TextView) v, text);
					} else if (v instanceof ImageView) {
						if (data instanceof Integer) {
							setViewImage((ImageView) v, (Integer) data);
						} else if (data instanceof Bitmap) {
							setViewImage((ImageView) v, (Bitmap) data);
						} else if (data instanceof String) {
							// String values are left unbound
						} else {
							// Other types go to SimpleAdapter.setViewImage as text, which tries
							// the text as a resource ID and otherwise as a URI.
							setViewImage((ImageView) v, text);
						}
					} else {
						throw new IllegalStateException(
								v.getClass().getName()
										+ " is not a "
										+ " view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}
		
		// The row layout must contain this button, or the click setup below throws.
		Button b=(Button) view.findViewById(R.id.nearby_list_map);
		// The map button shows the row's location on a map
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The values are read from the row's TextViews at click time, so from/to must bind
				// these four IDs.
				TextView latitv=(TextView) view.findViewById(R.id.nearby_list_lati);
				String lati=latitv.getText().toString();
			
				TextView longitv=(TextView) view.findViewById(R.id.nearby_list_longi);
				
				String longi=longitv.getText().toString();
				
				TextView nam=(TextView) view.findViewById(R.id.nearby_list_name);
				
				TextView loc=(TextView) view.findViewById(R.id.nearby_list_loc);
				
				String nam1=nam.getText().toString();
				String loc1=loc.getText().toString();
				
				// API level 11 and above open GMaps, and level 10 and below open Gmaps1. Both get
				// the same four extras.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					Intent i = new Intent(activity, GMaps.class);
					i.putExtra("lati", lati);
					i.putExtra("longi", longi);
					i.putExtra("nam1", nam1);
					i.putExtra("loc1", loc1);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);
				
				} else{
					Intent i = new Intent(activity, Gmaps1.class);
					i.putExtra("lati", lati);
					i.putExtra("longi", longi);
					i.putExtra("nam1", nam1);
					i.putExtra("loc1", loc1);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);
				}
			}
		});
		// Clicking the row itself does the same
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				TextView latitv=(TextView) view.findViewById(R.id.nearby_list_lati);
				String lati=latitv.getText().toString();
			
				TextView longitv=(TextView) view.findViewById(R.id.nearby_list_longi);
				
				String longi=longitv.getText().toString();
				
				TextView nam=(TextView) view.findViewById(R.id.nearby_list_name);
				
				TextView loc=(TextView) view.findViewById(R.id.nearby_list_loc);
				
				String nam1=nam.getText().toString();
				String loc1=loc.getText().toString();
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					Intent i = new Intent(activity, GMaps.class);
					i.putExtra("lati", lati);
					i.putExtra("longi", longi);
					i.putExtra("nam1", nam1);
					i.putExtra("loc1", loc1);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);
				
				} else{
					Intent i = new Intent(activity, Gmaps1.class);
					i.putExtra("lati", lati);
					i.putExtra("longi", longi);
					i.putExtra("nam1", nam1);
					i.putExtra("loc1", loc1);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);
				}
			}
		});

	}

	/**
	 * Sets a bitmap on an ImageView.
	 * 
	 * @param v
	 *            ImageView to receive an image.
	 * @param bmp
	 *            The bitmap to show.
	 */
	private void setViewImage(ImageView v, Bitmap bmp) {
		v.setImageBitmap(bmp);
	}

}
