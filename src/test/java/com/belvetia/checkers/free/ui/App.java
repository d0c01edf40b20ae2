/*
 * Robolectric helpers that walk the real activity chain: LaunchScreen, the main menu, the player
 * settings screen and the game board, each opened from the intent its predecessor started.
 * Background writes are awaited by polling the database on the test thread. Handler delays are
 * passed by advancing the main looper's clock.
 */
package com.belvetia.checkers.free.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.Spinner;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import checkers.persistence.GameSummary;
import checkers.persistence.SettingsStore;
import com.belvetia.checkers.free.R;

/** Drives the app as a user would: each started activity is built from the intent that started it. */
class App {

    static void idle(long ms) {
        // Advances the main looper's clock by ms, running the messages that come due, such as the
        // splash's delayed one.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> expected) {
        // Fails fast if the app started a different activity from the one the test expects.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen is live.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Launches, waits for the default settings and the splash, and returns the main menu. */
    static ActivityController<Main_menu_screen> launch() {
        Robolectric.buildActivity(LaunchScreen.class).setup();
        // The default settings are written by a background thread, so they are awaited before
        // going on.
        waitForSettings();
        // 2500 ms passes the splash's 2000 ms delay.
        idle(2500);
        Intent first = nextStarted();
        Intent second = nextStarted();
        // When two activities were started, the second is taken as the menu.
        Intent menu = second != null ? second : first;
        return open(menu, Main_menu_screen.class);
    }

    /** Waits until all seven settings rows are written, and returns them. */
    static GameSummary waitForSettings() {
        waitFor(() -> {
            SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("GAME_DATABASE", 0, null);
            try {
                // Seven rows means every default setting has been written.
                return DatabaseUtils.queryNumEntries(db, "Preferences") >= 7;
            } catch (RuntimeException e) {
                return false;
            } finally {
                db.close();
            }
        });
        return new SettingsStore(RuntimeEnvironment.getApplication()).loadSettings();
    }

    /** Waits for a background thread's write to show. */
    static void waitFor(java.util.function.BooleanSupplier done) {
        // Polls up to 200 times, 20 ms apart, which is about four seconds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            sleep(20);
        }
        // Checked once more, so a write that lands during the last sleep still passes.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** From the main menu: a new game for mode 1 or 2 with these settings; returns the board. */
    static ActivityController<GameBoardViewController> newGame(Main_menu_screen menu, int mode,
            String p1, String p2, int levelPosition, int firstMove) {
        // Mode 1 presses onePlayer, and any other mode presses twoPlayers.
        menu.findViewById(mode == 1 ? R.id.onePlayer : R.id.twoPlayers).performClick();
        PlayerSettingsScreen settings = open(nextStarted(), PlayerSettingsScreen.class).get();
        ((EditText) settings.findViewById(R.id.player1Name)).setText(p1);
        ((EditText) settings.findViewById(R.id.player2Name)).setText(p2);
        ((Spinner) settings.findViewById(R.id.level)).setSelection(levelPosition);
        ((Spinner) settings.findViewById(R.id.firstMove)).setSelection(firstMove);
        settings.findViewById(R.id.start).performClick();
        // Lets the message posted by the start click run before the board's intent is taken.
        idle(50);
        ActivityController<GameBoardViewController> board = open(nextStarted(), GameBoardViewController.class);
        idle(300);
        return board;
    }
}
