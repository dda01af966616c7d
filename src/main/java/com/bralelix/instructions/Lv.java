/*
 * Runs the capture screen for the left-view photo. An animated placeholder, the capture button and
 * the retake button all start the camera, which writes to a timestamped file on external storage.
 * onActivityResult then downsamples that image, saves it again as JPEG, shows it and stores its
 * path in leftPath. A gallery result is decoded and rotated on a worker thread, and the preview is
 * posted back to the UI thread. The next button passes the frontPath and rightPath extras from the
 * launching intent, plus leftPath, on to Tv.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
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

public class Lv extends Activity{
	private static final int ACTION_TAKE_PHOTO_S = 1;
	private static final String CDIR = "/dcim/";
	TextView instructionText;
	private ImageView imganima;
	ImageButton captureButton;
	Button retakeButton,nextButton;
	AnimationDrawable imganim;
	private Button btn;
	private ImageView mImageView;
	/**
	 * Holds the content URI returned by the gallery pick, set inside the worker thread.
	 */
	private Uri mImageCaptureUri;
	Bitmap mBitmap;
	/**
	 * Request code for camera launches; onActivityResult switches on it.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_FILE = 2;
	private static final int REQUEST_CODE = 10;
	private File file;
	private FileOutputStream fOut;
	
	/**
	 * File-path form of output1; the camera branch that gets no returned data reads the image from
	 * this path.
	 */
	private String pathin;
	private ImageButton imageButton;
	
	/**
	 * The file URI the camera was asked to write to; TakePicture must set it before the result
	 * arrives, because the result handler decodes from it.
	 */
	protected Uri output1;
	/**
	 * Path of the left-view image handed to Tv; onCreate sets a placeholder name, and a camera
	 * capture replaces it with the saved copy's path.
	 */
	String leftPath;
	Uri outuri;
	String frontpath;
	String rightpath;
	String path;
	String gapath;
	String mCameraFileName;
	String filpath;
	private Uri fileUri;
	 public static final int MEDIA_TYPE_IMAGE = 1;
	 public static final int MEDIA_TYPE_VIDEO = 2;
	Intent intent;
	ProgressDialog progressDialog;
	File actionFile = new File(Environment.getExternalStorageDirectory(), "LeftViewAction_"+String.valueOf(System.currentTimeMillis())+".jpg");
	String de;
	String dee;
	ImageButton picSBtn;
	static String ERROR="Error";
	String pathe;
	File cfile;
	String scanFilePath=Environment.getExternalStorageDirectory()+File.separator+"LeftViewScan.jpg";
	String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lv);
		imganima= (ImageView)findViewById(R.id.lvimageButton1);
		// The layout's drawable must be an AnimationDrawable or this cast throws; the animation is
		// started later in onWindowFocusChanged.
		imganim=(AnimationDrawable) imganima.getDrawable(); 
		
		picSBtn = (ImageButton)findViewById(R.id.lvimageButton2);
		captureButton= (ImageButton)findViewById(R.id.lvimageButton2);
		
		// On API 8 and above the name is joined to the public "LeftView" directory with no
		// separator, so "03-15-42.jpg" becomes ".../LeftView03-15-42.jpg"; the "hh" pattern is a
		// 12-hour clock.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			File dir = null;
			 Date Date = new Date();
			 SimpleDateFormat df = new SimpleDateFormat("hh-mm-ss");
			 
			 String newPicFile = df.format(Date)+ ".jpg";
			 dir=Environment.getExternalStoragePublicDirectory("LeftView");
			 leftPath=dir+ newPicFile;
		}
		else
		{
			 Date Date = new Date();
			 SimpleDateFormat df = new SimpleDateFormat("hh-mm-ss");
			 String newPicFile = df.format(Date)+ ".jpg";
			 // Older platforms place the file in the /dcim/ folder at the external storage root.
			 leftPath=Environment.getExternalStorageDirectory()+CDIR+newPicFile;
		}
		TextView  tvv = (TextView) findViewById(R.id.lvtextView2);
		instructionText=(TextView) findViewById(R.id.lvtextView1);
		instructionText.setText(Html.fromHtml(getString(R.string.lv)));
		Bundle extras = getIntent().getExtras();
		// All remaining view wiring, including hiding retake/next and every click listener, runs
		// only when the launching intent carries extras.
		if(extras != null)
		{
			frontpath = extras.getString("frontPath");
			rightpath= extras.getString("rightPath");

	tvv.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			Intent in = new Intent(getBaseContext(),LeftRead.class);
			startActivity(in);
		}
	});
	
	retakeButton= (Button) findViewById(R.id.lvbutton2);
	// Retake and next stay hidden until an image has been shown; each result path makes them
	// visible again.
	retakeButton.setVisibility(View.GONE);
	
	nextButton= (Button) findViewById(R.id.lvbutton3);
	nextButton.setVisibility(View.GONE);
	
	final String[] items = new String[] {"From Camera", "From Image Library"};
	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item,items );
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("Select Image");
	builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
		public void onClick( DialogInterface dialog, int item ) {
			// Choice 0 starts the camera with a fresh output file; any other choice opens the
			// gallery under PICK_FROM_FILE.
			if (item == 0) {	
			    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			    output1=Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Lv_"+String.valueOf(System.currentTimeMillis())+".jpg"));
			    pathin=output1.getPath();
				 intent.putExtra(MediaStore.EXTRA_OUTPUT, output1);
			    startActivityForResult(intent, PICK_FROM_CAMERA);      
			    dialog.cancel();
			} else {
			    Intent i = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				 startActivityForResult(i,
						PICK_FROM_FILE); 
			}
		}
	} );
	
	final AlertDialog chooser = builder.create();
	mImageView = (ImageView) findViewById( R.id.lvimageButton1 );
	((Button)findViewById(R.id.lvbutton2)).setOnClickListener( new View.OnClickListener() {
		
		public void onClick( View v ) {
			// Retake goes back through TakePicture, so each retake writes to a new timestamped
			// file.
			TakePicture();
		}
	} );
	
	
	imganima.setOnClickListener( new View.OnClickListener() {
		
		public void onClick( View v ) {
			TakePicture();
		}
	} );
	final ImageButton btn1= (ImageButton) findViewById(R.id.lvimageButton2);
	btn1.setOnClickListener( new View.OnClickListener() {
		
		public void onClick( View v ) {
			// The capture button offers the camera or the library; the animated image and retake
			// go straight to TakePicture.
			chooser.show();
		}
	} );	
	
	Button btn3= (Button)findViewById(R.id.lvbutton3);
	btn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(),Tv.class);
				i.putExtra("frontPath", frontpath);
				i.putExtra("rightPath", rightpath);
				i.putExtra("leftPath", leftPath);
				// Tv receives all three view paths; the frontPath and rightPath it gets are the
				// ones read from this activity's extras.
				startActivityForResult(i,REQUEST_CODE);
			}
			
	});
		}
}
	 /**
	  * Looks up the DATA column in the first row for the URI; returns null when the query yields
	  * no cursor.
	  */
	 public String getRealPathFromURI(Uri contentUri) {
	     String s = null;
		 String[] proj = { MediaStore.Images.Media.DATA };
	     Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	        if (cursor!=null ) {
	            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            cursor.moveToFirst();
	            s = cursor.getString(column_index);
	        }
	        return s;
	     }
	 
	 
	 	/**
	 	 * Decodes in two passes, and each pass opens a new stream because the bounds-only pass
	 	 * reads through the first one. For 2000x1500 the loop halves to 1000x750 (scale 2), then
	 	 * 500x375 (scale 4), then stops because 250 < 300, so it decodes at inSampleSize 4.
	 	 */
	 	private Bitmap decodeUri1(Uri selectedImage) throws FileNotFoundException {
	        
	        // Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        InputStream in = getContentResolver().openInputStream(selectedImage);
	        BitmapFactory.decodeStream(in, null, o);
	        try { in.close(); } catch (IOException e) { e.printStackTrace(); }
	        // The new size we want to scale to 
	    	int REQUIRED_SIZE = 300;
	        // Find the correct scale value. It should be the power of 2.
	        int width_tmp = o.outWidth, height_tmp = o.outHeight;
	        int scale = 1;
	        while (true) {
	            // Stops as soon as halving would drop either side below 300, so a source under 600
	            // on either side decodes at full size (scale 1).
	            if (width_tmp / 2 < REQUIRED_SIZE  || height_tmp / 2 < REQUIRED_SIZE) {
	                break;
	            }
	            width_tmp /= 2;
	            height_tmp /= 2;
	            scale *= 2;
	       }

	      // Decode with inSampleSize which is power of 2
	       BitmapFactory.Options o2 = new BitmapFactory.Options();
	       o2.inSampleSize = scale;
	       in = getContentResolver().openInputStream(selectedImage);
	       Bitmap decoded = BitmapFactory.decodeStream(in, null, o2);
	       try { in.close(); } catch (IOException e) { e.printStackTrace(); }
	       return decoded;
	     }
					
  @Override
  public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        imganim.start();
    }
  
  /** Keeps the camera's target when the activity is recreated while the camera is open. */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("output1", output1);
		outState.putString("pathin", pathin);
	}

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		output1 = savedInstanceState.getParcelable("output1");
		pathin = savedInstanceState.getString("pathin");
	}

  /**
   * Builds a timestamped path and stores it in both pathin and output1 before launching, since the
   * result handler reads the image back from these fields.
   */
  public void TakePicture() {
		 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		 intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 pathin=Environment.getExternalStorageDirectory()+"/Lv_"+String.valueOf(System.currentTimeMillis())+".jpg";
		 output1=Uri.fromFile(new File(pathin));
		 intent.putExtra(MediaStore.EXTRA_OUTPUT,output1);
		 startActivityForResult(intent, PICK_FROM_CAMERA); 
	 }
  @Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		switch(requestCode) {
		case PICK_FROM_CAMERA:
 			  try {
                 // Both branches read the image from the output file, not from the returned
                 // intent.
                 if (resultCode == android.app.Activity.RESULT_OK ) {
             
                     if(data != null)
                     {
                    	 try
                         {
                         	data.getData();
              
                    	// Loads a downsampled copy of the file the camera wrote to output1.
                    	mBitmap = decodeUri1(output1);
                    	
                    	 captureButton.setVisibility(View.GONE);
                			retakeButton.setVisibility(View.VISIBLE);
                			nextButton.setVisibility(View.VISIBLE);
                    		
                    	 // Saves the bitmap again at JPEG quality 70 under a new LeftView_ name;
                    	 // leftPath then points to this copy, and that copy is what next passes
                    	 // on.
                    	 file = new File(Environment.getExternalStorageDirectory(),
                    				 "LeftView_"+String.valueOf(System.currentTimeMillis())+ ".jpg");
                         fOut = new FileOutputStream(file);
                         mBitmap.compress(Bitmap.CompressFormat.JPEG,70, fOut);
                         fOut.close();
                        
                    	 imganima.setImageBitmap(mBitmap);
						
                    	 leftPath=file.toString();
                       
                    	
                         }
                         catch (final Exception e) {
                      		 e.printStackTrace();
                         }
                        
                    		}
                     else {
                    	try
                        {
                    	mBitmap = decodeUri1(output1);

                    	// In this branch the bitmap that is shown and saved is the one
                    	// Utils.getImage1 returns for pathin.
                    	mBitmap = Utils.getImage1(Lv.this,pathin);
                    	                       
                    	 captureButton.setVisibility(View.GONE);
              				retakeButton.setVisibility(View.VISIBLE);
              				nextButton.setVisibility(View.VISIBLE);
                    	
                    	 file = new File(Environment.getExternalStorageDirectory(),
                    				 "LeftView_"+String.valueOf(System.currentTimeMillis())+ ".jpg");
                    	 fOut = new FileOutputStream(file);
                         mBitmap.compress(Bitmap.CompressFormat.JPEG,70, fOut);
                         fOut.close();
                                                
                    	 imganima.setImageBitmap(mBitmap);
						
                    	 leftPath = file.toString();
                        }
                        catch (final Exception e) {
                     	   
                          	e.printStackTrace();
                        }
                    	
                    }
                    
               		}
                 else if (resultCode == android.app.Activity.RESULT_CANCELED) {
                     // A cancel leaves the previous preview, the button states and leftPath
                     // unchanged.
                     Log.e("pic cancel", "Selecting picture cancelled");
                 }
              	}	
      		  
      	        catch(OutOfMemoryError d)
      	        {
      	        }  
		break;
		
		case PICK_FROM_FILE:
			/* This part used to get image from android default gallery */ 
			if(resultCode == android.app.Activity.RESULT_OK) {
				// The dialog stays up until the runnable posted at the end of the worker thread
				// dismisses it.
				progressDialog = ProgressDialog.show(Lv.this, "", 
                        "Processing");
				// Decoding, rotation and file writing run on a worker thread; view changes have to
				// return to the UI thread through post.
				new Thread(new Runnable()
				{
					public void run(){

	                    mImageCaptureUri = data.getData();
	                    Bitmap bitmap = null;
	                   
						try {
							bitmap = decodeUri1(mImageCaptureUri);
						} catch (FileNotFoundException e2) {
							e2.printStackTrace();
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
						
						// Read the gallery's stored orientation so the preview can be rotated upright
						String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
				        Cursor cur = getContentResolver().query(mImageCaptureUri, orientationColumn, null, null, null);
				        // Stays 0 when the provider returns no row for the URI.
				        int orientation = 0;
				        if (cur != null && cur.moveToFirst()) {
				            orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
				        }
				        if (cur != null) {
				            cur.close();
				        }
				       
				        Matrix matrix = new Matrix();
					       
					    matrix.postRotate(orientation);
					    int width = bitmap.getWidth(); 
					    int height = bitmap.getHeight();
					    
					    // The rotated copy is used for the preview and for the file written below,
					    // at JPEG quality 40.
					    Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

					    final BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
						
					    // Writes over the file at the current leftPath, which is the onCreate
					    // placeholder or an earlier capture, instead of making a new file.
					    File imgf = new File(leftPath);
						
					    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
						try {
							imgf.createNewFile();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						try (FileOutputStream fo = new FileOutputStream(imgf)) {
							fo.write(bytes.toByteArray());
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Posting through mImageView runs the view updates and the dialog
						// dismissal on the UI thread.
						mImageView.post(new Runnable() {
					    public void run() {   	
					    	imganima.setImageDrawable( bmd );
			    			captureButton.setVisibility(View.GONE);
			    			retakeButton.setVisibility(View.VISIBLE);
							nextButton.setVisibility(View.VISIBLE);
		    				progressDialog.dismiss();
		    				}
						});
						
					}
				}).start();	
			}
		} 
    }	
}
