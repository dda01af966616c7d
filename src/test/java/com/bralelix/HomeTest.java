/*
 * Robolectric tests for the launcher's tab home, the terms splash screen and the older home
 * screen. Each starts with the backend up, GPS enabled and the "sta" flag in MyPrefsFile, which
 * records whether the terms were accepted; tests set it to true to skip the terms dialog. Helpers
 * find shown alert dialogs by title, press their buttons and click any view by its visible text,
 * so the tests act as a user would.
 */
package com.bralelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TabHost;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralelix.Clinicalinfo.ClinicalHeads;
import com.bralelix.Clinicalinfo.Clinicaldata;
import com.bralelix.Reports.Reports;
import com.bralelix.beforeafter.BeforeAfter;
import com.bralelix.instructions.InstruCla;
import com.bralelix.pe.PE;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Tab host, tab activity and SDK sandbox behaviour come from shadows in Host, replacing
 * Robolectric's defaults for these classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabSpec.class, Host.RealTabActivity.class,
		Host.NoSdkSandbox.class })
public class HomeTest {
	SharedPreferences prefs;

	@Before
	public void gpsOnTermsUnset() throws Exception {
		Host.backendUp();
		gps(true);
		// Mode 0 is MODE_PRIVATE, the same file the app stores "sta" in.
		prefs = Host.app().getSharedPreferences("MyPrefsFile", 0);
	}

