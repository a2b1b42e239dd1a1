// Stand-in for Audience Network (not served here as it comes): only what the app calls.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize();
}
