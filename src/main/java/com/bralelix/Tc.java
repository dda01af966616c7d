package com.bralelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

/**
 * Splash screen that asks for the terms when the "sta" flag is unset; it uses the same preference
 * file and key as InvisibleBrace.
 */
public class Tc extends Activity {
	public static final String PRE="MyPrefsFile";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		// Restore preferences
		  SharedPreferences prefs = getSharedPreferences(PRE, MODE_PRIVATE);
	      // When the terms are already accepted, the splash goes straight on to InvisibleBrace.
	      boolean st=prefs.getBoolean("sta",false);
	      if(st==false)
	      {
		dia();
	      }
	      else
	      {
		startActivity(new Intent(getBaseContext(),InvisibleBrace.class));
		finish();
	      }
		
	}
	@Override
	public void onBackPressed() {
	      Log.d("CDA", "onBackPressed Called");
	      Toast.makeText(getApplicationContext(), "Press One More Time to Exit", Toast.LENGTH_SHORT).show();
	      // Finishes on the first press, whatever the toast says.
	      finish();
	   }

	public void dia()
	{

		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

		alertbox.setTitle("Terms and Conditions");
		
		alertbox.setMessage("Please Read the Terms And Conditions Below");

		// set a positive/yes button and create a listener
		alertbox.setPositiveButton("Accept", new DialogInterface.OnClickListener() {

			// store the acceptance and open the main screen
			public void onClick(DialogInterface arg0, int arg1) {
				SharedPreferences prefs = getSharedPreferences(PRE, MODE_PRIVATE);
				final SharedPreferences.Editor editor=prefs.edit();
				editor.putBoolean("sta",true);
				editor.commit();
				Intent i=new Intent(getBaseContext(),InvisibleBrace.class);
				// Does not finish the splash, so Back returns to it.
				startActivity(i);
					

				
			}
		});



		// set a negative/no button and create a listener
		alertbox.setNegativeButton("Exit", new DialogInterface.OnClickListener() {

			// close the activity
			public void onClick(DialogInterface arg0, int arg1) {
				
				finish();
				
					
				
				
			}
		});

		// display the dialog
		alertbox.show();
	}

}
