package checkers.board;

public class Square {
	public int row;
	public int col;
	public int value;
	public boolean crowned;

	public Square(int _row, int _col, int _value) {
		this.row=_row;
		this.col=_col;
		this.value=_value;
		this.crowned=false;
	}

	//piece value, with the low bit set when the piece is not crowned
	public int getValue() {
		// The low bit is never cleared. Value 4 gives 4 when crowned and 5 when not, while 5 gives
		// 5 either way.
		return crowned ? this.value : this.value | 1;
	}
}
