/*
 * Plays the file named by the video_path extra. MediaMetadataRetriever first reads its width and
 * height; MediaPlayer is then prepared synchronously and started in onCreate, and the display is
 * attached when the surface callback reports the surface created. Once the container is laid out,
 * the surface is sized from the container and video dimensions. A GestureDetector on the container
 * feeds PlayerGestures, whose onDown records the volume that vertical scrolls are measured from.
 * onPause only pauses, and onDestroy releases the player.
 */
package com.brilevel.hdvideoplayer;

import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/**
 * Plays one video file on a ResizeSurfaceView sized to the video. Touches reach the
 * VideoGestureListener callbacks: a horizontal scroll seeks, a vertical scroll sets the volume, a
 * tap pauses or resumes.
 */
public class VideoPlayerActivity extends AppCompatActivity implements VideoGestureListener, SurfaceHolder.Callback {
	public static final String EXTRA_VIDEO_PATH = "video_path";
	/**
	 * Each horizontal scroll event moves by this much, so a long drag seeks in many one-second
	 * steps.
	 */
	private static final int SEEK_STEP_MS = 1000;

	MediaPlayer mediaPlayer;
	private ResizeSurfaceView surfaceView;
	private View playerContainer;
	private AudioManager audioManager;
	private int videoWidth;
	private int videoHeight;
	private int gestureStartVolume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		String path = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		playerContainer = findViewById(R.id.player_container);
		surfaceView = findViewById(R.id.surface_view);
		surfaceView.getHolder().addCallback(this);

		mediaPlayer = new MediaPlayer();
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			videoWidth = dimension(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			videoHeight = dimension(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			retriever.release();
			mediaPlayer.setDataSource(path);
			// prepare blocks until the file is ready. An IOException or IllegalArgumentException
			// from either data source or from prepare ends the screen before start and before the
			// touch listener is set.
			mediaPlayer.prepare();
		} catch (IOException | IllegalArgumentException e) {
			Log.e("VideoPlayer", "Cannot play " + path, e);
			finish();
			return;
		}
		mediaPlayer.start();

		// Runs once the container is laid out, so its size is known.
		playerContainer.post(() -> surfaceView.adjustSize(playerContainer.getWidth(), playerContainer.getHeight(), videoWidth, videoHeight));
		GestureDetector gestureDetector = new GestureDetector(this, new PlayerGestures());
		playerContainer.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
	}

	private static int dimension(MediaMetadataRetriever retriever, int key) {
		String value = retriever.extractMetadata(key);
		// A missing key yields 0 rather than an exception.
		return value == null ? 0 : Integer.parseInt(value);
	}

	@Override
	public void onHorizontalScroll(boolean forward) {
		// Example: at 5000 ms, forward gives 6000; at 400 ms, back gives -600, which the clamp
		// turns into 0; a target past the end is held at getDuration.
		int position = mediaPlayer.getCurrentPosition() + (forward ? SEEK_STEP_MS : -SEEK_STEP_MS);
		mediaPlayer.seekTo(Math.max(0, Math.min(mediaPlayer.getDuration(), position)));
	}

	/** percentage is the part of the height moved up since the touch went down; negative is down. */
	@Override
	public void onVerticalScroll(float percentage, int height) {
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The new level is measured from gestureStartVolume, not the current volume, so the many
		// events of one drag do not add up. Example: with max 15 and a start of 6, percentage 0.4
		// gives 6 + 6 = 12, while -0.6 gives 6 - 9 = -3, clamped to 0. Flags 0 sets the level
		// without showing the system volume panel.
		int volume = gestureStartVolume + Math.round(percentage * max);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
	}

	@Override
	public void onSingleTap() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		} else {
			mediaPlayer.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses only while playing. Nothing resumes playback when the screen returns; a tap does.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
	}

	/** Turns the player's touches into VideoGestureListener calls. */
	private class PlayerGestures extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			gestureStartVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Returning true is what lets GestureDetector receive the rest of the gesture, because
			// the touch listener hands this result back as whether the event was consumed.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Each scroll event picks its axis on its own, so a diagonal drag can both seek and
			// change the volume.
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				// distanceX is the last position less the new one: negative when the finger moved right.
				onHorizontalScroll(distanceX < 0);
			} else {
				int height = playerContainer.getHeight();
				// e1 is the down event, so this is the total travel since the touch began. With
				// height 1000, a touch down at y 800 and now at y 400 gives 0.4.
				onVerticalScroll((e1.getY() - e2.getY()) / height, height);
			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A confirmed tap arrives only once a double tap is ruled out, so the pause comes a
			// moment after the touch.
			onSingleTap();
			return true;
		}
	}
}
