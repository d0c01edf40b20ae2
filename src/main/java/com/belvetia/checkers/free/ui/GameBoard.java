/*
 * Keeps a checkers position as a grid of Square objects and turns user taps or engine output into
 * MoveChain objects. In the grid, values 2 and 3 are the two sides, 16 is an empty playable
 * square, and null is a square that was never created. A caller selects a piece with selectPiece,
 * builds a chain with moveTo or createMove, and applies it with executeMove. executeMove edits the
 * grid, notifies the GameEventListener and appends the chain to history. undo reads the last turn
 * back out of a GameDatabase, rebuilds a chain on the grid and hands it to undoMove, while
 * requestComputerMove encodes the grid for a MoveGenerator and decodes the chosen BoardSnapshot.
 * The grid, selectedCell and the two undo flags are shared by all of these, and createMove needs a
 * selection, while moveTo and extendJump return null or false without one.
 */
package com.belvetia.checkers.free.ui;

import android.content.Context;
import util.log.ErrorLogger;
import checkers.board.BoardSnapshot;
import checkers.board.MoveChain;
import checkers.board.MoveGenerator;
import checkers.board.Square;
import checkers.persistence.GameDatabase;
import checkers.persistence.Move;
import checkers.persistence.PieceRecord;
import java.util.Vector;

public class GameBoard
{
	/**
	 * MoveChain objects applied through executeMoveStep at hop 0, so there is one entry per chain
	 * however many hops it has; emptied by clearHistory and restoreState.
	 */
	private Vector history;
	/** Player recorded by hasWon */
	private int winner;
	/** Jumps are required when set */
	public boolean mustJump;
	/**
	 * Reset to 0 by every jump hop and by restoreState, and raised by one for each plain step in
	 * executeMoveStep.
	 */
	int movesSinceCapture = 0;
	/**
	 * Grid height; the default layout in setupBoard writes rows 0 to 7, so it needs at least 8.
	 */
	int rows = 8;
	/**
	 * Grid width, used by every scan and bounds check in the same way as rows.
	 */
	int cols = 8;
	
	/**
	 * Set true when undo starts and false once undoMove runs; if undo finds nothing to revert it
	 * stays true.
	 */
	public boolean undoActive = false;
	
	/**
	 * Guards undo against reentry: while set, undo logs and returns true without touching the
	 * store. It is cleared by undoMove, or by undo itself when no chain was rebuilt.
	 */
	private boolean undoRunning = false;
	
	/** Receives the board events */ 
	private GameEventListener listener;
	/** A square cell selected by the user */
	private Square selectedCell;
	/** Board squares */
	private Square[][] board; 
	/** Landing square of the jump found by canJumpFrom */
	public Square pendingJump;
	
	/**
	 * Stores the size and listener, then allocates the grid before setupBoard fills it, because
	 * setupBoard writes straight into board; a null restore array gives the standard starting
	 * position, otherwise only the listed squares are created.
	 */
	public GameBoard(int rows,int cols,GameEventListener l,boolean jumps,
			PieceRecord[] restore)
	{
		
		this.rows = rows;
		this.cols = cols;
		
		listener = l;
			
		mustJump = jumps;
		history = new Vector(50);
		
		board = new Square[rows][cols];
		setupBoard(jumps,restore);
		
	}
	
	/**
	 * Maps an engine square index to a column by testing its remainder against offsets modulo
	 * nine, so the pattern repeats every nine indices. For example 5 gives column 7, 6 gives 5, 10
	 * gives 6, and 14 gives 7 again because (14-5)%9 is 0; an index matching none of the tests
	 * falls to column 0.
	 */
	private int colFromIndex(int i)
	{
		if ((i-5) %9 == 0){
			return 7;
		}else if ((i-10) %9 == 0) {
			return 6;
		}else if ((i-6) %9 == 0){
			return 5;
		}else if ((i-11) %9 == 0) {
			return 4;
		}else if ((i-7) %9 == 0){
			return 3;
		}else if ((i-12) %9 == 0) {
			return 2;
		}else if ((i-8) %9 == 0){
			return 1;
		}else {
			return 0;
		}
	}
	
	/**
	 * Maps the same engine index to a row by range: below 10 is row 0, 10 to 13 row 1, 14 to 18
	 * row 2, and so on up to row 7 for 37 and above. Together with colFromIndex, index 14 becomes
	 * square (2,7).
	 */
	private int rowFromIndex(int i)
	{
		if (i < 10){
			return 0;
		}else if
			(i < 14){
			return 1;
		}else if (i < 19){
			return 2;
		}else if (i < 23){
			return 3;
		}else if (i < 28){
			return 4;
		}else if (i < 32){
			return 5;
		}else if (i < 37){
			return 6;
		}else {
			return 7;
		}
	}
	
	/** Select a cell on the gameboard */
	public int selectPiece(int row1,int col1,int player,boolean userReq)
	{
		// if player does not match return error-2
		if (pieceAt(row1,col1) != player){
			ErrorLogger.log("GameBoard", " playerAtRow(row, col) "+pieceAt(row1,col1)+"  player "+player+" row "+row1+" col "+col1);
			// Also returned for an empty square (16) and for a square never created, where pieceAt
			// reports 0.
			return -2;
		}
		
		// if user request and has move and player cant jump from here return -1
		if (userReq && hasMovesFor(player,true) && !canJumpFrom(row1,col1)) {
			// Enforces forced capture for user taps: if any piece of this side can jump, only a
			// piece that can jump itself may be chosen. When canJumpFrom succeeds it also stores
			// the landing square in pendingJump.
			return -1;
		}
		
		if (selectedCell != null)
		{
			// Tapping the already selected square keeps the selection and still reports success.
			if(selectedCell.row == row1 && selectedCell.col == col1) {
				return 1;
			}
			// a different cell was selected before, so forget it
			clearSelection();
		}
		
		// selectedCell now refers to the grid's own Square object, so the writes below and any
		// later change made through selectedCell land on the board itself.
		selectedCell = board[row1][col1];
		selectedCell.row = row1;
		selectedCell.col = col1;
		selectedCell.value = board[row1][col1].value;
		selectedCell.crowned = board[row1][col1].crowned;
		return 1;
	}

