/*
 * Keeps game settings as text name/value rows in a "Preferences" table of an app-private SQLite
 * database. Each public method opens the database, does its work, then closes it. saveSettings
 * inserts one row per setting, the setters UPDATE rows that already exist, and loadSettings reads
 * every row back into a GameSummary, parsing the numeric settings from text. The database field is
 * shared by all methods and holds a connection only while a call runs.
 */
package checkers.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SettingsStore {

	private Context context;
	/**
	 * Set by openDatabase and closed before each public method returns, so it is only in use
	 * during a single call.
	 */
	private SQLiteDatabase database = null;

	public SettingsStore(Context context) {
		this.context = context;
	}

	/**
	 * Opens or creates the database file and creates the table if it is absent. On failure it only
	 * logs and leaves the database field unchanged, so a null field makes the caller's isOpen call
	 * throw into that caller's catch.
	 */
	private void openDatabase() {

		try {
			database = context.openOrCreateDatabase("GAME_DATABASE", Context.MODE_PRIVATE, null);
			database.execSQL("CREATE TABLE IF NOT EXISTS Preferences (FieldName VARCHAR, FieldValue VARCHAR);");
		} catch (Exception e) {
			e.printStackTrace();
			util.log.ErrorLogger.log("Exception", "in openDataBase"+ e.toString());
		}

	}

	
	/**
	 * Reads every row and copies each known FieldName onto a GameSummary field; the five numeric
	 * settings go through Integer.parseInt and unknown names are skipped. If a name appears in
	 * several rows, the row read last wins. Example: rows (GameLevel,"2") and (JumpOption,"1")
	 * give gameLevel 2 and jumpOption 1, and every other field keeps the value GameSummary starts
	 * with.
	 */
	public GameSummary loadSettings() {
		Cursor cursor = null;
		GameSummary settingsData = null;
		try {

			String fieldName, fieldValue;
			openDatabase();

			if (database.isOpen()) {

				String tableName = "Preferences";
				cursor = database.query(tableName, null, null, null, null, null, null);
				if (cursor == null) {
					database.close();
					database = null;
					return null;
				}
				// An empty table gives null, and the cursor and connection are closed before
				// returning.
				if (!cursor.moveToFirst()) {
					cursor.close();
					database.close();
					database = null;
					return null;
				}

				int fieldNameIndex = cursor.getColumnIndex("FieldName");
				int fieldValueIndex = cursor.getColumnIndex("FieldValue");

				if (cursor.moveToFirst()) {
					settingsData = new GameSummary();
					do {
						fieldName = cursor.getString(fieldNameIndex);

						if (fieldName.equals("Player1Name")) {
							fieldValue = cursor.getString(fieldValueIndex);
							settingsData.player1Name = fieldValue;
						} else if (fieldName.equals("Player2Name")) {
							fieldValue = cursor.getString(fieldValueIndex);
							settingsData.player2Name = fieldValue;
						} else if (fieldName.equals("GameLevel")) {
							fieldValue = cursor.getString(fieldValueIndex);
							settingsData.gameLevel = Integer.parseInt(fieldValue);
						} else if (fieldName.equals("FirstMove")) {
							fieldValue = cursor.getString(fieldValueIndex);
							settingsData.firstMove = Integer.parseInt(fieldValue);
						} else if (fieldName.equals("SoundOption")) {
							fieldValue = cursor.getString(fieldValueIndex);
							settingsData.soundOption = Integer.parseInt(fieldValue); 
						} else if (fieldName.equals("JumpOption")) {
							fieldValue = cursor.getString(fieldValueIndex);
							settingsData.jumpOption = Integer.parseInt(fieldValue); 
						} else if (fieldName.equals("PlayerType")) {
							fieldValue = cursor.getString(fieldValueIndex);
							settingsData.playerType= Integer.parseInt(fieldValue); 
						}
					} while (cursor.moveToNext());
					cursor.close();
				} else {
					settingsData = null;
					cursor.close();
				}

			}
			// Closing and clearing the field lets the next call start with a fresh connection.
			if (database != null)
				database.close();
			database = null;

		} catch (Exception e) {
			// a partly filled result is still returned
			if (database != null)
				database.close();
			database = null;
			e.printStackTrace();
			util.log.ErrorLogger.log("Exception", "in get value "+ e.toString());

		}
		return settingsData;
	}

	/**
	 * Inserts rather than updates, so each successful call adds up to seven more rows beside any
	 * earlier ones. A null summary writes nothing.
	 */
	public boolean saveSettings(GameSummary summary) {
		try {

			openDatabase();
			if (database.isOpen() && summary != null) {

				// Example: a gameLevel of 3 is stored as the text "3".
				String command = "INSERT INTO Preferences(FieldName, FieldValue) VALUES ('Player1Name', ?);";
				database.execSQL(command, new Object[] { summary.player1Name });

				command = "INSERT INTO Preferences(FieldName, FieldValue) VALUES ('Player2Name', ?);";
				database.execSQL(command, new Object[] { summary.player2Name });

				command = "INSERT INTO Preferences(FieldName, FieldValue) VALUES ('GameLevel', ?);";
				database.execSQL(command, new Object[] { ""+summary.gameLevel });

				command = "INSERT INTO Preferences(FieldName, FieldValue) VALUES ('FirstMove', ?);";
				database.execSQL(command, new Object[] { ""+summary.firstMove });

				command = "INSERT INTO Preferences(FieldName, FieldValue) VALUES ('SoundOption', ?);";
				database.execSQL(command, new Object[] { ""+summary.soundOption });

				command = "INSERT INTO Preferences(FieldName, FieldValue) VALUES ('JumpOption', ?);";
				database.execSQL(command, new Object[] { ""+summary.jumpOption });

				command = "INSERT INTO Preferences(FieldName, FieldValue) VALUES ('PlayerType', ?);";
				database.execSQL(command, new Object[] { ""+summary.playerType });


			}
			if (database != null)
				database.close();
			database = null;
		} catch (Exception e) {
			if (database != null)
				database.close();
			database = null;
			e.printStackTrace();
			util.log.ErrorLogger.log("Exception"," in insert value "+ e.toString() );
		}
		return true;
	}

	

	/**
	 * Rewrites every FirstMove row in place. Because this is an UPDATE, nothing is stored until
	 * saveSettings has created the row. The text must be numeric, because loadSettings parses it
	 * with Integer.parseInt.
	 */
	public boolean setFirstMove(String firstMove) {
		try {
			if (firstMove != null) {
				openDatabase();
				if (database.isOpen()) {
					String command = "UPDATE Preferences set FieldValue=?"
							+ " WHERE FieldName='FirstMove';";
					database.execSQL(command, new Object[] { firstMove });
				}
			}
			if (database != null)
				database.close();
			database = null;
		} catch (Exception e) {
			
		}
		return true;
	}
	
	/**
	 * Same UPDATE pattern as setFirstMove. The name is stored as given, a null name leaves the
	 * table untouched, and errors are swallowed.
	 */
	public boolean setPlayer1Name(String Player1Name) {
		try {
			if (Player1Name != null) {
				openDatabase();
				if (database.isOpen()) {
					String command = "UPDATE Preferences set FieldValue=?"
							+ " WHERE FieldName='Player1Name';";
					database.execSQL(command, new Object[] { Player1Name });
				}
			}
			if (database != null)
				database.close();
			database = null;
		} catch (Exception e) {
			
		}
		return true;
	}
	
	/**
	 * Level must be decimal text such as "3", because loadSettings reads GameLevel back with
	 * Integer.parseInt.
	 */
	public boolean setGameLevel(String Level) {
		try {
			if (Level != null) {
				openDatabase();
				if (database.isOpen()) {
					String command = "UPDATE Preferences set FieldValue=?"
							+ " WHERE FieldName='GameLevel';";
					database.execSQL(command, new Object[] { Level });
				}
			}
			if (database != null)
				database.close();
			database = null;
		} catch (Exception e) {
			
		}
		return true;
	}

	/**
	 * Updates every JumpOption row with the given text; null skips the write.
	 */
	public boolean setJumpOption(String jumpOption) {
		try {
			if (jumpOption != null) {
				openDatabase();
				if (database.isOpen()) {
					String command = "UPDATE Preferences set FieldValue=?"
							+ " WHERE FieldName='JumpOption';";
					database.execSQL(command, new Object[] { jumpOption });
				}
			}
			if (database != null)
				database.close();
		} catch (Exception e) {
			
		}
		return true;
	}

    /**
     * Updates PlayerType rows; the string must parse as an int for loadSettings.
     */
    public boolean setPlayerType(String playerType) {
        try {
            if (playerType != null) {
                openDatabase();
                if (database.isOpen()) {
                    String command = "UPDATE Preferences set FieldValue=?"
                            + " WHERE FieldName='PlayerType';";
                    database.execSQL(command, new Object[] { playerType });
                }
            }
            if (database != null)
                database.close();
            database = null;
        } catch (Exception e) {

        }
        return true;
    }
	
	/**
	 * Updates Player2Name rows with the name as given.
	 */
	public boolean setPlayer2Name(String Player2Name) {
		try {
			if (Player2Name != null) {
				openDatabase();
				if (database.isOpen()) {
					String command = "UPDATE Preferences set FieldValue=?"
							+ " WHERE FieldName='Player2Name';";
					database.execSQL(command, new Object[] { Player2Name });
				}
			}
			if (database != null)
				database.close();
			database = null;
		} catch (Exception e) {
			
		}
		return true;
	}
	
	/**
	 * Updates SoundOption rows; like the other numeric options, it is stored as text and parsed
	 * back to an int on load.
	 */
	public boolean setSoundOption(String SoundOption) {
		try {
			if (SoundOption != null) {
				openDatabase();
				if (database.isOpen()) {
					String command = "UPDATE Preferences set FieldValue=?"
							+ " WHERE FieldName='SoundOption';";
					database.execSQL(command, new Object[] { SoundOption });
				}
			}
			if (database != null)
				database.close();
		} catch (Exception e) {
			
		}
		return true;
	}
	
}
