/*
 * Saves and restores a checkers game in a private SQLite database with three tables: Moves,
 * GameBoard and Player_details. openDatabase must run first; until then, and after close, the
 * handle is null and each query or write is skipped, returning 0 or null. Writes build SQL text by
 * concatenating values and run it through execSQL. Reads run full-table queries and copy cursor
 * columns into PieceRecord, Move or PlayerDetails objects. Every method catches its own exceptions
 * and reports them through ErrorLogger instead of throwing.
 */
package checkers.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import util.log.ErrorLogger;

public class GameDatabase {

    /**
     * Set by openDatabase and nulled by close. deleteDatabase closes it but leaves it set, so the
     * isOpen checks then skip the work.
     */
    private SQLiteDatabase database;
    private Context context;

    /**
     * Stores the Context for openDatabase; the handle starts null, so nothing is read or written
     * until openDatabase is called.
     */
    public GameDatabase(Context context, int i) {
        this.database = null;
        this.context = context;
    }

    /**
     * Sets HasAdditionalJump to 1 on the Moves row whose MoveId matches, and an unknown id changes
     * no row. The result is 0 whether or not anything was updated or an exception was caught.
     */
    public int updateMoveId(int moveId, int i_m, int i_moveid) {
        ErrorLogger.debug("PersistGame", "updateMoveId()");
        try {
            if (database != null) {
                ErrorLogger.debug("PersistGame", "updateMoveId() - database is non-null");
                if (database.isOpen()) {
                    ErrorLogger.debug("PersistGame", "updateMoveId() - database is open");
                    // Values go into the SQL as quoted text; the integer columns turn text like
                    // '1' back into the integer 1 through SQLite type affinity.
                    String s = "UPDATE Moves set HasAdditionalJump='" + 1 + "' WHERE MoveId='" + moveId + "';";
                    database.execSQL(s);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.debug("PersistGame", "updateMoveId() - exception encountered" + ex.toString());
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * The UPDATE has no WHERE clause, so it changes every Player_details row. insertPlayerDetails
     * keeps the table to one row.
     */
    public int updatePlayerDetails(int iScoreP1, int iScoreP2, int firstPlayed, int iScoreP3) {
        ErrorLogger.debug("PersistGame", "updatePlayerDetails()");
        try {
            if (database != null) {
                ErrorLogger.debug("PersistGame", "updatePlayerDetails() - database is non-null");
                if (database.isOpen()) {
                    ErrorLogger.debug("PersistGame", "updatePlayerDetails() - database is open");
                    // IsGameSave is not in the SET list, so it keeps the value insertPlayerDetails
                    // stored.
                    String s = "UPDATE Player_details set FirstPlayedPlayer='" + firstPlayed + "', PlayerOneScore='" + iScoreP1 + "', PlayerTwoScore='" + iScoreP2 + "';";
                    database.execSQL(s);
                    ErrorLogger.debug("PersistGame", "updatePlayerDetails() - player details successfully updated");
                }
            }
        } catch (Exception ex) {
            ErrorLogger.error("PersistGame", "updatePlayerDetails() - exception encountered: " + ex.toString());
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Writes m as a new Moves row, with MoveId assigned by the AUTOINCREMENT key, then reads that
     * id back. Returns 0 when the database is missing or closed or any step throws; AUTOINCREMENT
     * starts at 1, so 0 never names a stored row.
     */
    public int insertMove(Move m, int i_movetype) {
        ErrorLogger.debug("PersistGame", "insertMove()");
        try {
            int moveId = 0;
            if (database != null) {
                ErrorLogger.debug("PersistGame", "insertMove() - database is non-null");
                if (database.isOpen()) {
                    ErrorLogger.debug("PersistGame", "insertMove() - database is open");
                    // The column list and the appended values must stay in the same order, since
                    // the INSERT is positional; getMove reads the same columns back by name.
                    String s = (new StringBuilder()).append("INSERT INTO Moves(FromRow, FromCol, ToRow, ToCol, JumpedRow , JumpedColumn, isFromKing , isToKing,  isJumpKing, isMoveJump, Player, HasAdditionalJump, IsThisAdditionalJump) ").append("VALUES ('").append(m.fromRow).append("','").append(m.fromCol).append("','").append(m.toRow).append("','").append(m.toCol).append("','").append(m.jumpedRow).append("','").append(m.jumpedCol).append("','").append(m.isFromKing).append("','").append(m.isToKing).append("','").append(m.isJumpKing).append("','").append(m.isMoveJump).append("','").append(m.player).append("','").append(m.hasAdditionalJump).append("','").append(m.isThisAdditionalJump).append("');").toString();
                    database.execSQL(s);
                    // The id comes from the row getMove reads last, not from the insert
                    // statement. A null result throws here, ends in the catch, and 0 is returned.
                    moveId = getMove(i_movetype).moveId;
                    ErrorLogger.debug("PersistGame", "insertMove() - move successfully inserted");
                }
            }
            return moveId;
        } catch (Exception ex) {
            ErrorLogger.debug("PersistGame", "insertMove() - exception encountered: " + ex);
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Adds one GameBoard row for br. The table has no key, so the same square inserted twice
     * yields two rows and getGameBoard returns both. The return value is 0L in every case.
     */
    public long insertBoardPiece(PieceRecord br, int i_rec) {
        ErrorLogger.debug("PersistGame", "insertBoardPiece()");
        try {
            if (database != null) {
                ErrorLogger.debug("PersistGame", "insertBoardPiece() - database is non-null");
                if (database.isOpen()) {
                    ErrorLogger.debug("PersistGame", "insertBoardPiece() - database is open");
                    String s = (new StringBuilder()).append("INSERT INTO GameBoard(PieceRow, PieceCol, Player, King) ").append("VALUES ('").append(br.row).append("','").append(br.col).append("','").append(br.player).append("','").append(br.king).append("');").toString();
                    database.execSQL(s);
                    ErrorLogger.debug("PersistGame", "insertBoardPiece() - board piece successfully inserted");
                }
            }
        } catch (Exception ex) {
            ErrorLogger.debug("PersistGame", "insertBoardPiece() - exception encountered" + ex.toString());
            ex.printStackTrace();
        }
        return 0L;
    }

    /**
     * Closes an open handle and sets the field to null, so later calls skip their work until
     * openDatabase runs again. With a null handle, isOpen throws a NullPointerException, which the
     * catch logs as an error.
     */
    public void close() {
        ErrorLogger.debug("PersistGame", "closeDatabase()");
        try {
            if (database.isOpen()) {
                database.close();
            }
            database = null;
            ErrorLogger.debug("PersistGame", "closeDatabase() - database successfully closed");
        } catch (Exception ex) {
            ErrorLogger.error("PersistGame", "closeDatabase() - exception encountered while closing database: " + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the Moves row with this MoveId, and a missing id deletes nothing. AUTOINCREMENT
     * never hands the removed id to a later insert.
     */
    public void deleteMove(int moveId, int i_moveTable) {
        ErrorLogger.debug("PersistGame", "deleteMove()");
        try {
            if (database != null && database.isOpen()) {
                String s = (new StringBuilder()).append("DELETE from Moves where MoveId='").append(moveId).append("';").toString();
                database.execSQL(s);
            }
        } catch (Exception ex) {
            ErrorLogger.debug("PersistGame", "deleteMove() - exception encountered" + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Replaces Player_details with one row built from pd. getPlayerDetails reads only the first
     * row, so clearing the table before the INSERT makes these values the ones read back.
     */
    public void insertPlayerDetails(PlayerDetails pd, int i_playerTable) {
        ErrorLogger.debug("PersistGame", "insertPlayerDetails()");
        try {
            if (database != null) {
                ErrorLogger.debug("PersistGame", "insertPlayerDetails() - database in non-null");
                if (database.isOpen()) {
                    ErrorLogger.debug("PersistGame", "insertPlayerDetails() - database in open");
                    // DELETE and INSERT run as separate statements outside a transaction, so if
                    // the INSERT fails the table is left empty and getPlayerDetails returns null.
                    String s = "DELETE from Player_details;";
                    database.execSQL(s);
                    // IsGameSave is read back as 1/0, so store it that way
                    s = (new StringBuilder()).append("INSERT INTO Player_details(PlayerOneScore, PlayerTwoScore, IsGameSave, FirstPlayedPlayer) ").append("VALUES ('").append(pd.playerOneScore).append("','").append(pd.playerTwoScore).append("','").append(pd.isGameSave ? 1 : 0).append("','").append(pd.firstPlayer).append("');").toString();
                    database.execSQL(s);
                    ErrorLogger.debug("PersistGame", "insertPlayerDetails() - player details successfully inserted");
                }
            }
        } catch (Exception ex) {
            ErrorLogger.error("PersistGame", "insertPlayerDetails() - exception encountered: " + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Returns one PieceRecord per GameBoard row, in cursor order. Null comes back for an empty
     * table, a missing or closed database, or an exception, so callers must check for null rather
     * than an empty array.
     */
    public PieceRecord[] getGameBoard(int i_gb) {
        ErrorLogger.debug("PersistGame", "getGameBoard()");
        if (database != null) {
            ErrorLogger.debug("PersistGame", "getGameBoard() - database is non-null");
            try {
                if (database.isOpen()) {
                    ErrorLogger.debug("PersistGame", "getGameBoard() - database is open");
                    Cursor cursor = database.query("GameBoard", null, null, null, null, null, null, null);
                    PieceRecord result[] = null;
                    if (cursor != null) {
                        int count = cursor.getCount();
                        PieceRecord pieces[] = null;
                        // With count 0, pieces stays null. For example, three stored rows make an
                        // array of length 3 that the do-while fills from moveToFirst onward, with
                        // index running 0 to 2.
                        if (count > 0) {
                            pieces = new PieceRecord[count];
                            if (cursor.moveToFirst()) {
                                // Column positions are looked up once, before the loop, and reused
                                // for every row.
                                int iRow = cursor.getColumnIndex("PieceRow");
                                int iCol = cursor.getColumnIndex("PieceCol");
                                int iPlayer = cursor.getColumnIndex("Player");
                                int iKing = cursor.getColumnIndex("King");
                                int index = 0;
                                do {
                                    pieces[index] = new PieceRecord();
                                    pieces[index].col = cursor.getInt(iCol);
                                    pieces[index].row = cursor.getInt(iRow);
                                    pieces[index].player = cursor.getInt(iPlayer);
                                    pieces[index].king = cursor.getInt(iKing);
                                    index++;
                                } while (cursor.moveToNext());
                            } else {
                                pieces = null;
                            }
                        }
                        cursor.close();
                        ErrorLogger.debug("PersistGame", "getGameBoard() - game board successfully retrieved");
                        result = pieces;
                    }
                    return result;
                }
            } catch (Exception ex) {
                ErrorLogger.debug("PersistGame", "getGameBoard() - exception encountered" + ex.toString());
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds a Move from the last row of an unordered query over Moves; insertMove relies on this
     * to learn the id it just inserted. Returns null for an empty table or a missing or closed
     * database.
     */
    public Move getMove(int i_mt) {
        ErrorLogger.debug("PersistGame", "getMove()");
        Move move = null;
        if (database != null) {
            try {
                if (database.isOpen()) {
                    Cursor cursor = database.query("Moves", null, null, null, null, null, null, null);
                    if (cursor == null) {
                        return move;
                    }
                    // moveToLast is false on an empty table, which leaves move null. If a getInt
                    // throws after the Move is created, the catch still returns that partly filled
                    // Move.
                    if (cursor.moveToLast()) {
                        move = new Move();
                        int iMoveId = cursor.getColumnIndex("MoveId");
                        int iFromRow = cursor.getColumnIndex("FromRow");
                        int iFromCol = cursor.getColumnIndex("FromCol");
                        int iToRow = cursor.getColumnIndex("ToRow");
                        int iToCol = cursor.getColumnIndex("ToCol");
                        int iJumpedRow = cursor.getColumnIndex("JumpedRow");
                        int iJumpedColumn = cursor.getColumnIndex("JumpedColumn");
                        int iIsFromKing = cursor.getColumnIndex("isFromKing");
                        int iIsToKing = cursor.getColumnIndex("isToKing");
                        int iIsJumpKing = cursor.getColumnIndex("isJumpKing");
                        int iIsMoveJump = cursor.getColumnIndex("isMoveJump");
                        int iPlayer = cursor.getColumnIndex("Player");
                        int iHasAdditionalJump = cursor.getColumnIndex("HasAdditionalJump");
                        int iIsThisAdditionalJump = cursor.getColumnIndex("IsThisAdditionalJump");
                        move.moveId = cursor.getInt(iMoveId);
                        move.fromRow = cursor.getInt(iFromRow);
                        move.fromCol = cursor.getInt(iFromCol);
                        move.toRow = cursor.getInt(iToRow);
                        move.toCol = cursor.getInt(iToCol);
                        move.jumpedRow = cursor.getInt(iJumpedRow);
                        move.jumpedCol = cursor.getInt(iJumpedColumn);
                        move.isFromKing = cursor.getInt(iIsFromKing);
                        move.isToKing = cursor.getInt(iIsToKing);
                        move.isJumpKing = cursor.getInt(iIsJumpKing);
                        move.isMoveJump = cursor.getInt(iIsMoveJump);
                        move.player = cursor.getInt(iPlayer);
                        move.hasAdditionalJump = cursor.getInt(iHasAdditionalJump);
                        move.isThisAdditionalJump = cursor.getInt(iIsThisAdditionalJump);
                    }
                    cursor.close();
                }
            } catch (Exception ex) {
                ErrorLogger.debug("PersistGame", "getMove() - exception encountered" + ex.toString());
                ex.printStackTrace();
            }
        }
        return move;
    }

    /**
     * Empties all three tables, then closes the handle. The tables and the database file remain,
     * and the field keeps the closed handle, so openDatabase must run again before further use.
     */
    public void deleteDatabase() {
        ErrorLogger.debug("PersistGame", "deleteDatabase()");
        try {
            clearBoardTable();
            clearMovesTable();
            clearPlayerDetailsTable();
            if (database != null && database.isOpen()) {
                database.close();
            }
        } catch (Exception ex) {
            ErrorLogger.debug("PersistGame", "deleteDatabase() - exception encountered" + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Reads the first Player_details row into a new PlayerDetails, treating IsGameSave 1 as true
     * and any other value as false. An empty table, a missing or closed database, or an exception
     * gives null.
     */
    public PlayerDetails getPlayerDetails(int i_pd) {
        ErrorLogger.debug("PersistGame", "getPlayerDetails()");
        PlayerDetails playerDetails = null;
        if (database != null) {
            ErrorLogger.debug("PersistGame", "getPlayerDetails() - database is non-null");
            try {
                if (database.isOpen()) {
                    ErrorLogger.debug("PersistGame", "getPlayerDetails() - database is open");
                    Cursor cursor = database.query("Player_details", null, null, null, null, null, null, null);
                    PlayerDetails details = null;
                    if (cursor != null) {
                        details = new PlayerDetails();
                        if (cursor.moveToFirst()) {
                            int iPlayerOneScore = cursor.getColumnIndex("PlayerOneScore");
                            int iPlayerTwoScore = cursor.getColumnIndex("PlayerTwoScore");
                            int iIsGameSave = cursor.getColumnIndex("IsGameSave");
                            int iFirstPlayedPlayer = cursor.getColumnIndex("FirstPlayedPlayer");
                            details.playerOneScore = cursor.getInt(iPlayerOneScore);
                            details.firstPlayer = cursor.getInt(iFirstPlayedPlayer);
                            details.playerTwoScore = cursor.getInt(iPlayerTwoScore);
                            if (cursor.getInt(iIsGameSave) == 1) {
                                details.isGameSave = true;
                            } else {
                                details.isGameSave = false;
                            }
                        } else {
                            // A cursor with no rows discards the object made above, so callers see
                            // null instead of zero scores.
                            details = null;
                        }
                    }
                    cursor.close();
                    playerDetails = details;
                }
            } catch (Exception ex) {
                ErrorLogger.debug("PersistGame", "getPlayerDetails() - exception encountered: " + ex.toString());
                ex.printStackTrace();
            }
        }
        return playerDetails;
    }

    /**
     * Removes every GameBoard row, leaving the table itself in place; resetDatabase and
     * deleteDatabase call this.
     */
    public void clearBoardTable() {
        ErrorLogger.debug("PersistGame", "deleteTableBoard()");
        try {
            if (database != null && database.isOpen()) {
                String s = "DELETE from GameBoard;";
                database.execSQL(s);
            }
        } catch (Exception ex) {
            ErrorLogger.debug("PersistGame", "deleteTableBoard() - exception encountered" + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Removes every Moves row. The AUTOINCREMENT counter is not reset, so the next insertMove
     * continues above the highest MoveId used before.
     */
    public void clearMovesTable() {
        ErrorLogger.debug("PersistGame", "deleteTableMoves()");
        try {
            if (database != null && database.isOpen()) {
                String s = "DELETE from Moves;";
                database.execSQL(s);
            }
        } catch (Exception ex) {
            ErrorLogger.debug("PersistGame", "deleteTableMoves() - exception encountered" + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Removes every Player_details row, after which getPlayerDetails returns null.
     */
    public void clearPlayerDetailsTable() {
        ErrorLogger.debug("PersistGame", "deleteTablePlayerDetails()");
        try {
            if (database != null && database.isOpen()) {
                String s = "DELETE from Player_details;";
                database.execSQL(s);
            }
        } catch (Exception ex) {
            ErrorLogger.debug("PersistGame", "deleteTablePlayerDetails() - exception encountered" + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Counts Moves rows through a full-table cursor. A missing or closed database or a failed
     * query also gives 0, so 0 does not prove the table is empty.
     */
    public int countMoves() {
        ErrorLogger.debug("PersistGame", "getNumOfMoves()");
        int rowCount = 0;
        if (database != null) {
            try {
                if (database.isOpen()) {
                    Cursor cursor = database.query("Moves", null, null, null, null, null, null, null);
                    if (cursor != null) {
                        rowCount = cursor.getCount();
                        cursor.close();
                    }
                }
            } catch (Exception ex) {
                ErrorLogger.debug("PersistGame", "getNumOfMoves() - exception encountered" + ex.toString());
            }
        }
        return rowCount;
    }

    /**
     * Opens or creates the database file in private mode (0) and creates the three tables only if
     * they are missing, so rows saved earlier survive a reopen. If opening succeeds but a CREATE
     * fails, the handle stays set and open.
     */
    public void openDatabase() {
        ErrorLogger.debug("PersistGame", "openDataBase()");
        try {
            database = context.openOrCreateDatabase("GAMEBOARD_DATABASE", 0, null);
            ErrorLogger.debug("PersistGame", "openDataBase() - Creating moves table if it doesn't exist");
            // MoveId is the AUTOINCREMENT key that insertMove returns and that updateMoveId and
            // deleteMove match on.
            database.execSQL("CREATE TABLE IF NOT EXISTS Moves (MoveId integer primary key autoincrement, FromRow integer, FromCol integer, ToRow integer, ToCol integer, JumpedRow integer, JumpedColumn integer, isFromKing integer, isToKing integer, isJumpKing integer, isMoveJump integer, Player integer, HasAdditionalJump integer, IsThisAdditionalJump integer);");
            ErrorLogger.debug("PersistGame", "openDataBase() - Creating game board table if it doesn't exist");
            // GameBoard has no key, so rows are told apart only by their values.
            database.execSQL("CREATE TABLE IF NOT EXISTS GameBoard (PieceRow integer, PieceCol integer, Player integer, King integer);");
            ErrorLogger.debug("PersistGame", "openDataBase() - Creating player details table if it doesn't exist");
            database.execSQL("CREATE TABLE IF NOT EXISTS Player_details (PlayerOneScore integer, PlayerTwoScore integer, IsGameSave integer, FirstPlayedPlayer integer);");
        } catch (Exception ex) {
            ErrorLogger.error("Exception", "in openDataBase" + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Clears GameBoard and Moves but leaves Player_details, so the scores, the first-player value
     * and IsGameSave survive.
     */
    public void resetDatabase() {
        ErrorLogger.debug("PersistGame", "resetDatabase()");
        try {
            clearBoardTable();
            clearMovesTable();
        } catch (Exception ex) {
            ErrorLogger.debug("PersistGame", "resetDatabase() - exception encountered" + ex.toString());
            ex.printStackTrace();
        }
    }
}
