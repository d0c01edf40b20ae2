/*
 * Handles any message, whatever its code, by opening the main menu in the right mode and closing
 * the launch screen. It counts stored moves to choose the PlayerType and Splash extras, starts the
 * main menu, and in the free package may then start the promo screen. It applies a fade transition
 * through reflection and finishes the launch activity.
 */
package com.belvetia.checkers.free.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import java.lang.reflect.Method;
import checkers.persistence.GameDatabase;
import checkers.persistence.SettingsStore;

class LaunchHandler extends Handler{
   final LaunchScreen screen;

   LaunchHandler(LaunchScreen screen) {
      this.screen = screen;
   }

   @Override
   public void handleMessage(Message msg) {
      Intent main_menu = new Intent(screen.getApplicationContext(), Main_menu_screen.class);
      GameDatabase persistGame = new GameDatabase(screen.getApplicationContext(), 2);
      persistGame.openDatabase();
      // The database is closed right after counting. Stored moves skip the splash and pass
      // PlayerType 1 when the stored playerType is 1, else 2. No moves pass PlayerType 0 with
      // the splash.
      int countMoves = persistGame.countMoves();
      persistGame.close();
      if (countMoves > 0) {
         SettingsStore settingsStore = new SettingsStore(screen.getApplicationContext());
         // Any stored playerType other than MODE_HUMAN_VS_COMPUTER maps to human vs human.
         if (settingsStore.loadSettings().playerType != GameBoardViewController.MODE_HUMAN_VS_COMPUTER) {
            main_menu.putExtra("PlayerType", GameBoardViewController.MODE_HUMAN_VS_HUMAN);
         } else  {
            main_menu.putExtra("PlayerType", GameBoardViewController.MODE_HUMAN_VS_COMPUTER);
         }
         main_menu.putExtra("Splash", 0);
      } else {
         main_menu.putExtra("PlayerType", 0);
         main_menu.putExtra("Splash", 1);
      }
      screen.startActivity(main_menu);
      // The promo activity is started after the main menu, so it opens on top of it. This happens
      // only when the package name contains "free" and PromoScreen reports it is eligible.
      if (LaunchScreen.packageName.contains("free") && PromoScreen.isEligibleForDisplay()) {
         Intent promoScreen= new Intent(screen, PromoScreen.class);
         screen.startActivity(promoScreen);
      }
      // overridePendingTransition is looked up and invoked by reflection; if either step throws,
      // the stack trace is printed and launch goes on without the fade.
      try {
         Method m = LaunchScreen.class.getMethod("overridePendingTransition", int.class, int.class);
         m.invoke(screen, android.R.anim.fade_in, android.R.anim.fade_out);
      } catch (Exception e) {
         e.printStackTrace();
      }
      // Finishing removes the launch screen, so Back from the main menu does not return to it.
      screen.finish();
   }
}
