/*
 * Renders report list rows from a list of maps, binding the value under each key in from into the
 * view whose id sits at the same index in to, as SimpleAdapter does, and colouring Button views by
 * their status text. getView fetches the inflater, createViewFromResource reuses or inflates the
 * row, and bindView fills it and attaches click listeners to both the status button and the whole
 * row. Both listeners read the button's text at click time: "Verified" or "Suitable" start
 * Reportdetails with id, name and status extras, while "Unverified", "Not Suitable" and "Rejected"
 * show an alert dialog.
 */
package com.bralelix.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bralelix.R;
import com.bralelix.Reports.Reportdetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportAdapter extends SimpleAdapter {

	Activity activity;
	/**
	 * The index in this list is the adapter position passed to getView.
	 */
	List<HashMap<String, Object>> map;
	int layout;
	/**
	 * from[i] names the map key whose value goes into the view with id to[i]; both arrays are
	 * walked by the same index, up to to.length.
	 */
	String[] from;
	int[] to;

	/**
	 * Assigned in getView before createViewFromResource reads it.
	 */
	LayoutInflater mInflater;

	public ReportAdapter(Activity context, List<HashMap<String, Object>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.layout = resource;
		this.map = data;
		this.from = from;
		this.to = to;
		activity=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		return createViewFromResource(position, convertView, parent, layout);
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		// A recycled row is reused; bindView overwrites its mapped views and replaces both click
		// listeners.
		if (convertView == null) {
			v = mInflater.inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		bindView(position, v);

		return v;
	}

	// Binds the row like SimpleAdapter does, colours the status button and
	// opens the report or shows a message depending on the status.
	@SuppressWarnings("unchecked")
	private void bindView(int position, final View view) {

		// A null entry returns before any binding, so a recycled view keeps its earlier contents
		// and listeners.
		final Map dataSet = map.get(position);

		if (dataSet == null) {
			return;
		}

		// A binder set through setViewBinder gets first chance at each view; if it returns true
		// the built-in handling below is skipped.
		final ViewBinder binder = super.getViewBinder();
		final int count = to.length;

		for (int i = 0; i < count; i++) {
			final View v = view.findViewById(to[i]);
			if (v != null) {
				final Object data = dataSet.get(from[i]);
				String text = data == null ? "" : data.toString();
				// Guards against a toString that itself returns null.
				if (text == null) {
					text = "";
				}

				boolean bound = false;

				if (binder != null) {
					bound = binder.setViewValue(v, data, text);
				}
				if (!bound) {
					// Checkable is tested before Button and TextView because a CheckBox is both; a
					// Boolean sets the checked state, other values fall back to text.
					if (v instanceof Checkable) {
						if (data instanceof Boolean) {
							((Checkable) v).setChecked((Boolean) data);
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else {
							throw new IllegalStateException(
									v.getClass().getName() + " should be bound"
											+ " to a Boolean, not a "
											+ (data == null ? "<unknown type>"
													: data.getClass()));
						}
					} else if (v instanceof Button) {
						// The checks run in order and the last match wins: "Unverified" contains
						// "Verified", so it first gets greenbg and then rectangle. Text that
						// matches none keeps the view's current background.
						if (text.equals("Suitable")) {
							v.setBackgroundResource(R.drawable.greenbg);
						}
						if (text.contains("Verified")) {
							v.setBackgroundResource(R.drawable.greenbg);
						}
						if (text.contains("Unverified")) {
							v.setBackgroundResource(R.drawable.rectangle);
						}
						if (text.equals("Not Suitable")) {
							v.setBackgroundResource(R.drawable.red);
						}
						if (text.contains("Rejected")) {
							v.setBackgroundResource(R.drawable.red);
						}

						setViewText((Button) v, text);

					} else if (v instanceof TextView) {

						setViewText((TextView) v, text);
					}
					else if (v instanceof ImageView) {
						// An Integer is treated as a drawable resource id, a Bitmap is set
						// directly, and any other non-String value goes through its text; a String
						// value leaves the image unchanged.
						if (data instanceof Integer) {
							setViewImage((ImageView) v, (Integer) data);
						} else if (data instanceof Bitmap) {
							setViewImage((ImageView) v, (Bitmap) data);
						} else if (!(data instanceof String)) {
							setViewImage((ImageView) v, text);
						}
					} else {
						// Any other view type throws, following SimpleAdapter's own rule.
						throw new IllegalStateException(v.getClass().getName()
								+ " is not a "
								+ " view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}

		// The layout must contain this button; the loop above sets its text, and that text decides
		// what a click does.
		final Button t = (Button) view.findViewById(R.id.reports_list_btn);
		t.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Id and name are read from the row's text views when clicked, not from dataSet.
				TextView abc = (TextView) view.findViewById(R.id.reports_list_id);
				String str =abc.getText().toString();
				TextView test = (TextView) view.findViewById(R.id.reports_list_txt);
				String str2 = test.getText().toString();
				
				// Only exact matches act, so text such as "Verified (2)" does nothing even though
				// it got the green background above.
				if (t.getText().toString()
						.equals("Verified")) {

					Intent i = new Intent(activity,
							Reportdetails.class);
					i.putExtra("id", str);
					i.putExtra("name", str2);
					i.putExtra("status", "Verified");
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);

				} else if (t.getText().toString()
						.equals("Suitable")) {

					Intent i = new Intent(activity,
							Reportdetails.class);
					i.putExtra("id", abc
							.getText().toString());
					i.putExtra("name", str2);
					i.putExtra("status", "Suitable");
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);

				} else if (t.getText().toString().equals("Unverified")) {
							// The Ok button has no listener, so it only dismisses the dialog.
							AlertDialog.Builder ab = new AlertDialog.Builder(activity);
							ab.setMessage("Your scan report is not yet verified by Bralelix scan team");
							ab.setPositiveButton("Ok",null);
							ab.create();
							ab.show();

				} else if (t.getText().toString().equals("Not Suitable")) {
					AlertDialog.Builder ab = new AlertDialog.Builder(
							activity);
					ab.setMessage("Sorry, You are not suitable for implants treatment. Your Photographs have been reviewed by the clinic, however it is our professional opinion that, unfortunately, we do not feel you are a suitable candidate for the treatment. We thank you for your time for using the app. Please recommend this App to anyone who you feel may be interested in dental implants");
					ab.setPositiveButton("Ok",null);
					ab.create();
					ab.show();
					
				} else if (t.getText().toString().equals("Rejected")) {
					
					AlertDialog.Builder ab = new AlertDialog.Builder(
							activity);
					ab.setMessage("Your scan report is rejected by Bralelix scan team");
					ab.setPositiveButton("Ok",null);
					ab.create();
					ab.show();
			
				}
			}
		});

		// A tap anywhere on the row gives the same result as a tap on the status button, for the
		// same five statuses.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				TextView id = (TextView) view
						.findViewById(R.id.reports_list_id);

				TextView test = (TextView) view
						.findViewById(R.id.reports_list_txt);

				String str = id.getText().toString();

				String str2 = test.getText().toString();

				if (t.getText().toString().equals("Verified")) {

					Intent i = new Intent(activity,
							Reportdetails.class);
					i.putExtra("id", str);
					i.putExtra("name", str2);
					i.putExtra("status", "Verified");
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);

				} else if (t.getText().toString()
						.equals("Suitable")) {

					Intent i = new Intent(activity,
							Reportdetails.class);
					i.putExtra("id", str);
					i.putExtra("name", str2);
					i.putExtra("status", "Suitable");
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);

				} else if (t.getText().toString().equals("Unverified")) {
							AlertDialog.Builder ab = new AlertDialog.Builder(activity);
							ab.setMessage("Your scan report is not yet verified by Bralelix scan team");
							ab.setPositiveButton("Ok",null);
							ab.create();
							ab.show();

				} else if (t.getText().toString().equals("Rejected")) {
					
					AlertDialog.Builder ab = new AlertDialog.Builder(
							activity);
					ab.setMessage("Your scan report is rejected by Bralelix scan team");
					ab.setPositiveButton("Ok",null);
					ab.create();
					ab.show();
			
				}
				else if (t.getText().toString().equals("Not Suitable")) {
					AlertDialog.Builder ab = new AlertDialog.Builder(
							activity);
					ab.setMessage("Sorry, You are not suitable for implants treatment. Your Photographs have been reviewed by the clinic, however it is our professional opinion that, unfortunately, we do not feel you are a suitable candidate for the treatment. We thank you for your time for using the app. Please recommend this App to anyone who you feel may be interested in dental implants");
					ab.setPositiveButton("Ok",null);
					ab.create();
					ab.show();
					
				}

			}

		});
	}

	/**
	 * Bitmap overload for the ImageView branch; SimpleAdapter itself offers only the int and
	 * String forms.
	 */
	private void setViewImage(ImageView v, Bitmap bmp) {
		v.setImageBitmap(bmp);
	}

}
