/*
 * Reuses the front-view instruction layout for the left view, replacing its title, subheading,
 * HTML body text and both example images.
 */
package com.bralelix.instructions;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralelix.R;

public class LeftRead extends Activity {
	
	TextView title;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, otherwise requestWindowFeature
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frontread);
		title = (TextView) findViewById(R.id.title);
		title.setText("Left View");
		TextView tvv = (TextView) findViewById(R.id.textView2);
		tvv.setText("More Instructions for Taking Left View Photo");
		TextView read = (TextView) findViewById(R.id.textView1);
		   read.setText(Html.fromHtml(getString(R.string.lr)));
		   ImageView iv1 = (ImageView) findViewById(R.id.imageView1);
		   iv1.setImageDrawable (getResources().getDrawable(R.drawable.leftvv));
		   ImageView iv2 = (ImageView) findViewById(R.id.imageView2);
		   iv2.setImageDrawable (getResources().getDrawable(R.drawable.leftcc));
	
	}
}
