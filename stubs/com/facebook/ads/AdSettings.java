// Stand-in for the ad SDK's AdSettings (com.facebook.ads), written from this app's callers.
// No ads are served, so a test device changes nothing.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
