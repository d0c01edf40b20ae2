package checkers.board;

public class BoardSnapshot {
	public short moveCount;
	public int[] diskTypes;
	
	public BoardSnapshot() {
		diskTypes = new int[8];
	}
	
	public void copyFrom(BoardSnapshot snapshot) {
		this.moveCount = snapshot.moveCount;
		// Copies this.diskTypes.length entries, so a source array shorter than that makes arraycopy
		// throw.
		System.arraycopy(snapshot.diskTypes, 0, this.diskTypes, 0, this.diskTypes.length);
	}
}
