/*
 * Shows one patient-education treatment. It reads an id and title from the launching intent,
 * fetches the treatment's HTML description on a background task and renders it in a WebView. It
 * also drives an image area with a seek bar. The id picks a frame animation in onCreate, and that
 * animation starts once the window gains focus. Moving the seek bar replaces the animation with a
 * still slide chosen from the id and the bar position. onCreate, the task and the seek-bar
 * callback all read the id field.
 */
package com.bralelix.pe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralelix.R;
import com.bralelix.services.Services;

import org.json.JSONObject;

public class Individual_PatientEducation extends Activity implements
		SeekBar.OnSeekBarChangeListener {

	TextView ind_pe_title;
	WebView ind_pe_wv;
	/**
	 * These hold the extras "id" and "Title" from the launching intent. The id is compared with
	 * the strings "1" to "8" to choose images.
	 */
	String id, title;
	ImageView imageDisplay;
	/**
	 * Holds the animation chosen in onCreate so that onWindowFocusChanged can start it later.
	 */
	AnimationDrawable imganim=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ind_pe);

		ind_pe_wv = (WebView) findViewById(R.id.ind_pe_wv);
		ind_pe_title = (TextView) findViewById(R.id.ind_pe_title);

		Intent iin = getIntent();
		Bundle b = iin.getExtras();

		// The title is set and the description fetched only when the intent carries extras.
		if (b != null) {
			id = (String) b.get("id");
			title = (String) b.get("Title");

			ind_pe_title.setText(title);
			// The request runs off the UI thread, and its result is applied later in
			// IPE_Task.onPostExecute, so the WebView starts out empty.
			new IPE_Task().execute();

		}
		
		imageDisplay = (ImageView)findViewById(R.id.ind_pe_image_slide);
		((SeekBar) findViewById(R.id.ind_pe_seekbar)).setOnSeekBarChangeListener(this);
		
		// Each id from "1" to "8" has its own animation drawable. Any other id keeps whatever
		// drawable the layout gave the ImageView.
		if(id.equals("1")){
			imageDisplay.setImageResource(R.drawable.pe_anim_one);
		} else if(id.equals("2")){
			imageDisplay.setImageResource(R.drawable.pe_anim_two);
		} else if(id.equals("3")){
			imageDisplay.setImageResource(R.drawable.pe_anim_three);
		} else if(id.equals("4")){
			imageDisplay.setImageResource(R.drawable.pe_anim_four);
		} else if(id.equals("5")){
			imageDisplay.setImageResource(R.drawable.pe_anim_five);
		} else if(id.equals("6")){
			imageDisplay.setImageResource(R.drawable.pe_anim_six);
		} else if(id.equals("7")){
			imageDisplay.setImageResource(R.drawable.pe_anim_seven);
		} else if(id.equals("8")){
			imageDisplay.setImageResource(R.drawable.pe_anim_eight);
		}
		// The cast relies on the chosen drawable being an AnimationDrawable.
		imganim=(AnimationDrawable) imageDisplay.getDrawable();
	}

	/**
	 * doInBackground stores the raw JSON in ipe_json on a worker thread. onPostExecute parses that
	 * field on the UI thread, where the WebView may be touched.
	 */
	public class IPE_Task extends AsyncTask<Void, Void, Void> {
		String ipe_json;

		@Override
		protected Void doInBackground(Void... params) {

			ipe_json = Services.getIndividual_PE(id);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				JSONObject jo = new JSONObject(ipe_json);
				// Only a "status" of "success" renders anything. Any other status leaves the
				// WebView blank, and so does a missing key or malformed JSON, which the catch
				// below absorbs.
				if (jo.getString("status").equals("success")) {
					String desc = jo.getString("description");
					ind_pe_wv.loadDataWithBaseURL(null, "" + desc,
							"text/html", "utf-8", null);
					Log.v("First", "" + desc);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	// Shows the slide image matching the seek bar position for the current treatment
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// For each treatment, the 0 to 100 range is split into bands, and the slide for the band
		// holding progress is shown. The first matching test wins. For id "1", progress 25 passes
		// the first test and shows dentalimplants_one, 26 shows dentalimplants_two, and the two
		// images alternate across the four bands.
		if(id.equals("1")){
			if(progress<=25){
				imageDisplay.setImageResource(R.drawable.dentalimplants_one);
			}
			else if(progress==25 || (progress>25 && progress<=50)){
				imageDisplay.setImageResource(R.drawable.dentalimplants_two);
			}
			else if(progress==50 || (progress>50 && progress<=75)){
				imageDisplay.setImageResource(R.drawable.dentalimplants_one);
			}
			else if(progress==75 || (progress>75 && progress<=100)){
				imageDisplay.setImageResource(R.drawable.dentalimplants_two);
			}
		}
		else if(id.equals("2")){
			//Implant Supported Denture
			if(progress<=12){
				// Id "2" has eight bands of about twelve steps each. For example, progress 30
				// fails the first two tests and falls in 25 to 36, which gives
				// implantsupporteddenture_two. The last band, 85 to 100, is sixteen steps wide.
				imageDisplay.setImageResource(R.drawable.implantsupporteddenture_one);
			}
			else if(progress==13 || (progress>13 && progress<=24)){
				imageDisplay.setImageResource(R.drawable.implantsupporteddenture_one_two);
			}
			else if(progress==25 || (progress>25 && progress<=36)){
				imageDisplay.setImageResource(R.drawable.implantsupporteddenture_two);
			}
			else if(progress==37 || (progress>37 && progress<=48)){
				imageDisplay.setImageResource(R.drawable.implantsupporteddenture_two_two);
			}
			else if(progress==49 || (progress>49 && progress<=60)){
				imageDisplay.setImageResource(R.drawable.implantsupporteddenture_three);
			}
			else if(progress==61 || (progress>61 && progress<=72)){
				imageDisplay.setImageResource(R.drawable.implantsupporteddenture_three_two);
			}
			else if(progress==73 || (progress>73 && progress<=84)){
				imageDisplay.setImageResource(R.drawable.implantsupporteddenture_four);
			}
			else if(progress==85 || (progress>85 && progress<=100)){
				imageDisplay.setImageResource(R.drawable.implantsupporteddenture_four_two);
			}
		}
		else if(id.equals("3")){
			//Single Front Replacement
			if(progress<=20){
				// Id "3" has five bands of twenty: 0 to 20, 21 to 40, 41 to 60, 61 to 80 and 81 to
				// 100. Progress 45 shows the third image.
				imageDisplay.setImageResource(R.drawable.singlefronttoothreplacement_one);
			}
			else if(progress==21 || (progress>21 && progress<=40)){
				imageDisplay.setImageResource(R.drawable.singlefronttoothreplacement_two);
			}
			else if(progress==41 || (progress>41 && progress<=60)){
				imageDisplay.setImageResource(R.drawable.singlefronttoothreplacement_three);
			}
			else if(progress==61 || (progress>61 && progress<=80)){
				imageDisplay.setImageResource(R.drawable.singlefronttoothreplacement_four);
			}
			else if(progress==81 || (progress>81 && progress<=100)){
				imageDisplay.setImageResource(R.drawable.singlefronttoothreplacement_five);
			}
		}
		else if(id.equals("4")){
			//Multiple Back Replacement
			if(progress<=20){
				// Id "4" uses the same five bands as id "3", each with its own image.
				imageDisplay.setImageResource(R.drawable.multiplebackteethreplacement_one);
			}
			else if(progress==21 || (progress>21 && progress<=40)){
				imageDisplay.setImageResource(R.drawable.multiplebackteethreplacement_two);
			}
			else if(progress==41 || (progress>41 && progress<=60)){
				imageDisplay.setImageResource(R.drawable.multiplebackteethreplacement_three);
			}
			else if(progress==61 || (progress>61 && progress<=80)){
				imageDisplay.setImageResource(R.drawable.multiplebackteethreplacement_four);
			}
			else if(progress==81 || (progress>81 && progress<=100)){
				imageDisplay.setImageResource(R.drawable.multiplebackteethreplacement_five);
			}
		}
		else if(id.equals("5")){
			//Full Mouth Fixed Teeth
			if(progress<=20){
				imageDisplay.setImageResource(R.drawable.fullmouthfixedteeth_one);
			}
			else if(progress==21 || (progress>21 && progress<=40)){
				imageDisplay.setImageResource(R.drawable.fullmouthfixedteeth_two);
			}
			else if(progress==41 || (progress>41 && progress<=60)){
				imageDisplay.setImageResource(R.drawable.fullmouthfixedteeth_three);
			}
			else if(progress==61 || (progress>61 && progress<=80)){
				imageDisplay.setImageResource(R.drawable.fullmouthfixedteeth_four);
			}
			else if(progress==81 || (progress>81 && progress<=100)){
				imageDisplay.setImageResource(R.drawable.fullmouthfixedteeth_five);
			}
		}
		else if(id.equals("6")){
			//Immediate Implant After Extraction
			if(progress<=33){
				// Id "6" has three bands: 0 to 33, 34 to 66 and 67 to 100.
				imageDisplay.setImageResource(R.drawable.immediateimplantafterextraction_one);
			}
			else if(progress==34 || (progress>34 && progress<=66)){
				imageDisplay.setImageResource(R.drawable.immediateimplantafterextraction_two);
			}
			else if(progress==67 || (progress>67 && progress<=100)){
				imageDisplay.setImageResource(R.drawable.immediateimplantafterextraction_three);
			}
		}
		else if(id.equals("7")){
			//Immediate single tooth
			if(progress<=25){
				// Id "7" has four bands as in id "1", but with four distinct images. Id "8" and
				// any other id match no branch, so the seek bar leaves their image as it is.
				imageDisplay.setImageResource(R.drawable.immediatesingletooth_one);
			}
			else if(progress==25 || (progress>25 && progress<=50)){
				imageDisplay.setImageResource(R.drawable.immediatesingletooth_two);
			}
			else if(progress==50 || (progress>50 && progress<=75)){
				imageDisplay.setImageResource(R.drawable.immediatesingletooth_three);
			}
			else if(progress==75 || (progress>75 && progress<=100)){
				imageDisplay.setImageResource(R.drawable.immediatesingletoot_four);
			}
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The secondary progress records the position where the user last released the thumb.
		seekBar.setSecondaryProgress(seekBar.getProgress());
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// An AnimationDrawable cannot run before its window is attached, so it is started here
		// rather than in onCreate. This callback fires on both gaining and losing focus.
		imganim.start();
	}

}
