// Stand-in for the outside ad SDK's banner view; there is no ad server here, so a load request
// is only logged and the banner stays empty.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private String adUnitId;
    private String keywords;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void loadAd() {
        Log.i("MoPubView", "loadAd unit=" + adUnitId + " keywords=" + keywords + ": no ad server");
    }

    public void destroy() {
        removeAllViews();
    }
}
