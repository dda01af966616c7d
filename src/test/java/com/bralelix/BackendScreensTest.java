/*
 * Robolectric tests for the screens that read backend data: patient education, reports and report
 * details, before and after stories, clinician lists, the clinic page and the contact screen. Each
 * test starts a real activity, waits until its asynchronous load has filled a list or view, then
 * checks what is shown and which intents clicks start, reading started intents back through
 * Host.started. The helpers start activities, collect laid-out list rows, read texts and drawable
 * resource ids, cut the network and read the latest alert's message.
 */
package com.bralelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.webkit.WebView;

import com.bralelix.Clinicalinfo.Clinical;
import com.bralelix.Clinicalinfo.ClinicalHeads;
import com.bralelix.Clinicalinfo.Clinicaldata;
import com.bralelix.Reports.Reportdetails;
import com.bralelix.Reports.Reports;
import com.bralelix.beforeafter.BADetails;
import com.bralelix.beforeafter.BeforeAfter;
import com.bralelix.instructions.Bbws;
import com.bralelix.instructions.Iinfo;
import com.bralelix.pe.Individual_PatientEducation;
import com.bralelix.pe.PE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Rows 10 to 15 of the jobs: the screens that read the backend. */
@RunWith(RobolectricTestRunner.class)
public class BackendScreensTest {
	/**
	 * Android ID set before each test; the reports tests expect five reports for it, while the ID
	 * "0000" has none.
	 */
	static final String DEVICE = "8f2c1a7e90b3d451";

	/**
	 * Runs before every test, so each one starts with the backend up and DEVICE as the Android ID.
	 */
	@Before
	public void backend() throws Exception {
		Host.backendUp();
		Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
	}

	/**
	 * setup() drives the activity through create, start and resume, so its loads have begun when
	 * this returns; null extras give a bare intent.
	 */
	static <T extends Activity> T start(Class<T> c, Intent extras) {
		Intent i = new Intent(Host.app(), c);
		if (extras != null) {
			i.putExtras(extras);
		}
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Waits for the list to fill and gives its rows as laid out on the screen. */
	static View[] rows(Activity a, int listId, int count) throws Exception {
		ListView lv = (ListView) a.findViewById(listId);
		// Both the adapter's count and the number of laid-out children must match, because
		// getChildAt only returns rows already on screen.
		assertTrue(Host.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count
				&& lv.getChildCount() == count));
		View[] rows = new View[count];
		for (int i = 0; i < count; i++) {
			rows[i] = lv.getChildAt(i);
		}
		return rows;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int resId(ImageView v) {
		// The resource id the drawable was made from, as recorded by Robolectric's shadow.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static void offline() {
		// With no active network, the tested screens show the connection alert instead of loading.
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	static String alertMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Fails the test if no alert dialog has been shown.
		assertNotNull(d);
		return String.valueOf(shadowOf(d).getMessage());
	}

	@Test
	public void patientEducationListOpensATreatmentWhoseSeekBarSwapsSlides() throws Exception {
		// The list must show eight treatments, the first titled Dental Implants.
		View[] rows = rows(start(PE.class, null), R.id.pe_lv, 8);
		assertEquals("Dental Implants", text(rows[0], R.id.patienteducation_title));
		ImageView image = (ImageView) rows[0].findViewById(R.id.patienteducation_image);
		// The row image arrives from a background download, so the check waits for it.
		assertTrue(Host.until(() -> image.getDrawable() != null));
		rows[0].performClick();
		Intent open = Host.started();
		assertEquals(Individual_PatientEducation.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("id"));
		// The detail screen is built from the very intent the row started, so its id and title
		// extras are the ones under test.
		Individual_PatientEducation ipe = Robolectric.buildActivity(Individual_PatientEducation.class, open).setup().get();
		assertEquals("Dental Implants", text(ipe.getWindow().getDecorView(), R.id.ind_pe_title));
		WebView wv = (WebView) ipe.findViewById(R.id.ind_pe_wv);
		assertTrue(Host.until(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null));
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("titanium post"));
		ImageView slide = (ImageView) ipe.findViewById(R.id.ind_pe_image_slide);
		// Before moving, the slide shows pe_anim_one; setting the seek bar to 30 must swap it to
		// dentalimplants_two.
		assertEquals(R.drawable.pe_anim_one, resId(slide));
		((SeekBar) ipe.findViewById(R.id.ind_pe_seekbar)).setProgress(30);
		assertEquals(R.drawable.dentalimplants_two, resId(slide));
	}

