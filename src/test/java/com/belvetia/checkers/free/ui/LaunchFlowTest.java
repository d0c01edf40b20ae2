/*
 * Follows the app from LaunchScreen to the main menu, options, promo and game board under
 * Robolectric. It checks the intents each screen starts and what SettingsStore and GameDatabase
 * hold afterwards. Started activities are taken in order with App.nextStarted and brought up with
 * App.open. App.idle lets delayed steps run, and App.waitFor polls until stored values appear
 * before they are read.
 */
package com.belvetia.checkers.free.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import checkers.persistence.GameDatabase;
import checkers.persistence.GameSummary;
import checkers.persistence.SettingsStore;
import com.belvetia.checkers.free.R;

/** The way from the launcher to a game: launch, settings, options, promo and a resumed game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    /**
     * A new SettingsStore is made on each call, so every poll in waitFor reads the store afresh.
     */
    static GameSummary stored() {
        return new SettingsStore(RuntimeEnvironment.getApplication()).loadSettings();
    }

    @Test
    public void launchOpensMainMenuAndPromo() {
        ActivityController<LaunchScreen> launch = Robolectric.buildActivity(LaunchScreen.class).setup();
        // Defaults: game level 50 and sound on.
        GameSummary defaults = App.waitForSettings();
        assertEquals(50, defaults.gameLevel);
        assertEquals(1, defaults.soundOption);

        // After the 2500 ms wait, the launch screen has started the promo first and then the menu.
        App.idle(2500);
        Intent promo = App.nextStarted();
        Intent menu = App.nextStarted();
        assertEquals(PromoScreen.class.getName(), promo.getComponent().getClassName());
        // Splash is 1 on this fresh launch and 0 when a saved game is resumed, as tested below.
        assertEquals(1, menu.getIntExtra("Splash", -1));
        App.open(menu, Main_menu_screen.class);
        // The launch screen finishes once it has handed off to the menu.
        assertTrue(launch.get().isFinishing());
        System.out.println("Main menu opened from LaunchScreen");
    }

    @Test
    public void playerSettingsAreSavedAndTheGameStartsWithThem() {
        Main_menu_screen menu = App.launch().get();
        GameBoardViewController board = App.newGame(menu, 1, "Ann", "", 2, 1).get();
        Intent game = board.getIntent();
        assertEquals(1, game.getIntExtra("Game_mode", 0));
        assertEquals("Ann", game.getStringExtra("player1Name"));
        // An empty name for player 2 becomes "Player 2".
        assertEquals("Player 2", game.getStringExtra("player2Name"));
        // The level travels as text in searchTime, and the same 30 is stored as gameLevel below.
        assertEquals("30", game.getStringExtra("searchTime"));
        assertEquals(1, game.getIntExtra("firstmove", -1));
        assertEquals(1, game.getIntExtra("Sound", -1));
        assertEquals(0, game.getIntExtra("Jump", -1));
        assertEquals("Ann : 0", ((TextView) board.findViewById(R.id.player1Score)).getText().toString());
        // Waits until the store shows this game's name and player type before checking the rest.
        App.waitFor(() -> "Ann".equals(stored().player1Name) && stored().playerType == 1);
        GameSummary s = stored();
        assertEquals(30, s.gameLevel);
        assertEquals(1, s.firstMove);
        // the computer (player 2) was chosen to begin and has already moved
        assertNotEquals(GameBoardJobsTest.START, Board.picture(board));
    }

    @Test
    public void optionsAreSavedAndUsedByTheNextGame() {
        Main_menu_screen menu = App.launch().get();
        menu.findViewById(R.id.options).performClick();
        ActivityController<OptionsScreen> screen = App.open(App.nextStarted(), OptionsScreen.class);
        OptionsScreen options = screen.get();
        CheckBox sound = (CheckBox) options.findViewById(R.id.sound);
        CheckBox jumps = (CheckBox) options.findViewById(R.id.forcedJumps);
        // Defaults: sound on, forced jumps off.
        assertTrue(sound.isChecked());
        assertFalse(jumps.isChecked());
        sound.setChecked(false);
        jumps.setChecked(true);
        // The changed choices are waited for in the store after the screen is paused.
        screen.pause();
        App.waitFor(() -> stored().soundOption == 0 && stored().jumpOption == 1);

        GameBoardViewController board = App.newGame(menu, 2, "Ann", "Bob", 0, 0).get();
        // The next game's intent carries the stored sound and jump options.
        assertEquals(0, board.getIntent().getIntExtra("Sound", -1));
        assertEquals(1, board.getIntent().getIntExtra("Jump", -1));
        Board.move(board, 5, 2, 4, 3);
        // With sound off, the move plays no drag sound.
        assertFalse(Board.played(board, "dragSound", R.raw.drag));
    }

    @Test
    public void gameLeftMidwayResumesAtTheNextLaunch() {
        ActivityController<GameBoardViewController> c = App.newGame(App.launch().get(), 1, "Ann", "Cpu", 0, 0);
        Board.move(c.get(), 5, 2, 4, 3);
        String position = Board.picture(c.get());
        // The board is waited for in the database after pause and stop, and the activity is
        // destroyed only once it is found.
        c.pause().stop();
        GameSummary settings = stored();
        App.waitFor(() -> {
            GameDatabase db = new GameDatabase(RuntimeEnvironment.getApplication(), 1);
            db.openDatabase();
            boolean saved = db.getGameBoard(0) != null;
            db.close();
            return saved;
        });
        c.destroy();

        Robolectric.buildActivity(LaunchScreen.class).setup();
        App.idle(2500);
        // The first started intent is the promo and is skipped.
        App.nextStarted();
        Intent menu = App.nextStarted();
        // Splash 0 and PlayerType 1 mark the resume of a saved one-player game.
        assertEquals(0, menu.getIntExtra("Splash", -1));
        assertEquals(1, menu.getIntExtra("PlayerType", -1));
        App.open(menu, Main_menu_screen.class);
        // After opening, the menu starts the game screen by itself, with newGame 0.
        App.idle(50);
        Intent game = App.nextStarted();
        assertEquals(0, game.getIntExtra("newGame", -1));
        GameBoardViewController board = App.open(game, GameBoardViewController.class).get();
        assertEquals(1, board.gameMode);
        assertEquals(position, Board.picture(board));
        assertEquals("red", GameBoardJobsTest.turnMarkers(board));
        // Player 1's label uses the stored name with a score of 0.
        assertEquals(settings.player1Name + " : 0", ((TextView) board.findViewById(R.id.player1Score)).getText().toString());
    }

    @Test
    public void savedTwoPlayerGameResumesForTwoPlayers() {
        Board.saveGame("...b/r.../..../..../..../..../..../...r", 2, 2, 0, 1, 1);
        GameBoardViewController board = Board.resume().get();
        assertEquals(2, board.getIntent().getIntExtra("Game_mode", 0));
        Board.move(board, 1, 0, 0, 1);
        // nobody answers for black
        assertEquals("R..b/..../..../..../..../..../..../...r", Board.picture(board));
        assertEquals("black", GameBoardJobsTest.turnMarkers(board));
    }

    @Test
    public void promoClosesByItselfAndShowsAgainOnEverySecondResume() {
        ActivityController<PromoScreen> promo = Robolectric.buildActivity(PromoScreen.class).setup();
        // LaunchScreen.packageName is set before the promo's eligibility is checked.
        LaunchScreen.packageName = RuntimeEnvironment.getApplication().getPackageName();
        assertFalse(PromoScreen.isEligibleForDisplay());
        // The promo is still open after 1 s and has finished by 6 s.
        App.idle(1000);
        assertFalse(promo.get().isFinishing());
        App.idle(5000);
        assertTrue(promo.get().isFinishing());
        promo.pause().stop().destroy();
        // Eligible again once the promo is gone.
        assertTrue(PromoScreen.isEligibleForDisplay());

        ActivityController<Main_menu_screen> menu = Robolectric.buildActivity(Main_menu_screen.class).setup();
        // The menu's first setup starts nothing. The first pause and resume brings the promo, and
        // the next one does not.
        assertNull(App.nextStarted());
        menu.pause().resume();
        assertEquals(PromoScreen.class.getName(), App.nextStarted().getComponent().getClassName());
        menu.pause().resume();
        assertNull(App.nextStarted());
    }
}
