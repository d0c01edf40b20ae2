/*
 * For any message, sets the settings screen's newGame to 0 and then starts the game, so startGame
 * already sees the reset value.
 */
package com.belvetia.checkers.free.ui;

import android.os.Handler;
import android.os.Message;

class PlayerSettingsHandler extends Handler {
   final PlayerSettingsScreen screen;

   PlayerSettingsHandler(PlayerSettingsScreen screen) {
      this.screen = screen;
   }

   @Override
   public void handleMessage(Message msg) {
      screen.newGame = 0;
      screen.startGame();
   }
}
