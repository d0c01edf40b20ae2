/*
 * Drives the game board screen end to end under Robolectric. Each test either starts a fresh game
 * from the main menu with App.newGame, or stores a position with Board.saveGame and reopens it
 * with Board.resume. It then plays taps and moves and checks what the board shows. Positions are
 * compared as picture strings: the four dark squares of each row, top row first, rows separated by
 * slashes, with r/b for men, R/B for kings and dots for empty squares. Tag strings use the same
 * layout with m, k and f. After undo and most dialog buttons, Board.settle runs before the board
 * is read.
 */
package com.belvetia.checkers.free.ui;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import checkers.persistence.GameDatabase;
import com.belvetia.checkers.free.R;

/** The game board's jobs, each run from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class GameBoardJobsTest {

    /**
     * Twelve black men on rows 0 to 2, two empty rows, then twelve red men on rows 5 to 7.
     */
    static final String START = "bbbb/bbbb/bbbb/..../..../rrrr/rrrr/rrrr";
    /**
     * Tags of the start position: m on every square holding a man, f on every empty square.
     */
    static final String START_TAGS = "mmmm/mmmm/mmmm/ffff/ffff/mmmm/mmmm/mmmm";
    /** Red to move; its man on 6,1 must take 5,2 and can go on over 3,4. */
    static final String DOUBLE = "b.../..../..../..b./..../.b../r.../...r";

    /**
     * Launches to the main menu and starts a game in the given mode. As the tests below show, mode
     * 1 has the computer answer player 1, and mode 2 lets two people alternate.
     */
    static GameBoardViewController newGame(int mode) {
        return App.newGame(App.launch().get(), mode, "Ann", "Bob", 0, 0).get();
    }

    /**
     * Player 1's marker stands for red and player 2's for black. "redblack" or an empty string
     * would mean both or neither marker is visible.
     */
    static String turnMarkers(GameBoardViewController b) {
        return (b.findViewById(R.id.imgPlayer1sel).getVisibility() == View.VISIBLE ? "red" : "")
                + (b.findViewById(R.id.imgPlayer2sel).getVisibility() == View.VISIBLE ? "black" : "");
    }

    /**
     * Maps every piece letter of either side and rank to x, and maps m and k to x and f to a dot.
     * The strings then match only if occupied and empty squares line up; side and rank are not
     * compared here.
     */
    static void assertTagsMatchImages(GameBoardViewController b) {
        assertEquals(Board.picture(b).replaceAll("[rRbB]", "x"),
                Board.tags(b).replaceAll("[mk]", "x").replace('f', '.'));
    }

    static String label(GameBoardViewController b, int id) {
        return ((TextView) b.findViewById(id)).getText().toString();
    }

    @Test
    public void computerAnswersTheHumansMove() {
        GameBoardViewController b = newGame(1);
        assertEquals(START, Board.picture(b));
        Board.move(b, 5, 2, 4, 3);
        String after = Board.picture(b);
        // Row 4's dark squares are columns 1, 3, 5 and 7, so the man moved to 4,3 is the second
        // character.
        assertEquals(".r..", after.split("/")[4]);
        // one black man left rows 0 to 2 and stands on row 3
        assertEquals(11, after.substring(0, 14).replaceAll("[^b]", "").length());
        // Rows 0 to 2 take the first 14 characters (12 squares and 2 slashes). With the count
        // above, exactly one black man came down to row 3, whichever one the computer chose.
        assertEquals(1, after.split("/")[3].replaceAll("[^b]", "").length());
        assertTagsMatchImages(b);
        // The computer's reply hands the turn back to red.
        assertEquals("red", turnMarkers(b));
    }

    @Test
    public void computersDoubleJumpShowsAndIsUndoneWithTheHumansMove() {
        String before = "..../b.../r.../..../.r../..../..../...r";
        Board.saveGame(before, 1, 2, 0, 1, 1);
        GameBoardViewController b = Board.resume().get();
        // Red's quiet step from 7,6 to 6,7 lets black's man on 1,0 jump 2,1 to 3,2 and then 4,3 to
        // 5,4, giving the picture checked next.
        Board.move(b, 7, 6, 6, 7);
        assertEquals("..../..../..../..../..../..b./...r/....", Board.picture(b));
        assertTagsMatchImages(b);
        // One undo takes back both the computer's two-jump reply and red's move, so both captured
        // red men return.
        b.findViewById(R.id.mainBoardUndo).performClick();
        Board.settle();
        assertEquals(before, Board.picture(b));
        assertTagsMatchImages(b);
        assertEquals("red", turnMarkers(b));
    }

    @Test
    public void tappedPieceIsHighlightedAndTwoPlayersTakeTurns() {
        GameBoardViewController b = newGame(2);
        assertEquals("red", turnMarkers(b));
        Board.tap(b, 5, 2);
        // Board.image reports 'h' for the highlighted, selected piece.
        assertEquals('h', Board.image(b.getSquareView(5, 2)));
        // Tapping an empty square one step diagonally forward moves the selected man there.
        Board.tap(b, 4, 3);
        Board.settle();
        assertEquals("bbbb/bbbb/bbbb/..../.r../r.rr/rrrr/rrrr", Board.picture(b));
        // Tags read row, column, kind: the vacated square becomes f and the destination m.
        assertEquals("5,2,f", b.getSquareView(5, 2).getTag());
        assertEquals("4,3,m", b.getSquareView(4, 3).getTag());
        assertEquals("black", turnMarkers(b));
        // red may not move again; black moves
        Board.move(b, 5, 4, 4, 5);
        // The unchanged picture shows red's second move in a row was refused.
        assertEquals("bbbb/bbbb/bbbb/..../.r../r.rr/rrrr/rrrr", Board.picture(b));
        Board.move(b, 2, 5, 3, 4);
        assertEquals("bbbb/bbbb/bb.b/..b./.r../r.rr/rrrr/rrrr", Board.picture(b));
        assertEquals("red", turnMarkers(b));
    }

    @Test
    public void forcedJumpsShowTheNoticeAndContinueTheJump() {
        // The fourth number is 1 here and 0 in the extra-move tests. With 1, tapping a man that
        // cannot jump brings the forced-jump notice; with 0, finishing the first jump asks whether
        // to go on.
        Board.saveGame(DOUBLE, 2, 2, 0, 1, 1);
        GameBoardViewController b = Board.resume().get();
        // The man on 7,6 has no jump while the man on 6,1 does, so selecting it shows the notice.
        Board.tap(b, 7, 6);
        Dialog notice = Board.dialog();
        assertTrue(notice instanceof ForcedJumpDialog && notice.isShowing());
        notice.findViewById(R.id.okay).performClick();
        assertFalse(notice.isShowing());

        // The first jump takes 5,2 and lands on 4,3. The man stays highlighted and red keeps the
        // turn because 3,4 can still be taken.
        Board.move(b, 6, 1, 4, 3);
        assertEquals('h', Board.image(b.getSquareView(4, 3)));
        assertEquals("red", turnMarkers(b));
        // Tapping 2,5 completes the second capture, over 3,4.
        Board.tap(b, 2, 5);
        Board.settle();
        assertEquals("b.../..../..r./..../..../..../..../...r", Board.picture(b));
        assertTagsMatchImages(b);
        assertEquals("black", turnMarkers(b));
    }

    @Test
    public void extraMoveDialogYesLetsTheJumpGoOn() {
        Board.saveGame(DOUBLE, 2, 2, 0, 0, 1);
        GameBoardViewController b = Board.resume().get();
        Board.move(b, 6, 1, 4, 3);
        Dialog ask = Board.dialog();
        assertTrue(ask instanceof ExtraMoveDialog && ask.isShowing());
        // Yes (gameok) keeps the man selected on 4,3 so the second jump can be tapped.
        ask.findViewById(R.id.gameok).performClick();
        assertEquals('h', Board.image(b.getSquareView(4, 3)));
        Board.tap(b, 2, 5);
        Board.settle();
        assertEquals("b.../..../..r./..../..../..../..../...r", Board.picture(b));
        assertEquals("black", turnMarkers(b));
    }

    @Test
    public void extraMoveDialogNoEndsTheTurn() {
        Board.saveGame(DOUBLE, 2, 2, 0, 0, 1);
        GameBoardViewController b = Board.resume().get();
        Board.move(b, 6, 1, 4, 3);
        // No (gamecancel) stops the chain after one capture: black's man on 3,4 survives and the
        // turn passes.
        Board.dialog().findViewById(R.id.gamecancel).performClick();
        Board.settle();
        assertEquals("b.../..../..../..b./.r../..../..../...r", Board.picture(b));
        assertEquals("black", turnMarkers(b));
        // Black's man steps to 4,5, beside the red man on 4,3.
        Board.move(b, 3, 4, 4, 5);
        assertEquals("b.../..../..../..../.rb./..../..../...r", Board.picture(b));
    }

    @Test
    public void crownedManShowsAsKingAndMovesBack() {
        Board.saveGame("...b/r.../..../..../..../..../..../...r", 2, 2, 0, 1, 1);
        GameBoardViewController b = Board.resume().get();
        // Reaching row 0 crowns the red man, so its image becomes R and its tag k.
        Board.move(b, 1, 0, 0, 1);
        assertEquals('R', Board.image(b.getSquareView(0, 1)));
        assertEquals("0,1,k", b.getSquareView(0, 1).getTag());
        // Black's step from 0,7 to 1,6 passes the turn back.
        Board.move(b, 0, 7, 1, 6);
        // The king moves away from row 0, a backward step a red man could not make.
        Board.move(b, 0, 1, 1, 2);
        assertEquals("..../.R.b/..../..../..../..../..../...r", Board.picture(b));
        assertTagsMatchImages(b);
    }

    @Test
    public void undoTakesBackTheMoveAndTheComputersReply() {
        GameBoardViewController b = newGame(1);
        Board.move(b, 5, 2, 4, 3);
        assertNotEquals(START, Board.picture(b));
        // A single undo removes both red's move and the computer's reply, restoring the start
        // position and its tags.
        b.findViewById(R.id.mainBoardUndo).performClick();
        Board.settle();
        assertEquals(START, Board.picture(b));
        assertEquals(START_TAGS, Board.tags(b));
        assertEquals("red", turnMarkers(b));
        // A different opening move is accepted after the undo.
        Board.move(b, 5, 0, 4, 1);
        assertEquals('r', Board.image(b.getSquareView(4, 1)));
    }

    @Test
    public void undoOfACaptureRestoresTheCapturedPiece() {
        GameBoardViewController b = newGame(2);
        Board.move(b, 5, 2, 4, 3);
        Board.move(b, 2, 5, 3, 4);
        // Red's man on 4,3 jumps black's man on 3,4 and lands on 2,5, the square black just left.
        Board.move(b, 4, 3, 2, 5);
        assertEquals("bbbb/bbbb/bbrb/..../..../r.rr/rrrr/rrrr", Board.picture(b));
        // Undo takes back only the capture, putting black's man back on 3,4 and giving the turn
        // back to red.
        b.findViewById(R.id.mainBoardUndo).performClick();
        Board.settle();
        assertEquals("bbbb/bbbb/bb.b/..b./.r../r.rr/rrrr/rrrr", Board.picture(b));
        assertTagsMatchImages(b);
        assertEquals("red", turnMarkers(b));
    }

    @Test
    public void winnerIsNamedCountedAndContinueStartsTheNextGame() {
        // first move alternates: red began this game, so black begins the next
        Board.saveGame("..../..../..../..../..../..b./.r../...r", 2, 2, 2, 1, 1);
        GameBoardViewController b = Board.resume().get();
        // Red's man on 6,3 jumps black's last piece on 5,4, which ends the game.
        Board.move(b, 6, 3, 4, 5);
        Dialog result = Board.dialog();
        assertTrue(result instanceof GameResultDialog && result.isShowing());
        assertEquals("ANN WINS!", ((TextView) result.findViewById(R.id.txtresult)).getText().toString());
        // Continue (gamecontinue) counts the result and resets the board for the next game.
        result.findViewById(R.id.gamecontinue).performClick();
        Board.settle();
        // Score labels read "name : wins" once the result is counted.
        assertEquals("Ann : 1", label(b, R.id.player1Score));
        assertEquals("Bob : 2", label(b, R.id.player2Score));
        assertEquals(START, Board.picture(b));
        assertEquals(START_TAGS, Board.tags(b));
        assertEquals("black", turnMarkers(b));
    }

    @Test
    public void sideWithoutMovesLosesAndResultsPlayTheirSound() {
        // red's king steps back to 7,2 and shuts in the computer's last man
        Board.saveGame("..../..../..../..../..../.r../bR../r...", 1, 2, 0, 1, 1);
        GameBoardViewController b = Board.resume().get();
        // With the king on 7,2, both forward squares of black's man on 6,1 are taken, and any jump
        // would leave the board, so black has no move.
        Board.move(b, 6, 3, 7, 2);
        assertTrue(Board.dialog() instanceof GameResultDialog);
        assertEquals("ANN WINS!", ((TextView) Board.dialog().findViewById(R.id.txtresult)).getText().toString());
        // Board.played checks the screen's named sound fields. The drag sound played for the move
        // and the cheer for the human's win, but not aww.
        assertTrue(Board.played(b, "dragSound", R.raw.drag));
        assertTrue(Board.played(b, "cheerSound", R.raw.cheer));
        assertFalse(Board.played(b, "awwSound", R.raw.aww));
    }

    @Test
    public void drawIsOfferedAfterFortyMovesWithoutCapture() {
        // Only a black king on 0,1 and a red king on 7,6, so no capture is possible.
        Board.saveGame("B.../..../..../..../..../..../..../...R", 2, 2, 0, 1, 1);
        GameBoardViewController b = Board.resume().get();
        // Each inner pass makes four king moves, skipping black's last one, so 39 moves pass
        // before the black move after the loop makes the 40th.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 10; i++) {
                Board.move(b, 7, 6, 6, 5);
                Board.move(b, 0, 1, 1, 0);
                Board.move(b, 6, 5, 7, 6);
                if (i < 9) {
                    Board.move(b, 1, 0, 0, 1);
                }
            }
            // No offer is shown after 39 moves. In the second round this also shows that the count
            // started again after No.
            assertFalse(Board.dialog() != null && Board.dialog().isShowing());
            Board.move(b, 1, 0, 0, 1);
            Dialog offer = Board.dialog();
            assertTrue(offer instanceof GameDrawDialog && offer.isShowing());
            // The first offer is refused with gameno; the second is accepted with gameyes.
            offer.findViewById(round == 0 ? R.id.gameno : R.id.gameyes).performClick();
            Board.settle();
        }
        // No played on (red moved again); Yes shows the draw
        Dialog result = Board.dialog();
        assertTrue(result instanceof GameResultDialog && result.isShowing());
        // The expected text includes its trailing space.
        assertEquals("IT'S A DRAW! ", ((TextView) result.findViewById(R.id.txtresult)).getText().toString());
    }

    @Test
    public void backAsksBeforeQuittingAndQuitClearsTheSavedGame() {
        // The controller is kept so the activity's lifecycle can be run to its end after quitting.
        ActivityController<GameBoardViewController> c = App.newGame(App.launch().get(), 2, "Ann", "Bob", 0, 0);
        GameBoardViewController b = c.get();
        Board.move(b, 5, 2, 4, 3);
        // The on-screen back button asks first instead of leaving.
        b.findViewById(R.id.mainBoardBack).performClick();
        Dialog exit = Board.dialog();
        assertTrue(exit instanceof GameExitDialog && exit.isShowing());
        // Cancelling keeps the activity open and the position untouched.
        exit.findViewById(R.id.gamecancel).performClick();
        assertFalse(b.isFinishing());
        assertEquals("bbbb/bbbb/bbbb/..../.r../r.rr/rrrr/rrrr", Board.picture(b));

        // The hardware back key is consumed (onKeyDown returns true) and brings up the same
        // question.
        assertTrue(b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Board.dialog().findViewById(R.id.gameok).performClick();
        assertTrue(b.isFinishing());
        // The pause, stop and destroy steps run, and App.sleep waits, before the database is
        // opened and read.
        c.pause().stop().destroy();
        App.sleep(200);
        // A fresh GameDatabase finds no moves, no board at 0 and no player details at 2 once the
        // game has been quit.
        GameDatabase db = new GameDatabase(RuntimeEnvironment.getApplication(), 1);
        db.openDatabase();
        assertEquals(0, db.countMoves());
        assertNull(db.getGameBoard(0));
        assertNull(db.getPlayerDetails(2));
        db.close();
    }

    @Test
    public void freeBuildBannerIsAskedToLoad() {
        // Clearing the log first means the first MoPubView entry comes from this game.
        ShadowLog.clear();
        newGame(2);
        // The stub MoPubView.loadAd logs the ad unit and keywords the screen set on it.
        assertEquals("loadAd unit=YOUR_320X50_AD_UNIT_ID keywords=amazonsdk:true,version:1.0: no ad server",
                ShadowLog.getLogsForTag("MoPubView").get(0).msg);
    }
}
