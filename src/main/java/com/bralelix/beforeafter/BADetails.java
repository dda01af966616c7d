/*
 * Shows one before/after entry chosen by the "id" intent extra. A background task fetches its JSON
 * through Services.BeforeAfterDataDescription, then fills the description text and loads both
 * images with ImageLoader. Both images are loaded up front. The Before and After handlers only
 * switch which ImageView is visible and swap the two tab icons between their selected and plain
 * drawables. The before image starts out visible.
 */
package com.bralelix.beforeafter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralelix.R;
import com.bralelix.helpers.ImageLoader;
import com.bralelix.services.Services;

import org.json.JSONObject;

public class BADetails extends Activity{

	TextView des_tv;
	String id,description;
	ImageView before_img,after_img,before,after;
	ImageLoader loader;
	String beforeimage,afterimage,username;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.before_after_details);
		des_tv  = (TextView) findViewById(R.id.before_after_details_des);
		des_tv.setTextColor(getResources().getColor(R.color.black));
		before_img = (ImageView) findViewById(R.id.before_after_details_before_img);
		after_img = (ImageView) findViewById(R.id.before_after_details_after_img);
		after = (ImageView) findViewById(R.id.before_after_details_after);
		before = (ImageView) findViewById(R.id.before_after_details_before);
		loader = new ImageLoader(BADetails.this);
		// The task reads this id when it runs, so it must be set before execute below.
		id = getIntent().getStringExtra("id");
		before_img.setVisibility(View.VISIBLE);
		after_img.setVisibility(View.GONE);
		new BeforeAfterAsync().execute();
	}
	
	
	/**
	 * Takes a View so it can serve as a click handler; it shows the after image and marks the
	 * after tab as selected.
	 */
	public void After(View v){
		before_img.setVisibility(View.GONE);
		after_img.setVisibility(View.VISIBLE);
		after.setImageResource(R.drawable.afterselected);
		before.setImageResource(R.drawable.before);
	}
	public void Before(View v){
		before_img.setVisibility(View.VISIBLE);
		after_img.setVisibility(View.GONE);
		after.setImageResource(R.drawable.after);
		before.setImageResource(R.drawable.beforeselected);
	}
	
	public class BeforeAfterAsync extends AsyncTask<Void, Void, Void>{
		ProgressDialog pd;
		String response;
		@Override
		protected Void doInBackground(Void... params) {
			try {
				response = Services.BeforeAfterDataDescription(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Dismissing first closes the spinner even when the body is null or not valid JSON
				// and the lines below throw.
				pd.dismiss();
				JSONObject jo = new JSONObject(response);
				// On any other status the four fields keep their previous values, null on a first
				// run, and the display steps below still run with them.
				if(jo.get("status").equals("success")){
					description = jo.getString("description");
					beforeimage = jo.getString("beforeimage");
					afterimage = jo.getString("afterimage");
					username = jo.getString("username");
				}
				before_img.setTag(beforeimage);
				after_img.setTag(afterimage);
				loader.DisplayImage(beforeimage, before_img);
				loader.DisplayImage(afterimage, after_img);
				// fromHtml turns markup in the description into styled text for the TextView.
				des_tv.setText(Html.fromHtml(description));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(BADetails.this, "", "loading...");
		} 
	}
	
}
