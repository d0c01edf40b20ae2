/*
 * Holds a private row and column set once by the constructor.
 */
package checkers.board;

public class Coordinate {
	private int row;
	private int col;
	
	public Coordinate(int row, int col) {
		this.row = row;
		this.col = col;
	}
}