	@Test
	public void reportsShowThisDevicesStatusesInColour() throws Exception {
		View[] rows = rows(start(Reports.class, null), R.id.reports_listview, 5);
		// Expected backgrounds by status: green for Verified and Suitable, the plain rectangle for
		// Unverified, red for Rejected and Not Suitable.
		int[] colours = { R.drawable.greenbg, R.drawable.greenbg, R.drawable.rectangle, R.drawable.red,
				R.drawable.red };
		String[] statuses = { "Verified", "Suitable", "Unverified", "Rejected", "Not Suitable" };
		for (int i = 0; i < 5; i++) {
			View b = rows[i].findViewById(R.id.reports_list_btn);
			assertEquals(statuses[i], ((TextView) b).getText().toString());
			// The status text is the failure message, so a wrong colour names its row.
			assertEquals(statuses[i], colours[i], shadowOf(b.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void reportRowsOpenDetailsOrTellTheirStatus() throws Exception {
		View[] rows = rows(start(Reports.class, null), R.id.reports_listview, 5);
		// Suitable's status button opens the details with report 102; the other rows answer with
		// an alert, reached both by row clicks and by button clicks.
		rows[1].findViewById(R.id.reports_list_btn).performClick();
		Intent details = Host.started();
		assertEquals(Reportdetails.class.getName(), details.getComponent().getClassName());
		assertEquals("102", details.getStringExtra("id"));
		assertEquals("Suitable", details.getStringExtra("status"));
		rows[2].performClick();
		assertTrue(alertMessage().contains("not yet verified"));
		rows[3].findViewById(R.id.reports_list_btn).performClick();
		assertTrue(alertMessage().contains("rejected"));
		rows[4].performClick();
		assertTrue(alertMessage().startsWith("Sorry, You are not suitable"));
	}

	@Test
	public void reportDetailsShowTheAssignedClinic() throws Exception {
		// The clinic's name and address come from the backend for report 102, not from the name
		// extra.
		Reportdetails suitable = start(Reportdetails.class,
				new Intent().putExtra("id", "102").putExtra("status", "Suitable").putExtra("name", "x"));
		View root = suitable.getWindow().getDecorView();
		assertTrue(Host.until(() -> text(root, R.id.reportdetails_name).equals("Northgate Smile Studio")));
		assertEquals("4 Mill Lane, Manchester", text(root, R.id.reportdetails_location));
		assertTrue(text(root, R.id.reportdetails_ll_suti_text).startsWith("Northgate Smile Studio verified"));
		Reportdetails verified = start(Reportdetails.class,
				new Intent().putExtra("id", "101").putExtra("status", "Verified").putExtra("name", "x"));
		View vroot = verified.getWindow().getDecorView();
		assertTrue(Host.until(() -> text(vroot, R.id.reportdetails_verified_tv).contains("Riverside Dental has been assigned")));
		// For a Verified report the suitability block is hidden and the verified text is shown
		// instead.
		assertEquals(View.GONE, vroot.findViewById(R.id.reportdetails_ll_suti).getVisibility());
	}

	@Test
	public void aDeviceWithNoReportsGetsTheMessage() throws Exception {
		// An ID with no reports replaces DEVICE for this test only.
		Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, "0000");
		Reports reports = start(Reports.class, null);
		assertTrue(Host.until(() -> reports.findViewById(R.id.reports_test).getVisibility() == View.VISIBLE));
		// The visible message and the empty list both have to hold.
		assertEquals(0, ((ListView) reports.findViewById(R.id.reports_listview)).getAdapter().getCount());
	}

	@Test
	public void offlineScreensShowTheConnectionAlert() throws Exception {
		offline();
		Class<?>[] screens = { Reports.class, Reportdetails.class, Clinical.class };
		for (Class<?> c : screens) {
			// Clearing the last alert first means each loop step sees only the dialog of the
			// screen it just started.
			ShadowAlertDialog.reset();
			// One intent with a status extra serves all three screens.
			start(c.asSubclass(Activity.class), new Intent().putExtra("status", "Verified"));
			// The screen's simple name labels a failure.
			assertEquals(c.getSimpleName(), "Please connect to working Internet connection", alertMessage());
		}
	}

	@Test
	public void beforeAfterListOpensAStoryWhoseButtonsSwitchThePicture() throws Exception {
		View[] rows = rows(start(BeforeAfter.class, null), R.id.before_after_lv, 2);
		assertEquals("Priya", text(rows[0], R.id.before_after_listdata_name));
		assertEquals("Two front implants, finished in four months.", text(rows[0], R.id.before_after_listdata_description));
		ImageView thumb = (ImageView) rows[0].findViewById(R.id.before_after_listdata_img);
		assertTrue(Host.until(() -> thumb.getDrawable() != null));
		rows[0].performClick();
		Intent open = Host.started();
		assertEquals("7", open.getStringExtra("id"));
		BADetails details = Robolectric.buildActivity(BADetails.class, open).setup().get();
		View root = details.getWindow().getDecorView();
		// Waits for the story text to load before checking the pictures.
		assertTrue(Host.until(() -> text(root, R.id.before_after_details_des).contains("four months")));
		View before = details.findViewById(R.id.before_after_details_before_img);
		View after = details.findViewById(R.id.before_after_details_after_img);
		assertTrue(Host.until(() -> ((ImageView) after).getDrawable() != null));
		// Tapping After hides the before picture, shows the after one and marks the After button
		// selected; tapping Before reverses it.
		details.findViewById(R.id.before_after_details_after).performClick();
		assertEquals(View.GONE, before.getVisibility());
		assertEquals(View.VISIBLE, after.getVisibility());
		assertEquals(R.drawable.afterselected, resId((ImageView) details.findViewById(R.id.before_after_details_after)));
		details.findViewById(R.id.before_after_details_before).performClick();
		assertEquals(View.VISIBLE, before.getVisibility());
		assertEquals(R.drawable.beforeselected, resId((ImageView) details.findViewById(R.id.before_after_details_before)));
	}

	@Test
	public void aStoryWhoseStatusIsNotSuccessStaysEmpty() throws Exception {
		BADetails details = start(BADetails.class, new Intent().putExtra("id", "99"));
		View root = details.getWindow().getDecorView();
		// The dialog shown right after start is the loading dialog; the test waits for it to close
		// before reading the text.
		android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(Host.until(() -> !loading.isShowing()));
		// Story 99 comes back without a success status, so the description stays empty.
		assertEquals("", text(root, R.id.before_after_details_des));
	}

	@Test
	public void clinicianScreensListTheClinicians() throws Exception {
		// Both clinician screens use the same list id and must show the same three rows, with an
		// empty country.
		for (Class<? extends Activity> c : java.util.Arrays.asList(Clinicaldata.class, ClinicalHeads.class)) {
			View[] rows = rows(start(c, null), R.id.clinicaldata_listview, 3);
			assertEquals("Dr. Ana Ruiz", text(rows[0], R.id.clinicinfo_name));
			assertEquals("London", text(rows[0], R.id.clinicinfo_location));
			assertEquals("", text(rows[0], R.id.clinicinfo_country));
		}
	}

	@Test
	public void clinicPageShowsItsExtrasAndStartsItsIntents() throws Exception {
		// Extras the clinic page reads; the img URL is downloaded during the test.
		Intent extras = new Intent().putExtra("nam", "Riverside").putExtra("desc", "Implants and braces")
				.putExtra("url", "http://riverside.example").putExtra("ph", "01632960001")
				.putExtra("email", "care@riverside.example").putExtra("lat", "51.5").putExtra("lng", "-0.12")
				.putExtra("id", "1").putExtra("img", "http://dentalapp.example/images/clinic.png");
		Clinical clinic = start(Clinical.class, extras);
		View root = clinic.getWindow().getDecorView();
		// The title is the nam extra followed by " Clinic".
		assertEquals("Riverside Clinic", text(root, R.id.clinical_title));
		ImageView image = (ImageView) clinic.findViewById(R.id.clinical_image);
		assertTrue(Host.until(() -> image.getDrawable() != null));
		clinic.findViewById(R.id.clinical_email).performClick();
		// The e-mail button starts a chooser, with the text/plain mail intent inside it under
		// EXTRA_INTENT.
		Intent chooser = Host.started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("care@riverside.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("text/plain", mail.getType());
		clinic.findViewById(R.id.clinical_phone).performClick();
		assertEquals("tel:01632960001", Host.started().getDataString());
		clinic.findViewById(R.id.clinical_url).performClick();
		assertEquals("http://riverside.example", Host.started().getDataString());
		clinic.findViewById(R.id.clinical_clinicans_btn).performClick();
		Intent clinicians = Host.started();
		assertEquals(Clinicaldata.class.getName(), clinicians.getComponent().getClassName());
		assertEquals("1", clinicians.getStringExtra("id"));
	}

	@Test
	public void contactScreenChecksTheVersionAndOffersMailWebAndCall() throws Exception {
		Iinfo info = start(Iinfo.class, null);
		// The version check alert shows up by itself once the backend has answered.
		assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("A new version of the app is out. Please update it from the store.", alertMessage());
		info.findViewById(R.id.imageButton1).performClick();
		Intent mail = Host.started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("office@dentalclinic.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("text/plain", mail.getType());
		info.findViewById(R.id.imageButton2).performClick();
		Intent web = Host.started();
		assertEquals(Bbws.class.getName(), web.getComponent().getClassName());
		Bbws site = Robolectric.buildActivity(Bbws.class, web).setup().get();
		// Bbws sets its WebView as the whole content view, so it is the first child of
		// android.R.id.content.
		WebView page = (WebView) ((android.view.ViewGroup) site.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://www.dentalclinic.example", shadowOf(page).getLastLoadedUrl());
		info.findViewById(R.id.textView2).performClick();
		Intent call = Host.started();
		// The call is placed directly with ACTION_CALL, not offered as a dial.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01632960000", call.getDataString());
	}
}
