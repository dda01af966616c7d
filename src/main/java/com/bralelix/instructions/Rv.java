/*
 * Guides the user through capturing the right-side view photo. It shows instruction text and an
 * animated hint image, lets the user take a photo with the camera or pick one from the gallery,
 * and then shows the result. Both paths end in onActivityResult, which decodes a downsampled
 * bitmap through decodeUri1, writes a JPEG to external storage, records its location in rightPath,
 * and swaps the capture button for retake and next buttons. TakePicture must set output1 and
 * pathin before the camera returns, because the result handler reads them back. Next forwards
 * frontPath and rightPath to Lv.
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

public class Rv extends Activity  {
 File actionFile = new File(Environment.getExternalStorageDirectory(), "RightViewAction_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
 File file;
  private static final String CDIR = "/dcim/";
 private FileOutputStream fOut;
 private ImageView imganima;
  ImageButton picSBtn;
 AnimationDrawable imganim;
 private ImageButton imgbtn;
 String rightPath;
 /**
  * Camera output target. It is set by TakePicture or the dialog just before the camera launches,
  * and read back in onActivityResult.
  */
 protected Uri output1;
 private Uri mImageCaptureUri;
 private ImageView mImageView;
 /**
  * File path behind output1 as set by TakePicture or the dialog; null until a capture starts.
  */
 private String pathin;Uri outuri;
 File outFile;
 String path;
 Intent intent;
 ImageButton captureButton;Button retakeButton;Bitmap mBitmap;
 Button nextButton;String frontpath;
 /**
  * Request codes passed to startActivityForResult and matched in onActivityResult; TakePicture and
  * the dialog's camera item both use PICK_FROM_CAMERA.
  */
 private static final int PICK_FROM_CAMERA = 1;
 private static final int PICK_FROM_FILE = 2;
 File cfile;
 public static final int MEDIA_TYPE_IMAGE = 1;
 TextView instructionText;ProgressDialog pd;
 static String ERROR = "Error";
 /**
  * Request code for launching Lv; onActivityResult has no case for it, so whatever Lv returns is
  * ignored.
  */
 private static final int REQUEST_CODE = 10;
private static final int ACTION_TAKE_PHOTO_S = 1;
 public static final int MEDIA_TYPE_VIDEO = 2;
 String gapath;
 String dateText,dateTextAlt;private Uri fileUri;
 String filpath;
 private Button btn;
 String pathe;
 String scanPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "RightViewScan.jpg";
 String mCameraFileName;
 String[] orientationColumn = {MediaStore.Images.ImageColumns.ORIENTATION};

 @Override
 public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.rv);
        
         imganima = (ImageView) findViewById(R.id.rvimageButton1);
         // The view's drawable from the layout is cast to AnimationDrawable, so the layout must
         // supply an animation list here or the cast throws; the animation is started in
         // onWindowFocusChanged.
         imganim = (AnimationDrawable) imganima.getDrawable();
         picSBtn=(ImageButton) findViewById(R.id.rvimageButton2);
         // picSBtn and captureButton refer to the same view; captureButton is the reference hidden
         // once a photo arrives.
         captureButton = (ImageButton) findViewById(R.id.rvimageButton2);
         // Builds a default rightPath from the current time in 12-hour hh-mm-ss form, so 14:05:09
         // gives 02-05-09.jpg. Above API level 7 the name is appended to the public RightView
         // directory string, otherwise to /dcim/ under external storage.
         if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.FROYO){
             final Date date = new Date();
             final SimpleDateFormat df = new SimpleDateFormat("hh-mm-ss");
             final String newPicFile =df.format(date) + ".jpg";
            rightPath =Environment.getExternalStoragePublicDirectory("RightView") + newPicFile;
            
         }
         else{
             final Date date = new Date();
             final SimpleDateFormat df = new SimpleDateFormat("hh-mm-ss");
             final  String newPicFile =df.format(date) + ".jpg";
             rightPath = Environment.getExternalStorageDirectory() + CDIR + newPicFile;
         }
         
         TextView tvv = (TextView) findViewById(R.id.rvtextView2);
         instructionText  = (TextView) findViewById(R.id.rvtextView1);
         // The string resource is passed through Html.fromHtml, so its markup shows as text
         // formatting.
         instructionText.setText(Html.fromHtml(getString(R.string.rv)));
         
         
         final Bundle extras = getIntent().getExtras();
         // All the wiring below, including hiding the retake and next buttons, runs only when the
         // launching intent carries extras; frontpath comes from its frontPath extra.
         if (extras != null) {
             frontpath = extras.getString("frontPath");
         tvv.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// Tapping the second text view opens RightRead.
					Intent in= new Intent(getBaseContext(),RightRead.class );
					startActivity(in);
				}

         
         });
          // Retake and next stay hidden until onActivityResult has an image to show.
          retakeButton = (Button) findViewById(R.id.rvbutton2);retakeButton.setVisibility(View.GONE);
          nextButton = (Button) findViewById(R.id.rvbutton3);nextButton.setVisibility(View.GONE);
         final String[] items = new String[] {"From Camera", "From Image Library" };
         ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.select_dialog_item, items);
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle("Select Image");
         // Item 0 launches the camera with a fresh Rv_<millis>.jpg output in the external storage
         // root and closes the dialog; any other item opens the gallery picker for external
         // images.
         builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
             public void onClick( DialogInterface dialog, int item ) {
                 if (item==0) {
                	 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                     intent.putExtra( MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                     output1 = Uri.fromFile( new File( Environment.getExternalStorageDirectory(), "Rv_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                     pathin = output1.getPath();
                      intent.putExtra( MediaStore.EXTRA_OUTPUT, output1 );
                      startActivityForResult( intent, PICK_FROM_CAMERA );dialog.cancel();
                 } else {
                     Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                     startActivityForResult(i, PICK_FROM_FILE);
                 }}
             }
         );
         final AlertDialog chooser = builder.create();
         mImageView  = (ImageView) findViewById(R.id.rvimageButton1);
         Button btn3 = (Button) findViewById(R.id.rvbutton2);
         // Retake and tapping the preview image call TakePicture, so each tap starts a new capture
         // with a new target file; the capture button offers the camera or the library.
         btn3.setOnClickListener(new OnClickListener(){
 			@Override
 			public void onClick(View v) {
 				TakePicture();
 			}});
         ImageView picimg=(ImageView) findViewById(R.id.rvimageButton1);
         picimg.setOnClickListener(new OnClickListener(){
  			@Override
  			public void onClick(View v) {TakePicture();
  			}});
         ImageButton picbt=(ImageButton) findViewById(R.id.rvimageButton2);
         picbt.setOnClickListener(new OnClickListener(){
  			@Override
  			public void onClick(View v) {
  				chooser.show();}});
         Button btn2 = (Button) findViewById(R.id.rvbutton3);
         // Next hands both paths on to Lv; rightPath is either the time-based default built above
         // or the file written by onActivityResult.
         btn2.setOnClickListener(new OnClickListener(){
  			@Override
  			public void onClick(View v) {
  				Intent i = new Intent(getBaseContext(),Lv.class);
  				i.putExtra("frontPath", frontpath);
  				i.putExtra("rightPath", rightPath);
  				startActivityForResult(i,REQUEST_CODE
    	        );
  			    }});
 }}
