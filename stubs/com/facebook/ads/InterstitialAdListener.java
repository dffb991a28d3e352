// Stand-in for the ad SDK's InterstitialAdListener (com.facebook.ads), written from this app's
// callers: the six callbacks DesignActivity and SaveActivity override.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onLoggingImpression(Ad ad);
}
