package com.bralelix;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a one-button alert, used for the network error messages of the list screens.
 */
public class AlertDialogManager {

	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle(title);
		alertbox.setMessage(message);
		alertbox.setPositiveButton("OK", null);
		alertbox.show();
	}
}
