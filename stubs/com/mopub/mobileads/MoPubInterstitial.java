// Stand-in for the outside ad SDK's full-screen ad; there is no ad server here, so nothing is
// ever loaded and it is never ready to show.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {
    private boolean ready = false;

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void load() {
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        return ready;
    }

    public void destroy() {
        ready = false;
    }
}
