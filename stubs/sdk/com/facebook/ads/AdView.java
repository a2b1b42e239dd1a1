// Stand-in for Audience Network (not served here as it comes): only what the app calls.
// A plain banner view that the app adds to its layouts; it loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
