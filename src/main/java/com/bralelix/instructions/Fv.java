/*
 * Lets the user capture or pick a front-view photo, shrinks it, saves it as a JPEG on external
 * storage, shows it, and then passes its path on to Rv. Camera launches store their target in
 * outputUri (and in picturePath via TakePicture), and onActivityResult decodes that same URI.
 * Gallery picks are decoded, rotated and written to frontPath on a background thread, and the UI
 * changes are posted back to the main thread. frontPath is the shared state: onCreate seeds it,
 * each capture or pick replaces or overwrites it, and the Next button hands it to Rv.
 */
package com.bralelix.instructions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralelix.R;
import com.bralelix.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Fv extends Activity {
	
	private ImageView imageView;
	private FileOutputStream fOut;
	/**
	 * Target URI for the camera app's output, written by TakePicture or the chooser dialog; the
	 * ACTION_TAKE_PHOTO_S result branch decodes from it, so it must be set before the camera
	 * returns.
	 */
	private Uri outputUri;
	private File file;
	Intent intent;
	Bitmap mBitmap;
	ImageButton captureButton;
	Button retakeButton, nextButton;
	AnimationDrawable imageAnimation;
	/**
	 * Request code for camera results; PICK_FROM_CAMERA holds the same value, so a result started
	 * with either code is handled by the camera branch.
	 */
	private static final int ACTION_TAKE_PHOTO_S = 1;
	/**
	 * Used when starting Rv; onActivityResult has no case for it, so Rv's result falls through to
	 * default.
	 */
	private static final int REQUEST_CODE = 10;  
	private String picturePath, filePath;
	 String path;
	 String pathAlt;
	private Button button;
	private ImageButton imageButton;
	private Uri mImageCaptureUri;
	String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
	Uri outUri;
	private ImageView mImageView;
	File actionFile = new File(Environment.getExternalStorageDirectory(),
			"FrontViewAction_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
	String scanPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "FrontViewScan.jpg";
	String dateText;
	String dateTextAlt;
	/**
	 * Path of the current front image: seeded in onCreate, replaced by each saved camera copy,
	 * used as the write target for gallery picks, and sent to Rv.
	 */
	String frontPath;
	static String ERROR = "Error";
	
	ProgressDialog progressDialog;
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_FILE = 2;
	 String galleryPath;
	 File cameraFile;
	 String mCameraFileName;
	 TextView instructionText;
	 private static final String CDIR = "/dcim/";
	 public static final int MEDIA_TYPE_IMAGE = 1;
	 public static final int MEDIA_TYPE_VIDEO = 2;
	private Uri fileUri;
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fv);
		
		imageView = (ImageView) findViewById(R.id.fvimageButton1);
		imageAnimation = (AnimationDrawable) imageView.getDrawable();
		
		captureButton = (ImageButton) findViewById(R.id.fvimageButton2);
		// The file name is appended directly to the directory path with no separator. For example,
		// a directory "/sdcard/FrontView" and the name "10-15-30.jpg" give
		// "/sdcard/FrontView10-15-30.jpg". Because "hh" is a 12-hour clock, 10:15:30 in the
		// morning and in the evening give the same name.
		if(android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.FROYO){
			Date now = new Date();
			SimpleDateFormat sdfm = new SimpleDateFormat("hh-mm-ss");
			String dateText = sdfm.format(now);
			String newPicFile = dateText + ".jpg";		
			frontPath = Environment.getExternalStoragePublicDirectory("FrontView")+ newPicFile;
		}
		else{
			Date now = new Date();
			SimpleDateFormat sdfm = new SimpleDateFormat("hh-mm-ss");
			String dateText = sdfm.format(now);
			String newPicFile = dateText + ".jpg";		
			// On older platforms, CDIR supplies the slashes, so the name lands inside the dcim
			// folder of external storage.
			frontPath = Environment.getExternalStorageDirectory()+ CDIR + newPicFile;
		}	
		
		
		TextView tvv = (TextView) findViewById(R.id.fvtextView2);
		instructionText = (TextView) findViewById(R.id.fvtextView1);
		instructionText.setText(Html.fromHtml(getString(R.string.fv)));
		
		
		// Opens the longer front-view instructions screen.
		tvv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent(getBaseContext(), FrontRead.class);
				startActivity(in);
			}
		});
		// Retake and Next stay hidden until an image has been obtained; the result handlers reveal
		// them and hide captureButton.
		retakeButton = (Button) findViewById(R.id.fvbutton2);
		retakeButton.setVisibility(View.GONE);
		
		nextButton = (Button) findViewById(R.id.fvbutton3);
		nextButton.setVisibility(View.GONE);
		
		
		
	
		final String [] items			= new String [] {"From Camera", "From Image Library"};				
		ArrayAdapter<String> adapter	= new ArrayAdapter<String> (this, android.R.layout.select_dialog_item,items);
		AlertDialog.Builder builder		= new AlertDialog.Builder(this);
		builder.setTitle("Select Image");
		// Index 0 sends the camera to a new Fv_ file via outputUri; any other index opens the
		// gallery picker, whose result arrives as PICK_FROM_FILE.
		builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface dialog, int item ) {
				if (item == 0) {
					Intent intent 	 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION,
								ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					File file		 = new File(Environment.getExternalStorageDirectory(),
						   "Fv_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
					outputUri = Uri.fromFile(file);
					picturePath = file.getPath();
					

					intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
					startActivityForResult(intent,ACTION_TAKE_PHOTO_S);
			
					dialog.cancel();
				} else {
					
					Intent i 		= new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, PICK_FROM_FILE);
				}
			}
		} );
		
		final AlertDialog chooser = builder.create();
		
		{
			mImageView = (ImageView) findViewById(R.id.fvimageButton1);
		}		
		{
			// The retake button and the preview image run TakePicture, and the capture button
			// offers the camera or the library, so a retake simply overwrites the previous result.
			Button button = (Button) findViewById(R.id.fvbutton2);
			button.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					
					TakePicture();
				}
			});
		}	 
		{
			ImageView button = (ImageView) findViewById(R.id.fvimageButton1);
			button.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					
					TakePicture();
				}
			});
		}	
		{
			ImageButton button = (ImageButton) findViewById(R.id.fvimageButton2);
			button.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					
					chooser.show();
				}
			});
		}	
		{
			Button button = (Button) findViewById(R.id.fvbutton3);
			button.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					// Rv receives the current image path under the "frontPath" extra.
					Intent i = new Intent(getBaseContext(), Rv.class);		
					i.putExtra("frontPath", frontPath);
					startActivityForResult(i, REQUEST_CODE);
						
				}
			});
		}
}	
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	
		switch (requestCode) {
		
		case ACTION_TAKE_PHOTO_S: 
		{
			// With EXTRA_OUTPUT set, the camera app may return null data, so both branches decode
			// from outputUri rather than from the intent.
			if (resultCode == RESULT_OK) {			
				 if(data != null){
					try {
						mBitmap = decodeUri1(outputUri);
						captureButton.setVisibility(View.GONE);
						retakeButton.setVisibility(View.VISIBLE);
						nextButton.setVisibility(View.VISIBLE);
						// Each accepted capture writes a new FrontView_ copy at JPEG quality 70,
						// and frontPath is repointed to that copy.
						file = new File(Environment.getExternalStorageDirectory(),
					 			"FrontView_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
			    		fOut = new FileOutputStream(file);
						mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
						fOut.close();
						imageView.setImageBitmap(mBitmap);
						frontPath = file.toString();
					} catch (Exception e) {
						e.printStackTrace();
					}catch (OutOfMemoryError e) {
						
					}	
				}	else{
							try {
								mBitmap = decodeUri1(outputUri);
								// The decoded bitmap is replaced by Utils.getImage1 on
								// picturePath, which TakePicture and the chooser set.
								mBitmap =  Utils.getImage1(this, picturePath);
								
								captureButton.setVisibility(View.GONE);
								retakeButton.setVisibility(View.VISIBLE);
								nextButton.setVisibility(View.VISIBLE);
								file = new File(Environment.getExternalStorageDirectory(),
							 			"FrontView_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
					    		fOut = new FileOutputStream(file);
								mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
								fOut.close();
								imageView.setImageBitmap(mBitmap);
								frontPath = file.toString();							
								}
							
							catch (Exception e) {
								e.printStackTrace();
							}catch (OutOfMemoryError e) {
								
							}	
							
					}
	
			} else if (resultCode == RESULT_CANCELED) {
				
				Log.e("pic cancel", "Selecting picture cancelled");

			}
			break;
		}
		case PICK_FROM_FILE:
	        	
			if (resultCode == RESULT_OK) {
			
				 // Shown on the main thread here and dismissed inside the posted Runnable once the
				 // file is written.
				 progressDialog = ProgressDialog.show(this, "", "Processing");
				 // Decoding, the orientation query and the file write all run on this thread,
				 // keeping them off the main thread.
				 Thread backgroundThread = new Thread(new Runnable() {
	
					@Override
					public void run() {
						Bitmap bitmap=null;
						mImageCaptureUri = data.getData();
						
						try {
	    					bitmap = decodeUri1(mImageCaptureUri);
	        	
    					} catch (FileNotFoundException e) {
    							e.printStackTrace();
    					}
						// Nothing decoded: close the dialog and leave the screen as it was.
						if (bitmap == null) {
							mImageView.post(new Runnable() {
								public void run() {
									progressDialog.dismiss();
								}
							});
							return;
						}
						String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
						
						
						// Reads the MediaStore orientation in degrees (for example 90) from the
						// first row; orientation stays 0 when the cursor is null or empty.
						Cursor cur = Fv.this.getContentResolver().query(mImageCaptureUri, orientationColumn, null, null, null);
						int orientation = 0;
						if (cur != null && cur.moveToFirst()) {
							   orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
							}    
						if (cur != null) {
							cur.close();
						}
						
						
						
						Matrix matrix = new Matrix();
						matrix.postRotate(orientation);
						int width 		= bitmap.getWidth();
						int height		= bitmap.getHeight();
						// The filtered copy is rotated by the matrix, so with 90 degrees a 600x400
						// bitmap becomes 400x600. This rotated copy is displayed and saved.
						Bitmap resized	= Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	        			final BitmapDrawable bmd = new BitmapDrawable(resized);
	        			File imgf;
						 // Writes to frontPath, overwriting whatever file that path currently
						 // names.
						 imgf			= new File(frontPath);
						final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						// The file is written from the rotated copy at quality 40.
						resized.compress(Bitmap.CompressFormat.JPEG,40,bytes);
						try {
							imgf.createNewFile();
						} catch (IOException e) {
			
							e.printStackTrace();
						}	
				try (FileOutputStream fo = new FileOutputStream(imgf)) {
					fo.write(bytes.toByteArray());
				} catch (IOException e) {
					e.printStackTrace();
				}
						
	        			// View changes must happen on the main thread, so they are posted to
	        			// mImageView's queue from the worker.
	        			mImageView.post(new Runnable() {

	        				@Override
	        				public void run() {
	        					
	        					imageView.setImageDrawable(bmd);	 
	        					captureButton.setVisibility(View.GONE);
	    						retakeButton.setVisibility(View.VISIBLE);
	    						nextButton.setVisibility(View.VISIBLE);
	    						progressDialog.dismiss();
	    						
	        				}
	        			});
					}
								
				});
				backgroundThread.start();
			 
			
			break;
			}	
			default: break;
		}
		
		
	}

	
	
	/**
	 * Looks up the DATA column for a content URI. It returns null when the query yields no cursor.
	 * managedQuery ties the cursor's lifetime to this activity.
	 */
	public String getRealPathFromURI(Uri contentUri) {
	    String res = null;
	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	    if(cursor != null){
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    res = cursor.getString(column_index);}
	    
	    return res;}
	
	
	
	/**
	 * Uses two decode passes. The first reads only the bounds; the scale then doubles while both
	 * halved sides stay at least 300. For 2400x1800, 1200x900 gives scale 2, 600x450 gives scale
	 * 4, and 300x225 stops the loop, so scale is 4 and the result is about 600x450. The stream is
	 * opened twice because the first pass consumes it.
	 */
	private Bitmap decodeUri1(Uri selectedImage) throws FileNotFoundException {
		BitmapFactory.Options o = new BitmapFactory.Options();
    	o.inJustDecodeBounds = true;
    	InputStream in = getContentResolver().openInputStream(selectedImage);
    	BitmapFactory.decodeStream(in, null, o);
    	try { in.close(); } catch (IOException e) { e.printStackTrace(); }
    	final int REQUIRED_SIZE = 300;
    	int width_tmp = o.outWidth, height_tmp = o.outHeight;
    	int scale = 1;
    		while (true) {
    			if (width_tmp / 2 < REQUIRED_SIZE
    			 || height_tmp / 2 < REQUIRED_SIZE) {
    					break;
    				}
    			width_tmp /= 2;
    			height_tmp /= 2;
    			scale *= 2;
    		}

    	BitmapFactory.Options o2 = new BitmapFactory.Options();
    	o2.inSampleSize = scale;
    	in = getContentResolver().openInputStream(selectedImage);
    	Bitmap decoded = BitmapFactory.decodeStream(in, null, o2);
    	try { in.close(); } catch (IOException e) { e.printStackTrace(); }
    	return decoded;

	}
	
	/**
	 * The frame animation is started here rather than in onCreate because the drawable must be
	 * attached to a window first. This runs on every focus change, both when focus is gained and
	 * when it is lost.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		imageAnimation.start();
	}
	
	/** Keeps the camera's target when the activity is recreated while the camera is open. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("outputUri", outputUri);
		outState.putString("picturePath", picturePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		outputUri = savedInstanceState.getParcelable("outputUri");
		picturePath = savedInstanceState.getString("picturePath");
	}

	/**
	 * Sets both picturePath and outputUri, so both camera result branches can reach the same file.
	 */
	public void TakePicture()
	{
		
		Intent intent 	 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION,
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 picturePath = Environment.getExternalStorageDirectory() +
		   "/Fv_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		outputUri = Uri.fromFile(new File(picturePath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		 	
		
		startActivityForResult(intent,ACTION_TAKE_PHOTO_S);
	}
}
