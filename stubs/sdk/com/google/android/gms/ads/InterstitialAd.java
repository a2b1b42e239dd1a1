// Stand-in for Google Mobile Ads (not served here as it comes): only what the app calls.
// It loads when it has an ad unit id and fails to load without one; the listener hears of it
// later through the main looper. show() reports the ad opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(3) /* no fill */;
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
