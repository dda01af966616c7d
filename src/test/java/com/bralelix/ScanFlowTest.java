/*
 * Walks the scan flow one screen at a time under Robolectric. It covers the instructions page and
 * its two consent dialogs, the picture screens and the document screen, the details form with its
 * checks and location prefill, and the upload to the backend. A camera or library pick is
 * simulated in three steps: read the started-for-result intent, write a real JPEG where the camera
 * was told to write, and deliver the result through the activity shadow. Each move to the next
 * screen is followed by reading the next started intent from the application shadow and building
 * that activity from it. For that reason, earlier starts are drained before every click.
 */
package com.bralelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralelix.instructions.Bv;
import com.bralelix.instructions.DataUpload;
import com.bralelix.instructions.Datasend;
import com.bralelix.instructions.DocAttachment;
import com.bralelix.instructions.DocAttachmentRead;
import com.bralelix.instructions.FrontRead;
import com.bralelix.instructions.Fv;
import com.bralelix.instructions.InstruCla;
import com.bralelix.instructions.LeftRead;
import com.bralelix.instructions.Lv;
import com.bralelix.instructions.RightRead;
import com.bralelix.instructions.Rv;
import com.bralelix.instructions.TopRead;
import com.bralelix.instructions.Tv;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Rows 5 to 9 of the jobs: from the scan tab to the upload. */
@RunWith(RobolectricTestRunner.class)
public class ScanFlowTest {

