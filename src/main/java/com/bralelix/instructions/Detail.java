/*
 * Collects a patient's name, email, phone, city and country after five scan images (front, right,
 * left, top and bottom) have been captured, then passes them on. onCreate reads the five image
 * paths from the launching intent. It sets an activity result that echoes those paths back and
 * wires the button. The button's listener validates the fields in a fixed order and, once all
 * pass, starts Datasend with the paths and the field text. uploadimage and executeMultipartPost
 * each send the five images and the five text fields as one multipart POST: the first streams the
 * files at the stored paths, and the second re-encodes the bitmaps shown in the five image-view
 * fields as JPEG. Both read the EditText fields that onCreate binds, so they depend on onCreate
 * having run first.
 */
package com.bralelix.instructions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bralelix.InvisibleBrace;
import com.bralelix.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Detail extends Activity{
	/**
	 * The path fields hold the file paths taken from the intent extras; the img fields are
	 * assigned copies of the same strings.
	 */
	String frontpath,rightpath,leftpath,topimg,bottomimg,leftimg,frontimg,rightimg,toppath,bottompath;
	private Button btn;
	private EditText e1;private EditText e2;private EditText e3;private EditText e4;private EditText e5;
	/**
	 * Written by checkemail and read by the click listener right after the call, so the check's
	 * result passes between them through this field.
	 */
	private boolean emailcheck;
	/**
	 * Written by phoneval from the same kind of regex match.
	 */
	private boolean phonecheck;
	/**
	 * Exact phone length the listener requires, counted in characters, so "12345" is rejected and
	 * "0123456789" is accepted.
	 */
	Integer phonelen=10;
	private ImageView myImage1; private ImageView myImage2;private ImageView myImage3;private ImageView myImage4;private ImageView myImage5;
	/**
	 * Request code passed with the Datasend launch, identifying that result when it comes back.
	 */
	private static final int REQUEST_CODE = 10;
	//Upload Image
	Bitmap myBitmap1,myBitmap2,myBitmap3,myBitmap4,myBitmap5;
	/**
	 * Endpoint used by executeMultipartPost; uploadimage builds its own identical string locally.
	 */
	String Uploadpath = "http://uploads.example/bbap/inapp.php";
	Dialog dialog ;
	int uploadedSize = 100; int totalSize=0;
	TextView cur_val; ProgressBar pb; ProgressDialog myProgressDialog = null; int len;
	/** 
	    * Called when the activity is first created. 
	    */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.dataupload);
	        
	        TextView tText = (TextView)findViewById(R.id.textView1); 
	        tText.setText("Invisalign Scan has been Completed Fill the Details");
	        
	        e1 = (EditText) findViewById(R.id.editText1);
	        
	        e2 = (EditText) findViewById(R.id.editText2);
	       
	        e3 = (EditText) findViewById(R.id.editText3);
	        
	        e4 = (EditText) findViewById(R.id.editText4);
	       
	        e5 = (EditText) findViewById(R.id.editText5);
	        // Everything below, including the button wiring, runs only when extras exist; without
	        // them no result is set and the button does nothing.
	        Bundle extras = getIntent().getExtras();
	        if(extras !=null)
	        {
	            // getString yields null for any absent key, and those nulls are carried into the
	            // result intent and into Datasend.
	            rightpath = extras.getString("rightpath");frontpath = extras.getString("frontpath");
	            leftpath = extras.getString("leftpath");toppath= extras.getString("toppath");bottompath= extras.getString("bottompath");  
	            bottomimg = bottompath;
	            frontimg = frontpath;
	            topimg = toppath;
	            leftimg = leftpath;
	            rightimg = rightpath;
	            // Shows the five paths joined with no separator; a missing path appears as the
	            // text "null".
	            Toast.makeText(this, frontpath+leftpath+toppath+bottompath+rightpath, Toast.LENGTH_LONG).show();
	            if (rightpath!= null){
	            }
	            
	            // The result is set immediately, so finishing this activity at any later point
	            // returns RESULT_OK with the original paths under returnKey1 to returnKey5.
	            Intent data = new Intent();

	            data.putExtra("returnKey1", frontpath);
		        data.putExtra("returnKey2", rightpath);
		        data.putExtra("returnKey3", leftpath);
		        data.putExtra("returnKey4", toppath);
		        data.putExtra("returnKey5", bottompath);

		        setResult(RESULT_OK,data);
	            
	        btn = (Button) findViewById(R.id.button1);

	        btn.setOnClickListener(new View.OnClickListener() {

	        public void onClick(View arg0) {
	        	// Field values are read fresh on each click, so edits made after an earlier failed
	        	// attempt are picked up.
	        	String ef1 = e1.getText().toString();
	            String ef2 = e2.getText().toString();
	            String ef3 = e3.getText().toString();
	            String ef4 = e4.getText().toString();
	            String ef5 = e5.getText().toString();
	            
	            // Name and email are checked for emptiness first and return early; every later
	            // failure only shows a toast and falls out of the if-chain.
	            if(ef1.equals("")){
	            	Toast.makeText(Detail.this, "Please Fill the Name",
	            	            Toast.LENGTH_LONG).show();
	            	return;
	            }
	            else if(ef2.equals("")){
	            	Toast.makeText(Detail.this, "Please Fill the Email",
	            	            Toast.LENGTH_LONG).show();
	            	return;
	            }
	        	// checkemail reports its result through the emailcheck field rather than a return
	        	// value, so it must run before emailcheck is read.
	        	checkemail(ef2);

	        	// Checks run in the order email format, phone length, city, country, and only the
	        	// first failure is reported, e.g. a bad email hides an empty city.
	        	if (!(emailcheck)){
	        		  Toast.makeText(Detail.this, "Please Fill the Valid Email",
		            	            Toast.LENGTH_LONG).show(); 		
	        	}
	        	else if (ef3.length() < 0){
	        		  Toast.makeText(Detail.this, "Please Fill the Phone Number",
		            	            Toast.LENGTH_LONG).show(); 	
	        	}
	        	else if((ef3.length() >= phonelen) &&(ef3.length() <= phonelen))
	        	{
	            	// City and country are checked only after the phone length has passed.
	            	if(ef4.equals("")){
	            		Toast.makeText(Detail.this, "Please Fill the City",
		            	            Toast.LENGTH_LONG).show();
            		
	            	}
	            	else if(ef5.equals("")){
	            		Toast.makeText(Detail.this, "Please Fill the Country",
		            	            Toast.LENGTH_LONG).show();
            		
	            	}
	            	else
	            	{
		            	// Datasend receives the same path keys this activity read in, plus the
		            	// five field values under their own keys.
		            	Intent i = new Intent(Detail.this, Datasend.class);
		        
		            	i.putExtra("frontpath",frontpath);
		            	i.putExtra("rightpath",rightpath);
		            	i.putExtra("leftpath", leftpath);
		            	i.putExtra("toppath", toppath);
		            	i.putExtra("bottompath", bottompath);
		            	i.putExtra("name", e1.getText().toString());
		            	i.putExtra("email", e2.getText().toString());
		            	i.putExtra("phone", e3.getText().toString());
		            	i.putExtra("city", e4.getText().toString());
		            	i.putExtra("country", e5.getText().toString());
		            	startActivityForResult(i,REQUEST_CODE);
	            	}
	            	
	        	}
	        	else{
	        		
	        		// Reached for any phone length other than ten, shorter or longer, including an
	        		// empty field.
	        		Toast.makeText(Detail.this, "Please Fill the 10 digits Phone Number",
	        	            Toast.LENGTH_LONG).show();
	            	
	        	}
	         }
	        });
	        }
	  }
	//Upload Code
	public void uploadimage(){
		Toast.makeText(this, "Uploading Started", Toast.LENGTH_LONG).show();
		// These File and FileBody objects are built before the try block, so a null path from the
		// intent throws out of this method instead of being logged below.
		File front=new File(frontpath);
		File right=new File(rightpath);
		File left=new File(leftpath);
		File top=new File(toppath);
		File bottom=new File(bottompath);
		
        FileBody frnt = new FileBody(front);  FileBody rgt = new FileBody(right);
        FileBody lft = new FileBody(left);  FileBody tp = new FileBody(top);
        FileBody bttm = new FileBody(bottom);
        try{
               HttpClient client = new DefaultHttpClient();
               String postURL = "http://uploads.example/bbap/inapp.php";
               HttpPost post = new HttpPost(postURL); 
               // Each part is added under a fixed form-field name; the five file parts come first,
               // then the five text parts.
               MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);  
               reqEntity.addPart("frontview", frnt);
               reqEntity.addPart("rightview",rgt);
               reqEntity.addPart("leftview", lft);
               reqEntity.addPart("topview",tp);
               reqEntity.addPart("bottomview",bttm);
               // StringBody here is built without an explicit charset, so it uses the library
               // default.
               reqEntity.addPart("name",  new StringBody(e1.getText().toString()));
               reqEntity.addPart("email",  new StringBody(e2.getText().toString()));
               reqEntity.addPart("phone",  new StringBody(e3.getText().toString()));
               reqEntity.addPart("city",  new StringBody(e4.getText().toString()));
               reqEntity.addPart("country",  new StringBody(e5.getText().toString()));
               post.setEntity(reqEntity);
               // execute blocks until the response arrives, on whichever thread called
               // uploadimage.
               HttpResponse response = client.execute(post);  
               HttpEntity resEntity = response.getEntity();
               Log.d("", "Uploading Response : "+response.getStatusLine());
               if(resEntity != null)    {  
                  // EntityUtils.toString reads the whole body into the log before the connection
                  // manager is shut down.
                  Log.i("RESPONSE",EntityUtils.toString(resEntity));
               }
               client.getConnectionManager().shutdown();
               Toast.makeText(this, "Uploading Process Completed", Toast.LENGTH_LONG).show();
        }
         catch (Exception ex){
            // String.valueOf turns a null exception message into "null", because Log.e needs a
            // non-null message string.
            Log.e(ex.getClass().getName(), String.valueOf(ex.getMessage()));
                }
}
	
	public void checkemail(String s){

		Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
	    Matcher matcher = pattern.matcher(s);
	    emailcheck = matcher.matches();
		
	}
	
	public void phoneval(String s){

		// Requires exactly ten characters in 0-9 with nothing else, so "0123456789" passes and
		// "012-345-6789" fails.
		Pattern pattern = Pattern.compile("\\d{10}");
	    Matcher matcher = pattern.matcher(s);
	    phonecheck = matcher.matches();
		
	}
	
	
	  public void executeMultipartPost() throws Exception {
		  Toast.makeText(this, "Starting the uploading", Toast.LENGTH_LONG).show();
	        try {  
	        	 Toast.makeText(this, "try blok", Toast.LENGTH_LONG).show();
	            // One output buffer per view, in the order front, right, left, top, bottom,
	            // matching the image fields 1 to 5.
	            ByteArrayOutputStream bosf = new ByteArrayOutputStream();
	            ByteArrayOutputStream bosr = new  ByteArrayOutputStream();
	            ByteArrayOutputStream bosl= new ByteArrayOutputStream();
	            ByteArrayOutputStream bost = new ByteArrayOutputStream();
	            ByteArrayOutputStream bosb = new ByteArrayOutputStream();
	            // Each drawable is cast to BitmapDrawable; any other drawable type throws
	            // ClassCastException, which the catch below logs.
	            BitmapDrawable drawable1 = (BitmapDrawable)myImage1.getDrawable();
	            BitmapDrawable drawable2 = (BitmapDrawable)myImage2.getDrawable();
	            BitmapDrawable drawable3 = (BitmapDrawable)myImage3.getDrawable();
	            BitmapDrawable drawable4 = (BitmapDrawable)myImage4.getDrawable();
	            BitmapDrawable drawable5 = (BitmapDrawable)myImage5.getDrawable();

	            Bitmap bitmap1 = drawable1.getBitmap();
	            Bitmap bitmap2 = drawable2.getBitmap();
	            Bitmap bitmap3 = drawable3.getBitmap();  
	            Bitmap bitmap4 = drawable4.getBitmap();
	            Bitmap bitmap5 = drawable5.getBitmap();
	              
	              // Each bitmap is encoded as JPEG at quality 50, trading image detail for a
	              // smaller upload.
	              bitmap1.compress(Bitmap.CompressFormat.JPEG, 50, bosf);
	              bitmap2.compress(Bitmap.CompressFormat.JPEG, 50, bosr);
	              bitmap3.compress(Bitmap.CompressFormat.JPEG, 50, bosl);
	              bitmap4.compress(Bitmap.CompressFormat.JPEG, 50, bost);
	              bitmap5.compress(Bitmap.CompressFormat.JPEG, 50, bosb);
	              
	              byte[] frnt= bosf.toByteArray();
	              byte[] rgt= bosr.toByteArray();
	              byte[] lft = bosl.toByteArray();
	              byte[] tpp= bost.toByteArray();
	              byte[] btm = bosb.toByteArray();


			HttpClient httpClient = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost(Uploadpath);

			// Each name takes the current time in milliseconds from a separate Date, so the five
			// timestamps can differ slightly.
			String frontviewName =String.format("FrontViewPic_%d.jpg", new Date().getTime()) ;
			String rightviewName =String.format("RightViewPic_%d.jpg", new Date().getTime()) ;
			String leftviewName =String.format("LeftViewPic_%d.jpg", new Date().getTime()) ;
			String topviewName =String.format("TopViewPic_%d.jpg", new Date().getTime()) ;
			String bottomviewName =String.format("BottomViewPic_%d.jpg", new Date().getTime()) ;
			
			
			ByteArrayBody frontview = new ByteArrayBody (frnt, frontviewName);
			ByteArrayBody rightview = new ByteArrayBody (rgt, rightviewName);
			ByteArrayBody leftview = new ByteArrayBody(lft, leftviewName);
			ByteArrayBody topview = new ByteArrayBody (tpp, topviewName);
			ByteArrayBody bottomview = new ByteArrayBody(btm, bottomviewName);
			Toast.makeText(this, "this upload path"+frnt, Toast.LENGTH_LONG).show();
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);  
			reqEntity.addPart("frontview", frontview);
            // These toasts fire as each part is added to the in-memory entity, before any bytes
            // are sent; the send happens only at execute.
            Toast.makeText(getBaseContext(), "FrontView Scan Image UPLOADED", Toast.LENGTH_LONG).show();
            reqEntity.addPart("rightview",rightview);
            Toast.makeText(getBaseContext(), "RightView Scan Image UPLOADED", Toast.LENGTH_LONG).show();
            reqEntity.addPart("leftview", leftview);
            Toast.makeText(getBaseContext(), "LeftView Scan Image UPLOADED", Toast.LENGTH_LONG).show();
            reqEntity.addPart("topview",topview);
            Toast.makeText(getBaseContext(), "TopView Scan Image UPLOADED", Toast.LENGTH_LONG).show();
            reqEntity.addPart("bottomview",bottomview);
            Toast.makeText(getBaseContext(), "BottomView Scan Image UPLOADED", Toast.LENGTH_LONG).show();
            reqEntity.addPart("name",  new StringBody(e1.getText().toString()));
            reqEntity.addPart("email",  new StringBody(e2.getText().toString()));
            reqEntity.addPart("phone",  new StringBody(e3.getText().toString()));
			reqEntity.addPart("city",  new StringBody(e4.getText().toString()));
			reqEntity.addPart("country",  new StringBody(e5.getText().toString()));
			postRequest.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(postRequest);   

			// The body is decoded as UTF-8 and read line by line; readLine drops the line breaks,
			// so a multi-line reply is joined into one string.
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));   


			StringBuilder s1 = new StringBuilder();
			String sResponse;

			while ((sResponse = reader.readLine()) != null) {   
			s1 = s1.append(sResponse);   

			}  
			reader.close();
			httpClient.getConnectionManager().shutdown();
			// The whole joined response text is shown to the user as their id.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		 	alertbox.setTitle("Uploading is Finished.");
		 	alertbox.setMessage("Your Id is = "+ s1);
		 	// Home starts InvisibleBrace.
		 	alertbox.setPositiveButton("Home", new DialogInterface.OnClickListener(){
	
		 		public void onClick(DialogInterface arg0, int arg1) {
		 			Intent intent = new Intent(Detail.this,
							InvisibleBrace.class);
		 			startActivity(intent);
		 		}

			});
			// Exit sends the user to the launcher home screen with an ACTION_MAIN and
			// CATEGORY_HOME intent; this activity is not finished.
			alertbox.setNegativeButton("Exit", new DialogInterface.OnClickListener(){
				
				public void onClick(DialogInterface arg0, int arg1) {
					Intent i = new Intent(Intent.ACTION_MAIN); i.addCategory(Intent.CATEGORY_HOME); startActivity(i);
				}

		    });
	
			alertbox.show();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(e.getClass().getName(), String.valueOf(e.getMessage()));
	    }
	    // This toast is outside the try block, so it appears after both success and a caught
	    // failure.
	    Toast.makeText(getBaseContext(), "Process is Closed",
                Toast.LENGTH_LONG).show();
	   
		}
	  
	  /**
	   * Its View parameter gives it a click-handler signature, so it does not override the
	   * no-argument Activity.onBackPressed. Finishing here delivers the result set in onCreate.
	   */
	  public void onBackPressed(View view){
			finish();
	  }

}
