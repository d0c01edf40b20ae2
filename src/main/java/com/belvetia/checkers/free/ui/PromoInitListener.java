/*
 * When the MoPub SDK reports that initialization has finished, asks the promo screen to load its
 * interstitial, so loading waits for the SDK to be ready.
 */
package com.belvetia.checkers.free.ui;

import com.mopub.common.SdkInitializationListener;

class PromoInitListener implements SdkInitializationListener {

    final PromoScreen screen;

    PromoInitListener(PromoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onInitializationFinished() {
        screen.loadInterstitial();
    }
}