	/**
	 * Builds a MoveChain from the selected piece to (row1,col1) without checking legality, so
	 * selectedCell must be set. A one-row difference makes a plain step; anything else is treated
	 * as a jump whose captured square lies halfway along. The last constructor argument is the
	 * mover's side value.
	 */
	public MoveChain createMove(int row1,int col1,boolean onNet)
	{
		MoveChain move;

		// check for forward or backward move
		int numSquares = row1 - selectedCell.row;

		// regular move
		if (Math.abs(numSquares) == 1)
		{
			int value = selectedCell.getValue();
			// the piece is crowned on arrival; 8 marks a crowned piece
			if (wouldPromote(selectedCell.row,selectedCell.col,row1,col1,selectedCell.value)) {
				move = new MoveChain(selectedCell.row,selectedCell.col,
						value,row1,col1,(value | 8),selectedCell.value);
			} else {
				move = new MoveChain(selectedCell.row,selectedCell.col,
						value,row1,col1,value,selectedCell.value); 
			}
		}
		// jump
		else
		{
			// look for jumped piece
			int rowJump = selectedCell.row + numSquares/2;
			// The captured column is one right of the start when moving right, otherwise one right
			// of the target; from (2,3) to (4,1) this gives rowJump 2+1=3 and colJump 1+1=2.
			int colJump = selectedCell.col;
			if (col1 > selectedCell.col) {
				colJump++;
			} else {
				colJump = col1 + 1;
			}

			Square jumpSquare = board[rowJump][colJump];
			int value = selectedCell.getValue();
			if (wouldPromote(selectedCell.row,selectedCell.col,row1,col1,selectedCell.value)) {
				move = new MoveChain(selectedCell.row,selectedCell.col,value,rowJump,colJump,
						jumpSquare.getValue(),
						row1,col1,(value | 8),selectedCell.value); 
			} else {
				move = new MoveChain(selectedCell.row,selectedCell.col,value,rowJump,colJump,
						jumpSquare.getValue(),
						row1,col1,value,selectedCell.value); 
			}
		}

		return move;
	}
	
	/**
	 * Turns an engine result with more than two entries into a multi-hop chain. Entry 0 gives the
	 * start square, entry 1 the final square and end value, and entries 2 to moveCount-1 the
	 * captured squares in order. Each landing square is found by mirroring the previous landing
	 * square through the captured one. The last hop is appended after the loop so that it carries
	 * the end value from entry 1.
	 */
	public MoveChain createJumpMove(BoardSnapshot chainStruct, int player)
	{
		MoveChain chainMove = null;
		
		// the low byte of an entry is the square index, higher bytes hold the piece value
		int index1 = chainStruct.diskTypes[0] % 256;
		// The start value comes from bits 8 to 15 of entry 0, while the end value on the next line
		// comes from bits 16 to 23 of entry 1.
		int value1 = (chainStruct.diskTypes[0] >> 8) % 256;
		int row2index = chainStruct.diskTypes[1] % 256;
		int value2 = (chainStruct.diskTypes[1] >> 16) % 256;

		int xStart = rowFromIndex(index1);
		int yStart = colFromIndex(index1);
		int xEnd = rowFromIndex(row2index);
		int yEnd = colFromIndex(row2index);
		
		if (player == 2) 
		{
			ErrorLogger.log("GameBoard", "in createJumpMoveFromMoveStruct move.n " + chainStruct.moveCount);
		}

		// nextX and nextY hold the previous landing square; -1 means none yet, so the first
		// captured square is measured from the start square.
		int nextX = -1;
		int nextY = -1;
		int jumpStartX = 0;
		int jumpStartY = 0;
		int jumpValue = 0;
		
		// entries from index 2 on are the jumped squares
		for( int i=2; i < chainStruct.moveCount; i++)
		{
			ErrorLogger.log("Checkers", "Enter jump handling loop, move.n is: " + chainStruct.moveCount);
			
			int jumpIndex = chainStruct.diskTypes[i] % 256; 
			jumpValue = (chainStruct.diskTypes[i] >> 8) % 256;
			
			jumpStartX = rowFromIndex(jumpIndex);
			jumpStartY = colFromIndex(jumpIndex);
			
			if (nextX == -1)
			{
				nextY = yStart;
				nextX = xStart;
			}
	
			// The landing square lies as far past the captured square as the captured square lies
			// past the previous landing; from (2,1) over (3,2) the delta is (1,1) and the landing
			// is (4,3).
			int deltaX = jumpStartX - nextX;
			int deltaY = jumpStartY - nextY;
			
			// Every captured square but the last produces a hop here, using the start value as
			// that hop's end value; the last one only computes its landing square here.
			if(i != chainStruct.moveCount-1)
			{
				ErrorLogger.log("Checkers", "i != (move.n - 1)");
				
				if (nextX == -1)
				{
					nextY = yStart;
					nextX = xStart;
				}
				
				// the landing square lies beyond the jumped one
				nextX = jumpStartX+(deltaX);
				nextY = jumpStartY+(deltaY);
		
				if(chainMove == null)
				{
					ErrorLogger.log("Checkers", "In jump handling loop, creating return move with jump move");
					
					chainMove = new MoveChain(xStart,yStart,value1,jumpStartX,jumpStartY,jumpValue,nextX,nextY,value1,player);
					
					// For side 2 only, the first landing square is marked with the side value and
					// becomes the selection.
					if (player == 2)
					{
						board[nextX][nextY].value = player;
						selectedCell = board[nextX][nextY];
					}
					
					if (player == 2) 
					{
						ErrorLogger.log("GameBoard", "in for create new move player "+ player+" move values "+xStart+
								"  "+yStart+"  "+jumpStartX+"  "+jumpStartY+" "+nextX+"  "+nextY);
					}
				} else {
					ErrorLogger.log("Checkers", "In jump handling loop, appending jump move to existing move");		
					chainMove.addJump(jumpStartX,jumpStartY,jumpValue,nextX,nextY,value1);

					if (player == 2) {
						ErrorLogger.log("GameBoard", "in for append jump player "+ player+" move values  "+jumpStartX+
								"  "+jumpStartY+" "+nextX+"  "+nextY);
					}
				}
			} else {
				nextX = jumpStartX+(deltaX);
				nextY = jumpStartY+(deltaY);
			}
		}
		
		// chainMove is still null when there was exactly one captured entry (moveCount 3); that
		// single-hop chain ends at the square decoded from entry 1 rather than the computed
		// landing.
		if (chainMove == null)
		{
			ErrorLogger.log("Checkers", "Outside of jump handling loop, creating returnMove");
			chainMove = new MoveChain(xStart,yStart,value1,jumpStartX,jumpStartY,jumpValue,xEnd,yEnd,value2,player);
			
			if (player == 2)
			{
				ErrorLogger.log("GameBoard", "in create new move player "+ player+" move values "+xStart+
						"  "+yStart+"  "+jumpStartX+"  "+jumpStartY+" "+xEnd+"  "+yEnd);
			}
		} else {
			// In the multi-hop case the final hop uses the landing computed from the last captured
			// entry, together with the end value from entry 1.
			chainMove.addJump(jumpStartX,jumpStartY,jumpValue,nextX,nextY,value2);
			
			if (player == 2) 
			{
				ErrorLogger.log("GameBoard", "in append jump player "+ player+" move values  "+jumpStartX+
						"  "+jumpStartY+" "+xEnd+"  "+yEnd);
			}
		}

		return chainMove;
	}
	
