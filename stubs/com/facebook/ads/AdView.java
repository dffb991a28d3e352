// Stand-in for the ad SDK's banner AdView (com.facebook.ads), written from this app's callers.
// An empty layout that the screens lay out and add; no ad is ever served, so it stays 0x0.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
