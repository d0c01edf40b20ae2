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
        int first = db.insertMove2(move(5, 3), 1);
        int second = db.insertMove2(move(2, 2), 1);
        assertTrue(first > 0 && second > first);
        Move last = db.getMove2(1);
        assertEquals(second, last.moveId);
        assertEquals(2, last.fromRow);
        assertEquals(2, last.player);
        assertEquals(1, last.isMoveJump);
        assertEquals(0, last.hasAdditionalJump);
        db.updateMoveId2(second, 0, 1);
        assertEquals(1, db.getMove2(1).hasAdditionalJump);
        db.deleteMove2(second, 1);
        assertEquals(1, db.countMoves());
        assertEquals(first, db.getMove2(1).moveId);
        db.close();
        // a closed database answers with defaults
        assertEquals(0, db.countMoves());
        assertNull(db.getMove2(1));
        assertEquals(0, db.insertMove2(move(1, 3), 1));
    }

    @Test
    public void savedGameKeepsOneScoreRowUntilDeleted() {
        GameDatabase db = open();
        PlayerDetails details = new PlayerDetails();
        details.playerOneScore = 2;
        details.isGameSave = true;
        db.insertPlayerDetails2(details, 2);
        details.playerOneScore = 3;
        db.insertPlayerDetails2(details, 2);
        db.updatePlayerDetails2(4, 1, 2, 2);
        PieceRecord piece = new PieceRecord();
        piece.row = 7;
        piece.player = 3;
        piece.king = 1;
        db.insertBoardPiece2(piece, 0);
        db.insertMove2(move(5, 3), 1);

        db.resetDatabase2();
        PlayerDetails kept = db.getPlayerDetails2(2);
        assertEquals(4, kept.playerOneScore);
        assertEquals(1, kept.playerTwoScore);
        assertEquals(2, kept.firstPlayer);
        assertTrue(kept.isGameSave);
        assertNull(db.getGameBoard2(0));
        assertEquals(0, db.countMoves());

        db.insertBoardPiece2(piece, 0);
        assertEquals(1, db.getGameBoard2(0)[0].king);
        db.deleteDatabase2();
        db = open();
        assertNull(db.getPlayerDetails2(2));
        assertNull(db.getGameBoard2(0));
        db.close();
    }

    @Test
    public void settingsAreUpdatedOnlyOnceSaved() {
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        assertNull(store.loadSettings());
        store.setPlayer1Name("Ann");
        assertNull(store.loadSettings());
        GameSummary s = new GameSummary();
        s.firstLabel = "";
        s.secondLabel = "";
        s.firstValue = 50;
        store.saveSettings(s);
        store.setPlayer1Name("Ann");
        store.setPlayer2Name("Bob");
        store.setGameLevel("20");
        store.setFirstMove("2");
        store.setSoundOption("0");
        store.setJumpOption("1");
        store.setPlayerType("2");
        GameSummary read = store.loadSettings();
        assertEquals("Ann", read.firstLabel);
        assertEquals("Bob", read.secondLabel);
        assertEquals(20, read.firstValue);
        assertEquals(2, read.secondValue);
        assertEquals(0, read.thirdValue);
        assertEquals(1, read.fourthValue);
        assertEquals(2, read.fifthValue);
    }
}
