package com.bralelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TabHost;

import com.bralelix.instructions.InstruCla;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabSpec.class, Host.RealTabActivity.class,
		Host.NoSdkSandbox.class })
public class HomeTest {

	/** Starts the activity that the manifest names as the launcher, as the phone would. */
	@SuppressWarnings("unchecked")
	static TabActivity launch(Intent extras) throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.bralelix");
		ResolveInfo ri = Host.app().getPackageManager().resolveActivity(main, 0);
		main.setClassName(Host.app(), ri.activityInfo.name);
		if (extras != null) {
			main.putExtras(extras);
		}
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
		return (TabActivity) Robolectric.buildActivity(c, main).setup().get();
	}

	@Test
	public void launcherShowsFiveTabsWithTheScanTabOpen() throws Exception {
		Host.app().getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("sta", true).commit();
		TabActivity home = launch(null);
		TabHost tabs = home.getTabHost();
		assertEquals(5, tabs.getTabWidget().getTabCount());
		assertEquals("Invisible Braces Scan", tabs.getCurrentTabTag());
		assertTrue(home.getLocalActivityManager().getActivity("Invisible Braces Scan") instanceof InstruCla);
	}
}
