/*
 * One Player_details row; isGameSave maps to the 1/0 IsGameSave column.
 */
package checkers.persistence;

public class PlayerDetails {
	public int playerOneScore;
	public int playerTwoScore;
	public boolean isGameSave;
	public int firstPlayer;
}
