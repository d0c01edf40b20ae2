/*
 * Background thread that copies the settings screen's names, search time (saved as the game
 * level), first move and player type to the settings store. Numbers become strings through "" +,
 * for example 50 becomes "50".
 */
package com.belvetia.checkers.free.ui;

class PlayerSettingsSaveThread extends Thread {
   final PlayerSettingsScreen screen;

   PlayerSettingsSaveThread(PlayerSettingsScreen screen) {
      this.screen = screen;
   }

   @Override
   public void run() {
      screen.settingsStore.setPlayer1Name(screen.player1Name);
      screen.settingsStore.setPlayer2Name(screen.player2Name);
      screen.settingsStore.setGameLevel(""+screen.searchTime);
      screen.settingsStore.setFirstMove(""+screen.firstMove);
      screen.settingsStore.setPlayerType(""+screen.playerType);
   }
}