	/**
	 * Builds a new Square from a value code: 6 and 10 give side 2, 7 and 11 give side 3, and 10
	 * and 11 are crowned. These codes are the side ored with 4 or with 8, the same 8 used as the
	 * crowned mark in move chains. Any other code returns null.
	 */
	public Square createPiece(int value,int row,int col)
	{
		Square returnPiece = null;
		
		if (value == 6) {
			returnPiece = new Square(row,col,2);
		} else if (value == 7) {
			returnPiece = new Square(row,col,3);
		} else if (value == 10) {
			returnPiece = new Square(row,col,2);
			returnPiece.crowned = true;
		} else if (value == 11) {
			returnPiece = new Square(row,col,3);
			returnPiece.crowned = true;
		}

		return returnPiece;
	}
	
	/**
	 * Leaves the grid as a fresh all-null array of the current size, so every square is gone until
	 * setupBoard refills it; selection and history are not reset here.
	 */
	public void clearBoard()
	{
		
		for(int i=0 ; i < rows ; i++)
		{
			for(int j=0 ; j < cols ; j++)
			{
				if (board[i][j] != null)
				{
					board[i][j] = null;
				}
			}
		}
		
		board = null;
		board =  new Square[rows][cols];
		
	}

	/**
	 * Applies hop number index of a chain to the grid and reports it. The capture counter, the
	 * listener calls and the history entry all follow from index and the chain's jump flag. Only
	 * index 0 adds the chain to history, so each chain is recorded once. The player argument is
	 * written as the destination square's value.
	 */
	public void executeMoveStep(MoveChain move,int index,boolean redo,boolean animate,int player)
	{
		int fromRow;
		int fromCol;
		int toRow;
		int toCol;

		fromRow = move.getStartXAt(index);
		fromCol = move.getStartYAt(index);
		toRow = move.getNextStartX(index);
		toCol = move.getNextStartY(index);
		// isJump takes no hop index, so every hop of a capture chain resets movesSinceCapture.
		boolean isJump = move.isJump();

		ErrorLogger.log("MOVE", " GameBoard executeMove fromrow "+fromRow+" fromcol "+fromCol+" torow "+toRow
				+" tocol "+toCol+ " index "+index);

		int killRow = -1;
		int killCol = -1;

		if (isJump)
		{
			movesSinceCapture  = 0;
			killRow = move.getJumpStartX(index);
			killCol = move.getJumpStartY(index);
		} else {
			movesSinceCapture++;
		}
		
		boolean crowned = move.crownsAt(index);
		
		// An unset coordinate (-1) ends the game before the grid is touched.
		if (toRow == -1 || toCol == -1 || fromRow == -1 || fromCol == -1)
		{
			listener.onGameOver();
			return;
		}
		
		// 16 marks an empty square
		if(board[fromRow][fromCol] != null)
		{
		board[fromRow][fromCol].value = 16;
		}
		if(board[toRow][toCol] != null)
		{
		board[toRow][toCol].value = player;
		}
		
		ErrorLogger.log("MOVE", " executeMove from row "+fromRow+" fromCol "+fromCol
					+"  "+board[fromRow][fromCol].value);

		// The listener hears about the turn after the source and destination values are written,
		// but before the captured square is emptied and crowns are moved.
		listener.onTurnChanged(move.jumpCount,move);
		
		// move reported instead of the given one for jumps and later steps
		MoveChain m = null;
		
		// For a jump the report is a fresh one-hop chain with captured value 16, built from
		// current grid values; the moving value comes from selectedCell when a selection exists
		// and from the source square otherwise, with 0 for a null square.
		if (move.isJump())
		{
			if (selectedCell != null)
			{
				int tempValue1 = 0;
				if((board[toRow][toCol] == null))
				{
					tempValue1 = 0;
				} else {
					tempValue1 = board[toRow][toCol].getValue();
				}
				m = new MoveChain(fromRow,fromCol,selectedCell.getValue(),
						killRow,killCol,16,
						toRow,toCol,tempValue1,player);
			} else {
				int tempValue1 = 0;
				if((board[fromRow][fromCol] == null))
				{
					tempValue1 = 0;
				} else {
					tempValue1 = board[fromRow][fromCol].getValue();
				}
				
				int tempValue2 = 0;
				if((board[toRow][toCol] == null))
				{
					tempValue2 = 0;
				} else {
					tempValue2 = board[toRow][toCol].getValue();
				}
				
				m = new MoveChain(fromRow,fromCol,tempValue1,
						killRow,killCol,16,
						toRow,toCol,tempValue2,player);
			}
		} else {
			// A plain step at index 0 is reported as given; only later steps get a rebuilt one-hop
			// chain, and that path reads selectedCell.
			if (index > 0) 
			{
                int tempValue1 = 0;
				if((board[toRow][toCol] == null))
				{
					tempValue1 = 0;
				} else {
					tempValue1 = board[toRow][toCol].getValue();
				}
				
				m = new MoveChain(fromRow,fromCol,selectedCell.getValue(),
						killRow,killCol,16,
						toRow,toCol,tempValue1,player);
			}
		}
		
		// The selection is dropped after every step.
		selectedCell = null;

		if(isJump)
		{
			// For a jump the source square was already set to 16 above, so only the captured
			// square remains to be emptied.
			board[killRow][killCol].value = 16;
		} else {
			board[fromRow][fromCol].value = 16;
		}
		
		if(board[toRow][toCol] != null)
		{
			// The destination's crown comes from this hop's promotion flag or from the source
			// square, which is read here before the source's own crown is cleared further down.
			if (crowned) 
			{
				board[toRow][toCol].crowned = true;
			} else {
				if (board[fromRow][fromCol].crowned) {
					board[toRow][toCol].crowned = true;
				} else {
					board[toRow][toCol].crowned = false;
				}
			}
		} else {
			// A missing destination square ends the game without reporting a committed move.
			listener.onGameOver();
			return;
		}
		
		board[fromRow][fromCol].crowned = false;

		if (m == null)
		{
			//update for crowning
			listener.onMoveCommitted(move,board[toRow][toCol].crowned);
		} else {
			//update for crowning
			listener.onMoveCommitted(m,board[toRow][toCol].crowned);
		}
		
		// Only the first hop adds to history, so getHistorySize counts chains, not hops.
		if (index == 0)
		{
			history.add(move);
		}
	}

