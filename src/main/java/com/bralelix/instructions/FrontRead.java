/*
 * Static help screen for the front view photo: a title, instructions rendered from an HTML string
 * resource and two example drawables.
 */
package com.bralelix.instructions;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralelix.R;

public class FrontRead extends Activity {

	TextView title;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        // Requested before setContentView as Android requires; the layout's own title view is
        // filled in below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frontread);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("Front View");
		
		
        TextView t1 = (TextView) findViewById(R.id.textView2);
        t1.setText("More Instructions for Taking Front View Photo");
        
        TextView t2 = (TextView) findViewById(R.id.textView1);
		// Parsed as HTML, so markup in the fr string shows as formatting.
		t2.setText(Html.fromHtml(getString(R.string.fr)));
		
        ImageView iv1 = (ImageView) findViewById(R.id.imageView1);
        iv1.setImageDrawable(getResources().getDrawable(R.drawable.frontvv));
    	
    	
        ImageView iv2 = (ImageView) findViewById(R.id.imageView2);
        iv2.setImageDrawable(getResources().getDrawable(R.drawable.frontcc));
	}
}
