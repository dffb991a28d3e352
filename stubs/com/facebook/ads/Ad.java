// Stand-in for the ad SDK's Ad type (com.facebook.ads), written from this app's callers:
// the ad handed to the InterstitialAdListener callbacks.
package com.facebook.ads;

public interface Ad {
}
