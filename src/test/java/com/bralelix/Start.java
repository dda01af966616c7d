package com.bralelix;

import android.app.Dialog;
import android.app.TabActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host does (README: "Start the app"): the launcher activity under
 * Robolectric with the backend stand-in running. Prints what the screen shows and writes PNGs of
 * the window and of any open dialog under target/start. It asserts nothing; `mvn test` leaves it
 * out, as its name matches none of the test patterns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabSpec.class, Host.RealTabActivity.class,
		Host.NoSdkSandbox.class })
public class Start {

	@Test
	public void start() throws Exception {
		Host.backendUp();
		TabActivity home = HomeTest.launch(null);
		Host.until(() -> true);
		File out = new File("target/start");
		out.mkdirs();
		System.out.println("screen: " + home.getTitle());
		TabWidget tabs = home.getTabHost().getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			View tab = tabs.getChildTabViewAt(i);
			System.out.println("tab " + i + ": " + (tab instanceof TextView ? ((TextView) tab).getText() : "")
					+ (i == home.getTabHost().getCurrentTab() ? "  (current)" : ""));
		}
		png(home.getWindow().getDecorView(), new File(out, "window.png"));
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				System.out.println("dialog: " + org.robolectric.Shadows.shadowOf(d).getTitle());
				png(d.getWindow().getDecorView(), new File(out, "dialog" + (++n) + ".png"));
			}
		}
	}

	static void png(View view, File file) throws Exception {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), Math.max(1, view.getMeasuredHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		try (FileOutputStream os = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("wrote " + file);
	}
}
