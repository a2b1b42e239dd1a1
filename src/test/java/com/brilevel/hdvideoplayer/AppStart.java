package com.brilevel.hdvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adconfig.AdConfigServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: runs the app as Android would, under Robolectric (mvn -B test -Dtest=AppStart).
 * The Application from the manifest, then the launcher activity, with the ad-config stand-in
 * serving stubs/adconfig.json; the permission request is answered as a user who allows it, each
 * screen that the app opens is opened, and the main looper runs until the app rests. It prints the
 * screen it rests on. The tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AdConfigServer server = new AdConfigServer(AdConfigServer.DEFAULT_DATA);
		Activity screen = launchSplash(server, true).get();
		for (Intent next = nextScreen(10000); next != null; next = nextScreen(3000)) {
			System.out.println("Opened: " + next.getComponent().getShortClassName());
			screen = open(next);
		}
		List<String> texts = new ArrayList<>();
		collectTexts(screen.getWindow().getDecorView(), texts);
		System.out.println("Screen: " + screen.getClass().getSimpleName() + " " + texts);
		server.stop();
	}

	/** Opens the launcher with its clients pointed at the server and answers its permission request. */
	static ActivityController<Hd_Video_Splash_Screen> launchSplash(AdConfigServer server, boolean allow) throws Exception {
		Video_MyApplication app = (Video_MyApplication) RuntimeEnvironment.getApplication();
		server.pointAt(app.client_start);
		var controller = Robolectric.buildActivity(Hd_Video_Splash_Screen.class);
		server.pointAt(controller.get().client_snaptube);
		Hd_Video_Splash_Screen splash = controller.setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		shadowOf(app).getNextStartedActivity(); // the permission dialog
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		if (allow) {
			shadowOf(app).grantPermissions(request.requestedPermissions);
		}
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		return controller;
	}

	/** Runs the main looper, its clock with it, until the app starts an activity or timeoutMs pass. */
	static Intent nextScreen(long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return next;
	}

	/** Runs the main looper, without moving its clock, until condition holds or 5 s pass. */
	static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}

	static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A copy of the default data file with texts replaced: text, replacement, text, replacement... */
	static String dataWith(String... replacements) throws Exception {
		String data = Files.readString(Path.of(AdConfigServer.DEFAULT_DATA));
		for (int i = 0; i < replacements.length; i += 2) {
			data = data.replace(replacements[i], replacements[i + 1]);
		}
		Path file = Files.createTempFile("adconfig", ".json");
		Files.writeString(file, data);
		return file.toString();
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
