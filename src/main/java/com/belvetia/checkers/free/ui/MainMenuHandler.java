/*
 * Starts the game on the main menu screen for every message it receives, ignoring the message's
 * code and data.
 */
package com.belvetia.checkers.free.ui;

import android.os.Handler;
import android.os.Message;

class MainMenuHandler extends Handler {

   final Main_menu_screen screen;

   MainMenuHandler(Main_menu_screen screen) {
      this.screen = screen;
   }

   @Override
   public void handleMessage(Message msg) {
      screen.startGame();
   }
}
