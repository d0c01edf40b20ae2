package checkers.persistence;

/**
 * One Moves row, its fields named after the columns. fromIndex and toIndex are not stored.
 */
public class Move {
	public int moveId;
	public int fromRow;
	public int fromCol;
	public int toRow;
	public int toCol;
	public int jumpedRow;
	public int jumpedCol;
	public int isFromKing;
	public int isToKing;
	public int isJumpKing;
	public int isMoveJump;
	public int player;
	public int hasAdditionalJump;
	public int isThisAdditionalJump;
	public int fromIndex;
	public int toIndex;
}
