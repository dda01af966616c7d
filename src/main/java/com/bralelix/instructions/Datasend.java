/*
 * Uploads the five scan images and the contact fields as one multipart HTTP POST and shows the
 * server's reply as the user's id. onCreate decodes the images into hidden ImageViews, shows an
 * "Uploading" progress dialog and runs executeMultipartPost on a worker thread. When the thread
 * ends it messages a main-thread Handler, which closes the dialog and calls dia(). The response
 * text travels in the shared field s, which is null when the upload failed.
 */
package com.bralelix.instructions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bralelix.InvisibleBrace;
import com.bralelix.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class Datasend extends Activity {
String frontpath,rightpath,leftpath,toppath,bottompath,name,email,phone,city,country;
EditText e1,e2,e3,e4,e5;
ImageView myImage1,myImage2,myImage3,myImage4,myImage5;
Bitmap myBitmap1,myBitmap2,myBitmap3,myBitmap4,myBitmap5;
StringBuilder j,s;
/**
 * Created in onCreate on the main thread, so handleMessage runs there and may show dialogs.
 */
private Handler handler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success);
		Bundle extras = getIntent().getExtras(); 
		
		if(extras !=null)
		{
			rightpath= extras.getString("rightpath");
			frontpath= extras.getString("frontpath");
			leftpath= extras.getString("leftpath");
			toppath= extras.getString("toppath");
			bottompath= extras.getString("bottompath");
			name= extras.getString("name");
			email= extras.getString("email");
			phone= extras.getString("phone");
			city= extras.getString("city");
			country= extras.getString("country");
			// Images are decoded only when front and right paths both arrived; otherwise the views
			// stay unset, and the upload later falls into its catch block and gives the failure
			// dialog.
			if(!(rightpath == null || frontpath == null)){
			myBitmap1 = BitmapFactory.decodeFile(frontpath);
			myImage1 = (ImageView) findViewById(R.id.imageView1);
   	     	myImage1.setImageBitmap(myBitmap1);
   	     	// The views are hidden and only hold the decoded bitmaps for executeMultipartPost. A
   	     	// path that fails to decode leaves its view without a drawable, which also ends in the
   	     	// failure dialog.
   	     	myImage1.setVisibility(ImageView.GONE);
   	     	myBitmap2 = BitmapFactory.decodeFile(rightpath);
			myImage2 = (ImageView) findViewById(R.id.imageView2);
	 	    myImage2.setImageBitmap(myBitmap2);
	 	    myImage2.setVisibility(ImageView.GONE);
	 	    myBitmap3 = BitmapFactory.decodeFile(leftpath);
			myImage3 = (ImageView) findViewById(R.id.imageView3);
		 	myImage3.setImageBitmap(myBitmap3);
		 	myImage3.setVisibility(ImageView.GONE);
		 	myBitmap4 = BitmapFactory.decodeFile(toppath);
			myImage4 = (ImageView) findViewById(R.id.imageView4);
			myImage4.setImageBitmap(myBitmap4);
			myImage4.setVisibility(ImageView.GONE);
			myBitmap5 = BitmapFactory.decodeFile(bottompath);
			myImage5 = (ImageView) findViewById(R.id.imageView5);
			myImage5.setImageBitmap(myBitmap5);
			myImage5.setVisibility(ImageView.GONE);
			}
			final ProgressDialog dialog = ProgressDialog.show(Datasend.this, "", "Uploading", true);
	    	// Assigned before the thread starts, because the thread reads this field when it
	    	// finishes.
	    	handler = new Handler() { 
				@Override
	    		public void handleMessage(Message msg) {
	    			dialog.dismiss();                     
	    			dia();
	    		}             
	    	};
	    	
	    	// The network call runs off the main thread. Any exception is printed, and the message
	    	// is sent after either outcome so the progress dialog is closed.
	    	Thread checkUpdate = new Thread() {
	    		public void run() {				               
	    			try {
	    				executeMultipartPost();	    			
	    				
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    			
	    	    	handler.sendEmptyMessage(0);
	    			
	    			           		
	    		}
	    	}; 
	    		checkUpdate.start();
			
		}
		
	  }
	
	/**
	 * Takes the bitmaps back from the ImageViews, compresses each to JPEG at quality 50, and posts
	 * them with name, email, phone, city and country as string parts. The body text of a 200 reply
	 * is left in s; any other status or any exception leaves s null.
	 */
	public void executeMultipartPost() throws Exception{
        try {

        	ByteArrayOutputStream bosf = new ByteArrayOutputStream();
        	ByteArrayOutputStream bosr = new ByteArrayOutputStream();
        	ByteArrayOutputStream bosl = new ByteArrayOutputStream();
        	ByteArrayOutputStream bost = new ByteArrayOutputStream();
        	ByteArrayOutputStream bosb = new ByteArrayOutputStream();
           BitmapDrawable bmd1 = (BitmapDrawable) myImage1.getDrawable();
           BitmapDrawable bmd2 = (BitmapDrawable) myImage2.getDrawable();
           BitmapDrawable bmd3 = (BitmapDrawable) myImage3.getDrawable();
           BitmapDrawable bmd4 = (BitmapDrawable) myImage4.getDrawable();
           BitmapDrawable bmd5 = (BitmapDrawable) myImage5.getDrawable();
            Bitmap bitmap1 = bmd1.getBitmap();
            Bitmap bitmap2 = bmd2.getBitmap();
            Bitmap bitmap3 = bmd3.getBitmap();
            Bitmap bitmap4 = bmd4.getBitmap();
            Bitmap bitmap5 = bmd5.getBitmap();
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 50, bosf);
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 50, bosr);
            bitmap3.compress(Bitmap.CompressFormat.JPEG, 50, bosl);
            bitmap4.compress(Bitmap.CompressFormat.JPEG, 50, bost);
            bitmap5.compress(Bitmap.CompressFormat.JPEG, 50, bosb);
            byte[] frnt = bosf.toByteArray();
            byte[] rgt = bosr.toByteArray();
            byte[] lft = bosl.toByteArray();
            byte[] tpp = bost.toByteArray();
            byte[] btm = bosb.toByteArray();
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost postRequest = new HttpPost("http://uploads.example/bbap/inapp.php");
            // Each name is a view label, the current epoch milliseconds and ".jpg". The five Date
            // calls are separate, so their numbers can differ by a millisecond or more.
            String frontviewName = String.format("FrontView_%d.jpg", new Date().getTime());
            String rightviewName = String.format("RightView_%d.jpg", new Date().getTime());
            String leftviewName = String.format("LeftView_%d.jpg", new Date().getTime());
            String topviewName = String.format("TopView_%d.jpg", new Date().getTime());
            String bottomviewName = String.format("BottomView_%d.jpg", new Date().getTime());
            ByteArrayBody frontview =new ByteArrayBody(frnt,frontviewName);
            ByteArrayBody rightview = new ByteArrayBody(rgt,rightviewName);
            ByteArrayBody leftview = new ByteArrayBody(lft,leftviewName);
            ByteArrayBody topview = new ByteArrayBody(tpp,topviewName);
            ByteArrayBody bottomview = new ByteArrayBody(btm,bottomviewName);
            MultipartEntity reqEntity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);
            reqEntity.addPart("frontview", frontview);
            reqEntity.addPart("rightview", rightview);
            reqEntity.addPart("leftview", leftview);
            reqEntity.addPart("topview", topview);
            reqEntity.addPart("bottomview", bottomview);
            reqEntity.addPart("name", new StringBody(name));
            reqEntity.addPart("email", new StringBody(email));
            reqEntity.addPart("phone", new StringBody(phone));
            reqEntity.addPart("city", new StringBody(city));
            reqEntity.addPart("country", new StringBody(country));
            postRequest.setEntity(reqEntity);
            // Blocks this worker thread until the server replies.
            HttpResponse response = httpClient.execute(postRequest);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent(), "UTF-8"));
            String sResponse;
            s = new StringBuilder();

            // Lines are joined with no separator, so a reply of "12" then "34" becomes "1234" in
            // s.
            while ((sResponse = reader.readLine()) != null) {
                s = s.append(sResponse);
            }
            reader.close();
            // Frees the connections of this client; a new client is built on each call.
            httpClient.getConnectionManager().shutdown();
            // An error status is no id: dia() then tells of the failure.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                s = null;
            }
        } catch (Exception e) {
            s = null;
            e.printStackTrace();
            Log.e(e.getClass().getName(), String.valueOf(e.getMessage()));
        }
    }
	
	
	
	/**
	 * Must run on the main thread, which the Handler ensures. Home opens InvisibleBrace; Exit only
	 * brings up the launcher home screen and does not finish this activity.
	 */
	public void dia(){
		AlertDialog.Builder alertbox=new AlertDialog.Builder(this );
		// s is null when nothing was uploaded.
		alertbox.setTitle(s == null ? "Uploading Failed!" : "Uploading Finished!");
		alertbox.setMessage(s == null ? "Please try again" : "Your id is "+s);
	    alertbox.setPositiveButton("Home",new DialogInterface.OnClickListener() {
	             @Override
	           public void onClick(DialogInterface arg0, int arg1){
	        	 	Intent in=new Intent(Datasend.this,InvisibleBrace.class);
		        	startActivity(in);
	           }
	       });
	    alertbox.setNegativeButton("Exit",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            	Intent i = new Intent(Intent.ACTION_MAIN);
      			i.addCategory(Intent.CATEGORY_HOME);  
      			startActivity(i);
            }
        });
	    
	     alertbox.show();
	     
		}
	
	/**
	 * Same View-taking overload as in DataUpload; the back key does not call it.
	 */
	public void onBackPressed(View v){
		finish();
		}
}
