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
      // Defaults are firstValue 50 and thirdValue 1; the other values are 0 and both labels are
      // empty.
      GameSummary settings = new GameSummary();
      settings.firstLabel ="";
      settings.firstValue = 50;
      settings.secondLabel ="";
      settings.secondValue = 0;
      settings.thirdValue = 1;
      settings.fourthValue = 0;
      settings.fifthValue =0;
      // store the defaults only when no settings exist yet
      if (store.loadSettings() == null) {
         store.saveSettings(settings);
      }

   }
}
