/*
 * Robolectric tests for the video folder list, the player screen's playback and touch gestures,
 * and how ResizeSurfaceView sizes itself. The first test makes an empty file under Movies and
 * registers a 60000 ms duration and 1920x1080 metadata for it with the media shadows. It then
 * opens the folder list through AppStart, clicks the first row, opens AppStart.nextScreen(0) as
 * the player, and drags and taps on its container. The other two tests call adjustSize on a
 * standalone view through fit and compare the layout params it leaves, under fixed screen
 * qualifiers.
 */
package com.brilevel.hdvideoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The player, its gestures and ResizeSurfaceView's fit. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

	/**
	 * Sends one down, move and up sequence 50 ms apart, then idles the main looper so that work
	 * the gesture posted runs before the caller asserts.
	 */
	private static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View view) {
		// A drag that does not move acts as a tap; idling one more second lets callbacks posted
		// with a delay of up to a second run too.
		drag(view, 100, 100, 100, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void tappedVideoPlaysFittedAndFollowsGestures() throws Exception {
		File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
		File video = new File(movies, "trip.mp4");
		// An empty file is enough here, because the shadows supply the duration and the frame
		// size.
		assertTrue(movies.mkdirs() && video.createNewFile());
		// MediaInfo(60000, 0) gives a 60000 ms duration and no preparation delay, so idling once
		// lets playback start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
		VideoFragment list = (VideoFragment) AppStart.open(new Intent(RuntimeEnvironment.getApplication(), VideoFragment.class)
				.putExtra("key", "folder").putExtra("folder_path", movies.getPath()).putExtra("folder_name", "Movies"));
		((RecyclerView) list.findViewById(R.id.rv_videos)).getChildAt(0).performClick();
		VideoPlayerActivity player = (VideoPlayerActivity) AppStart.open(AppStart.nextScreen(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.mediaPlayer.isPlaying());

		View container = player.findViewById(R.id.player_container);
		ViewGroup.LayoutParams fitted = player.findViewById(R.id.surface_view).getLayoutParams();
		assertEquals(container.getWidth(), fitted.width);
		// For example, a 1080 px wide container gives 1080 / 1.777… = 607.5, which the int cast
		// truncates to 607.
		assertEquals((int) (container.getWidth() / (1920f / 1080f)), fitted.height);

		int start = player.mediaPlayer.getCurrentPosition();
		// A 100 px rightward drag with 10 px of vertical drift must seek forward by exactly 1000
		// ms.
		drag(container, 100, 200, 200, 210);
		assertEquals(start + 1000, player.mediaPlayer.getCurrentPosition());
		// The two leftward drags step back twice from start + 1000, and the expected 0 shows that
		// a seek past the start stops at 0.
		drag(container, 200, 200, 100, 190);
		drag(container, 200, 200, 100, 190);
		assertEquals(0, player.mediaPlayer.getCurrentPosition());

		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Mostly vertical drags change the music volume instead: dragging 200 px upward raises it
		// and dragging 100 px downward lowers it.
		drag(container, 100, 300, 110, 100);
		int raised = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		assertTrue(raised > 5);
		drag(container, 100, 100, 110, 200);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < raised);

		// Successive taps toggle between pause and resume.
		tap(container);
		assertFalse(player.mediaPlayer.isPlaying());
		tap(container);
		assertTrue(player.mediaPlayer.isPlaying());
	}

	/** The surface view's width and height after adjustSize. */
	private static int[] fit(int width, int height, int videoWidth, int videoHeight) {
		// The params start as MATCH_PARENT, so -1 in the result means adjustSize left them
		// unchanged.
		ResizeSurfaceView view = new ResizeSurfaceView(RuntimeEnvironment.getApplication());
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.adjustSize(width, height, videoWidth, videoHeight);
		return new int[] {view.getLayoutParams().width, view.getLayoutParams().height};
	}

	@Test
	@Config(qualifiers = "w1080dp-h1920dp-mdpi")
	public void portraitFitsWideVideosToTheWidthAndTallOnesToTheHeight() {
		// 1920x1080 scaled to width 1080 gives 607. 480x1920 already matches the 1920 height and
		// keeps its size. A zero video width leaves the params unchanged.
		assertArrayEquals(new int[] {1080, 607}, fit(1080, 1920, 1920, 1080));
		assertArrayEquals(new int[] {480, 1920}, fit(1080, 1920, 480, 1920));
		assertArrayEquals(new int[] {-1, -1}, fit(1080, 1920, 0, 1080));
	}

	@Test
	@Config(qualifiers = "w1920dp-h1080dp-mdpi")
	public void landscapeKeepsEveryVideoWithinTheScreen() {
		// 960x400 scaled to width 1920 gives height 800, which fits within 1080. A square is
		// limited by the 1080 height, so it becomes 1080x1080.
		assertArrayEquals(new int[] {1920, 800}, fit(1920, 1080, 960, 400));
		assertArrayEquals(new int[] {540, 1080}, fit(1920, 1080, 540, 1080));
		assertArrayEquals(new int[] {1080, 1080}, fit(1920, 1080, 500, 500));
	}
}
