/*
 * Static help screen for the document photo, opened from DocAttachment's help text. It shows a
 * heading, instructions rendered from an HTML string resource and two example images.
 */
package com.bralelix.instructions;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralelix.R;

public class DocAttachmentRead extends Activity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        // It has to be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.docread);
		
        TextView t1 = (TextView) findViewById(R.id.doctextView2);
        t1.setText("More Instructions for Taking X-Ray View Photo");
        
        
        TextView t2 = (TextView) findViewById(R.id.doctextView1);
		t2.setText(Html.fromHtml(getString(R.string.xr)));
		
        ImageView iv1 = (ImageView) findViewById(R.id.docimageView1);
        iv1.setImageDrawable(getResources().getDrawable(R.drawable.xone));
    	
    	
        ImageView iv2 = (ImageView) findViewById(R.id.docimageView2);
        iv2.setImageDrawable(getResources().getDrawable(R.drawable.xtwo));
	}
}
