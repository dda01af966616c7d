package com.bralelix.instructions;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the clinic's web site, the one Iinfo.brw opens, inside the app.
 */
public class Bbws extends Activity {
	WebView mWeb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWeb = new WebView(this);
		mWeb.setWebViewClient(new WebViewClient());
		setContentView(mWeb);
		mWeb.loadUrl("http://www.dentalclinic.example");
	}
}
