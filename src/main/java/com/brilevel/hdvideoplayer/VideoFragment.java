/*
 * Shows a vertical RecyclerView list of videos, either one folder's videos fetched by path or the
 * shared list from Video_Player_MainActivity, chosen by the intent's "key" extra. During onCreate
 * it may add an AdMob or Facebook banner and load an AdMob interstitial, depending on the first
 * entry of the splash screen's ad data. The live flag is set true at the end of onCreate and false
 * in onPause, and the delayed interstitial only shows while it is true. Back navigation reads the
 * same "key" extra to decide which screen to return to.
 */
package com.brilevel.hdvideoplayer;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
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

public class VideoFragment extends AppCompatActivity implements RecyclerView.OnItemTouchListener, ActionMode.Callback {

    private View view;
    private VideosAdapter videosAdapter;

    /**
     * Set true only at the end of onCreate and cleared in onPause; the interstitial's delayed
     * runnable checks it before calling show().
     */
    private boolean live = false;

    /**
     * Replaced in onCreate: in the folder case by a newly fetched list, otherwise by the very list
     * object held in Video_Player_MainActivity.videos, so both then refer to one list.
     */
    public List<Video> videos = new ArrayList<>();

    private VideosAndFoldersUtility utility;

    private ActionMode actionMode;

    private Context context;

    private Bundle fragArgs;

    private GestureDetectorCompat gestureDetector;

    private RecyclerView rvVideos;

    public static VideoFragment getInstance() {
        return new VideoFragment();
    }

    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Acts only once ADMOB_FETCH_IDS is true, which Video_MyApplication sets after copying the
     * fetched banner ID into ADMOB_BANNER_AD. The AdView is built in code and appended to
     * l_adview; any exception is swallowed, which leaves the screen with no banner.
     */
    public void loadbanner() {
        try {
            if (Ziontech_Const.ADMOB_FETCH_IDS) {

                AdView mAdView = new AdView(getApplicationContext());

                AdRequest adRequest = new AdRequest.Builder().build();

                mAdView.setAdUnitId(Ziontech_Const.ADMOB_BANNER_AD);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.loadAd(adRequest);
                LinearLayout adLayout = findViewById(R.id.l_adview);
                adLayout.addView(mAdView);
            }
        } catch (Exception e) {

        }
    }



    /**
     * Uses the videolist_banner placement of the first splash data entry at the 320x50 size, and
     * adds the view to adViewContainer before calling loadAd.
     */
    public  void loadfbbanner()
    {
        try {

            RelativeLayout adviewcontainer = findViewById(R.id.adViewContainer);
            com.facebook.ads.AdView adViewfb = new com.facebook.ads.AdView(VideoFragment.this, Hd_Video_Splash_Screen.xnsvideo_data.get(0).videolist_banner, com.facebook.ads.AdSize.BANNER_320_50);
            // Add the ad view to your activity layout
            adviewcontainer.addView(adViewfb);

            // Request an ad
            adViewfb.loadAd();}
        catch (Exception e)
        {

        }

    }

    LinearLayout showingAd;

    /**
     * The interstitial shows one second after it loads, unless the screen has paused by then. The
     * showingAd overlay is visible during that delay and hidden right before show().
     */
    private void Admob_callSplashAd() {
        try {
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(VideoFragment.this);
            mInterstitialAd.setAdUnitId(Hd_Video_Splash_Screen.xnsvideo_data.get(0).admob_interid);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            // Only onAdLoaded does anything; if loading fails, the overlay stays as it was and no
            // interstitial appears.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdLoaded() {
                    showingAd.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showingAd.setVisibility(View.GONE);
                            if (live) {
                                mInterstitialAd.show();
                            }
                        }
                    }, 1000);
                }
            });
        } catch (Exception e) {

        }
    }



    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_fragment);

        utility = new VideosAndFoldersUtility(this);

        // A "key" of "folder" reads folder_path and folder_name; any other value uses the shared
        // all-videos list.
        Bundle bundle = getIntent().getExtras();

        showingAd = findViewById(R.id.showingAd);
        if (bundle.getString("key").equals("folder")) {
            String folderPath = bundle.getString("folder_path");
            setTitle(bundle.getString("folder_name"));
            videos = utility.fetchVideosByFolder(folderPath);
        } else {
            videos = Video_Player_MainActivity.videos;
            setTitle("All Videos");
        }
        // Ads need non-null, non-empty splash data and isActive_adMob. A check_ad of "admob" gives
        // a banner plus an interstitial, "fb" gives only a banner, and any other value gives no
        // ads.
        if(Hd_Video_Splash_Screen.xnsvideo_data!=null) {
            if (Hd_Video_Splash_Screen.xnsvideo_data.size() > 0 ) {

                if (Ziontech_Const.isActive_adMob) {
                    if (Hd_Video_Splash_Screen.xnsvideo_data.get(0).check_ad.equals("admob")) {

                        loadbanner();
                        Admob_callSplashAd();

                    }
                    else if (Hd_Video_Splash_Screen.xnsvideo_data.get(0).check_ad.equals("fb")) {
                        loadfbbanner();
                    }
                }
            }
        }

        context = this;

        // The adapter receives the list chosen above, so it shows whichever list videos refers to
        // at this point.
        videosAdapter = new VideosAdapter(getApplicationContext(), videos);

        rvVideos = findViewById(R.id.rv_videos);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvVideos.setLayoutManager(manager);
        // Tells RecyclerView that adapter content changes do not alter its own size, so it can
        // skip relayout of the parent.
        rvVideos.setHasFixedSize(true);
        rvVideos.setAdapter(videosAdapter);
        rvVideos.setNestedScrollingEnabled(true);
        // This activity's touch callbacks do nothing, and onInterceptTouchEvent returns false, so
        // every touch still reaches the item views.
        rvVideos.addOnItemTouchListener(this);
        // Set last, so the interstitial can only show after setup has finished.
        live = true;
    }

    @SuppressLint("WrongConstant")
    public void openWeb() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example"));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Chrome browser presumably not installed so allow user to choose instead
            intent.setPackage(null);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A delayed show that is still pending after this point finds live false and does nothing.
        live = false;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    /**
     * super is not called, so this activity is not finished here. Instead it starts the folder
     * list or the main screen with CLEAR_TOP, which, when that activity is already in the task,
     * removes the activities above it, this one included.
     */
    @Override
    public void onBackPressed() {

        if (getIntent().getExtras().getString("key").equals("folder")) {
            Intent intent = new Intent(getApplicationContext(), FoldersFragmnet.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(getApplicationContext(), Video_Player_MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