	static void gps(boolean on) {
		shadowOf((LocationManager) Host.app().getSystemService(android.content.Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}

	/** The shown dialog with that title, or null. */
	static AlertDialog dialog(String title) {
		// Only dialogs still showing count, and the first match in shown order wins.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof AlertDialog
					&& title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	static void press(AlertDialog d, int which) throws Exception {
		d.getButton(which).performClick();
		Host.until(() -> true);
	}

	/** Clicks the view showing that text, as a user would. */
	static void click(View root, String text) {
		View v = find(root, text);
		assertNotNull(text, v);
		v.performClick();
	}

	// Depth-first search in child order; returns the first TextView whose whole text equals the
	// given text, or null.
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void accept() throws Exception {
		WebView terms = (WebView) shadowOf(dialog("Terms and Conditions")).getView();
		// The terms dialog may carry no custom view; when it holds a WebView, its page must load
		// over https.
		if (terms != null) {
			assertTrue(shadowOf(terms).getLastLoadedUrl().startsWith("https://"));
		}
		press(dialog("Terms and Conditions"), AlertDialog.BUTTON_POSITIVE);
		Intent next = Host.started();
		// Accepting must start InvisibleBrace.
		assertEquals(InvisibleBrace.class.getName(), next.getComponent().getClassName());
	}

	/** Starts the activity that the manifest names as the launcher, as the phone would. */
	@SuppressWarnings("unchecked")
	static TabActivity launch(Intent extras) throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.bralelix");
		// Resolving the launcher intent through the package manager ties the test to whatever
		// activity the manifest declares.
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
		// Terms already accepted, so no terms dialog should appear.
		prefs.edit().putBoolean("sta", true).commit();
		TabActivity home = launch(null);
		TabHost tabs = home.getTabHost();
		assertEquals(5, tabs.getTabWidget().getTabCount());
		assertEquals("Invisible Braces Scan", tabs.getCurrentTabTag());
		assertNull(dialog("Terms and Conditions"));
		Class<?>[] screens = { InstruCla.class, PE.class, Reports.class, BeforeAfter.class,
				Clinicaldata.class };
		// Tab order: scan instructions, patient education, reports, before and after, clinicians.
		for (int i = 0; i < 5; i++) {
			tabs.setCurrentTab(i);
			assertTrue(screens[i].isInstance(home.getLocalActivityManager().getActivity(tabs.getCurrentTabTag())));
		}
	}

	@Test
	public void termsAcceptStoresItAndReopensHome() throws Exception {
		launch(null);
		accept();
		assertTrue(prefs.getBoolean("sta", false));
	}

	@Test
	public void termsCancelStoresFalseAndShowsPatientEducation() throws Exception {
		TabActivity home = launch(null);
		// Declining stores false and moves to the Patient Education tab.
		press(dialog("Terms and Conditions"), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(prefs.getBoolean("sta", true));
		assertEquals("Patient Education", home.getTabHost().getCurrentTabTag());
	}

	@Test
	public void reselectingTheScanTabBeforeAcceptanceAsksAgain() throws Exception {
		TabActivity home = launch(null);
		press(dialog("Terms and Conditions"), AlertDialog.BUTTON_NEGATIVE);
		// Going back to the scan tab before accepting must show the terms again.
		home.getTabHost().setCurrentTab(0);
		assertNotNull(dialog("Terms and Conditions"));
	}

	@Test
	public void gpsOffAsksForLocationAndConnectOpensSettings() throws Exception {
		prefs.edit().putBoolean("sta", true).commit();
		// With the GPS provider off, launch shows the location dialog; its positive button must
		// open the location source settings.
		gps(false);
		launch(null);
		press(dialog("Location Service is not Connected"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Host.started().getAction());
	}

	@Test
	public void notifyExtraOpensReports() throws Exception {
		prefs.edit().putBoolean("sta", true).commit();
		// A notify extra of "notify:report" opens straight on the Reports tab.
		TabActivity home = launch(new Intent().putExtra("notify", "notify:report"));
		assertEquals("Reports", home.getTabHost().getCurrentTabTag());
	}

	@Test
	public void sharePanelShowsHidesAndShares() throws Exception {
		prefs.edit().putBoolean("sta", true).commit();
		TabActivity home = launch(null);
		View root = home.getWindow().getDecorView();
		View panel = home.findViewById(R.id.share_main_ll);
		click(root, "Share");
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Each share label must start an ACTION_VIEW intent whose URL contains the paired
		// fragment.
		String[][] links = { { "Facebook", "facebook.com/sharer" }, { "Twitter", "twitter.com/home" },
				{ "Google+", "plus.google.com/share" } };
		for (String[] link : links) {
			Host.started();
			click(panel, link[0]);
			Intent view = Host.started();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertTrue(view.getDataString().contains(link[1]));
		}
		// A mail app that handles text/plain ACTION_SEND is registered, so the panel's mail button
		// has a target; the test expects that app's compose activity to be named directly.
		ResolveInfo gmail = new ResolveInfo();
		gmail.activityInfo = new ActivityInfo();
		gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
		gmail.activityInfo.packageName = "com.google.android.gm";
		gmail.activityInfo.applicationInfo = new ApplicationInfo();
		gmail.activityInfo.applicationInfo.packageName = "com.google.android.gm";
		shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), gmail);
		click(panel, "Gmail");
		Intent mail = Host.started();
		assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
		click(panel, "Hide");
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void splashAsksForTermsAndAcceptOpensHome() throws Exception {
		// The first run of the splash asks for the terms; after accepting, a second run sees the
		// stored flag, starts InvisibleBrace at once and finishes.
		Robolectric.buildActivity(Tc.class).setup();
		accept();
		assertTrue(prefs.getBoolean("sta", false));
		Tc again = Robolectric.buildActivity(Tc.class).setup().get();
		assertEquals(InvisibleBrace.class.getName(), Host.started().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void splashExitFinishes() throws Exception {
		Tc tc = Robolectric.buildActivity(Tc.class).setup().get();
		// Declining on the splash finishes it.
		press(dialog("Terms and Conditions"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(tc.isFinishing());
	}

	@Test
	public void olderHomeOpensFiveTabsAndAcceptOpensInvisibleBrace() throws Exception {
		ImplantifyHome home = Robolectric.buildActivity(ImplantifyHome.class).setup().get();
		TabHost tabs = home.getTabHost();
		assertEquals(5, tabs.getTabWidget().getTabCount());
		Class<?>[] screens = { InstruCla.class, PE.class, Reports.class, BeforeAfter.class,
				ClinicalHeads.class };
		// Each tab index must hold its activity; here the fifth tab holds ClinicalHeads rather
		// than Clinicaldata.
		for (int i = 4; i >= 0; i--) {
			tabs.setCurrentTab(i);
			assertTrue(screens[i].isInstance(home.getLocalActivityManager().getActivity(tabs.getCurrentTabTag())));
		}
		accept();
		// All dialogs are dismissed so that any terms dialog found later was shown by the tab
		// switches below.
		ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
		tabs.setCurrentTab(1);
		tabs.setCurrentTab(0);
		// After acceptance, leaving and returning to the scan tab asks no more.
		assertNull(dialog("Terms and Conditions"));
	}
}
