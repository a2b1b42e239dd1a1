// Stand-in for Audience Network (not served here as it comes): only what the app calls.
package com.facebook.ads;

public interface Ad {
}
