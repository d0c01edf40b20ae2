package checkers.board;

import java.util.ArrayList;
import java.util.List;

/**
 * The computer opponent. Squares hold 16 when empty, else the colour (1 or 2) ored with 4 for a
 * man or 8 for a king. Colour 2 moves toward higher rows, colour 1 toward row 0. Captures are
 * compulsory and go on with the same piece while it can capture; a man reaching the far row is
 * crowned and its move ends there.
 */
public class MoveGenerator {

	private static final int EMPTY = 16;
	private static final int MAN = 4;
	private static final int KING = 8;
	private static final int WIN = 100000;

	private long deadline;
	private boolean timeUp;
	private int nodes;

	/**
	 * Returns the number of legal moves for color and, when there is one, writes the chosen move
	 * into moveStruct: entry 0 is the start square's index plus its code << 8, entry 1 the landing
	 * square's index plus the code after the move << 16, then each captured square's index plus
	 * its code << 8, in the order they are jumped. search is the depth; 99 searches deeper step by
	 * step until about level * 10 ms are spent.
	 */
	public int generateMoves(int[][] gameBoard, BoardSnapshot moveStruct, int color, int level,
			char[] chain, int unused1, int unused2, int unused3, int sortFlags, int search) {
		int[][] board = new int[8][];
		for (int i = 0; i < 8; i++) {
			board[i] = gameBoard[i].clone();
		}
		List<int[]> moves = legalMoves(board, color);
		if (moves.isEmpty()) {
			return 0;
		}

		int[] best = moves.get(0);
		timeUp = false;
		if (search == 99) {
			deadline = System.currentTimeMillis() + level * 10L;
			for (int depth = 1; depth <= 40 && moves.size() > 1; depth++) {
				int[] found = searchRoot(board, moves, color, depth);
				if (timeUp) {
					break;
				}
				best = found;
				// search the best move of this depth first at the next one
				moves.remove(best);
				moves.add(0, best);
			}
		} else {
			deadline = Long.MAX_VALUE;
			best = searchRoot(board, moves, color, search);
		}

		int captures = (best.length - 4) / 2;
		if (moveStruct.diskTypes.length < 2 + captures) {
			moveStruct.diskTypes = new int[2 + captures];
		}
		moveStruct.moveCount = (short) (2 + captures);
		moveStruct.diskTypes[0] = index(best[0]) + (best[2] << 8);
		moveStruct.diskTypes[1] = index(best[1]) + (best[3] << 16);
		for (int k = 0; k < captures; k++) {
			moveStruct.diskTypes[2 + k] = index(best[4 + 2 * k]) + (best[5 + 2 * k] << 8);
		}
		return moves.size();
	}

	/** The board's square index: row 0 columns 7, 5, 3, 1 are 5 to 8, row 1 columns 6 to 0 are 10 to 13, nine a pair of rows. */
	private static int index(int square) {
		int row = square / 8;
		int col = square % 8;
		return 5 + 9 * (row / 2) + 5 * (row % 2) + (7 - col) / 2;
	}

	private int[] searchRoot(int[][] board, List<int[]> moves, int color, int depth) {
		int[] best = moves.get(0);
		int alpha = -WIN * 2;
		for (int[] move : moves) {
			apply(board, move);
			int score = -negamax(board, 3 - color, depth - 1, -WIN * 2, -alpha);
			undo(board, move);
			if (score > alpha) {
				alpha = score;
				best = move;
			}
		}
		return best;
	}

	private int negamax(int[][] board, int color, int depth, int alpha, int beta) {
		if (++nodes % 1024 == 0 && System.currentTimeMillis() > deadline) {
			timeUp = true;
		}
		if (timeUp) {
			return 0;
		}
		List<int[]> moves = legalMoves(board, color);
		if (moves.isEmpty()) {
			// a side without a move has lost; sooner losses score lower
			return -WIN - depth;
		}
		if (depth <= 0) {
			return evaluate(board, color);
		}
		for (int[] move : moves) {
			apply(board, move);
			int score = -negamax(board, 3 - color, depth - 1, -beta, -alpha);
			undo(board, move);
			if (score >= beta) {
				return score;
			}
			if (score > alpha) {
				alpha = score;
			}
		}
		return alpha;
	}

