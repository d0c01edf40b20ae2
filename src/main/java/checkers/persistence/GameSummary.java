/*
 * Holds two player names and five int game settings as public fields.
 */
package checkers.persistence;

public class GameSummary {
	public String player1Name;
	public int gameLevel;
	public String player2Name;
	public int firstMove;
	public int soundOption;
	public int jumpOption;
	public int playerType;
}
