package com.brilevel.hdvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown after the splash screen. Opening it starts the fetch of the start apps, whose AdMob ids
 * the list screens' banners wait for; Start opens the main screen.
 */
public class TapToStartActivity extends AppCompatActivity implements Video_MyApplication.StartAdListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tap_to_start);
		((Video_MyApplication) getApplication()).setStartAdListener(this);
		findViewById(R.id.btn_start).setOnClickListener(v -> startActivity(new Intent(TapToStartActivity.this, Video_Player_MainActivity.class)));
	}

	@Override
	public void onStartAdLoaded() {
		Log.i("TapToStart", "Start apps loaded: " + Video_MyApplication.arrAdDataStart.size());
	}

	@Override
	public void onStartAdError() {
		Log.e("TapToStart", "Start apps could not be loaded");
	}
}
