// Stand-in for the ad SDK's AdError (com.facebook.ads), written from this app's callers:
// the error handed to InterstitialAdListener.onError. This stand-in serves no ads, so every
// load ends in one of these (no fill).
package com.facebook.ads;

public class AdError {
}
