/*
 * Lets the user attach one document photo to five view-photo paths that arrive as intent extras.
 * Taps on the image or Retake go through TakePicture, which stores the camera's target file in
 * output1 and pathin; the camera button offers the camera or the image library. onActivityResult
 * then reads that file back, downsamples it with decodeUri1, saves a JPEG copy, shows it and
 * records AttachmentPath. A gallery result is
 * decoded and rotated on a worker thread, and the view updates are posted back to the main thread.
 * Next forwards all six paths to DataUpload.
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

public class DocAttachment extends Activity {

    /**
     * Request code for DataUpload; no case in onActivityResult matches it, so its result passes
     * through the switch untouched.
     */
    private static final int REQUEST_CODE = 10;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    private ImageView mImageView;
    /**
     * Target file URI handed to the camera as EXTRA_OUTPUT. It is replaced on every capture
     * request and read back in onActivityResult, so only the latest capture is decoded.
     */
    private Uri output1;
    ProgressDialog pd;

    /**
     * Decoded bitmap of the captured image
     */
    Bitmap mBitmap;

    Uri outuri;

    Button retakeButton, nextButton;

    ImageButton cameraButton;
    private ImageButton imageButton;
    private ImageView imganima;
    private Button btn;
    private static final String CDIR = "/dcim/";
    String dataPath, dataPathAlt;
    String gapath;
 
    private Uri mImageCaptureUri;
    private Uri fileUri;
    private File file;
    /**
     * Equal to ACTION_TAKE_PHOTO_S, so camera results started with either land in the same case
     * of onActivityResult.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 2;
    
    /**
     * Plain file path of the latest camera target, set together with output1 by TakePicture and
     * read by the no-intent branch of the camera result.
     */
    private String pathin;

    private static final int ACTION_TAKE_PHOTO_S = 1;
    String pathe;
    AnimationDrawable imganim;
    String mCameraFileName;
    File actionFile = new File(Environment.getExternalStorageDirectory(), "AttachmentViewScan_" + String.valueOf(System.currentTimeMillis())+".jpg");
    String scannedFilePath = Environment.getExternalStorageDirectory()+ File.separator + "AttachmentViewScan.jpg";
    String filpath;
    
    /**
     * Projection for gallery picks: only the orientation column, in degrees, used as the rotation
     * angle for the decoded bitmap.
     */
    String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
    
    ImageButton picSBtn;
    Intent intent;

	File cfile;
	String path;
static String ERROR = "Error";
 /**
  * Path of the saved attachment JPEG. It stays null until a camera or gallery result is written,
  * and Next forwards it to DataUpload.
  */
 String AttachmentPath;
String frontpath,rightpath,leftpath,toppath,bottompath;

