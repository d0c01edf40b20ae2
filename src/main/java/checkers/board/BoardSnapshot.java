package checkers.board;

public class BoardSnapshot {
	public short moveCount;
	public int[] cells;
	
	public BoardSnapshot() {
		cells = new int[8];
	}
	
	public void copyFrom(BoardSnapshot snapshot) {
		this.moveCount = snapshot.moveCount;
		// Copies this.cells.length entries, so a source array shorter than that makes arraycopy
		// throw.
		System.arraycopy(snapshot.cells, 0, this.cells, 0, this.cells.length);
	}
}
