package com.bralelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TabActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import backend.Backend;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The app's host under Robolectric: the stand-in backend, and shadows that let the real TabHost
 * and LocalActivityManager start each tab's activity.
 */
public final class Host {
	public static final Class<?>[] SHADOWS = { RealTabHost.class, RealTabSpec.class,
			RealTabActivity.class, NoSdkSandbox.class };

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/**
	 * The phone's media store, which the platform asks to scan a camera's file:// target before
	 * starting the camera: it keeps files where they are, so it answers with the file's own uri.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Starts the backend once per JVM; Robolectric's class loaders share only system properties. */
	public static void backendUp() throws Exception {
		Properties p = System.getProperties();
		synchronized (p) {
			if (!p.containsKey("backend")) {
				Path uploads = Paths.get("target", "uploads");
				Files.createDirectories(uploads);
				p.put("backend", new Backend(Paths.get("stubs", "data"), uploads).start(
						new InetSocketAddress("127.0.0.1", 80),
						new InetSocketAddress("127.0.0.1", 443), Paths.get("stubs", "backend.p12")));
			}
		}
	}

	public static void backendDown() throws Exception {
		AutoCloseable b = (AutoCloseable) System.getProperties().remove("backend");
		if (b != null) {
			b.close();
		}
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static boolean until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The next activity that any screen started, or null. */
	public static Intent started() {
		return shadowOf(app()).getNextStartedActivity();
	}

}
