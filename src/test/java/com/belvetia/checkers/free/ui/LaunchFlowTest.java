package com.belvetia.checkers.free.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import checkers.persistence.GameSummary;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @Test
    public void launchOpensMainMenuAndPromo() {
        ActivityController<LaunchScreen> launch = Robolectric.buildActivity(LaunchScreen.class).setup();
        GameSummary defaults = App.waitForSettings();
        assertEquals(50, defaults.firstValue);
        assertEquals(1, defaults.thirdValue);

        App.idle(2500);
        Intent promo = App.nextStarted();
        Intent menu = App.nextStarted();
        assertEquals(PromoScreen.class.getName(), promo.getComponent().getClassName());
        assertEquals(1, menu.getIntExtra("Splash", -1));
        App.open(menu, Main_menu_screen.class);
        assertTrue(launch.get().isFinishing());
        System.out.println("Main menu opened from LaunchScreen");
    }
}
