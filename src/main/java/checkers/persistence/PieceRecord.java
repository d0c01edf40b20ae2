/*
 * One GameBoard row as ints: square, player and king value.
 */
package checkers.persistence;

public class PieceRecord {

	public int row;
	public int col;
	public int player;
	public int king;	
}
