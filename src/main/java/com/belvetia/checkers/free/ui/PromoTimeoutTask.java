/*
 * Finishes the promo screen whenever it runs. Whoever schedules this runnable decides the delay
 * after which the screen times out.
 */
package com.belvetia.checkers.free.ui;

import util.log.ErrorLogger;

class PromoTimeoutTask implements Runnable {

    final PromoScreen screen;

    PromoTimeoutTask(PromoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        ErrorLogger.debug("PROMO", "goToGame.run() - Promo timeout timer fired, calling finish");
        screen.finish();
    }
}
