package checkers.board;

import static org.junit.Assert.*;

import org.junit.Test;

public class MoveGeneratorTest {

    /** Dark squares row by row as in the board picture: b/B colour 2, r/R colour 1, . empty. */
    static int[][] board(String picture) {
        int[][] b = new int[8][8];
        String[] rows = picture.split("/");
        for (int r = 0; r < 8; r++) {
            java.util.Arrays.fill(b[r], 16);
            for (int i = 0; i < 4; i++) {
                char ch = rows[r].charAt(i);
                int c = (r + 1) % 2 + 2 * i;
                if (ch != '.') {
                    b[r][c] = (Character.toLowerCase(ch) == 'b' ? 2 : 1) | (Character.isUpperCase(ch) ? 8 : 4);
                }
            }
        }
        return b;
    }

    /** The board's square numbering: row 0 columns 7, 5, 3, 1 are 5 to 8, row 1 columns 6 to 0 are 10 to 13, and so on. */
    static int idx(int row, int col) {
        return 5 + 9 * (row / 2) + 5 * (row % 2) + (7 - col) / 2;
    }

    static BoardSnapshot choose(String picture, int color, int depth) {
        BoardSnapshot s = new BoardSnapshot();
        int n = new MoveGenerator().generateMoves(board(picture), s, color, 10, new char[255], 0, 0, 0, 1, depth);
        assertTrue(n > 0);
        return s;
    }

    @Test
    public void squareIndicesFollowTheBoardNumbering() {
        // colour 2 steps from row 0 col 7 to row 1 col 6: indices 5 and 10
        BoardSnapshot s = choose("...b/..../..../..../..../..../..../r...", 2, 1);
        assertEquals(2, s.moveCount);
        assertEquals(idx(0, 7) + (6 << 8), s.diskTypes[0]);
        assertEquals(5 + (6 << 8), s.diskTypes[0]);
        assertEquals(10 + (6 << 16), s.diskTypes[1]);
    }

    @Test
    public void captureIsCompulsoryOverAStep() {
        // black at 2,1 can step, black at 2,5 can take 3,6 (landing 4,7)
        BoardSnapshot s = choose("..../..../b.b./...r/..../..../..../r...", 2, 4);
        assertEquals(3, s.moveCount);
        assertEquals(idx(2, 5) + (6 << 8), s.diskTypes[0]);
        assertEquals(idx(4, 7) + (6 << 16), s.diskTypes[1]);
        assertEquals(idx(3, 6) + (5 << 8), s.diskTypes[2]);
    }

    @Test
    public void doubleJumpReportsBothCapturesInOrder() {
        BoardSnapshot s = choose("..../b.../r.../..../.r../..../..../...r", 2, 1);
        assertEquals(4, s.moveCount);
        assertEquals(idx(1, 0) + (6 << 8), s.diskTypes[0]);
        assertEquals(idx(5, 4) + (6 << 16), s.diskTypes[1]);
        assertEquals(idx(2, 1) + (5 << 8), s.diskTypes[2]);
        assertEquals(idx(4, 3) + (5 << 8), s.diskTypes[3]);
    }

    @Test
    public void reachingTheFarRowCrownsAndEndsTheMove() {
        // red man 1,2 steps to row 0 and reports its king code
        BoardSnapshot step = choose("b.../.r../..../..../..../..../..../....", 1, 1);
        assertEquals(idx(1, 2) + (5 << 8), step.diskTypes[0]);
        assertEquals(9, step.diskTypes[1] >> 16);
        // black man jumps into row 7 and stops there, although a king could jump on over 6,5
        BoardSnapshot jump = choose("..../..../..../..../..../.b../.rr./....", 2, 1);
        assertEquals(3, jump.moveCount);
        assertEquals(idx(7, 4) + (10 << 16), jump.diskTypes[1]);
    }

    @Test
    public void kingsMoveBackwardsAndMenDoNot() {
        // a black king on row 7 can only move back; a black man there has no move
        assertEquals(2, new MoveGenerator().generateMoves(board("..../..../..../..../..../..../..../.B.."), new BoardSnapshot(), 2, 10, null, 0, 0, 0, 1, 1));
        assertEquals(0, new MoveGenerator().generateMoves(board("..../..../..../..../..../..../..../.b.."), new BoardSnapshot(), 2, 10, null, 0, 0, 0, 1, 1));
        BoardSnapshot s = choose("..../..../..../..../..../..../r.../.B..", 2, 1);
        assertEquals(3, s.moveCount);
        assertEquals(idx(6, 1) + (5 << 8), s.diskTypes[2]);
    }

    @Test
    public void sideWithoutPiecesOrMovesHasNone() {
        assertEquals(0, new MoveGenerator().generateMoves(board("..../..../..../..../..../..../..../r..."), new BoardSnapshot(), 2, 10, null, 0, 0, 0, 1, 3));
        // red man on 1,0 blocked by black men on 0,1 with 2,... nothing to jump into
        assertEquals(0, new MoveGenerator().generateMoves(board("bb../r.../..../..../..../..../..../...."), new BoardSnapshot(), 1, 10, null, 0, 0, 0, 1, 3));
    }

    @Test
    public void deeperSearchAvoidsTheTrap() {
        // taking 3,2 gains more at once but lets red's 5,0 take two men back; taking 5,6 is safe
        String trap = "...b/..../bb../.r../.rb./r..r/..../r...";
        assertEquals(idx(2, 3), choose(trap, 2, 1).diskTypes[0] % 256);
        assertEquals(idx(4, 5), choose(trap, 2, 3).diskTypes[0] % 256);
        // the same position and depth give the same move
        assertEquals(choose(trap, 2, 3).diskTypes[1], choose(trap, 2, 3).diskTypes[1]);
    }

    @Test
    public void timedSearchStopsInTime() {
        long start = System.currentTimeMillis();
        BoardSnapshot s = new BoardSnapshot();
        int n = new MoveGenerator().generateMoves(board("bbbb/bbbb/bbbb/..../..../rrrr/rrrr/rrrr"), s, 2, 20, null, 0, 0, 0, 0, 99);
        assertEquals(7, n);
        assertTrue(System.currentTimeMillis() - start < 2000);
        assertEquals(2, s.moveCount);
        assertTrue(s.diskTypes[0] % 256 >= idx(2, 7) && s.diskTypes[0] % 256 <= idx(2, 1));
    }
}
