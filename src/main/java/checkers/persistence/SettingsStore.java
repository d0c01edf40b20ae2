package checkers.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps settings as name/value text rows in table Preferences. Each public call opens the database
 * and closes it again before returning.
 */
public class SettingsStore {

	private Context context;
	private SQLiteDatabase database = null;

	public SettingsStore(Context context) {
		this.context = context;
	}

	/**
	 * If opening fails, database stays null, and the caller's isOpen call then throws into the
	 * caller's own catch.
	 */
	private void openDatabase() {

		try {
			database = context.openOrCreateDatabase("GAME_DATABASE", Context.MODE_PRIVATE, null);
			// Both columns are text, so integer settings are stored as decimal strings and parsed
			// back on load.
			database.execSQL("CREATE TABLE IF NOT EXISTS Preferences (FieldName VARCHAR, FieldValue VARCHAR);");
		} catch (Exception e) {
			e.printStackTrace();
			util.log.ErrorLogger.log("Exception", "in openDataBase"+ e.toString());
		}

	}

	
	/**
	 * Returns null when the table has no rows. A setting whose name never appears keeps the value
	 * a new GameSummary starts with.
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
				// An empty table yields null, not an empty summary.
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

						// Unknown names are skipped. If a name occurs in several rows, the last
						// row read wins.
						if (fieldName.equals("Player1Name")) {
							fieldValue = cursor.getString(fieldValueIndex);
							settingsData.firstLabel = fieldValue;
						} else if (fieldName.equals("Player2Name")) {
							fieldValue = cursor.getString(fieldValueIndex);
							settingsData.secondLabel = fieldValue;
						} else if (fieldName.equals("GameLevel")) {
							fieldValue = cursor.getString(fieldValueIndex);
							// A value that is not a decimal integer throws here, which ends the
							// loop early.
							settingsData.firstValue = Integer.parseInt(fieldValue);
						} else if (fieldName.equals("FirstMove")) {
							fieldValue = cursor.getString(fieldValueIndex);
							settingsData.secondValue = Integer.parseInt(fieldValue);
						} else if (fieldName.equals("SoundOption")) {
							fieldValue = cursor.getString(fieldValueIndex);
							settingsData.thirdValue = Integer.parseInt(fieldValue); 
						} else if (fieldName.equals("JumpOption")) {
							fieldValue = cursor.getString(fieldValueIndex);
							settingsData.fourthValue = Integer.parseInt(fieldValue); 
						} else if (fieldName.equals("PlayerType")) {
							fieldValue = cursor.getString(fieldValueIndex);
							settingsData.fifthValue= Integer.parseInt(fieldValue); 
						}
					} while (cursor.moveToNext());
					cursor.close();
				} else {
					settingsData = null;
					cursor.close();
				}

			}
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
	 * Each call inserts seven new rows and removes none. The result is true on every path,
	 * including failure.
	 */
	public boolean saveSettings(GameSummary summary) {
		String str1;
		String str2;
		String str3;
		String str4;
		String str5;
		String str6;
		String str7;
		
		try {

			openDatabase();
			if (database.isOpen() && summary != null) {

				str1 = summary.firstLabel;
				str2 = summary.secondLabel;
				// Example: a firstValue of 3 is stored as the text "3".
				str3 = ""+summary.firstValue;
				str4 = ""+summary.secondValue;
				str5 = ""+summary.thirdValue;
				str6 = ""+summary.fourthValue;
				str7 = ""+summary.fifthValue;

				String command = "INSERT INTO Preferences(FieldName, FieldValue) VALUES ('Player1Name', ?);";
				database.execSQL(command, new Object[] { str1 });

				command = "INSERT INTO Preferences(FieldName, FieldValue) VALUES ('Player2Name', ?);";
				database.execSQL(command, new Object[] { str2 });

				command = "INSERT INTO Preferences(FieldName, FieldValue) VALUES ('GameLevel', ?);";
				database.execSQL(command, new Object[] { str3 });

				command = "INSERT INTO Preferences(FieldName, FieldValue) VALUES ('FirstMove', ?);";
				database.execSQL(command, new Object[] { str4 });

				command = "INSERT INTO Preferences(FieldName, FieldValue) VALUES ('SoundOption', ?);";
				database.execSQL(command, new Object[] { str5 });

				command = "INSERT INTO Preferences(FieldName, FieldValue) VALUES ('JumpOption', ?);";
				database.execSQL(command, new Object[] { str6 });

				command = "INSERT INTO Preferences(FieldName, FieldValue) VALUES ('PlayerType', ?);";
				database.execSQL(command, new Object[] { str7 });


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
	 * Only updates rows that already exist, so it changes nothing until saveSettings has run. A
	 * null argument skips the write, exceptions are discarded, and the result is always true.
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
	 * Follows the same pattern as setFirstMove, for the Player1Name row.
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
	 * The level is passed as text; loadSettings later reads it back with Integer.parseInt, so it
	 * needs to be a decimal integer.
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

	public boolean setJumpOption(String fourthValue) {
		try {
			if (fourthValue != null) {
				openDatabase();
				if (database.isOpen()) {
					String command = "UPDATE Preferences set FieldValue=?"
							+ " WHERE FieldName='JumpOption';";
					database.execSQL(command, new Object[] { fourthValue });
				}
			}
			if (database != null)
				database.close();
		} catch (Exception e) {
			
		}
		return true;
	}

    public boolean setPlayerType(String fifthValue) {
        try {
            if (fifthValue != null) {
                openDatabase();
                if (database.isOpen()) {
                    String command = "UPDATE Preferences set FieldValue=?"
                            + " WHERE FieldName='PlayerType';";
                    database.execSQL(command, new Object[] { fifthValue });
                }
            }
            if (database != null)
                database.close();
            database = null;
        } catch (Exception e) {

        }
        return true;
    }
	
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
