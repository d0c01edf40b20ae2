/*
 * Passes WebView load progress to a.k as a title and progress value, then hands the view to Hb.
 */
package com.amazon.device.ads;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class Bb extends WebChromeClient {
    final Hb a;
    
    Bb(Hb hb) {
        a = hb;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        a.k.setTitle("Loading...");
        // Scales WebView's 0–100 progress by 100, so 50 becomes 5000.
        a.k.setProgress(newProgress * 100);

        if (newProgress == 100) {
        	a.k.setTitle(view.getUrl());
        }
    	Hb.access$4300(a, view);
    }
}
