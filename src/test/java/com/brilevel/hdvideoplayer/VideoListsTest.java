/*
 * Lays out a small storage tree under Robolectric's external storage. It then opens the main
 * screen, the folder list and the video list as activities through AppStart.open, and checks their
 * rows, their ad views and the intents that each click or back press starts. Clicks are read with
 * a single look at the started activities, so only what a click starts synchronously counts. The
 * ad setup is static: each test begins with no fetched entry and ADMOB_FETCH_IDS false, and some
 * tests add one entry before opening a screen.
 */
package com.brilevel.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen, the folder list and the video list, on videos in storage. */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {
	/**
	 * Kept for building the folder intent and for the expected path of b.mkv.
	 */
	private File movies;

	@Before
	public void putVideosOnStorage() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		movies = new File(storage, "Movies");
		File camera = new File(storage, "DCIM/Camera");
		// mkdirs returns false for a directory that already exists, so a leftover tree fails the
		// setup instead of changing the lists.
		assertTrue(movies.mkdirs() && camera.mkdirs());
		// notes.txt and readme.mp4.txt are not videos; the latter fails because only the text
		// after the last dot counts. a.MP4 checks that the extension test ignores case.
		for (File file : new File[] {new File(movies, "b.mkv"), new File(movies, "a.MP4"), new File(camera, "c.3gp"),
				new File(camera, "notes.txt"), new File(storage, "readme.mp4.txt")}) {
			assertTrue(file.createNewFile());
		}
		Hd_Video_Splash_Screen.xnsvideo_data.clear();
		Ziontech_Const.ADMOB_FETCH_IDS = false;
	}

	private static void adConfig(String checkAd) {
		// Only check_ad, the interstitial id and the two list banners are set; every other field
		// stays null.
		Video_Player_Snaptube_Model entry = new Video_Player_Snaptube_Model();
		entry.setCheck_ad(checkAd);
		entry.setAdmob_interid("admob-inter");
		entry.setFolderlist_banner("fb-folders");
		entry.setVideolist_banner("fb-videos");
		Hd_Video_Splash_Screen.xnsvideo_data.add(entry);
	}

	private static Intent clicked(View view) throws Exception {
		view.performClick();
		return AppStart.nextScreen(0);
	}

	/**
	 * Reads only the rows currently laid out, and assumes each row's root view is the TextView.
	 */
	private static List<String> rows(RecyclerView list) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	private static View child(View activityView, int id) {
		// The first child of an ad container, where the screen places its banner view.
		return ((ViewGroup) activityView.findViewById(id)).getChildAt(0);
	}

	@Test
	public void mainListsStoredVideosAndOpensBothLists() throws Exception {
		Video_Player_MainActivity main = (Video_Player_MainActivity) AppStart.open(new Intent(RuntimeEnvironment.getApplication(), Video_Player_MainActivity.class));
		List<String> videoNames = new ArrayList<>();
		Video_Player_MainActivity.videos.forEach(video -> videoNames.add(video.getName()));
		// The list is sorted ignoring case, so a.MP4 comes before b.mkv, and the two text files
		// are absent.
		assertEquals(List.of("a.MP4", "b.mkv", "c.3gp"), videoNames);

		Intent all = clicked(main.findViewById(R.id.btn_all_videos));
		assertEquals(VideoFragment.class.getName(), all.getComponent().getClassName());
		assertEquals("all", all.getStringExtra("key"));
		// No ad config, as after a failed fetch: the folder list opens without ads.
		FoldersFragmnet folders = (FoldersFragmnet) AppStart.open(clicked(main.findViewById(R.id.btn_folders)));
		// Camera sorts before Movies. Neither DCIM nor the storage root holds a video directly, so
		// neither becomes a row.
		assertEquals(List.of("Camera", "Movies"), rows(folders.findViewById(R.id.rv_folders)));
	}

	@Test
	public void folderListWithAdmobOpensAFolderAndGoesBackToMain() throws Exception {
		adConfig("admob");
		// With the ids marked fetched and check_ad set to admob, the folder list puts an AdMob
		// AdView in l_adview and shows its ad overlay, which one second of clock then hides.
		Ziontech_Const.ADMOB_FETCH_IDS = true;
		AppStart.open(new Intent(RuntimeEnvironment.getApplication(), Video_Player_MainActivity.class));
		// The main screen is opened first because it fills the static folder list that this screen
		// shows.
		FoldersFragmnet folders = (FoldersFragmnet) AppStart.open(new Intent(RuntimeEnvironment.getApplication(), FoldersFragmnet.class));
		assertTrue(child(folders.getWindow().getDecorView(), R.id.l_adview) instanceof com.google.android.gms.ads.AdView);
		assertTrue(AppStart.waitUntil(() -> folders.showingAd.getVisibility() == View.VISIBLE));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, folders.showingAd.getVisibility());

		// Row 0 is Camera, the first folder by name.
		Intent camera = clicked(((RecyclerView) folders.findViewById(R.id.rv_folders)).getChildAt(0));
		assertEquals(VideoFragment.class.getName(), camera.getComponent().getClassName());
		assertEquals("folder", camera.getStringExtra("key"));
		assertEquals("Camera", camera.getStringExtra("folder_name"));
		assertTrue(camera.getStringExtra("folder_path").endsWith("/DCIM/Camera"));
		// Back from the folder list starts the main screen.
		folders.onBackPressed();
		assertEquals(Video_Player_MainActivity.class.getName(), AppStart.nextScreen(0).getComponent().getClassName());
	}

	@Test
	public void folderVideosWithFbBannerPlayOnTapAndGoBackToFolders() throws Exception {
		// With check_ad set to fb and the ids not marked fetched, the video list's banner is a
		// Facebook AdView.
		adConfig("fb");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoFragment.class)
				.putExtra("key", "folder").putExtra("folder_path", movies.getPath()).putExtra("folder_name", "Movies");
		VideoFragment videos = (VideoFragment) AppStart.open(intent);
		assertEquals("Movies", videos.getTitle());
		// Only the two files directly inside Movies appear, sorted by name.
		assertEquals(List.of("a.MP4", "b.mkv"), rows(videos.findViewById(R.id.rv_videos)));
		assertTrue(child(videos.getWindow().getDecorView(), R.id.adViewContainer) instanceof com.facebook.ads.AdView);

		// Row 1 is b.mkv, and the intent carries its full path and FLAG_ACTIVITY_NEW_TASK.
		Intent play = clicked(((RecyclerView) videos.findViewById(R.id.rv_videos)).getChildAt(1));
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(new File(movies, "b.mkv").getPath(), play.getStringExtra(VideoPlayerActivity.EXTRA_VIDEO_PATH));
		assertTrue((play.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		videos.onBackPressed();
		// Back from a folder's videos starts the folder list.
		assertEquals(FoldersFragmnet.class.getName(), AppStart.nextScreen(0).getComponent().getClassName());
	}

	@Test
	public void allVideosListEveryVideoAndGoBackToMain() throws Exception {
		AppStart.open(new Intent(RuntimeEnvironment.getApplication(), Video_Player_MainActivity.class));
		VideoFragment videos = (VideoFragment) AppStart.open(new Intent(RuntimeEnvironment.getApplication(), VideoFragment.class).putExtra("key", "all"));
		// With key all, the title is All Videos and the rows are all three stored videos.
		assertEquals("All Videos", videos.getTitle());
		assertEquals(List.of("a.MP4", "b.mkv", "c.3gp"), rows(videos.findViewById(R.id.rv_videos)));
		videos.onBackPressed();
		assertEquals(Video_Player_MainActivity.class.getName(), AppStart.nextScreen(0).getComponent().getClassName());
	}
}
