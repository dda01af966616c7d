/*
 * Top-view photo screen. TakePicture sends the camera to a new file in pathin; a RESULT_OK result
 * decodes that file through Utils.getImage1, saves a JPEG copy, shows it and swaps the capture
 * button for Retake and Next. Next hands the paths it was given, plus its own, on to Bv.
 */
package com.bralelix.instructions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralelix.R;
import com.bralelix.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

public class Tv extends Activity {
	private static final int PICK_FROM_CAMERA = 1;
	private static final int REQUEST_CODE = 10;
	/**
	 * What Bv, which extends this screen, changes.
	 */
	int instructionText = R.string.tv, hintAnimation = R.drawable.tv_anim;
	/**
	 * pathKey names the extra that carries this screen's saved photo to the next screen; fileName
	 * prefixes both the camera file and the saved copy.
	 */
	String pathKey = "topPath", fileName = "TopView";
	/**
	 * A null helpScreen hides the help link; nextScreen is what Next opens.
	 */
	Class<?> helpScreen = TopRead.class, nextScreen = Bv.class;
	ImageView imganima;
	AnimationDrawable imganim;
	ImageButton captureButton;
	Button retakeButton, nextButton;
	/**
	 * pathin is the camera's output file; viewPath is the compressed copy passed on, null until a
	 * photo succeeds.
	 */
	String pathin, viewPath;
	Bundle extras;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv);
		// Extras from the previous screen are kept so Next forwards them along with this screen's
		// path.
		extras = getIntent().getExtras();
		imganima = (ImageView) findViewById(R.id.tvimageButton1);
		imganima.setImageResource(hintAnimation);
		imganim = (AnimationDrawable) imganima.getDrawable();
		captureButton = (ImageButton) findViewById(R.id.tvimageButton2);
		retakeButton = (Button) findViewById(R.id.tvbutton2);
		// Retake and Next stay hidden until a photo has been processed.
		retakeButton.setVisibility(View.GONE);
		nextButton = (Button) findViewById(R.id.tvbutton3);
		nextButton.setVisibility(View.GONE);
		TextView instructions = (TextView) findViewById(R.id.tvtextView1);
		instructions.setText(Html.fromHtml(getString(instructionText)));
		TextView tvv = (TextView) findViewById(R.id.tvtextView2);
		if (helpScreen == null) {
			tvv.setVisibility(View.GONE);
		}
		tvv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getBaseContext(), helpScreen));
			}
		});
		// The hint image, the capture button and Retake all start the camera.
		OnClickListener capture = new OnClickListener() {
			public void onClick(View v) {
				TakePicture();
			}
		};
		imganima.setOnClickListener(capture);
		captureButton.setOnClickListener(capture);
		retakeButton.setOnClickListener(capture);
		nextButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), nextScreen);
				// Example: Tv sends topPath; Bv gets it among its extras and adds bottomPath
				// beside it.
				if (extras != null) {
					i.putExtras(extras);
				}
				i.putExtra(pathKey, viewPath);
				startActivityForResult(i, REQUEST_CODE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled captures and other request codes leave the screen as it was.
		if (requestCode == PICK_FROM_CAMERA && resultCode == RESULT_OK) {
			try {
				// The decoded bitmap is both saved and shown, so it is sampled down first.
				Bitmap mBitmap = Utils.getImage1(this, pathin);
				File file = new File(Environment.getExternalStorageDirectory(),
						fileName + "_" + System.currentTimeMillis() + ".jpg");
				FileOutputStream fOut = new FileOutputStream(file);
				// JPEG quality 70 of 100 trades file size for detail.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
				fOut.close();
				imganima.setImageBitmap(mBitmap);
				viewPath = file.toString();
				captureButton.setVisibility(View.GONE);
				retakeButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The frame animation starts here rather than in onCreate, since starting an
		// AnimationDrawable before its window has focus may have no effect; this runs on both
		// focus gain and loss.
		imganim.start();
	}

	/** Keeps the camera's target when the activity is recreated while the camera is open. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pathin", pathin);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		pathin = savedInstanceState.getString("pathin");
	}

	public void TakePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// A new timestamped name each time, such as TopViewCapture_<millis>.jpg in external
		// storage, so a retake gets its own file.
		pathin = Environment.getExternalStorageDirectory() + "/" + fileName + "Capture_"
				+ System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pathin)));
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}
}
