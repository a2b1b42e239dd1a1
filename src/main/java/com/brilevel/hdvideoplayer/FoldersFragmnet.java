/*
 * Shows the folder list held by Video_Player_MainActivity in a vertical RecyclerView and adds ads
 * that depend on the settings Hd_Video_Splash_Screen fetched. onCreate picks the ad network from
 * check_ad of the first fetched entry. "admob" loads an AdMob banner and interstitial, and "fb"
 * loads a Facebook banner. The live flag is true from onCreate until onPause and decides whether a
 * loaded interstitial is shown. A back press returns to Video_Player_MainActivity instead of
 * simply closing this screen.
 */
package com.brilevel.hdvideoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class FoldersFragmnet extends AppCompatActivity implements RecyclerView.OnItemTouchListener {
	private GestureDetectorCompat gestureDetector;
	private RecyclerView rvFolders;
	private FoldersAdapter foldersAdapter;
	private Context context;
	private List<Folder> folders = new ArrayList<>();
	private ActionMode actionMode;
	private InterstitialAd interstitialAd;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	private boolean live = false;
	private View view;
	LinearLayout showingAd;


	/**
	 * Adds an AdMob banner to l_adview only while Ziontech_Const.ADMOB_FETCH_IDS is true. Its unit
	 * id comes from Ziontech_Const, not from the fetched entry. Any exception, such as a missing
	 * container, is swallowed and leaves no banner.
	 */
	public void loadbanner() {
		try {
			if (Ziontech_Const.ADMOB_FETCH_IDS) {
				AdView adView = new AdView(getApplicationContext());
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.setAdUnitId(Ziontech_Const.ADMOB_BANNER_AD);
				adView.setAdSize(AdSize.BANNER);
				adView.loadAd(adRequest);
				LinearLayout ll = findViewById(R.id.l_adview);
				ll.addView(adView);
			}
		} catch (Exception ignored) {
		}
	}


	/**
	 * Adds a 320x50 Facebook banner whose placement id is folderlist_banner of the first fetched
	 * entry. An empty list makes get(0) throw, the catch swallows it, and no banner appears.
	 */
	public void loadfbbanner() {
		try {
			RelativeLayout adContainer = findViewById(R.id.adViewContainer);
			com.facebook.ads.AdView adView;
			adView = new com.facebook.ads.AdView(this, Hd_Video_Splash_Screen.xnsvideo_data.get(0).folderlist_banner, com.facebook.ads.AdSize.BANNER_320_50);
			adContainer.addView(adView);
			adView.loadAd();

		} catch (Exception e) {

		}
	}


	/**
	 * Loads an AdMob interstitial with the fetched admob_interid. Only onAdLoaded does anything,
	 * so a failed load leaves the screen as it is.
	 */
	private void Admob_callSplashAd() {
		try {
			mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
			mInterstitialAd.setAdUnitId(Hd_Video_Splash_Screen.xnsvideo_data.get(0).admob_interid);
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// The overlay stays up for 1000 ms before it is hidden and the interstitial is
					// shown, unless the screen has paused by then.
					showingAd.setVisibility(View.VISIBLE);

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							showingAd.setVisibility(View.GONE);

							// live turns false in onPause, so an interstitial whose delay ends
							// while the activity is paused is not shown.
							if (live) {
								mInterstitialAd.show();
							}
						}
					}, 1000);



				}

				@Override
				public void onAdFailedToLoad(int i) {

				}

				@Override
				public void onAdOpened() {
				}


				@Override
				public void onAdLeftApplication() {
				}

				@Override
				public void onAdClosed() {

				}
			});
		} catch (Exception e) {

		}
	}


	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_folders);

		showingAd = findViewById(R.id.showingAd);

		// The ad network follows check_ad of the first fetched entry. Any value other than "admob"
		// or "fb", or no entry after a failed fetch, loads no banner.
		if (Ziontech_Const.isActive_adMob && !Hd_Video_Splash_Screen.xnsvideo_data.isEmpty()) {
			if (Hd_Video_Splash_Screen.xnsvideo_data.get(0).check_ad.equals("admob")) {
				loadbanner();
				Admob_callSplashAd();
			} else if (Hd_Video_Splash_Screen.xnsvideo_data.get(0).check_ad.equals("fb")) {
				loadfbbanner();
			}

		}
		// Marks the screen as in front for the check in Admob_callSplashAd; onPause clears it.
		live = true;
		rvFolders = findViewById(R.id.rv_folders);
		context = this;
		// The field now refers to the main activity's static list rather than the empty list it
		// was initialised with.
		folders = Video_Player_MainActivity.folders;
		foldersAdapter = new FoldersAdapter(context, folders);
		LinearLayoutManager layoutManager = new LinearLayoutManager(FoldersFragmnet.this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rvFolders.setLayoutManager(layoutManager);
		// Tells RecyclerView that adapter changes do not alter its own size, so it can skip
		// re-measuring itself.
		rvFolders.setHasFixedSize(true);
		rvFolders.setAdapter(foldersAdapter);
		rvFolders.setNestedScrollingEnabled(true);
		// onInterceptTouchEvent below returns false, so touches still reach the rows.
		rvFolders.addOnItemTouchListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		live = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back starts Video_Player_MainActivity instead.
		// With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward and the
		// activities above it, this one included, are finished.
		Intent intent = new Intent(getApplicationContext(), Video_Player_MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean b) {

	}
}