@Override
protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
	   // Both cases end in break, the OutOfMemoryError handler included, so the camera case never
	   // falls through into the gallery case.
	   switch (requestCode) {
       case PICK_FROM_CAMERA:
           try {
               if (resultCode == RESULT_OK ) { 
            	   // Both branches read the image back from output1, the file the camera was told
            	   // to write, rather than from the returned intent.
            	   if(data!=null){
            		   try{
                   data.getData();
                   mBitmap = decodeUri1(output1);
                   captureButton.setVisibility(View.GONE); retakeButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.VISIBLE);
					 // The downsampled bitmap is compressed at JPEG quality 70 into a new
					 // RightView_<millis>.jpg in the external storage root, and rightPath is
					 // repointed to that file for the next screen.
					 file = new File(Environment.getExternalStorageDirectory(), "RightView_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
					  fOut = new FileOutputStream(file);
					  mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
					  fOut.close();
					imganima.setImageBitmap(mBitmap);
					rightPath = file.toString();
					
            		   }catch(Exception e){ e.printStackTrace();}
            	   }else{
                       try
                       {
                    	  mBitmap = decodeUri1(output1);
                           // The bitmap decoded from output1 is replaced by whatever
                           // Utils.getImage1 returns for pathin, which TakePicture or the dialog set.
                           mBitmap = Utils.getImage1(Rv.this, pathin );
                           captureButton.setVisibility(View.GONE); retakeButton.setVisibility(View.VISIBLE);
       					nextButton.setVisibility(View.VISIBLE);
       					 file = new File(Environment.getExternalStorageDirectory(), "RightView_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
       					  fOut = new FileOutputStream(file);
       					  mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
       					  fOut.close();
       					imganima.setImageBitmap(mBitmap);
       					rightPath = file.toString();
                       
                   }catch(Exception e){ e.printStackTrace();}
               }        
               } else if ( resultCode == RESULT_CANCELED ) Log.e( "pic cancel", "Selecting picture cancelled" );
               break;
           }catch(OutOfMemoryError e){ break; }
       case PICK_FROM_FILE:
           if (resultCode == RESULT_OK ) {
        	   // A progress dialog covers the decoding, which runs on a worker thread so the UI
        	   // thread is not blocked; data is final so the thread can read it.
        	   pd = ProgressDialog.show(Rv.this, "", "Processing");
        	   
             Thread thread = new Thread(new Runnable(){public void run() {
            	 
            	 mImageCaptureUri = data.getData();
        	
        	   Bitmap bitmap = null;
        	   try{
        		   bitmap = decodeUri1(mImageCaptureUri );
        	   }catch(FileNotFoundException e2){
        		   e2.printStackTrace();
        	   }
        	   // Nothing decoded: close the dialog and leave the screen as it was.
        	   if (bitmap == null) {
        		   mImageView.post(new Runnable(){public void run(){pd.dismiss();}});
        		   return;
        	   }
        	   String[] orientationColumn = {MediaStore.Images.ImageColumns.ORIENTATION};
        	 // query the media store for the image's orientation
        	 Cursor cur = getContentResolver().query(mImageCaptureUri , orientationColumn, null, null, null);
        	 // Orientation stays 0 when the media store returns no row for this Uri; the matrix
        	 // is rotated by whatever value ends up here.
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
        	 // The rotated copy is what gets displayed, and the file written below is compressed
        	 // from it at quality 40.
        	 Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        	 final BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
        	 
        	 // The gallery image is written to the path already in rightPath, so that field points
        	 // at the saved copy when next is tapped.
        	 File imgf = new File(rightPath);
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
					try {
						imgf.createNewFile();} catch (IOException e1) {e1.printStackTrace();}
					try (FileOutputStream fo = new FileOutputStream(imgf)) {fo.write(bytes.toByteArray());} catch (IOException e1) {e1.printStackTrace();}
					
        	 	 // Views may only be changed on the UI thread, so swapping the buttons and
        	 	 // dismissing pd are posted back from the worker thread.
        	 	 mImageView.post(new Runnable(){
    							public void run(){
        	  imganima.setImageDrawable(bmd);
              captureButton.setVisibility(View.GONE); 
              retakeButton.setVisibility(View.VISIBLE);
	  		  nextButton.setVisibility(View.VISIBLE);pd.dismiss();}});
        	 
        	   
        	   
        	 }});thread.start();
      }
           break;}
}
/**
 * Returns the DATA column of the first row for contentUri, or null when managedQuery yields no
 * cursor; the Activity manages the cursor's lifecycle.
 */