	/**
	 * Applies only hop 0 of the chain.
	 */
	public void executeMove(MoveChain move,boolean redo,boolean animate,int player) 
	{
		executeMoveStep(move,0,redo,animate,player);
	}
	
	
	/**
	 * Moves an existing Square object's position fields and rewrites its value and crown from a
	 * value code, using the same table as createPiece. The position is written even when the code
	 * is not recognized; in that case value and crown stay as they were.
	 */
	public void placePiece(Square p,int val,int row,int col)
	{		
		p.row = row;
		p.col = col;
		
		if (val == 6) {
			p.value = 2;
			p.crowned = false;
		} else if (val == 7) {
			p.value = 3;
			p.crowned = false;
		} else if (val == 10) {
			p.value = 2;
			p.crowned = true;
		} else if (val == 11) {
			p.value = 3;
			p.crowned = true;
		}else{
			return;
		}	
	}
	
	/**
	 * Rebuilds the standard starting position, then applies a single stored Move on top: its
	 * source becomes empty and its destination takes the mover's side. Captured squares and crowns
	 * in mv are not applied. Both coordinates must be squares that setupBoard creates, where row
	 * plus column is odd.
	 */
	public void restoreState(Move mv)
	{
		clearBoard();
		movesSinceCapture  = 0;
		selectedCell = null;

		mustJump = false;
		clearHistory();

		// revert to base
		setupBoard(false,null);
		if (mv != null) {
			board[mv.fromRow][mv.fromCol].value = 16;
			board[mv.toRow][mv.toCol].value = mv.player;
		}

	}	
	
	/**
	 * With a restore array, it creates a Square only for records whose player is 2, 3 or 16,
	 * crowned when king is 1; a later record for the same square replaces an earlier one. Without
	 * an array, it fills the standard layout: side 2 on rows 0 to 2, empty squares on rows 3 and
	 * 4, and side 3 on rows 5 to 7. Every square it creates has an odd row plus column. It only
	 * writes, so the grid should be fresh from the constructor or clearBoard.
	 */
	public void setupBoard(boolean jumps,PieceRecord[] restore)
	{
		// 2 and 3 are the two sides, 16 an empty square
		if (restore != null) {
			for (int i=0;i<restore.length;i++) {
				if (restore[i].player == 2) { 
					board[restore[i].row][restore[i].col] = new Square(restore[i].row,restore[i].col,2);
					if (restore[i].king == 1) {
						board[restore[i].row][restore[i].col].crowned = true;
					}
				} else if (restore[i].player == 3) {
					board[restore[i].row][restore[i].col] = new Square(restore[i].row,restore[i].col,3);
					if (restore[i].king == 1) {
						board[restore[i].row][restore[i].col].crowned = true;
					}
				} else if (restore[i].player == 16){
					board[restore[i].row][restore[i].col] = new Square(restore[i].row,restore[i].col,16);
				}
			}
		} else {

			board[0][1] = new Square(0,1,2);
			board[0][3] = new Square(0,3,2);
			board[0][5] = new Square(0,5,2);
			board[0][7] = new Square(0,7,2);
			board[1][0] = new Square(1,0,2);
			board[1][2] = new Square(1,2,2);
			board[1][4] = new Square(1,4,2);
			board[1][6] = new Square(1,6,2);
			board[2][1] = new Square(2,1,2);
			board[2][3] = new Square(2,3,2);
			board[2][5] = new Square(2,5,2);
			board[2][7] = new Square(2,7,2);

			// Rows 3 and 4 get explicit empty squares so moves can land there; the light squares
			// stay null and pieceAt reports them as 0.
			board[3][0] = new Square(3,0,16);
			board[3][2] = new Square(3,2,16);
			board[3][4] = new Square(3,4,16);
			board[3][6] = new Square(3,6,16);
			board[4][1] = new Square(4,1,16);
			board[4][3] = new Square(4,3,16);
			board[4][5] = new Square(4,5,16);
			board[4][7] = new Square(4,7,16);

			board[5][0] = new Square(5,0,3);
			board[5][2] = new Square(5,2,3);
			board[5][4] = new Square(5,4,3);
			board[5][6] = new Square(5,6,3);
			board[6][1] = new Square(6,1,3);
			board[6][3] = new Square(6,3,3);
			board[6][5] = new Square(6,5,3);
			board[6][7] = new Square(6,7,3);
			board[7][0] = new Square(7,0,3);
			board[7][2] = new Square(7,2,3);
			board[7][4] = new Square(7,4,3);
			board[7][6] = new Square(7,6,3);

		}
	}