	/**
	 * Robolectric sets up a new application for each test, so the media store provider is
	 * registered under MediaStore.AUTHORITY every time. The backend, in contrast, is started only
	 * once per JVM.
	 */
	@Before
	public void backend() throws Exception {
		Host.backendUp();
		Robolectric.setupContentProvider(Host.MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/**
	 * Pops every queued started activity, so that the next Host.started() returns only what the
	 * following click starts. The loop body is empty because getNextStartedActivity removes each
	 * intent as it returns it.
	 */
	static void drain() {
		while (Host.started() != null) {
		}
	}

	/** A small real picture, as a camera would write it. */
	static File picture(File f) throws Exception {
		// Creates any missing parent folders, because the target path that a screen hands to the
		// camera may point into a folder that does not exist yet.
		f.getParentFile().mkdirs();
		// Any picture that decodes will do. The tests check only that a BitmapDrawable gets shown
		// and that the saved files are non-empty.
		BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(Color.PINK);
		g.fillRect(0, 0, 640, 480);
		ImageIO.write(img, "jpg", f);
		return f;
	}

	/**
	 * Taps capture, takes the camera from the chooser where the screen offers one, lets the camera
	 * write where it was told to, and delivers its result.
	 */
	static void capture(Activity a, int captureId, boolean withData) throws Exception {
		// Clears earlier starts first, so the intents read after the click belong to this capture.
		drain();
		a.findViewById(captureId).performClick();
		// Tv goes straight to the camera. Every other screen first shows a 'Select Image' chooser
		// whose first item must lead to ACTION_IMAGE_CAPTURE.
		if (!(a instanceof Tv)) {
			shadowOf(HomeTest.dialog("Select Image")).clickOnItem(0);
		}
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri target = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("file", target.getScheme());
		picture(new File(target.getPath()));
		// withData decides whether the result carries an empty intent or no intent at all, so the
		// screens are tested against both kinds of camera reply.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, withData ? new Intent() : null);
		// Even with a condition that is true at once, Host.until idles the main looper one time,
		// which lets work posted while handling the result run.
		Host.until(() -> true);
	}

	/**
	 * Clicks the next button, requires that the started component is the expected class, and
	 * builds that class from the started intent so its extras travel on.
	 */
	static Activity next(Activity a, int nextId, Class<?> expected) {
		drain();
		a.findViewById(nextId).performClick();
		Intent n = Host.started();
		assertEquals(expected.getName(), n.getComponent().getClassName());
		return Robolectric.buildActivity(expected.asSubclass(Activity.class), n).setup().get();
	}

	@Test
	public void instructionsShowThePageShareAndAskForConsent() throws Exception {
		InstruCla instr = Robolectric.buildActivity(InstruCla.class).setup().get();
		WebView page = (WebView) instr.findViewById(R.id.webview1);
		// The page is loaded as data rather than from a URL, so the loaded HTML is searched for
		// its heading.
		assertTrue(shadowOf(page).getLastLoadData().data.contains("How to scan your teeth"));
		instr.findViewById(R.id.button1).performClick();
		Intent chooser = Host.started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Welcome to Bralelix", share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
		instr.findViewById(R.id.imageButton2).performClick();
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		HomeTest.press(consent, AlertDialog.BUTTON_POSITIVE);
		// Accepting the first dialog starts nothing and opens a second dialog whose view is a
		// CheckBox. Only after the box is ticked does that dialog's positive button start Fv.
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again != consent && again.isShowing());
		assertNull(Host.started());
		((CheckBox) shadowOf(again).getView()).setChecked(true);
		HomeTest.press(again, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Fv.class.getName(), Host.started().getComponent().getClassName());
	}

	@Test
	public void fiveViewsAndTheDocumentHandEveryPathOn() throws Exception {
		Activity a = Robolectric.buildActivity(Fv.class).setup().get();
		// Each row gives one screen's ids in this order: capture button, preview image, a view
		// that must become visible after a capture, and next button. Rows four and five both use
		// the tv ids, because Tv and then Bv are driven through them.
		int[][] ids = { { R.id.fvimageButton2, R.id.fvimageButton1, R.id.fvbutton2, R.id.fvbutton3 },
				{ R.id.rvimageButton2, R.id.rvimageButton1, R.id.rvbutton2, R.id.rvbutton3 },
				{ R.id.lvimageButton2, R.id.lvimageButton1, R.id.lvbutton2, R.id.lvbutton3 },
				{ R.id.tvimageButton2, R.id.tvimageButton1, R.id.tvbutton2, R.id.tvbutton3 },
				{ R.id.tvimageButton2, R.id.tvimageButton1, R.id.tvbutton2, R.id.tvbutton3 },
				{ R.id.docimageButton2, R.id.docimageButton1, R.id.docbutton2, R.id.docbutton3 } };
		// screens[i] is the class that row i's next button must start, and DataUpload ends the
		// chain.
		Class<?>[] screens = { Rv.class, Lv.class, Tv.class, Bv.class, DocAttachment.class, DataUpload.class };
		for (int i = 0; i < ids.length; i++) {
			// Before any capture, the next button of each picture screen must be hidden. The
			// document row, index 5, skips this check by comparing GONE with itself.
			assertEquals(View.GONE, i < 5 ? a.findViewById(ids[i][3]).getVisibility() : View.GONE);
			// i % 2 == 0 alternates the camera reply. Fv, Lv and Bv get an empty intent, and Rv,
			// Tv and DocAttachment get none.
			capture(a, ids[i][0], i % 2 == 0);
			ImageView shown = (ImageView) a.findViewById(ids[i][1]);
			assertTrue(a.getClass().getSimpleName(), shown.getDrawable() instanceof BitmapDrawable);
			assertEquals(View.VISIBLE, a.findViewById(ids[i][2]).getVisibility());
			// a becomes the next screen, built from the intent that the previous screen started,
			// so every path gathered so far rides along in the extras.
			a = next(a, ids[i][3], screens[i]);
		}
		// The final DataUpload screen must have received a non-empty file under each of the six
		// path extras.
		Intent upload = a.getIntent();
		for (String key : new String[] { "frontPath", "rightPath", "leftPath", "topPath", "bottomPath",
				"AttachmentPath" }) {
			assertTrue(key, new File(upload.getStringExtra(key)).length() > 0);
		}
	}

	@Test
	public void libraryPicksAreSavedAndHandedOnAndUnreadableOnesLeaveTheScreen() throws Exception {
		// gone.jpg is never written, so the first pick points to a missing file. The second pick
		// is a real picture written into the same folder.
		File gone = new File(Files.createTempDirectory("pick").toFile(), "gone.jpg");
		Object[][] screens = { { Fv.class, R.id.fvimageButton2, R.id.fvbutton3, Rv.class, "frontPath" },
				{ DocAttachment.class, R.id.docimageButton2, R.id.docbutton3, DataUpload.class, "AttachmentPath" } };
		for (Object[] s : screens) {
			Activity a = Robolectric.buildActivity(((Class<?>) s[0]).asSubclass(Activity.class),
					new Intent(Host.app(), (Class<?>) s[0]).putExtra("frontPath", "f")).setup().get();
			View next = a.findViewById((Integer) s[2]);
			// The next button is hidden by hand, so seeing it visible at the end shows that one of
			// the picks turned it on.
			next.setVisibility(View.GONE);
			for (File f : new File[] { gone, picture(new File(gone.getParent(), "pick.jpg")) }) {
				drain();
				a.findViewById((Integer) s[1]).performClick();
				shadowOf(HomeTest.dialog("Select Image")).clickOnItem(1);
				ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
				assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
				shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
				// Each pick, whether the missing file or the real one, must end with
				// HomeTest.dialog finding no dialog.
				assertTrue(Host.until(() -> HomeTest.dialog("") == null));
			}
			assertEquals(View.VISIBLE, next.getVisibility());
			Activity after = next(a, (Integer) s[2], (Class<?>) s[3]);
			// The picked picture must be handed on under the screen's own key, frontPath or
			// AttachmentPath, as a non-empty file.
			assertTrue(new File(after.getIntent().getStringExtra((String) s[4])).length() > 0);
		}
	}

	@Test
	public void aCaptureSurvivesTheScreenBeingRecreatedWhileTheCameraIsOpen() throws Exception {
		// The screen is recreated after the camera starts and before the result arrives. The
		// result goes to the new instance only, so the preview can show only if that instance
		// still knows the camera's target.
		ActivityController<Rv> c = Robolectric.buildActivity(Rv.class,
				new Intent(Host.app(), Rv.class).putExtra("frontPath", "f")).setup();
		drain();
		// A click on the preview image starts the camera directly, with no chooser in between.
		c.get().findViewById(R.id.rvimageButton1).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(c.get()).getNextStartedActivityForResult();
		picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		Rv again = c.recreate().get();
		// A null data intent, as returned by a camera that only writes to its output target.
		shadowOf(again).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertTrue(((ImageView) again.findViewById(R.id.rvimageButton1)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void helpTextsOpenTheirReadScreens() throws Exception {
		Intent extras = new Intent().putExtra("frontPath", "f");
		Object[][] screens = { { Fv.class, R.id.fvtextView2, FrontRead.class, "Front View" },
				{ Rv.class, R.id.rvtextView2, RightRead.class, "Right View" },
				{ Lv.class, R.id.lvtextView2, LeftRead.class, "Left View" },
				{ Tv.class, R.id.tvtextView2, TopRead.class, "Top View" },
				{ DocAttachment.class, R.id.doctextView2, DocAttachmentRead.class, null } };
		for (Object[] s : screens) {
			Activity a = Robolectric.buildActivity(((Class<?>) s[0]).asSubclass(Activity.class),
					new Intent(Host.app(), (Class<?>) s[0]).putExtras(extras)).setup().get();
			Activity read = next(a, (Integer) s[1], (Class<?>) s[2]);
			// DocAttachmentRead uses its own ids and has no title to check. Its row marks this
			// with null in the last column.
			int title = s[3] == null ? R.id.doctextView2 : R.id.title;
			int text = s[3] == null ? R.id.doctextView1 : R.id.textView1;
			int image = s[3] == null ? R.id.docimageView1 : R.id.imageView1;
			if (s[3] != null) {
				assertEquals(s[3], ((TextView) read.findViewById(title)).getText().toString());
			}
			// Body text longer than 20 characters and an image that is set show the read screen
			// was filled in.
			assertTrue(((TextView) read.findViewById(text)).getText().length() > 20);
			assertNotNull(((ImageView) read.findViewById(image)).getDrawable());
		}
	}

	/**
	 * Builds DataUpload with an /sdcard path for each of the six path extras. It then fills the
	 * six fields in order: name, email, mobile, city, county, postal code. fields must hold at
	 * least six values, and any extra values are ignored.
	 */
	static DataUpload form(String... fields) {
		Intent paths = new Intent(Host.app(), DataUpload.class);
		for (String key : new String[] { "frontPath", "rightPath", "leftPath", "topPath", "bottomPath",
				"AttachmentPath" }) {
			paths.putExtra(key, "/sdcard/" + key + ".jpg");
		}
		DataUpload form = Robolectric.buildActivity(DataUpload.class, paths).setup().get();
		int[] ids = { R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5,
				R.id.postalcodeet };
		for (int i = 0; i < ids.length; i++) {
			((EditText) form.findViewById(ids[i])).setText(fields[i]);
		}
		return form;
	}

	@Test
	public void detailsFormSendsEveryPathAndFieldToTheUpload() throws Exception {
		DataUpload form = form("Ann Lee", "ann@mail.example", "07700900123", "Leeds", "United Kingdom", "LS1 4AP");
		drain();
		form.findViewById(R.id.button1).performClick();
		// Datasend receives the paths under lower-case keys such as frontpath and bottompath, not
		// under the form's own frontPath keys.
		Intent send = Host.started();
		assertEquals(Datasend.class.getName(), send.getComponent().getClassName());
		assertEquals("/sdcard/frontPath.jpg", send.getStringExtra("frontpath"));
		assertEquals("/sdcard/bottomPath.jpg", send.getStringExtra("bottompath"));
		assertEquals("ann@mail.example", send.getStringExtra("email"));
		assertEquals("Leeds", send.getStringExtra("city"));
	}

	@Test
	public void detailsFormTellsWhichFieldIsMissingOrWrong() throws Exception {
		// Each row blanks or spoils one field. The seventh column is the toast text expected, and
		// no screen may be started.
		String[][] cases = { { "", "a@b.example", "1", "c", "d", "e", "Please Fill the Name" },
				{ "n", "", "1", "c", "d", "e", "Please Fill the Email" },
				{ "n", "not-an-email", "1", "c", "d", "e", "Please Fill the Valid Email" },
				{ "n", "a@b.example", "", "c", "d", "e", "Please Fill the Mobile Number" },
				{ "n", "a@b.example", "1", "", "d", "e", "Please Fill the City" },
				{ "n", "a@b.example", "1", "c", "", "e", "Please Fill the County" },
				{ "n", "a@b.example", "1", "c", "d", "", "Please Fill the postal code" } };
		for (String[] c : cases) {
			DataUpload form = form(c);
			drain();
			form.findViewById(R.id.button1).performClick();
			assertEquals(c[6], ShadowToast.getTextOfLatestToast());
			assertNull(Host.started());
		}
	}

	@Test
	public void detailsFormFillsCityAndCountryFromTheLastKnownPlace() throws Exception {
		LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		// Every provider gets the same last fix, so the form finds it whichever provider it asks.
		for (String provider : lm.getAllProviders()) {
			Location here = new Location(provider);
			here.setLatitude(53.4801);
			here.setLongitude(-2.2449);
			shadowOf(lm).setLastKnownLocation(provider, here);
		}
		// Only two path extras are given, because the prefill does not depend on the pictures.
		DataUpload form = Robolectric.buildActivity(DataUpload.class,
				new Intent(Host.app(), DataUpload.class).putExtra("frontPath", "f").putExtra("rightPath", "r"))
				.setup().get();
		EditText city = (EditText) form.findViewById(R.id.editText4);
		// The city is waited for because it is filled in after setup. The country is checked once
		// the city has arrived.
		assertTrue(Host.until(() -> city.getText().toString().equals("Manchester")));
		assertEquals("United Kingdom", ((EditText) form.findViewById(R.id.editText5)).getText().toString());
	}

	/**
	 * Starts Datasend with the five fields and five real pictures, each in its own temp folder. It
	 * returns once a dialog with the given title shows, whether that title reports success or
	 * failure.
	 */
	static Datasend upload(String title) throws Exception {
		Intent send = new Intent(Host.app(), Datasend.class).putExtra("name", "Ann Lee")
				.putExtra("email", "ann@mail.example").putExtra("phone", "07700900123")
				.putExtra("city", "Leeds").putExtra("country", "United Kingdom");
		for (String view : new String[] { "front", "right", "left", "top", "bottom" }) {
			File f = picture(new File(Files.createTempDirectory("scan").toFile(), view + ".jpg"));
			send.putExtra(view + "path", f.getPath());
		}
		Datasend d = Robolectric.buildActivity(Datasend.class, send).setup().get();
		assertTrue(Host.until(() -> HomeTest.dialog(title) != null));
		return d;
	}

	@Test
	public void uploadPostsFivePicturesAndTheFieldsAndShowsTheNewId() throws Exception {
		upload("Uploading Finished!");
		AlertDialog done = HomeTest.dialog("Uploading Finished!");
		String message = shadowOf(done).getMessage().toString();
		// The message must be 'Your id is ' followed by digits. That id names the folder under
		// target/uploads where each uploaded part is expected.
		assertTrue(message, message.matches("Your id is \\d+"));
		String id = message.substring("Your id is ".length());
		File stored = Paths.get("target", "uploads", id).toFile();
		for (String part : new String[] { "frontview", "rightview", "leftview", "topview", "bottomview" }) {
			assertTrue(part, new File(stored, part).length() > 0);
		}
		// Each field is stored as its own file that holds only the value.
		assertEquals("Leeds", new String(Files.readAllBytes(new File(stored, "city").toPath())));
		drain();
		// The positive button starts InvisibleBrace. Pressing the negative button on the same
		// dialog afterwards starts the home screen.
		HomeTest.press(done, AlertDialog.BUTTON_POSITIVE);
		assertEquals(InvisibleBrace.class.getName(), Host.started().getComponent().getClassName());
		HomeTest.press(done, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(Host.started().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void uploadWithTheBackendDownTellsOfTheFailure() throws Exception {
		// Stopping the backend makes the upload fail. The finally block starts it again, so later
		// tests in this JVM still have a backend.
		Host.backendDown();
		try {
			upload("Uploading Failed!");
			assertEquals("Please try again", shadowOf(HomeTest.dialog("Uploading Failed!")).getMessage().toString());
		} finally {
			Host.backendUp();
		}
	}
}
