/*
 * Background thread that writes the options screen's sound and jump toggles to the settings store,
 * as "1" for on and "0" for off. It reads the screen's fields when run, not when the thread is
 * built.
 */
package com.belvetia.checkers.free.ui;

import checkers.persistence.SettingsStore;

class OptionsSaveThread extends Thread {
   final OptionsScreen screen;
   final SettingsStore store;

   OptionsSaveThread(OptionsScreen screen, SettingsStore store) {
      this.screen = screen;
      this.store = store;
   }

   @Override
   public void run() {
      if (!screen.soundOn)
         store.setSoundOption("0");
      else
         store.setSoundOption("1");
      if (!screen.jumpOn)
         store.setJumpOption("0");
      else
         store.setJumpOption("1");
   }
}