public String getRealPathFromURI(Uri contentUri) {   
	  String[] proj = { MediaStore.Images.Media.DATA };
	  Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	  if (cursor != null) {
		  	int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
	  		cursor.moveToFirst(); 
	  		return cursor.getString(column_index);
	  }
	  	else
	  		return null;
	  
}
/**
 * Opens the Uri twice: first decoding bounds only to learn the size, then a real decode with
 * inSampleSize set to the largest power of two that keeps both sides at least 300. For 2000x1500,
 * halving gives 1000x750 (scale 2), then 500x375 (scale 4); another halving would make 250 < 300,
 * so scale is 4 and the result is about 500x375. An image under 600 on either side decodes at full
 * size. Throws FileNotFoundException when the Uri cannot be opened.
 */
private Bitmap decodeUri1( Uri selectedImage ) throws FileNotFoundException {
// Decode image size
BitmapFactory.Options o = new BitmapFactory.Options(); o.inJustDecodeBounds = true;
InputStream in = getContentResolver().openInputStream(selectedImage);
BitmapFactory.decodeStream(in, null, o);
try { in.close(); } catch (IOException e) { e.printStackTrace(); }

final int REQUIRED_SIZE = 300;

int width_tmp = o.outWidth, height_tmp = o.outHeight;int scale = 1;
while (true ) {if ( width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE ) { break;   }
width_tmp /= 2;height_tmp /= 2;scale *= 2;}

// Decode with inSampleSize
BitmapFactory.Options o2 = new BitmapFactory.Options();o2.inSampleSize = scale;
in = getContentResolver().openInputStream(selectedImage);
Bitmap decoded = BitmapFactory.decodeStream(in, null, o2);
try { in.close(); } catch (IOException e) { e.printStackTrace(); }
return decoded;
}
@Override
public void onWindowFocusChanged(boolean hasFocus) {
    // The animation starts here rather than in onCreate because an AnimationDrawable cannot run
    // before its view is attached to the window; this runs on every focus change, whether focus is
    // gained or lost.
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
 * Sets pathin and output1 to a new Rv_<millis>.jpg in the external storage root and asks the
 * camera app to write there in portrait; onActivityResult decodes from output1, so these fields
 * must not change before the result arrives.
 */
public  void TakePicture() {
	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	intent.putExtra( MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	pathin = Environment.getExternalStorageDirectory() + "/Rv_" + String.valueOf(System.currentTimeMillis())+".jpg";
	 output1 = Uri.fromFile(new File(pathin));
	                  intent.putExtra( MediaStore.EXTRA_OUTPUT, output1 );
	                  startActivityForResult( intent, PICK_FROM_CAMERA );
	
	 
   }}
