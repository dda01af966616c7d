/*
 * Shows the instruction screen for the right-view photo, reusing the frontread layout with its own
 * title, heading, HTML text from R.string.rr and two example drawables.
 */
package com.bralelix.instructions;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralelix.R;

public class RightRead extends Activity {
	TextView title;

	public void onCreate(Bundle save) {
		super.onCreate(save);
		// requestWindowFeature must come before setContentView, otherwise the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frontread);
		title= (TextView)findViewById(R.id.title);
		title.setText("Right View");
		TextView t1= (TextView)findViewById(R.id.textView2);
		t1.setText("More Instructions for Taking Right View Photo");
		TextView t2= (TextView)findViewById(R.id.textView1);
		t2.setText(Html.fromHtml(getString(R.string.rr)));
		ImageView iv1 =(ImageView)findViewById(R.id.imageView1);
		iv1.setImageDrawable(getResources().getDrawable(R.drawable.rightvv));
		ImageView iv2 =(ImageView)findViewById(R.id.imageView2);
		iv2.setImageDrawable(getResources().getDrawable(R.drawable.rightcc));
	}

}
