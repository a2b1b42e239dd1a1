/*
 * Splash screen that first needs the storage and internet permissions. Once they are granted, it
 * posts the app's package name to an ad-settings service and starts a 7000 ms timer that opens
 * TapToStartActivity. Each entry of a successful response becomes a Video_Player_Snaptube_Model
 * appended to the static xnsvideo_data, which other screens read at index 0. When the first
 * entry's check_ad is "admob" or "fb", the timer is cancelled and a splash interstitial takes
 * over, opening TapToStartActivity when it closes or fails. A failed request goes straight to
 * Video_Player_MainActivity, and isTimerStarted stops a late response from showing an
 * interstitial.
 */
package com.brilevel.hdvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hd_Video_Splash_Screen extends AppCompatActivity {

	AsyncHttpClient client_snaptube = new AsyncHttpClient();
	int success = 0;
	private Context mContext;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	LinearLayout showingAd;
	private Timer tm;
	boolean isTimerStarted;
	/**
	 * Static and only appended to here, so it keeps entries from earlier fetches in the same
	 * process and index 0 stays the first entry ever fetched. Every ad lookup in this class and in
	 * FoldersFragmnet reads index 0.
	 */
	public static ArrayList<Video_Player_Snaptube_Model> xnsvideo_data = new ArrayList<>();

	/**
	 * check_ad and check_localad are overwritten by each entry in the loop. After parsing they
	 * hold the last entry's values, while the ad choice reads the first entry's.
	 */
	String check_ad;
	boolean check_localad;

	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
		setContentView(R.layout.video_player_splace__screen);

		showingAd = findViewById(R.id.showingAd);

		mContext = Hd_Video_Splash_Screen.this;

		isTimerStarted = false;
		// requestPermission passes this activity to ActivityCompat.requestPermissions.
		activity = this;

		try {
			// The fetch and the timer start on API level 21 and above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (checkPermission()) {
					getdata_Snaptube();
					starttimer();
				} else {
					requestPermission();
				}
			}
		} catch (final Exception e) {
		}
	}


	/**
	 * The task runs on the Timer's own thread after 7000 ms. It sets isTimerStarted first, so a
	 * response that arrives later skips its interstitial, then opens TapToStartActivity and
	 * finishes the splash.
	 */
	public void starttimer() {
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				isTimerStarted = true;
				Intent st = new Intent(Hd_Video_Splash_Screen.this, TapToStartActivity.class);
				st.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(st);
				Hd_Video_Splash_Screen.this.finish();

			}
		};

		// Each call makes a new Timer, and only the latest one is kept in tm for cancelling.
		tm = new Timer();
		tm.schedule(tt, 7000);
	}

	private void getdata_Snaptube() {
		RequestParams params = new RequestParams();
		params.put("packagename", mContext.getPackageName());
		// The request runs asynchronously, and its callbacks fire after starttimer has set tm,
		// which is why onSuccess can cancel the timer.
		client_snaptube.post("https://ads.example/adservice/get_demoapp.php", params, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				Log.e("Response : ", response.toString());

				try {
					JSONObject jsonObjectData = new JSONObject(String.valueOf(response));

					// getInt throws JSONException if success is missing, which lands in the catch
					// with nothing added; any value other than 1 skips parsing and leaves the
					// timer running.
					success = jsonObjectData.getInt("success");
					if (success == 1) {
						JSONArray dataArray = jsonObjectData.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {

							JSONObject objectatt = dataArray.getJSONObject(i);
							Log.i("ARRAY : ", objectatt + "");

							// Each get call throws JSONException when its key is absent. The catch
							// then ends the loop, entries added before the faulty one stay in the
							// list, the ad choice below is skipped and the timer still runs.
							check_localad = objectatt.getBoolean("check_localad");
							check_ad = objectatt.getString("check_ad");

							String admob_appid = objectatt.getString("admob_appid");
							String admob_interid = objectatt.getString("admob_interid");
							String admob_bannerad = objectatt.getString("admob_bannerad");
							String admob_nativead = objectatt.getString("admob_nativead");

							String splash_banner = objectatt.getString("splash_banner");
							String taotostart_banner = objectatt.getString("taotostart_banner");
							String mainshowing_banner = objectatt.getString("mainshowing_banner");
							String videolist_banner = objectatt.getString("videolist_banner");
							String folderlist_banner = objectatt.getString("folderlist_banner");
							String exit_banner = objectatt.getString("exit_banner");


							String splash_native = objectatt.getString("splash_native");
							String taptostart_native = objectatt.getString("taptostart_native");
							String mainshowing_native = objectatt.getString("mainshowing_native");
							String exit_native = objectatt.getString("exit_native");
							String dailog_native = objectatt.getString("dailog_native");

							String splash_inter = objectatt.getString("splash_inter");
							String taptostar_inter = objectatt.getString("taptostar_inter");
							String mainshowing_inter = objectatt.getString("mainshowing_inter");
							String videolist_inter = objectatt.getString("videolist_inter");
							String folderlist_inter = objectatt.getString("folderlist_inter");
							Video_Player_Snaptube_Model objAllBody = new Video_Player_Snaptube_Model();

							///////---- set data ----//////

							objAllBody.setCheck_localad(check_localad);
							objAllBody.setCheck_ad(check_ad);
							objAllBody.setAdmob_interid(admob_interid);
							objAllBody.setAdmob_appid(admob_appid);
							objAllBody.setAdmob_bannerad(admob_bannerad);
							objAllBody.setAdmob_nativead(admob_nativead);
							objAllBody.setSplash_banner(splash_banner);
							objAllBody.setTaotostart_banner(taotostart_banner);
							objAllBody.setMainshowing_banner(mainshowing_banner);
							objAllBody.setVideolist_banner(videolist_banner);
							objAllBody.setFolderlist_banner(folderlist_banner);
							objAllBody.setExit_banner(exit_banner);
							objAllBody.setSplash_native(splash_native);
							objAllBody.setTaptostart_native(taptostart_native);
							objAllBody.setMainshowing_native(mainshowing_native);
							objAllBody.setExit_native(exit_native);
							objAllBody.setDailog_native(dailog_native);
							objAllBody.setSplash_inter(splash_inter);
							objAllBody.setTaptostar_inter(taptostar_inter);
							objAllBody.setMainshowing_inter(mainshowing_inter);
							objAllBody.setVideolist_inter(videolist_inter);
							objAllBody.setFolderlist_inter(folderlist_inter);
							xnsvideo_data.add(objAllBody);
						}


						// Example: a response within 7000 ms whose first entry has check_ad "fb"
						// cancels the timer and calls Fb_splashinter. Any other value leaves the
						// timer to open TapToStartActivity.
						if (xnsvideo_data.get(0).check_ad.equals("admob")) {
							if (tm != null) {
								tm.cancel();
								tm.purge();
							}
							// isTimerStarted true means the timer already fired and opened
							// TapToStartActivity, so no splash interstitial is loaded.
							if (!isTimerStarted) {
								Admob_callSplashAd();
							}

						} else if (xnsvideo_data.get(0).check_ad.equals("fb")) {
							if (tm != null) {
								tm.cancel();
								tm.purge();
							}
							if (!isTimerStarted) {
								Fb_splashinter();
							}

						}

					}
				} catch (JSONException | IndexOutOfBoundsException e) {
					// IndexOutOfBoundsException: success 1 with an empty data array on a first fetch.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Opens Video_Player_MainActivity directly and skips TapToStartActivity. No
				// entries are added to xnsvideo_data in this case.
				Intent i = new Intent(Hd_Video_Splash_Screen.this, Video_Player_MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				finish();


				Log.e("Response : ", responseString);
			}

			public void onFinish() {
				super.onFinish();


			}
		});
	}


	/**
	 * Loads a Facebook interstitial with the first entry's splash_inter placement id. Whether the
	 * ad is dismissed or reports an error, the listener opens TapToStartActivity and finishes the
	 * splash, because the timer was cancelled before this call.
	 */
	public void Fb_splashinter() {

		interstitialAd = new InterstitialAd(getApplicationContext(), xnsvideo_data.get(0).splash_inter);
		interstitialAd.loadAd();

		try {
			interstitialAd.setAdListener(new InterstitialAdListener() {
				@Override
				public void onInterstitialDisplayed(Ad ad) {

				}

				@Override
				public void onInterstitialDismissed(Ad ad) {

					Intent st = new Intent(Hd_Video_Splash_Screen.this, TapToStartActivity.class);
					st.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(st);
					Hd_Video_Splash_Screen.this.finish();
					// Dropped after finishing so the dismissed ad is no longer referenced.
					interstitialAd = null;

				}

				@Override
				public void onError(Ad ad, AdError adError) {

					Intent st = new Intent(Hd_Video_Splash_Screen.this, TapToStartActivity.class);
					st.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(st);
					Hd_Video_Splash_Screen.this.finish();

				}

				@Override
				public void onAdLoaded(Ad ad) {

					showingAd.setVisibility(View.VISIBLE);
					// The overlay stays visible for 2000 ms; then it is hidden and the
					// interstitial is shown.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							showingAd.setVisibility(View.GONE);
							interstitialAd.show();
						}
					}, 2000);


				}

				@Override
				public void onAdClicked(Ad ad) {

				}

				@Override
				public void onLoggingImpression(Ad ad) {

				}
			});
		} catch (Exception e) {
			Log.d("Chack290", "Error Aave Che");
		}


	}


	/**
	 * Initializes Mobile Ads with the fetched admob_appid, then loads the splash interstitial from
	 * admob_interid. A failed load and a closed ad both open TapToStartActivity and finish the
	 * splash. Any exception, such as get(0) on an empty list, is swallowed.
	 */
	private void Admob_callSplashAd() {
		try {
			MobileAds.initialize(Hd_Video_Splash_Screen.this, xnsvideo_data.get(0).admob_appid);
			mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(Hd_Video_Splash_Screen.this);
			mInterstitialAd.setAdUnitId(xnsvideo_data.get(0).admob_interid);
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Code to be executed when an ad finishes loading.

					showingAd.setVisibility(View.VISIBLE);
					// The overlay shows for 1000 ms; then it is hidden and the interstitial is
					// shown.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							showingAd.setVisibility(View.GONE);
							mInterstitialAd.show();
						}
					}, 1000);


				}

				@Override
				public void onAdFailedToLoad(int i) {

					Intent st = new Intent(Hd_Video_Splash_Screen.this, TapToStartActivity.class);
					st.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(st);

					finish();

				}

				@Override
				public void onAdClosed() {
					Intent st = new Intent(Hd_Video_Splash_Screen.this, TapToStartActivity.class);
					st.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(st);

					finish();

				}

				@Override
				public void onAdOpened() {
				}


				@Override
				public void onAdLeftApplication() {
				}
			});
		} catch (Exception e) {

		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume, including the first one after onCreate; the timer task sets it
		// back to true when it fires.
		isTimerStarted = false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once the splash is left, by back or by a failed fetch, the timer opens nothing.
		if (tm != null) {
			tm.cancel();
		}
	}


	/**
	 * Request code that onRequestPermissionsResult matches.
	 */
	private static final int PERMISSION_REQUEST_CODE = 1;
	private Activity activity;

	private boolean checkPermission() {
		int writeResult = ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE");
		int internetResult = ContextCompat.checkSelfPermission(mContext, "android.permission.INTERNET");
		int readResult = ContextCompat.checkSelfPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE");
		// True only when all three are granted, as onRequestPermissionsResult asks.
		return writeResult == PackageManager.PERMISSION_GRANTED && internetResult == PackageManager.PERMISSION_GRANTED && readResult == PackageManager.PERMISSION_GRANTED;
	}

	private void requestPermission() {
		// The order write, internet, read fixes the result indexes 0, 1 and 2 that
		// onRequestPermissionsResult checks.
		ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET", "android.permission.READ_EXTERNAL_STORAGE" }, PERMISSION_REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				// All three results must be granted to fetch the settings and start the timer. Any
				// denial finishes the splash without opening another screen.
				if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
					getdata_Snaptube();
					starttimer();
				} else {
					finish();
				}
				break;
		}
	}
}
