/*
 * Shows the longer instructions for the top view photo, reusing the frontread layout and filling
 * in the title, heading, HTML instruction text and two example images for this view.
 */
package com.bralelix.instructions;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralelix.R;

public class TopRead extends Activity {
	TextView title;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frontread); 
        
        title= (TextView)findViewById(R.id.title);
        title.setText("Top View");
        
        TextView t1 = (TextView) findViewById(R.id.textView2);
        t1.setText("More Instructions for Taking Top View Photo");
        
         TextView t2 = (TextView) findViewById(R.id.textView1);
        // The string resource is rendered through Html.fromHtml so its markup appears as
        // formatting.
        t2.setText(Html.fromHtml(getString(R.string.tr)));
        
       
        
        ImageView iv1=(ImageView)findViewById(R.id.imageView1);
        iv1.setImageDrawable(getResources().getDrawable(R.drawable.topvv));
        ImageView iv2=(ImageView)findViewById(R.id.imageView2);
        iv2.setImageDrawable(getResources().getDrawable(R.drawable.topcc));
        
        
    }
  
}
