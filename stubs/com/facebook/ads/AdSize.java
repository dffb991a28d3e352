// Stand-in for the ad SDK's AdSize (com.facebook.ads), written from this app's callers:
// the one banner size they ask for.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
