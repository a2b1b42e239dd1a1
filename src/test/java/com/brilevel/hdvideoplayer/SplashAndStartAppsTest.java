/*
 * Drives Hd_Video_Splash_Screen through AppStart.launchSplash against an AdConfigServer whose data
 * file AppStart.dataWith edits per test. Each test then checks which activity is started next and
 * what ad state is left behind. AppStart.waitUntil runs queued work without advancing the looper
 * clock, while idleFor and nextScreen advance it; this is how the tests separate the moment an ad
 * shows from what follows on the clock. Static fetch results are cleared before each test, and the
 * server is stopped after.
 */
package com.brilevel.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import adconfig.AdConfigServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The splash screen, the start-apps fetch and the tap-to-start screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndStartAppsTest {
	private AdConfigServer server;
	private ActivityController<Hd_Video_Splash_Screen> splashController;

	@Before
	public void clearFetchedConfig() {
		Hd_Video_Splash_Screen.xnsvideo_data.clear();
		Video_MyApplication.arrAdDataStart.clear();
		Ziontech_Const.ADMOB_FETCH_IDS = false;
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	private Hd_Video_Splash_Screen splash(String dataFile, boolean allow) throws Exception {
		server = new AdConfigServer(dataFile);
		splashController = AppStart.launchSplash(server, allow);
		return splashController.get();
	}

	private static String screen(Intent intent) {
		// Returns null when nothing was started, so tests can assert that no screen opened.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void admobConfigIsKeptAndItsInterstitialLeadsToTapToStart() throws Exception {
		Hd_Video_Splash_Screen splash = splash(AdConfigServer.DEFAULT_DATA, true);
		// The clock has not moved yet, so the ad overlay is up and nothing timed has run.
		assertTrue(AppStart.waitUntil(() -> splash.showingAd.getVisibility() == View.VISIBLE));
		assertEquals(1, Hd_Video_Splash_Screen.xnsvideo_data.size());
		Video_Player_Snaptube_Model entry = Hd_Video_Splash_Screen.xnsvideo_data.get(0);
		assertEquals("admob", entry.check_ad);
		assertEquals("admob-inter-1", entry.admob_interid);
		assertEquals("fb-folderlist-banner", entry.folderlist_banner);
		assertEquals("fb-videolist-banner", entry.videolist_banner);
		assertEquals("fb-splash-inter", entry.splash_inter);

		// One second of looper clock hides the overlay and starts TapToStart. nextScreen(0) then
		// reads the started activities once, without running the looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, splash.showingAd.getVisibility());
		assertEquals(TapToStartActivity.class.getName(), screen(AppStart.nextScreen(0)));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void failedAdmobLoadLeadsToTapToStartAtOnce() throws Exception {
		// With the served AdMob interstitial id replaced by an empty one, the splash must reach
		// TapToStart within 5 s and leave the overlay hidden.
		Hd_Video_Splash_Screen splash = splash(AppStart.dataWith("\"admob-inter-1\"", "\"\""), true);
		assertEquals(TapToStartActivity.class.getName(), screen(AppStart.nextScreen(5000)));
		assertEquals(View.GONE, splash.showingAd.getVisibility());
	}

	@Test
	public void fbInterstitialShowsAfterTwoSecondsThenTapToStart() throws Exception {
		Hd_Video_Splash_Screen splash = splash(AppStart.dataWith("\"admob\"", "\"fb\""), true);
		assertTrue(AppStart.waitUntil(() -> splash.showingAd.getVisibility() == View.VISIBLE));
		// With check_ad set to fb, TapToStart opens between 1.5 s and 2 s of clock after the
		// overlay appears: nothing has started at 1.5 s, and TapToStart has started by 2 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(null, screen(AppStart.nextScreen(0)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(TapToStartActivity.class.getName(), screen(AppStart.nextScreen(0)));
	}

	@Test
	public void fbLoadErrorLeadsToTapToStart() throws Exception {
		// Here the Facebook interstitial id is blanked as well, and TapToStart must still open
		// within 5 s.
		splash(AppStart.dataWith("\"admob\"", "\"fb\"", "\"fb-splash-inter\"", "\"\""), true);
		assertEquals(TapToStartActivity.class.getName(), screen(AppStart.nextScreen(5000)));
	}

	@Test
	public void answerThatIsNotJsonLeadsToMainScreenAndTheTimerOpensNothingAfter() throws Exception {
		// This data file leads straight to the main screen. After the splash is destroyed, 8 more
		// seconds of clock must start nothing, so nothing the splash left pending may open a
		// screen.
		splash("stubs/missing.json", true);
		assertEquals(Video_Player_MainActivity.class.getName(), screen(AppStart.nextScreen(5000)));
		splashController.pause().stop().destroy();
		assertEquals(null, screen(AppStart.nextScreen(8000)));
	}

	@Test
	public void emptyDataLoadsNoAdAndDoesNotCrash() throws Exception {
		// The edit inserts an empty list for the demo-app endpoint and renames the original list.
		// splash.success must then reach 1 with no entries and no ad shown.
		Hd_Video_Splash_Screen splash = splash(AppStart.dataWith("\"/adservice/get_demoapp.php\": [", "\"/adservice/get_demoapp.php\": [], \"unused\": ["), true);
		assertTrue(AppStart.waitUntil(() -> splash.success == 1));
		assertTrue(Hd_Video_Splash_Screen.xnsvideo_data.isEmpty());
		assertEquals(View.GONE, splash.showingAd.getVisibility());
	}

	@Test
	public void storageIsAskedForThoughInternetIsGranted() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET");
		splash(AdConfigServer.DEFAULT_DATA, true); // fails unless the splash asks for permissions
		assertEquals(TapToStartActivity.class.getName(), screen(AppStart.nextScreen(5000)));
	}

	@Test
	public void onApi21WithPermissionsGrantedTheSplashFetchesAndMovesOn() throws Exception {
		// All three permissions are granted up front. SDK_INT is set to 21 only for setup, below
		// the level where runtime permission requests began, and restored in finally so later
		// tests see the real level.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.INTERNET", "android.permission.READ_EXTERNAL_STORAGE");
		server = new AdConfigServer(AdConfigServer.DEFAULT_DATA);
		ActivityController<Hd_Video_Splash_Screen> controller = Robolectric.buildActivity(Hd_Video_Splash_Screen.class);
		server.pointAt(controller.get().client_snaptube);
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
		try {
			controller.setup();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertEquals(TapToStartActivity.class.getName(), screen(AppStart.nextScreen(5000)));
	}

	@Test
	public void entryLackingAKeyLoadsNoAdAndTheTimerLeadsToTapToStart() throws Exception {
		// Renaming exit_banner in the served entry leaves xnsvideo_data empty, so no ad shows, and
		// TapToStart must still open within 9 s.
		Hd_Video_Splash_Screen splash = splash(AppStart.dataWith("\"exit_banner\"", "\"exit_banner_renamed\""), true);
		assertEquals(TapToStartActivity.class.getName(), screen(AppStart.nextScreen(9000)));
		assertTrue(Hd_Video_Splash_Screen.xnsvideo_data.isEmpty());
		assertEquals(View.GONE, splash.showingAd.getVisibility());
	}

	@Test
	public void refusedPermissionFinishesTheSplash() throws Exception {
		// With denied results, the splash is finishing as soon as the launch returns.
		assertTrue(splash(AdConfigServer.DEFAULT_DATA, false).isFinishing());
	}

	@Test
	public void tapToStartFetchesTheStartAppsAndStartOpensMain() throws Exception {
		server = new AdConfigServer(AdConfigServer.DEFAULT_DATA);
		// Only the application's client is pointed at the server. Creating TapToStart registers
		// the listener, and the fetch then fills Ziontech_Const and sets ADMOB_FETCH_IDS.
		server.pointAt(((Video_MyApplication) RuntimeEnvironment.getApplication()).client_start);
		TapToStartActivity tapToStart = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
		assertTrue(AppStart.waitUntil(() -> Ziontech_Const.ADMOB_FETCH_IDS));
		assertEquals("start-admob-banner", Ziontech_Const.ADMOB_BANNER_AD);
		assertEquals("start-admob-inter", Ziontech_Const.ADMOB_INTER_AD);
		assertEquals("start-admob-native", Ziontech_Const.ADMOB_NATIVE_AD);
		assertEquals("start-admob-app", Ziontech_Const.ADMOB_APP_ID);
		Video_MyApplication.AdDataStart app = Video_MyApplication.arrAdDataStart.get(0);
		assertEquals("HD Video Player", app.getApp_name());
		assertEquals("http://adserver.example/moreapps.html", app.getMore_app());
		// random_rate is checked as a range from 4 to 5, not as a fixed value.
		assertTrue(app.getRandom_rate() >= 4 && app.getRandom_rate() <= 5);

		// The click alone starts the main screen, with no looper run needed.
		tapToStart.findViewById(R.id.btn_start).performClick();
		assertEquals(Video_Player_MainActivity.class.getName(), screen(AppStart.nextScreen(0)));
	}

	@Test
	public void startAppsTellErrorsOnlyToOnStartAdError() throws Exception {
		// One listener records every callback across both phases, so the final list shows only
		// what the second phase added.
		List<String> heard = new ArrayList<>();
		Video_MyApplication.StartAdListener listener = new Video_MyApplication.StartAdListener() {
			@Override
			public void onStartAdLoaded() {
				heard.add("loaded");
			}

			@Override
			public void onStartAdError() {
				heard.add("error");
			}
		};
		Video_MyApplication app = (Video_MyApplication) RuntimeEnvironment.getApplication();
		// With the package name changed, no start app matches this app. For 5 s neither callback
		// fires, so waitUntil returns false.
		server = new AdConfigServer(AppStart.dataWith("\"com.brilevel.hdvideoplayer\"", "\"another.app\""));
		server.pointAt(app.client_start);
		app.setStartAdListener(listener);
		assertFalse(AppStart.waitUntil(() -> !heard.isEmpty()));

		server.stop();
		// Renaming the moreapps key makes the fetch fail. Only onStartAdError is heard, and
		// ADMOB_FETCH_IDS stays false.
		server = new AdConfigServer(AppStart.dataWith("\"moreapps\"", "\"moreapps_renamed\""));
		server.pointAt(app.client_start);
		app.setStartAdListener(listener);
		assertTrue(AppStart.waitUntil(() -> !heard.isEmpty()));
		assertEquals(List.of("error"), heard);
		assertFalse(Ziontech_Const.ADMOB_FETCH_IDS);
	}
}
