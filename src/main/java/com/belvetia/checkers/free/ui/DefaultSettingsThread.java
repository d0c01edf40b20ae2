package com.belvetia.checkers.free.ui;

import checkers.persistence.GameSummary;
import checkers.persistence.SettingsStore;

/**
 * Writes default settings only when loadSettings returns null, so existing settings are never
 * overwritten.
 */
class DefaultSettingsThread extends Thread {
   final LaunchScreen screen;
   final SettingsStore store;

   DefaultSettingsThread(LaunchScreen screen, SettingsStore store) {
      this.screen = screen;
      this.store = store;
   }

   @Override
   public void run() {
      // Defaults are gameLevel 50 and soundOption 1; the other values are 0 and both names are
      // empty.
      GameSummary settings = new GameSummary();
      settings.player1Name ="";
      settings.gameLevel = 50;
      settings.player2Name ="";
      settings.firstMove = 0;
      settings.soundOption = 1;
      settings.jumpOption = 0;
      settings.playerType =0;
      // store the defaults only when no settings exist yet
      if (store.loadSettings() == null) {
         store.saveSettings(settings);
      }

   }
}
