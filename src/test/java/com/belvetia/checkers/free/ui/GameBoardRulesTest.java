/*
 * Exercises GameBoard directly, with no screen. board builds a model from a picture string, and
 * QUIET ignores every callback, so the tests only read what isValidMove, selectPiece, moveTo,
 * hasWon, pieceAt and searchDepth return. Player codes are 3 for red, 2 for black and 16 for an
 * empty square, as pieceAt returns them in the undo test.
 */
package com.belvetia.checkers.free.ui;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import checkers.board.MoveChain;
import checkers.persistence.GameDatabase;
import checkers.persistence.Move;
import checkers.persistence.PieceRecord;

/** The board model's rules that selection, moves and the end of a game rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameBoardRulesTest {

    /**
     * Every method does nothing, so the model runs without anything reacting to turns, moves, game
     * over or reset.
     */
    static final GameEventListener QUIET = new GameEventListener() {
        public void onTurnChanged(int jumpIndex, MoveChain move) { }
        public void onMoveCommitted(MoveChain move, boolean crowned) { }
        public void onMoveRequested(MoveChain move, boolean fromKing, boolean toKing, boolean capturedKing, int jumpIndex) { }
        public void onGameOver() { }
        public void onBoardReset() { }
    };

    /** Dark squares row by row: r/R side 3 (red), b/B side 2 (black), . empty. */
    static GameBoard board(String picture) {
        // One record per dark square, at index row * 4 plus the square's place in its row.
        PieceRecord[] squares = new PieceRecord[32];
        String[] rows = picture.split("/");
        for (int r = 0; r < 8; r++) {
            for (int i = 0; i < 4; i++) {
                char ch = rows[r].charAt(i);
                PieceRecord p = squares[r * 4 + i] = new PieceRecord();
                p.row = r;
                // Dark squares are odd columns in even rows and even columns in odd rows: row 0
                // gives 1, 3, 5 and 7, row 1 gives 0, 2, 4 and 6.
                p.col = (r + 1) % 2 + 2 * i;
                // A dot gives 16, r or R gives 3, and any other letter gives 2.
                p.player = ch == '.' ? 16 : Character.toLowerCase(ch) == 'r' ? 3 : 2;
                p.king = Character.isUpperCase(ch) ? 1 : 0;
            }
        }
        return new GameBoard(8, 8, QUIET, true, squares);
    }

    @Test
    public void menStepForwardKingsBothWaysAndJumpsNeedAnOpponent() {
        GameBoard g = board("..../..../..../.b../r.R./..../..../....");
        // Arguments are from row, from column, to row, to column, player 3 (red), then the
        // forced-jump flag. Red men move toward row 0.
        assertTrue(g.isValidMove(4, 1, 3, 0, 3, false));
        assertFalse(g.isValidMove(4, 1, 5, 0, 3, false));
        assertTrue(g.isValidMove(4, 5, 5, 4, 3, false));
        // The man on 4,1 jumps black's man on 3,2 to land on 2,3.
        assertTrue(g.isValidMove(4, 1, 2, 3, 3, false));
        assertFalse(g.isValidMove(4, 1, 3, 2, 3, false));
        // The king's jump over the empty square 3,6 is refused, because a jump needs an opponent
        // in between.
        assertFalse(g.isValidMove(4, 5, 2, 7, 3, false));
        // forced jumps leave no plain step
        assertFalse(g.isValidMove(4, 1, 3, 0, 3, true));
        assertTrue(g.isValidMove(4, 1, 2, 3, 3, true));
    }

    @Test
    public void dueJumpRestrictsWhatMayBeSelectedAndMoved() {
        GameBoard g = board("..../..../..../.b../r.r./..../..../....");
        // 3,2 holds a black piece, which red may not select; this gives -2.
        assertEquals(-2, g.selectPiece(3, 2, 3, true));
        // With forced jumps on, the man on 4,5 has no jump while 4,1 has one, so it is refused
        // with -1. Without forced jumps the same man is accepted.
        assertEquals(-1, g.selectPiece(4, 5, 3, true));
        assertEquals(1, g.selectPiece(4, 5, 3, false));
        // A plain step by the selected 4,5 man is refused while a jump is due.
        assertNull(g.moveTo(3, 4, true));
        assertEquals(1, g.selectPiece(4, 1, 3, true));
        MoveChain jump = g.moveTo(2, 3, true);
        assertTrue(jump.isJump());
        // For jump 0, getJumpStartX and getJumpStartY give 3 and 2, the row and column of the
        // black man being taken.
        assertEquals(3, jump.getJumpStartX(0));
        assertEquals(2, jump.getJumpStartY(0));
    }

    @Test
    public void gameIsOverWhenTheOpponentHasNoPiecesOrNoMoves() {
        // Black has no pieces at all.
        assertTrue(board("..../..../..../..../..../..../..../r...").hasWon(3));
        // Black's man on 6,1 is hemmed in by red on 7,0 and 7,2, and any jump would leave the
        // board.
        assertTrue(board("..../..../..../..../..../.r../b.../rr..").hasWon(3));
        // With 7,2 empty, black can still move, so red has not won.
        assertFalse(board("..../..../..../..../..../.r../b.../r...").hasWon(3));
    }

    @Test
    public void undoOfALaterJumpStopsWhenNoEarlierRecordIsLeft() throws InterruptedException {
        // the one stored move is red's second jump of a chain: 4,3 over 3,4 to 2,5
        GameBoard g = board("b.../..../..r./..../..../..../..../...r");
        GameDatabase db = new GameDatabase(RuntimeEnvironment.getApplication(), 1);
        db.openDatabase();
        Move jump = new Move();
        jump.fromRow = 4;
        jump.fromCol = 3;
        jump.toRow = 2;
        jump.toCol = 5;
        jump.jumpedRow = 3;
        jump.jumpedCol = 4;
        jump.isMoveJump = 1;
        jump.player = 3;
        jump.isThisAdditionalJump = 1;
        // The database holds only this continuation jump, with no earlier record of the chain.
        db.insertMove(jump, 1);
        // Undo runs on a daemon thread that join waits on for at most ten seconds. If undo never
        // returns, the test still ends and reports it.
        Thread undo = new Thread(() -> g.undo(RuntimeEnvironment.getApplication(), db));
        undo.setDaemon(true);
        undo.start();
        undo.join(10000);
        assertFalse("undo kept looking for records", undo.isAlive());
        assertEquals(0, db.countMoves());
        // The jump is reversed: red is back on 4,3, black's man is restored on 3,4, and 2,5 is
        // empty (16).
        assertEquals(3, g.pieceAt(4, 3));
        assertEquals(2, g.pieceAt(3, 4));
        assertEquals(16, g.pieceAt(2, 5));
    }

    @Test
    public void levelsBelowFiftyMapToSearchDepths() {
        GameBoard g = board("..../..../..../..../..../..../..../....");
        // For these four levels, the depth equals the level divided by ten.
        assertEquals(1, g.searchDepth(10));
        assertEquals(2, g.searchDepth(20));
        assertEquals(3, g.searchDepth(30));
        assertEquals(4, g.searchDepth(40));
    }
}
