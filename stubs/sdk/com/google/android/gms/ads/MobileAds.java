// Stand-in for Google Mobile Ads (not served here as it comes): only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