TextView titleText;
	/**
	 * All listener wiring sits inside the extras check, so when the activity starts without extras
	 * the buttons, the image and the help text do nothing on tap.
	 */
	public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc);
        
        imganima = (ImageView)this.findViewById(R.id.docimageButton1);
        imganim = (AnimationDrawable)imganima.getDrawable();
        picSBtn = (ImageButton) findViewById(R.id.docimageButton2);
        // picSBtn and cameraButton are the same view: the first gets the click listener, and the
        // second is hidden once a capture result arrives.
        cameraButton = (ImageButton) findViewById(R.id.docimageButton2);
        TextView tvv = (TextView) findViewById(R.id.doctextView2);
      
        titleText = (TextView) findViewById(R.id.doctextView1);
        // The string resource is parsed as HTML, so markup inside it shows as formatting.
        titleText.setText(Html.fromHtml(getString(R.string.sr)));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
			frontpath = extras.getString("frontPath");
			rightpath = extras.getString("rightPath");
			leftpath = extras.getString("leftPath");
			toppath = extras.getString("topPath");
			bottompath = extras.getString("bottomPath");
      
			tvv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent in = new Intent(getBaseContext(),DocAttachmentRead.class);
					startActivity(in);
				}
			});  
             
        retakeButton = (Button) findViewById(R.id.docbutton2);
      
        nextButton = (Button) findViewById(R.id.docbutton3);
       
	    // The order of the items matters: index 0 starts a camera capture, and any other index
	    // starts a gallery pick.
	    String[] items = new String[]{"From Camera", "From Image Library" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(DocAttachment.this, android.R.layout.select_dialog_item,items);
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 

		builder.setTitle("Select Image");
		builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface dialog, int item ) { 
	
				if (item == 0) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 
						    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

					// The timestamp in the name gives each capture a new file instead of
					// overwriting the previous one.
					output1 = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "Sr_"
							+String.valueOf(System.currentTimeMillis()) + ".jpg"));
					pathin = output1.getPath();

					intent.putExtra(MediaStore.EXTRA_OUTPUT, output1);

					startActivityForResult(intent, PICK_FROM_CAMERA);
					
					dialog.cancel();
				} else {
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
	                startActivityForResult(i, PICK_FROM_FILE);

				}
			}
		} );
		 
		final AlertDialog chooser = builder.create();

		mImageView = (ImageView) findViewById(R.id.docimageButton1);

		final Button btn2 = (Button)findViewById(R.id.docbutton2);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Relabels the button; the capture itself runs through TakePicture, just as it
				// does for the image and the camera button.
				retakeButton.setText("Retake");
				TakePicture();
				
			}
		});

		final ImageView btn6 = (ImageView)findViewById(R.id.docimageButton1);
		btn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				TakePicture();
				
			}
		});
		
		picSBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooser.show();
			}
		});

		// Defining button to go to next instruction view
		final Button btn3 = (Button)findViewById(R.id.docbutton3);
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All six paths are passed on, and any that were never set arrive as null.
				Intent i = new Intent(getBaseContext(),DataUpload.class );
				i.putExtra("frontPath",frontpath);
				i.putExtra("rightPath", rightpath);
				i.putExtra("leftPath", leftpath);
		        i.putExtra("topPath", toppath);
		        i.putExtra("bottomPath",bottompath);
		        i.putExtra("AttachmentPath", AttachmentPath);
				startActivityForResult(i,REQUEST_CODE);
				
			}
		});
        }
}

    /**
     * Camera results (PICK_FROM_CAMERA) are read back from output1, because the image is written
     * to that URI and not returned in the intent. They are then saved as a JPEG at quality 70 under
     * a new ScannedReport_ name. An OutOfMemoryError thrown on this thread is swallowed and the
     * screen stays unchanged; the gallery worker thread runs outside this catch.
     */
    protected void onActivityResult(final int requestCode, int resultCode,
    		final Intent data) {
    	try {
    		

    		switch (requestCode) {
    		case PICK_FROM_CAMERA:
    			if (resultCode == RESULT_OK)
    			{
    				
    				if (data != null) {
    					try {
    						
    						data.getData();
    						mBitmap = decodeUri1(output1);

    						file = new File(Environment.getExternalStorageDirectory(), "ScannedReport_" +String.valueOf(System.currentTimeMillis()) + ".jpg");
							 fOut = new FileOutputStream(file);
							
    						mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
    						fOut.close();
    						imganima.setImageBitmap(mBitmap);
    					
        					AttachmentPath =file.toString();
       
    					} catch (Exception e) {
    						e.printStackTrace();
    					}


    				} else {


    					try {

    						mBitmap = decodeUri1(output1);
    						mBitmap =Utils.getImage1(DocAttachment.this, pathin);
    						// The camera button leaves the layout and Retake and Next appear.
    						cameraButton.setVisibility(View.GONE);
    						
    						retakeButton.setVisibility(View.VISIBLE);
    						nextButton.setVisibility(View.VISIBLE);
    						
    						// Each save gets a fresh timestamped name, so a retake writes a new
    						// file and AttachmentPath moves to it.
    						file = new File(Environment.getExternalStorageDirectory(), "ScannedReport_" +String.valueOf(System.currentTimeMillis()) + ".jpg");
							 fOut = new FileOutputStream(file);
							
    						mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
    						fOut.close();
    						imganima.setImageBitmap(mBitmap);
    					
        					AttachmentPath =file.toString();
						
							
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					break;
    			} else if (resultCode == RESULT_CANCELED) {
    				Log.e("pic cancel", "Selecting picture cancelled");
    			}
    			break;
    		

    		case PICK_FROM_FILE:
				if (resultCode == RESULT_OK) {
					
					// Shown on the main thread; the runnable posted at the end of the worker
					// dismisses it.
					pd = ProgressDialog.show(DocAttachment.this, "", "Processing");
					
					Thread thread = new Thread( new Runnable() {
						public void run() {

							Bitmap bitmap = null;
							
							mImageCaptureUri = data.getData();

							try {
								// A decode failure only prints the trace and leaves bitmap null.
								bitmap = decodeUri1(mImageCaptureUri);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							// Nothing decoded: close the dialog and leave the screen as it was.
							if (bitmap == null) {
								mImageView.post(new Runnable() {
									public void run() {
										pd.dismiss();
									}
								});
								return;
							}
							
							      
					        // Asks the media provider for the stored orientation of the picked
					        // image; the first row's value becomes the rotation angle.
					        Cursor cur = getContentResolver().query(
					        	    mImageCaptureUri, 
					        	    orientationColumn, 
					        	    null, 
					        	    null, 
					        	    null);
					        int orientation = 0;
					        if (cur != null && cur.moveToFirst()) {
					        	orientation = cur.getInt(
					        	    cur.getColumnIndex(orientationColumn[0]));
					        }
					        if (cur != null) {
					        	cur.close();
					        }
					                        
					        Matrix matrix = new Matrix();
			     			matrix.postRotate(orientation);

			     		   int width = bitmap.getWidth();
			     		   int height = bitmap.getHeight();

			     		   // Redraws the whole bitmap through the rotation matrix with filtering
			     		   // on; a 90 degree angle swaps the width and height of the result.
			     		   Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
						
							final BitmapDrawable bmd = new BitmapDrawable( resizedBitmap );
							
							
							// A pick before any camera capture gets its own AttachmentViewScan_ file.
							if (AttachmentPath == null) {
								AttachmentPath = actionFile.toString();
							}
							File imgf = new File(AttachmentPath);
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						    // The bytes written to disk are encoded from the rotated copy at
						    // quality 40, which is also the drawable shown on screen.
						    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
						    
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
						    
							
							
							// Views may only be changed on the main thread, so the final step is
							// posted through mImageView. It shows the rotated image, swaps the
							// buttons and closes the progress dialog.
							mImageView.post( new Runnable() {
								public void run() {
									imganima.setImageDrawable( bmd );
									cameraButton.setVisibility(View.GONE);	
									retakeButton.setVisibility(View.VISIBLE);
									nextButton.setVisibility(View.VISIBLE);
									pd.dismiss();
								}
							} );
						}
					});
					thread.start();
				}

				break;
			}
    		


    	} catch(OutOfMemoryError oom){  
    		

    	}  
    }
    
    /**
     * Resolves a content URI to a file path through the DATA column and returns null when the
     * query gives no cursor. managedQuery leaves the cursor's lifetime to the activity.
     */
    public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		String image_path = null;
		if (cursor != null) {
			int colum_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			image_path = cursor.getString(colum_index);
		}
		return image_path;
	}
    /**
     * Decodes the image at the URI, sampled down so that neither side falls far below 300 pixels,
     * to keep memory low.
     */
    private Bitmap decodeUri1(Uri selectedImage) throws FileNotFoundException {
	    BitmapFactory.Options o = new BitmapFactory.Options();
	    o.inJustDecodeBounds = true;
	    // The first pass reads only the dimensions, so no pixels are allocated. The stream is
	    // opened again for the second pass because this one has been consumed.
	    InputStream in = getContentResolver().openInputStream(selectedImage);
	    BitmapFactory.decodeStream(in, null, o);
	    try { in.close(); } catch (IOException e) { e.printStackTrace(); }
	    
	    final int REQUIRED_SIZE = 300;
	    
	    int width_tmp = o.outWidth, height_tmp = o.outHeight;
	    int scale = 1;
	    // Halves while both halves would stay at or above 300. Example: 1600x1200 becomes 800x600
	    // (scale 2), then 400x300 (scale 4); 200 is below 300, so the decode uses inSampleSize 4.
	    // An image under 600 on either side decodes at full size.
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
     * The frame animation is started here and not in onCreate, because an AnimationDrawable does
     * not run before its window is shown.
     */
    public void onWindowFocusChanged(boolean hasFocus)
    {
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
     * Starts a camera capture into a new timestamped file under external storage. Its URI goes to
     * output1 and its path to pathin, which the PICK_FROM_CAMERA branch of onActivityResult reads.
     */
    public void TakePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 
			    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Button btn3 = (Button)findViewById(R.id.docbutton3);
		pathin = Environment.getExternalStorageDirectory()
				+ "/sr_"+String.valueOf(System.currentTimeMillis())+".jpg";

		output1 = Uri.fromFile(new File(pathin));

		intent.putExtra(MediaStore.EXTRA_OUTPUT, output1);

		startActivityForResult(intent, PICK_FROM_CAMERA);
		
		// Only the label changes here; Next becomes visible when a capture result arrives.
		btn3.setText("Next");
	}
    
	/**
	 * Stream for the latest ScannedReport_ JPEG, shared by both camera-result branches.
	 */
	private FileOutputStream fOut;

    }
