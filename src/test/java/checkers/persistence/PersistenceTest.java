/*
 * Robolectric tests of GameDatabase and SettingsStore on the app context. They check that moves
 * come back newest first and can be updated and deleted, and that a reset keeps the saved score
 * row while clearing pieces and moves. They also check that deleting the database clears
 * everything, and that settings setters take effect only once a full settings record has been
 * saved.
 */
package checkers.persistence;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored moves, saved game and settings that undo, resume and the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    static GameDatabase open() {
        GameDatabase db = new GameDatabase(RuntimeEnvironment.getApplication(), 1);
        db.openDatabase();
        return db;
    }

    /**
     * Builds a jump move from column 1, with every other field left at 0.
     */
    static Move move(int fromRow, int player) {
        Move m = new Move();
        m.fromRow = fromRow;
        m.fromCol = 1;
        m.player = player;
        m.isMoveJump = 1;
        return m;
    }

    @Test
    public void movesAreReadBackLastFirstAndDeleted() {
        GameDatabase db = open();
        int first = db.insertMove(move(5, 3), 1);
        int second = db.insertMove(move(2, 2), 1);
        // Ids grow with each insert, and getMove(1) below returns the higher one.
        assertTrue(first > 0 && second > first);
        Move last = db.getMove(1);
        assertEquals(second, last.moveId);
        assertEquals(2, last.fromRow);
        assertEquals(2, last.player);
        assertEquals(1, last.isMoveJump);
        assertEquals(0, last.hasAdditionalJump);
        // As the next assertion shows, this marks the stored move as having an additional jump.
        db.updateMoveId(second, 0, 1);
        assertEquals(1, db.getMove(1).hasAdditionalJump);
        db.deleteMove(second, 1);
        assertEquals(1, db.countMoves());
        assertEquals(first, db.getMove(1).moveId);
        db.close();
        // a closed database answers with defaults
        assertEquals(0, db.countMoves());
        assertNull(db.getMove(1));
        assertEquals(0, db.insertMove(move(1, 3), 1));
    }

    @Test
    public void savedGameKeepsOneScoreRowUntilDeleted() {
        GameDatabase db = open();
        PlayerDetails details = new PlayerDetails();
        details.playerOneScore = 2;
        details.isGameSave = true;
        db.insertPlayerDetails(details, 2);
        details.playerOneScore = 3;
        // Inserted again with score 3, and the update below then overwrites the scores.
        db.insertPlayerDetails(details, 2);
        // Sets player one's score to 4, player two's score to 1 and the first player to 2, as
        // asserted after the reset.
        db.updatePlayerDetails(4, 1, 2, 2);
        PieceRecord piece = new PieceRecord();
        piece.row = 7;
        piece.player = 3;
        piece.king = 1;
        db.insertBoardPiece(piece, 0);
        db.insertMove(move(5, 3), 1);

        // Reset clears board pieces and moves but keeps the player details.
        db.resetDatabase();
        PlayerDetails kept = db.getPlayerDetails(2);
        assertEquals(4, kept.playerOneScore);
        assertEquals(1, kept.playerTwoScore);
        assertEquals(2, kept.firstPlayer);
        assertTrue(kept.isGameSave);
        assertNull(db.getGameBoard(0));
        assertEquals(0, db.countMoves());

        db.insertBoardPiece(piece, 0);
        assertEquals(1, db.getGameBoard(0)[0].king);
        // Deleting and reopening removes the player details and the board as well.
        db.deleteDatabase();
        db = open();
        assertNull(db.getPlayerDetails(2));
        assertNull(db.getGameBoard(0));
        db.close();
    }

    @Test
    public void settingsAreUpdatedOnlyOnceSaved() {
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        assertNull(store.loadSettings());
        store.setPlayer1Name("Ann");
        // A setter called before any saveSettings still leaves loadSettings null.
        assertNull(store.loadSettings());
        GameSummary s = new GameSummary();
        s.player1Name = "";
        s.player2Name = "";
        s.gameLevel = 50;
        store.saveSettings(s);
        store.setPlayer1Name("Ann");
        store.setPlayer2Name("Bob");
        // Numeric settings are passed as strings and read back as ints.
        store.setGameLevel("20");
        store.setFirstMove("2");
        store.setSoundOption("0");
        store.setJumpOption("1");
        store.setPlayerType("2");
        GameSummary read = store.loadSettings();
        assertEquals("Ann", read.player1Name);
        assertEquals("Bob", read.player2Name);
        assertEquals(20, read.gameLevel);
        assertEquals(2, read.firstMove);
        assertEquals(0, read.soundOption);
        assertEquals(1, read.jumpOption);
        assertEquals(2, read.playerType);
    }
}