	/**
	 * returns true if the opponent has no pieces or no moves left
	 */
	public boolean hasWon(int player)
	{
		// On a win the player is stored in winner. hasMovesFor is called with jumping
		// false, so ordinary steps count as moves too.
		int oppPlayer = opponent(player);
		// no opposing pieces left on board
		if (countPieces(oppPlayer) == 0) {
			winner = player;
			return true;
		}
		// opponent has no moves left
		else if (!hasMovesFor(oppPlayer, false)) {
			// The opponent also loses when every remaining piece is blocked, which hasMovesFor
			// tests with canMoveFrom on each piece.
			winner = player;
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * returns true if the piece on the given square can jump
	 */
	public boolean canJumpFrom(int row1,int col1)
	{
		Square checkPiece = board[row1][col1];
		int player = opponent(checkPiece.value);
		// Forward is +1 row for side 2 and -1 for side 3. The right-hand landing is tried before
		// the left, and the first match wins and is stored in pendingJump with the mover's value.
		int direction = forwardStep(checkPiece.value);
		int destRow = row1 + 2*direction ;
		
		if (isValidRow(destRow)) {

			// For side 3 at (5,2), the forward landings are (3,4) over (4,3), then (3,0) over
			// (4,1).
			int destCol = col1+2 ;
			if (isValidColumn(destCol)) {
				if (pieceAt(row1+direction, col1+1) == player &&
						board[destRow][destCol].value == 16) {

					pendingJump = new Square(destRow, destCol, checkPiece.value);
					return true;
				}
			} 

			destCol = col1-2 ;
			if (isValidColumn(destCol)) {
				if (pieceAt(row1+direction, col1-1) == player &&
						board[destRow][destCol].value == 16) {

					pendingJump = new Square(destRow, destCol, checkPiece.value);
					return true;
				}
			}
		}
		// only crowned pieces may also jump backwards
		if (checkPiece.crowned) {
			direction = -direction;
			destRow = row1 + 2*(direction);
			if (isValidRow(destRow)) {
				int destCol = col1+2 ;
				if (isValidColumn(destCol)) {
					if (pieceAt(row1+direction, col1+1) == player &&
							board[destRow][destCol] != null) {
						if (board[destRow][destCol].value == 16) {

							pendingJump = new Square(destRow, destCol, checkPiece.value);

							return true;
						}
					}
				}

				destCol = col1-2 ;
				if (isValidColumn(destCol)) {
					if (pieceAt(row1+direction, col1-1) == player &&
							board[destRow][destCol] != null) {
						if (board[destRow][destCol].value == 16) {

							pendingJump = new Square(destRow, destCol, checkPiece.value);
							return true;
						}
					}
				}
			} 
		}

		// pendingJump is left unchanged when no jump is found, so it may still hold an earlier
		// square.
		return false;
	} 
	
	/**
	 * Returns true only for an uncrowned piece reaching the far row: side 3 at row 0, or side 2 at
	 * row rows-1. The crown is read from the square at (row,col), and the fourth argument is
	 * compared as the destination row; side 2 stepping from (6,1) to (7,0) on 8 rows gives true.
	 */
	public boolean wouldPromote(int row,int col,int fromRow,int fromCol,int value) 
	{
		if (board[row][col].crowned) {
			return false;
		}
		if ((value == 3) && (fromRow == 0)) {
			return true;
		} else if ((value == 2) && 
				(fromRow == rows-1)) {
			return true;
		}
		return false;
	}
	
	/**
	 * returns true if move is valid
	 */
	public boolean isValidMove(int row1,int col1,int row2,int col2,int value,
			boolean mustJump)
	{
		// Step 1: This move is off the board
		if (!isOnBoard(row1,col1)) {
			return false;
		}

		// Step 2: This move accesses an invalid square
		if (!isOnBoard(row2,col2)) {
			return false;
		}

		// Step 3: Attempting to move from empty square or opponent piece.
		if (pieceAt(row1,col1) != value) {
			return false;
		}

		// Step 4: Attempting to move to an occupied square
		if ((board[row2][col2] != null) &&
				(board[row2][col2].value != 16)) {

			return false;
		}

		int rowJump;

		// calculate piece that will be jumped on way
		int numSquaresUp = (row2 - row1)/2;

		// rowMove is normalized so a forward move is positive: side 2 moves toward higher rows and
		// keeps its sign, side 3 is negated, and a crowned piece takes the absolute value so that
		// either direction counts.
		int rowMove = row2-row1;

		if (board[row1][col1].crowned) {
			// For crowned pieces, treat moving backwards as a forward move and check
		 	// the resulting "forward" move for validity
		 	rowMove = Math.abs(rowMove);
		}
		else if (value == 3) {
			rowMove = -rowMove;
		}
		
		// The mustJump parameter, not the field, decides whether a one-row step is allowed at all.
		if (!mustJump)
		{
			// Step 5: a single diagonal step
			if ((rowMove == 1) && (Math.abs(col2-col1) == 1)) {
				return true;
			}
		} 

		// Step 6: a two-square jump over an opponent piece
		if ((rowMove == 2) && (Math.abs(col2-col1) == 2))
		{
			// numSquaresUp was taken from the raw row difference, so the captured row lies halfway
			// along in the real direction. Side 3 from (5,2) to (3,4) gives rowMove 2, rowJump
			// 5-1=4 and colJump 3, and that square must hold side 2.
			rowJump = row1 + numSquaresUp;
			int colJump = 0;
			if (col2 > col1)
				colJump = col1+1;
			else
				colJump = col2+1;

			int oppPlayer = opponent(value);

			// if piece not opposing player then invalid 
			if ( pieceAt(rowJump,colJump) != oppPlayer) {
				return false;
			} else { // valid jump
				return true;
			}
		}
		else
		{
			// Invalid if get here
			return false;
		}
	} 
	
	/**
	 * Scans the whole grid and stops at the first piece of this side that canMoveFrom accepts;
	 * with jumping true only captures count, which is how the forced-capture rule is tested.
	 */
	public boolean hasMovesFor(int player,boolean jumping)
	{
		for(int i=0 ; i < rows ; i++)
		{
			for(int j=0 ; j < cols ; j++)
			{
				Square sp = board[i][j];
				if (sp != null) {
					if (sp.value == player) {
						if (canMoveFrom(sp,jumping)) return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Reverts the most recent turn from the stored move records. It pulls records out of the
	 * store, replays them onto the grid in reverse order of reading to rebuild one MoveChain, and
	 * passes that chain to undoMove. It returns true while another undo is running, false when the
	 * store had nothing, and otherwise what undoMove returns.
	 */
	public boolean undo(Context ctx, GameDatabase db)
	{
		if (undoRunning)
		{
			ErrorLogger.log("GameBoard", " undoInProgress GameBoard undo() ");
			return true;
		}
		
		undoRunning = true;
		undoActive = true;
		
		MoveChain undoChain = null;
		
		int hasAdditionalJump = 0;
		
		Vector records = new Vector(1,1);
		
		int isAdditionalJump = 0;
		
		// collect the stored moves that belong to the last turn
		do 
		{
			// Each record is deleted as it is read, and gathering continues while the last record
			// read has isThisAdditionalJump equal to 1; it stops when the store has no record
			// left.
			isAdditionalJump = 0;
			Move mv = db.getMove(1);
			if (mv != null)
			{
				ErrorLogger.log("UNDOMOVES", " in undo of gameboard move "+mv.fromRow+" "+mv.fromCol+" "+mv.toRow+" "+mv.toCol+" "+mv.jumpedRow+" "+mv.jumpedCol+" add omve "+mv.hasAdditionalJump+" is move "+mv.isThisAdditionalJump);
				
				isAdditionalJump = mv.isThisAdditionalJump;
				hasAdditionalJump = mv.hasAdditionalJump;
			
				if (isAdditionalJump == 0 && hasAdditionalJump == 1)
				{
					isAdditionalJump = 0;
				}
				
				records.add(mv);
			
				db.deleteMove(mv.moveId,1);
			
				// get the number of moves after this delete
				ErrorLogger.log("UNDOMOVES", " number of undo moves  "+db.countMoves()); 
			}
		
		} while (isAdditionalJump == 1);
		
		// Records are replayed from the last one read back to the first; the first one replayed
		// becomes the chain's base, and every later one is added as a further hop.
		for(int k=records.size()-1 ; k >= 0; k--)
		{
			
			Move mv = (Move) records.elementAt(k);
			
			if (undoChain == null)
			{
				ErrorLogger.log("MOVES", " undomove = null "+mv.player+"  "+mv.fromRow+"  "+mv.fromCol);

				// The base record selects its source square, marks it empty and restores its crown
				// from isFromKing; createMove reads selectedCell afterwards, so this selection has
				// to come first.
				selectedCell = board[mv.fromRow][mv.fromCol];
				selectedCell.row = mv.fromRow;
				selectedCell.col = mv.fromCol;
				selectedCell.value = 16;

				if (mv.isFromKing == 1)
				{
					selectedCell.crowned = true;
				} else {
					selectedCell.crowned = false;
				}

				// For a capture the jumped square is emptied here, keeping its stored crown; for a
				// plain move the destination, when it exists, takes the mover's side instead.
				if (mv.isMoveJump == 1)
				{
					board[mv.jumpedRow][mv.jumpedCol].value = 16;
					if (mv.isJumpKing == 1)
					{
						board[mv.jumpedRow][mv.jumpedCol].crowned = true;
					} else {
						board[mv.jumpedRow][mv.jumpedCol].crowned = false;
					}
				} else {
					selectedCell.value = 16;
					if((board[mv.toRow][mv.toCol] == null))
					{
						
					} else {
						
					
					board[mv.toRow][mv.toCol].value = mv.player;

					if (mv.isToKing == 1) 
					{
						board[mv.toRow][mv.toCol].crowned = true;
					}
					}
				}

				// createMove builds the chain from the selected source to the stored destination,
				// reading the captured square's current value, which is 16 after the step above.
				undoChain = createMove(mv.toRow,mv.toCol,false);
			} else { // this is used for multiple jumps

				ErrorLogger.log("MOVES", " aaditional jump "+mv.player);
				// Further hops put the mover on their source and destination, empty the jumped
				// square, and then extend the chain with the values now on the grid.
				if (board[mv.fromRow][mv.fromCol] != null)
				{
					board[mv.fromRow][mv.fromCol].value = mv.player;
					if (mv.isFromKing == 1) 
					{
						board[mv.fromRow][mv.fromCol].crowned = true;
					}
				}
				// empty the jumped square
				if (board[mv.jumpedRow][mv.jumpedCol] != null)
				{
					board[mv.jumpedRow][mv.jumpedCol].value = 16;
					if (mv.isJumpKing == 1)
					{
						board[mv.jumpedRow][mv.jumpedCol].crowned = true;
					} else {
						board[mv.jumpedRow][mv.jumpedCol].crowned = false;
					}
				}

				if (board[mv.toRow][mv.toCol] != null)
				{
					board[mv.toRow][mv.toCol].value = mv.player;

					if (mv.isToKing == 1)
					{
						board[mv.toRow][mv.toCol].crowned = true;
					} 
				}

				undoChain.addJump(mv.jumpedRow, mv.jumpedCol, board[mv.jumpedRow][mv.jumpedCol].getValue(), mv.toRow, mv.toCol, board[mv.toRow][mv.toCol].getValue());

			}

			} //for loop end

			// A plain move is undone at hop 0; a capture chain is undone starting from its last
			// hop, jumpCount-1.
			if (undoChain != null)
			{
				if (!undoChain.isJump())
				{	
					listener.onTurnChanged(0,undoChain);
					return undoMove(undoChain,0);
				} else {
					int tmp =undoChain.jumpCount-1;
					listener.onTurnChanged(tmp,undoChain);
			    	boolean dRet = undoMove(undoChain,tmp);
			    	
					undoRunning = false;

					return dRet;
				}
				
			} 
		// nothing to undo
		undoRunning = false;
		return false;
	}
	
	/**
	 * Takes hop index of a chain off the grid and reports it through onMoveRequested. The
	 * destination Square is first repositioned with placePiece using the hop's end code. For
	 * captures the jumped square then gets back the opposite side of that piece. Finally the
	 * destination value is copied to the source and the destination is emptied, and the crown
	 * flags reported are read after these writes.
	 */
	public boolean undoMove(MoveChain move,int index)
	{
		undoActive = false;
		
		int fromRow;
		int fromCol;
		int toRow;
		int toCol;

		fromRow = move.getStartXAt(index);
		fromCol = move.getStartYAt(index);
		toRow = move.getNextStartX(index);
		toCol = move.getNextStartY(index);

		ErrorLogger.log("UNDO", " GameBoard undoMove fromrow "+fromRow+" fromcol "+fromCol+" torow "+toRow
				+" tocol "+toCol+ " num of jumps "+index);

		int value1 = 0;
		int x = 0;
		int y = 0;
		int value3 = 0;
		MoveChain move2 = null;

		// jumpedPiece is the destination Square object; placePiece rewrites its row and col fields
		// to the source coordinates, although it stays stored at board[toRow][toCol].
		Square jumpedPiece = board[toRow][toCol];

		int endValue = move.getEndpoint(index);
		placePiece(jumpedPiece,endValue,fromRow,fromCol);

		if (move.isJump())
		{	
			// The jumped square's side is later set from the destination piece through opponent: a
			// destination value of 2 restores a 3 there, and any other value restores a 2.
			x = move.getJumpStartX(index);
			y = move.getJumpStartY(index);	
			value1 = move.getJumpEndX(index);

			Square backPiece = createPiece(value1,x,y);

			if (backPiece != null) 
			{
				ErrorLogger.log("UNDO", "jumpedPiece val "+backPiece.value);
			}

			// put the captured opponent piece back
			board[x][y].value = opponent(board[toRow][toCol].value);
			ErrorLogger.log("UNDO", "jumpedPiece val "+board[x][y].value+" opp player "+opponent(board[toRow][toCol].value)
					+" player "+board[toRow][toCol].value);

		}
		
		if (move.isJump())
		{
			// For captures the reported chain is a fresh one-hop chain carrying the restored
			// jumped value and the destination's value before it is emptied.
			move2 = new MoveChain(fromRow,fromCol,
					endValue,
					x,y,board[x][y].value,
					toRow,toCol,board[toRow][toCol].getValue(),
					board[toRow][toCol].value);
		}
		
		// move end position to start
		value3 = board[toRow][toCol].value;
		// The end square is emptied and its value copied to the start square. fromKing below
		// is read only after this.
		board[toRow][toCol].value = 16;
		board[fromRow][fromCol].value = value3;

		ErrorLogger.log("UNDO", " GameBoard undoMove from king "+board[fromRow][fromCol].crowned+" to king "
				+board[toRow][toCol].crowned);
		
		 
		boolean fromKing = board[fromRow][fromCol].crowned;

		boolean toKing = false;
		boolean capturedKing = false;
		// fromKing is the source square's existing crown, toKing the destination's and
		// capturedKing the jumped square's; a plain move reports the original chain with
		// capturedKing false.
		if (move.isJump())
		{
			if (move2 != null) 
			{
				toKing = board[toRow][toCol].crowned;
				capturedKing = board[x][y].crowned;
			} else {
				toKing = board[toRow][toCol].crowned;
				capturedKing = board[x][y].crowned;
				move2 = move;
			}
		} else {
			toKing = board[toRow][toCol].crowned;
			capturedKing = false;
			move2 = move;
		}
		
		listener.onMoveRequested(move2,fromKing,toKing,capturedKing,index);
		
		undoRunning = false;
		
		return true;
	}
	
	/**
	 * Adds one more hop from the selected square to (toRow,toCol) onto an existing chain.
	 * isValidMove is called with jumping forced, so only a two-square capture over the other side
	 * passes. The captured square and the crown mark are worked out as in createMove, and neither
	 * the grid nor the selection is changed here.
	 */
	public boolean extendJump(MoveChain move,int toRow,int toCol)
	{		
		if (selectedCell != null) 
		{
			if (!isValidMove(selectedCell.row,selectedCell.col,toRow,toCol,selectedCell.value,true)) 
			{
				return false;
			}
			
			// From (4,3) to (2,1) this gives midRow 4-1=3 and midCol 1+1=2.
			int midRow = selectedCell.row + (toRow-selectedCell.row)/2;
			int midCol = selectedCell.col +1;
			if (toCol > selectedCell.col) 
			{
				midCol = selectedCell.col +1;
			} else { 
				midCol = toCol + 1;
			}

			Square midPiece = board[midRow][midCol];
			int value = selectedCell.getValue(); 
			if (wouldPromote(selectedCell.row,selectedCell.col,
					toRow,toCol,selectedCell.value)) 
			{
				move.addJump(midRow,midCol,midPiece.getValue(),toRow,toCol,
				              (value | 8));
			} else {
				move.addJump(midRow,midCol,midPiece.getValue(),toRow,toCol,
						value);
			}
			
			return true;
		} else {
			return false;
		}

	}
	
	/**
	 * Tries forward steps to the left then the right, then forward captures, then the same four
	 * moves backward for a crowned piece, returning at the first move isValidMove accepts.
	 * jumpsOnly is passed as isValidMove's jump flag, so steps are skipped and would be rejected
	 * anyway. Targets off the grid are refused by isValidMove's bounds checks.
	 */
	public boolean canMoveFrom(Square p,boolean jumpsOnly)
	{
		int direction = forwardStep(p.value);
		if (!jumpsOnly)
		{
			if (isValidMove(p.row,p.col,p.row+direction,p.col-1,p.value,jumpsOnly))
				return true;
			if (isValidMove(p.row,p.col,p.row+direction,p.col+1,p.value,jumpsOnly))
				return true;
		}
		if (isValidMove(p.row,p.col,p.row+2*direction,p.col-2,p.value,jumpsOnly))
			return true;
		if (isValidMove(p.row,p.col,p.row+2*direction,p.col+2,p.value,jumpsOnly))
			return true;

		// only crowned pieces may also move backwards
		if (p.crowned) {

			direction = -direction;

			if (!jumpsOnly)
			{
				if (isValidMove(p.row,p.col,p.row+direction,p.col-1,p.value,jumpsOnly))
					return true;
				if (isValidMove(p.row,p.col,p.row+direction,p.col+1,p.value,jumpsOnly))
					return true;
			}
			if (isValidMove(p.row,p.col,p.row+2*(direction),p.col-2,p.value,jumpsOnly))
				return true;
			if (isValidMove(p.row,p.col,p.row+2*(direction),p.col+2,p.value,jumpsOnly))
				return true;
		}

		return false;
		}		
	
 	/** Count pieces on the board */
	public int countPieces(int player)
	{
		int count = 0;
		for(int i=0 ; i < rows ; i++)
		{
			for(int j=0 ; j < cols ; j++)
			{
				Square sp = board[i][j];
				if (sp != null) {
					// Only squares whose value equals the argument exactly are counted; the crown
					// is a separate flag, so kings are included.
					if (sp.value == player)
						count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Validates and builds a move from the selected piece, but does not apply it; it returns null
	 * with no selection or when the move is illegal. When mustjump is set and any piece of the
	 * mover's side can capture, validation runs in jump-only mode. A plain step is then refused
	 * even if the selected piece itself cannot capture. The chain is built the same way as in
	 * createMove.
	 */
	public MoveChain moveTo(int toRow, int toCol,boolean mustjump) 
	{
		if (selectedCell != null)
		{
			
			boolean mustJumpRepaint;
			//  if this piece can make a jump then it has to jump (do not allow non-jump moves)

			mustJumpRepaint = (mustjump && hasMovesFor(selectedCell.value,true));

			if (!isValidMove(selectedCell.row,selectedCell.col,
					toRow,toCol,selectedCell.value,
					mustJumpRepaint && mustjump))
			{
				return null;
			}
			
			MoveChain move;
			
			// check for forward or backward move
			int numSquares = toRow-selectedCell.row;

			// regular move
			if (Math.abs(numSquares) == 1)
			{
				int value = selectedCell.getValue();
				// the piece is crowned on arrival
				if (wouldPromote(selectedCell.row,selectedCell.col,toRow,toCol,selectedCell.value)) {
					move = new MoveChain(selectedCell.row,selectedCell.col,
							value,
							toRow,toCol,(value | 8),
							selectedCell.value);
				} else {
					move = new MoveChain(selectedCell.row,selectedCell.col,
							value,
							toRow,toCol,value,
							selectedCell.value); 
				}
			}
			// jump
			else
			{
				// look for jumped piece
				int rowJump = selectedCell.row + numSquares/2;
				int colJump = selectedCell.col;
				if (toCol > selectedCell.col) {
					colJump++;
				} else {
					colJump = toCol + 1;
				}

				Square jumpSquare = board[rowJump][colJump];
				int value = selectedCell.getValue();
				if (wouldPromote(selectedCell.row,selectedCell.col,toRow,toCol,selectedCell.value)) {
					move = new MoveChain(selectedCell.row,selectedCell.col,value,
							rowJump,colJump,
							jumpSquare.getValue(),
							toRow,toCol,
							(value | 8),
							selectedCell.value); 
				} else {
					move = new MoveChain(selectedCell.row,selectedCell.col,value,
							rowJump,colJump,
							jumpSquare.getValue(),
							toRow,toCol,
							value,
							selectedCell.value); 
				} 
			}

			return move;

		} else {
			ErrorLogger.log("GameBoard", " GameBoard No valid move present as no piece selected ");
			return null;
		}
	}
	
	/**
	 * Builds a single-hop chain from the first two snapshot entries: start square and value from
	 * entry 0, end square from entry 1 with its value in bits 16 to 23. For example, an entry 0 of
	 * 6*256+14 gives index 14, start square (2,7) and value 6.
	 */
	public MoveChain createMoveFromStruct(BoardSnapshot moveStruct, int player) {

		int row1index = moveStruct.diskTypes[0] % 256;
		int value1 = (moveStruct.diskTypes[0] >> 8) % 256;
		
		int row2index = moveStruct.diskTypes[1] % 256;
		int value2 = (moveStruct.diskTypes[1] >> 16) % 256;

		int xStart = rowFromIndex(row1index);
		int yStart = colFromIndex(row1index);
		
		int xEnd = rowFromIndex(row2index);
		int yEnd = colFromIndex(row2index);
		
		return new MoveChain(xStart,yStart,value1,xEnd,yEnd,value2,player);
	}
	
	/**
	 * Drops every recorded chain and starts a new empty history.
	 */
	public void clearHistory()
	{
		
		history.removeAllElements();
		
		history = null;
		history = new Vector(50);
		
	}

	public boolean isOnBoard(int row,int col)
	{
		return ( isValidRow(row) && isValidColumn(col) );
	}

	/**
	 * Side 3 moves toward row 0 and any other value toward higher rows, matching the starting
	 * layout where side 2 begins on rows 0 to 2.
	 */
	public int forwardStep(int player) 
	{
		if (player == 3)
			return -1;
		else
			return 1;
	} 
	
	/**
	 * Returns 0 for a square never created and the stored value otherwise; there is no bounds
	 * check, so callers must pass coordinates inside the grid.
	 */
	public int pieceAt(int row1,int col1)
	{
		if (board[row1][col1] == null)
		{
			return 0;
		} else {
			return board[row1][col1].value;	
		}
		
	}
	
	/** Clear the user selection on the gameboard */
	public void clearSelection()
	{
		if (selectedCell != null){
			selectedCell=null;
		}
	}
	
	/**
	 * Asks the engine for a move for side 2 or 3 and applies its first hop. The grid is copied
	 * into an 8x8 int array in the engine's encoding, and the level picks the search value and
	 * sort flags. The result is decoded with createJumpMove when it has more than two entries, or
	 * createMoveFromStruct otherwise. If the engine returns no move, or decoding gives none, the
	 * listener gets onBoardReset instead.
	 */
	public void requestComputerMove(int player, int level, boolean animate) 
	{	
		int[][] gameBoard = new int[8][8];

		// engine encoding: 2 and 1 for the sides, ored with 8 when crowned or 4 otherwise, 16 for empty
		for(int i=0 ; i < rows ; i++)
		{
			for(int j=0 ; j < cols ; j++)
			{
				int value = 16;
				Square sp = board[i][j];
				if (sp != null) {
					if (sp.value == 2) {
						value = 2;

					} else if (sp.value == 3) {
						value = 1;
					} else {
						value = 16;
					}

					if (value != 16)
					{
						// For example, a crowned side 3 piece becomes 1|8 = 9 and an uncrowned
						// side 2 piece becomes 2|4 = 6.
						value |= (sp.crowned ? 0x08 : 0x04);
					}
				}
				gameBoard[i][j] = value;
			} /// row and col loop end
		}
		
		char[] chain= new char[255];
		BoardSnapshot moveStruct = new BoardSnapshot();

		int numMoves = 0;
		int sortFlags = 0;
		int search = 99;
		
		// Levels below 50 pass searchDepth(level) as the search value, with sort flag 1 up to
		// level 10 and 2 above; level 50 or more keeps search 99 and sort flag 0. Level 25, for
		// example, gives depth 2 and sort flag 2.
		if (level < 50) {

			int depth = searchDepth(level);

			if (level > 10) {
				sortFlags = 2;
			} else {
				sortFlags = 1;
			}

			search = depth;

		} // level < 50
		
		MoveGenerator mgen = new MoveGenerator();
		// Any player other than 2 is passed to the engine as side 1.
		if (player == 2)
		{
			numMoves= mgen.generateMoves(gameBoard, moveStruct, 2,level,
         			   		chain, 0, 0, 0, sortFlags, search);
		} else {
			numMoves = mgen.generateMoves(gameBoard, moveStruct, 1,
         			   		level,chain, 0, 0, 0, sortFlags, search);
		}
		
		MoveChain computerMove = null;
    	
    	if (numMoves != 0)
    	{
    		if (moveStruct.moveCount > 2)
 			{
				computerMove = createJumpMove(moveStruct,player);
			} else {
				computerMove = createMoveFromStruct(moveStruct, player);
			}
    	    	
    		if (computerMove != null)
    		{
    			ErrorLogger.log("Checkers", " got move for computer number of jumps "+computerMove.jumpCount+" fromRow "+computerMove.getStartX()+" fromCol "+computerMove.getStartY()+
    					" toRow "+computerMove.getEndX()+" toCol "+computerMove.getEndY()+" player "+player);

    			// The listener is told about the turn before executeMove applies hop 0, which
    			// reports to the listener again.
    			listener.onTurnChanged(computerMove.jumpCount, computerMove);
    			
    			executeMove(computerMove, true, animate, player);
    			return;
    		}
    	}
    	
    	listener.onBoardReset();
    }

	/**
	 * Levels below 20, negatives included, give 1; 20 to 29 give 2, 30 to 39 give 3, and 40 or
	 * more give 4. Level 35, say, gives 3.
	 */
	public int searchDepth(int level) {
			
			int depth;
			
			if (level < 10) {
				depth = 1;
			} else if (level < 20) {
				depth = 1;
			} else if (level < 30) {
				depth = 2;
			} else if (level < 40) {
				depth = 3;
			} else {
				depth =4;
			}

			return depth;

		} 
	
	/**
	 * Returns the grid array itself, so changes made by the caller alter this board's state.
	 */
	public Square[][] getBoard()
	{
		return board;
	}
	
	
	/**
	 * Counts the chains applied through hop 0 since the last clearHistory or restoreState.
	 */
	public int getHistorySize()
	{
		
		return history.size();
	}
			
	// basic convenience methods
	/** Checks whether the row index is in range. */
	public boolean isValidRow(int row) { return (row >= 0) && (row < rows); }
	/** Checks whether the column index is in range. */
	public boolean isValidColumn(int col) { return (col >= 0) && (col < cols); }
	/** Checks whether a user has selected a cell. */
	public boolean hasSelection() {return (selectedCell!=null); }
	/** Accesses opposing player's piece value*/
	public int opponent(int value) {
		// Maps 3 to 2 and every other value, including 16 and 0, to 3.
		return (value == 3) ? 2 :
			3; }
	
}
