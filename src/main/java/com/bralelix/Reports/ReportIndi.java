/*
 * Displays the reportindi layout with no data loading or extra handling.
 */
package com.bralelix.Reports;

import android.app.Activity;
import android.os.Bundle;

import com.bralelix.R;

public class ReportIndi extends Activity {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reportindi);
	
	}
}