	/** Material, kings worth more than men, and a little for each row a man has advanced. */
	private static int evaluate(int[][] board, int color) {
		int score = 0;
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				int code = board[row][col];
				if (code == EMPTY) {
					continue;
				}
				int value;
				if ((code & KING) != 0) {
					value = 160;
				} else {
					value = 100 + 3 * ((code & 3) == 2 ? row : 7 - row);
				}
				score += (code & 3) == color ? value : -value;
			}
		}
		return score;
	}

	/**
	 * Moves as int arrays: from square, to square (row * 8 + col), code before, code after, then
	 * square and code of each captured piece in order.
	 */
	private static List<int[]> legalMoves(int[][] board, int color) {
		List<int[]> moves = new ArrayList<int[]>();
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				int code = board[row][col];
				if (code != EMPTY && (code & 3) == color) {
					board[row][col] = EMPTY;
					addJumps(board, row, col, code, row * 8 + col, new int[0], moves);
					board[row][col] = code;
				}
			}
		}
		if (!moves.isEmpty()) {
			return moves;
		}
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				int code = board[row][col];
				if (code == EMPTY || (code & 3) != color) {
					continue;
				}
				for (int[] d : directions(code)) {
					int toRow = row + d[0];
					int toCol = col + d[1];
					if (onBoard(toRow, toCol) && board[toRow][toCol] == EMPTY) {
						moves.add(new int[] { row * 8 + col, toRow * 8 + toCol, code, crown(code, toRow) });
					}
				}
			}
		}
		return moves;
	}

	/** Follows every capture chain of the piece (lifted off from) now standing on row, col. */
	private static void addJumps(int[][] board, int row, int col, int code, int from,
			int[] captured, List<int[]> moves) {
		boolean extended = false;
		for (int[] d : directions(code)) {
			int overRow = row + d[0];
			int overCol = col + d[1];
			int toRow = row + 2 * d[0];
			int toCol = col + 2 * d[1];
			if (!onBoard(toRow, toCol) || board[toRow][toCol] != EMPTY) {
				continue;
			}
			int over = board[overRow][overCol];
			if (over == EMPTY || (over & 3) == 0 || (over & 3) == (code & 3)) {
				continue;
			}
			extended = true;
			int[] next = new int[captured.length + 2];
			System.arraycopy(captured, 0, next, 0, captured.length);
			next[captured.length] = overRow * 8 + overCol;
			next[captured.length + 1] = over;
			int after = crown(code, toRow);
			board[overRow][overCol] = EMPTY;
			if (after != code) {
				// crowned: the move ends here
				moves.add(jump(from, toRow * 8 + toCol, code, after, next));
			} else {
				addJumps(board, toRow, toCol, code, from, next, moves);
			}
			board[overRow][overCol] = over;
		}
		if (!extended && captured.length > 0) {
			moves.add(jump(from, row * 8 + col, code, code, captured));
		}
	}

	private static int[] jump(int from, int to, int before, int after, int[] captured) {
		int[] move = new int[4 + captured.length];
		move[0] = from;
		move[1] = to;
		move[2] = before;
		move[3] = after;
		System.arraycopy(captured, 0, move, 4, captured.length);
		return move;
	}

	private static int crown(int code, int row) {
		if ((code & MAN) != 0 && row == ((code & 3) == 2 ? 7 : 0)) {
			return (code & 3) | KING;
		}
		return code;
	}

	private static int[][] directions(int code) {
		if ((code & KING) != 0) {
			return new int[][] { { 1, -1 }, { 1, 1 }, { -1, -1 }, { -1, 1 } };
		}
		int forward = (code & 3) == 2 ? 1 : -1;
		return new int[][] { { forward, -1 }, { forward, 1 } };
	}

	private static boolean onBoard(int row, int col) {
		return row >= 0 && row < 8 && col >= 0 && col < 8;
	}

	private static void apply(int[][] board, int[] move) {
		board[move[0] / 8][move[0] % 8] = EMPTY;
		for (int k = 4; k < move.length; k += 2) {
			board[move[k] / 8][move[k] % 8] = EMPTY;
		}
		board[move[1] / 8][move[1] % 8] = move[3];
	}

	private static void undo(int[][] board, int[] move) {
		board[move[1] / 8][move[1] % 8] = EMPTY;
		for (int k = 4; k < move.length; k += 2) {
			board[move[k] / 8][move[k] % 8] = move[k + 1];
		}
		board[move[0] / 8][move[0] % 8] = move[2];
	}
}
