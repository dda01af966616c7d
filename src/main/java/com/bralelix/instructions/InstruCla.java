/*
 * Shows the instructions screen: a GIF animation, a frame animation, and HTML from a raw resource
 * in a WebView with JavaScript enabled. The share button sends a fixed welcome text through a
 * chooser. Tapping either image opens a consent dialog. Fv starts only when the box is ticked and
 * Accept is pressed; Accept with the box unticked opens the dialog again.
 */
package com.bralelix.instructions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralelix.R;
import com.bralelix.helpers.GifMovieView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class InstruCla extends Activity {
	Button firstButton, secondButton;
	int newWidth = 200;
	int newHeight = 200;
	AnimationDrawable instructionAnimation;
	
	File actionFile 	= new File(Environment.getExternalStorageDirectory(),
		"FvAction_" + String.valueOf(System.currentTimeMillis()) + ".jpg");	
	String scanPath	= Environment.getExternalStorageDirectory() + File.separator + "FvScan" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		
	public static final String PRE = "MyPrefsFile";
	String path = "";
	 String pathAlt ="";
	 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.instr);
		
		 // The custom GIF view plays the toothanimation resource.
		 GifMovieView mov		= (GifMovieView) findViewById(R.id.instr_gifmov);
		    mov.setMovieResource(R.drawable.toothanimation);
		    ImageView imageView = (ImageView) findViewById(R.id.imageButton1);
		    instructionAnimation		= (AnimationDrawable) imageView.getDrawable();
		    
		    Button btnon = (Button) findViewById(R.id.button1);
			btnon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/html");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("<p>Welcome to Bralelix</p>"));
					startActivity(Intent.createChooser(sharingIntent, "Share using"));
					  
				}
			});
		    WebView webview = (WebView) findViewById(R.id.webview1);
				
			// The raw HTML is read into a string first, then given to loadData as UTF-8 text/html.
			webview.loadData(readTextFromResource(R.raw.inst), "text/html", "utf-8");
			webview.getSettings().setJavaScriptEnabled(true);
			webview.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			{
				ImageView button = (ImageView) findViewById(R.id.imageButton1);
				button.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						
						Msg_2_user();
						
					}
				});
			}
			{
				ImageView button = (ImageView) findViewById(R.id.imageButton2);
				button.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						
						Msg_2_user();
						
					}
				});
			}
		}
			

		
		/**
		 * Copies the resource one byte at a time until read returns -1. On an IOException,
		 * whatever was read so far is returned. toString decodes the bytes with the platform
		 * default charset.
		 */
		private String readTextFromResource(int resourceID)
		{
		    InputStream raw = getResources().openRawResource(resourceID);
		    ByteArrayOutputStream stream = new ByteArrayOutputStream();
		 
		    int i;
		    try
		    {
		        i = raw.read();
		        while (i != -1)
		        {
		            stream.write(i);
		            i = raw.read();
		        }
		        raw.close();
		    }
		    catch (IOException e)
		    {
		        e.printStackTrace();
		    }
		    return stream.toString();
		}


    
	
/**
 * The frame animation starts once the window has focus, since it cannot run before the drawable is
 * attached.
 */
@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		instructionAnimation.start();
	}
/**
 * Builds a new dialog and checkbox on every call, so each time it reopens the box starts unticked.
 */
public void Msg_2_user(){
	 
	 
	AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
	final CheckBox box= new CheckBox(this); //borrow this context to create CheckBox object
	box.setText("I declare that I am over the age of 16 and have a genuine interest in Bralelix scan. I understand that a Dentist will be viewing my submission.");

	//format checkbox for viewing
	box.setLayoutParams(new LinearLayout.LayoutParams(
	                                 LinearLayout.LayoutParams.FILL_PARENT,
	                                 LinearLayout.LayoutParams.WRAP_CONTENT));

	//set the view to our checkbox
	alertbox.setView(box); 

	alertbox.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog,int which) {
	                //check to see if the user has clicked the checkbox, i.e. understood the message
	                if(box.isChecked()){
	                        // Reached only when the box is ticked; it then opens the photo capture
	                        // screen.
	                        Intent inon = new Intent(InstruCla.this, Fv.class);
		  				startActivity(inon);
	                        
	                }
	                else{
	                        //request user again
	                	Msg_2_user();
	                }
	        }
	});

	// Cancel just closes the dialog without starting anything.
	alertbox.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog,int which) {
	                
	        }
	});
	alertbox.create();
	alertbox.show();
}

}
