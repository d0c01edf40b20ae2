package com.belvetia.checkers.free.ui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import checkers.persistence.GameDatabase;
import checkers.persistence.GameSummary;
import checkers.persistence.Move;
import checkers.persistence.PieceRecord;
import checkers.persistence.PlayerDetails;
import checkers.persistence.SettingsStore;
import com.belvetia.checkers.free.R;

/** Reads and taps the board's squares; writes a saved game for the next launch to resume. */
class Board {

    /** One character a dark square, row 0 first: r red man, R red king, b black man, B black king, . empty. */
    static String picture(GameBoardViewController board) {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < 8; r++) {
            for (int c = (r + 1) % 2; c < 8; c += 2) {
                sb.append(image(board.getSquareView(r, c)));
            }
            sb.append(r < 7 ? "/" : "");
        }
        return sb.toString();
    }

    static char image(ImageView v) {
        Drawable d = v.getBackground();
        int res = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        if (res == R.drawable.blankimg) return '.';
        if (res == R.drawable.gameboardpiecered) return 'r';
        if (res == R.drawable.gameboardpieceredking) return 'R';
        if (res == R.drawable.gameboardpieceblack) return 'b';
        if (res == R.drawable.gameboardpieceblackking) return 'B';
        if (res == R.drawable.gameboardpieceredhighlighted) return 'h';
        if (res == R.drawable.gameboardpieceblackhighlighted) return 'g';
        if (res == R.drawable.gameboardpieceredkinghighlighted) return 'H';
        if (res == R.drawable.gameboardpieceblackkinghighlighted) return 'G';
        return '?';
    }

    /** Tags as the same picture: m man, k king, f empty. */
    static String tags(GameBoardViewController board) {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < 8; r++) {
            for (int c = (r + 1) % 2; c < 8; c += 2) {
                String t = (String) board.getSquareView(r, c).getTag();
                sb.append(t.charAt(t.length() - 1));
            }
            sb.append(r < 7 ? "/" : "");
        }
        return sb.toString();
    }

    static void tap(GameBoardViewController board, int row, int col) {
        board.getSquareView(row, col).performClick();
        App.idle(20);
    }

    /** Lets animations, handler messages and the computer's reply run. */
    static void settle() {
        for (int i = 0; i < 30; i++) {
            App.idle(100);
        }
    }

    static void move(GameBoardViewController board, int fromRow, int fromCol, int toRow, int toCol) {
        tap(board, fromRow, fromCol);
        tap(board, toRow, toCol);
        settle();
    }

    /**
     * Stores settings and a saved game as the board leaves them when paused, with one stored move
     * by lastSide (3 red, 2 black) so that the next launch resumes it.
     */
    /** Whether the board's sound (field cheerSound, awwSound or dragSound) played this clip. */
    static boolean played(GameBoardViewController board, String sound, int clip) {
        try {
            java.lang.reflect.Field f = GameBoardViewController.class.getDeclaredField(sound);
            f.setAccessible(true);
            java.lang.reflect.Field pool = checkers.persistence.SoundEffects.class.getDeclaredField("soundPool");
            pool.setAccessible(true);
            return shadowOf((android.media.SoundPool) pool.get(f.get(board))).wasResourcePlayed(clip);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    static void saveGame(String picture, int mode, int lastSide, int firstMove, int jump, int sound) {
        GameSummary s = new GameSummary();
        s.player1Name = "Ann";
        s.player2Name = "Bob";
        s.gameLevel = 10;
        s.firstMove = firstMove;
        s.soundOption = sound;
        s.jumpOption = jump;
        s.playerType = mode;
        new SettingsStore(RuntimeEnvironment.getApplication()).saveSettings(s);

        GameDatabase db = new GameDatabase(RuntimeEnvironment.getApplication(), 1);
        db.openDatabase();
        PlayerDetails details = new PlayerDetails();
        details.isGameSave = true;
        details.playerTwoScore = 2;
        details.firstPlayer = 3;
        db.insertPlayerDetails(details, 2);
        String[] rows = picture.split("/");
        for (int r = 0; r < 8; r++) {
            for (int i = 0; i < 4; i++) {
                char ch = rows[r].charAt(i);
                PieceRecord p = new PieceRecord();
                p.row = r;
                p.col = (r + 1) % 2 + 2 * i;
                p.player = ch == '.' ? 16 : Character.toLowerCase(ch) == 'r' ? 3 : 2;
                p.king = Character.isUpperCase(ch) ? 1 : 0;
                db.insertBoardPiece(p, 0);
            }
        }
        Move m = new Move();
        m.player = lastSide;
        db.insertMove(m, 1);
        db.close();
    }

    /** Launches on the saved game and returns the board it resumes. */
    static ActivityController<GameBoardViewController> resume() {
        Main_menu_screen menu = App.launch().get();
        App.idle(50);
        ActivityController<GameBoardViewController> board = App.open(App.nextStarted(), GameBoardViewController.class);
        App.idle(300);
        return board;
    }
}
