/*
 * Installs MultiDex, sets up OneSignal push notifications and, on request, fetches promoted apps
 * and ad unit IDs from a remote server. setStartAdListener stores a listener and then starts the
 * POST. A response whose "success" is 1 turns each data entry into an AdDataStart appended to the
 * static arrAdDataStart, and the first entry's AdMob IDs go into Ziontech_Const with
 * ADMOB_FETCH_IDS set true. The listener then gets one onStartAdLoaded call, or onStartAdError on
 * a parse error, an HTTP failure or each retry.
 */
package com.brilevel.hdvideoplayer;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.onesignal.OneSignal;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Video_MyApplication extends Application {

    /**
     * Shared across the app; each fetch appends entries, and the shown code never clears it.
     */
    public static ArrayList<AdDataStart> arrAdDataStart = new ArrayList<>();

    AsyncHttpClient client_start = new AsyncHttpClient();

    private int success;

    /**
     * One promoted app. random_rate is made locally rather than read from the server. app_name,
     * package_name and app_icon start as "", while privacy_policy and more_app stay null until
     * set.
     */
    public static class AdDataStart {
        float random_rate;
        String app_name = "", package_name = "", app_icon = "", privacy_policy, more_app;

        public float getRandom_rate() {
            return random_rate;
        }

        public void setRandom_rate(float random_rate) {
            this.random_rate = random_rate;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public String getPrivacy_policy() {
            return privacy_policy;
        }

        public void setPrivacy_policy(String privacy_policy) {
            this.privacy_policy = privacy_policy;
        }

        public String getMore_app() {
            return more_app;
        }

        public void setMore_app(String more_app) {
            this.more_app = more_app;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so secondary dex files are loaded before onCreate and
        // before any class in them is used.
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notifications are displayed as notifications even while the app is in focus, and the
        // device unsubscribes when the user disables them. An exception here is swallowed, so
        // startup continues.
        try {
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .init();
        } catch (Exception e) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    public void FatchStartApps() {
        RequestParams params = new RequestParams();
        params.put("packagename", getApplicationContext().getPackageName());
        client_start.post("https://adserver.example/localadservice/getalladsnew.php", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("Response : ", response.toString());
                try {
                    // Reparses the response from its string form.
                    JSONObject jsonObject_main = new JSONObject(String.valueOf(response));
                    success = jsonObject_main.getInt("success");
                    if (success == 1) {
                        JSONArray jsonArray = jsonObject_main.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // nextDouble returns a value in [0, 1), so app_rate falls in [4, 5);
                            // for example 0.25 gives 4.25, stored as a float.
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Random rating between 4 and 5
                            double app_rate = 4 + (new Random().nextDouble() * (5 - 4));
                            // getString throws JSONException when a key is missing. That stops the
                            // loop with earlier entries already added and leads to onStartAdError.
                            String app_name = object.getString("app_name");
                            String package_name = object.getString("package_name");
                            String app_icon = object.getString("app_icon");
                            String privacypolicy = object.getString("privacypolicy");
                            String moreapps = object.getString("moreapps");

                            String admob_inter = object.getString("admob_inter");

                            String admob_banner = object.getString("admob_banner");

                            String admob_native = object.getString("admob_native");

                            String admob_appid = object.getString("admob_appid");

                            AdDataStart adDataStart = new AdDataStart();
                            adDataStart.setApp_name(app_name);
                            adDataStart.setPackage_name(package_name);
                            adDataStart.setApp_icon(app_icon);
                            adDataStart.setPrivacy_policy(privacypolicy);
                            adDataStart.setMore_app(moreapps);
                            adDataStart.setRandom_rate((float) app_rate);
                            // Only the first entry's AdMob IDs are copied. ADMOB_FETCH_IDS is set
                            // after them, which lets loadbanner proceed.
                            if (i == 0) {
                                Ziontech_Const.ADMOB_INTER_AD = admob_inter;
                                Ziontech_Const.ADMOB_BANNER_AD = admob_banner;
                                Ziontech_Const.ADMOB_NATIVE_AD = admob_native;
                                Ziontech_Const.ADMOB_APP_ID = admob_appid;
                                Ziontech_Const.ADMOB_FETCH_IDS = true;

                            }
                            arrAdDataStart.add(adDataStart);

                        }
                        // Called once, after all entries are added. When success is not 1, neither
                        // listener method is called.
                        if (startAdListener != null) {
                            startAdListener.onStartAdLoaded();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (startAdListener != null) {
                        startAdListener.onStartAdError();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("Response : ", responseString);
                if (startAdListener != null) {
                    startAdListener.onStartAdError();
                }
            }

            // Runs on every retry attempt, so the listener can get onStartAdError before a later
            // successful response.
            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
                if (startAdListener != null) {
                    startAdListener.onStartAdError();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {
                super.onFailure(statusCode, headers, throwable, error);
                if (startAdListener != null) {
                    startAdListener.onStartAdError();
                }
            }
        });
    }

    /**
     * Every response callback checks this for null, so FatchStartApps, which is public, also works
     * without a listener.
     */
    private StartAdListener startAdListener;

    public interface StartAdListener {
        void onStartAdLoaded();
        void onStartAdError();
    }

    /**
     * The listener is stored before the request starts, so callbacks see it. Each call starts a
     * new request, which appends more entries.
     */
    public void setStartAdListener(StartAdListener startAdListener) {
        this.startAdListener = startAdListener;
        FatchStartApps();
    }
}
