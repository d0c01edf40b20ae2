/*
 * Runs a checkers game screen on Android: 32 image views stand for the dark squares, taps become
 * moves through GameBoard, one overlay image slides each move, and moves and board state go to
 * GameDatabase. A tap goes from onClick to handleSquareMove, which asks the board to select, move
 * or extend a jump. onMoveCommitted animates a forward step and onMoveRequested animates an undo
 * step backwards; when the animation ends, onAnimationEnd posts a message to uiHandler. Each
 * square's tag has the form "row,col,x", where x is k (king), m (man) or f (empty), and every
 * redraw reads the piece kind from it. The flags isPlayer1Turn, moveInProgress and isAnimating are
 * shared by all paths and decide whose colour is drawn and whether input is taken.
 */
package com.belvetia.checkers.free.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;
import com.belvetia.checkers.free.R;

import checkers.board.Coordinate;
import checkers.board.MoveChain;
import checkers.board.Square;
import checkers.persistence.GameDatabase;
import checkers.persistence.Move;
import checkers.persistence.PieceRecord;
import checkers.persistence.PlayerDetails;
import checkers.persistence.SoundEffects;
import lib.support.prompt.GameEndPrompt;
import util.log.ErrorLogger;

/**
 * Activity that also serves as click listener, animation listener and the callback target for
 * board and dialog events. All its state lives in the fields below and is changed on the calls
 * that arrive through these interfaces.
 */
public class GameBoardViewController extends OptimeActivity implements
		View.OnClickListener, GameEventListener,
		Animation.AnimationListener, PlayerListener {

	/**
	 * Index of the move-chain step being undone. onTurnChanged seeds it from jumpIndex and
	 * finishUndoAnimation lowers it by one per step; -1 ends the replay.
	 */
	int undoIndex;
	/**
	 * Counts replayed undo steps. finishUndoAnimation replays a further step only while it is
	 * above 0, and onClick sets it to 0 before each undo.
	 */
	int replayCounter;
	boolean isGameOver = false;
	private View mainLayout;
	/**
	 * Square the player picked, or during a jump animation the square of the captured piece. The
	 * last field of its tag decides how it is redrawn once the animation ends.
	 */
	ImageView selectedPiece;
	/**
	 * Square the overlay slides to: the destination on a forward move, the start square on an undo
	 * step.
	 */
	ImageView targetPiece;
	/**
	 * Move chain handed in by onTurnChanged. Undo steps replay it with board.undoMove, and further
	 * computer jump steps replay it with executeMoveStep.
	 */
	private MoveChain lastMove;
	private ImageButton mainBoard_Back;
	private ImageButton mainBoard_Undo;
	/**
	 * Only dark squares have views: even rows use columns 1, 3, 5 and 7, odd rows use columns 0,
	 * 2, 4 and 6. getSquareView maps a row and column to one of these fields.
	 */
	private ImageView squareR0C1;
	private ImageView squareR0C3;
	private ImageView squareR0C5;
	private ImageView squareR0C7;
	private ImageView squareR1C0;
	private ImageView squareR1C2;
	private ImageView squareR1C4;
	private ImageView squareR1C6;
	private ImageView squareR2C1;
	private ImageView squareR2C3;
	private ImageView squareR2C5;
	private ImageView squareR2C7;
	private ImageView squareR3C0;
	private ImageView squareR3C2;
	private ImageView squareR3C4;
	private ImageView squareR3C6;
	private ImageView squareR4C1;
	private ImageView squareR4C3;
	private ImageView squareR4C5;
	private ImageView squareR4C7;
	private ImageView squareR5C0;
	private ImageView squareR5C2;
	private ImageView squareR5C4;
	private ImageView squareR5C6;
	private ImageView squareR6C1;
	private ImageView squareR6C3;
	private ImageView squareR6C5;
	private ImageView squareR6C7;
	private ImageView squareR7C0;
	private ImageView squareR7C2;
	private ImageView squareR7C4;
	private ImageView squareR7C6;
	TextView player1Label;
	TextView player2Label;
	/**
	 * Overlay image moved by each TranslateAnimation. ResizeOverlayLayoutListener sizes it to one
	 * square, and it is hidden again once each animation finishes.
	 */
	ImageView animatedPiece;
	private ImageView player1Highlight;
	private ImageView player2Highlight;
	private ImageView player1Image;
	private ImageView player2Image;
	GameBoard board;

	/**
	 * Together with isAnimating this gates input: handleSquareMove, undoMove and square taps do
	 * nothing while either flag is set. onAnimationEnd also reads the pair to tell a forward move
	 * from an undo step.
	 */
	boolean moveInProgress;
	boolean isAnimating;

	int player2Score;
	int player1Score;
	/**
	 * Set by undoMove in human-vs-computer mode to 2 when player 3 is to move and to 3 otherwise.
	 * finishUndoAnimation reads it to decide whose turn follows the undo.
	 */
	private int nextPlayerType;
	private boolean isUndoing;
	boolean currentIsJump;
	boolean isExtraJump;
	/**
	 * Type (0 or 1) of the side that moved last, taken in undoMove from the side not on turn.
	 * finishUndoAnimation branches on it.
	 */
	private int lastPlayerType = 0;
	Animation moveAnimation;
	private boolean isJumpMove;
	boolean isKingMove;

	/**
	 * Board rows read from the database in onCreate when a game is resumed. They are passed to the
	 * GameBoard constructor and drawn by restoreBoard.
	 */
	private PieceRecord[] savedBoardData;
	private boolean boardReady;

	/**
	 * Chain being played. While it is null the next tap starts a move with board.moveTo; otherwise
	 * the tap extends the jump with board.extendJump.
	 */
	MoveChain pendingMove;
	/**
	 * True while player 3 is to move; player 3 is drawn with the red images and player 2 with the
	 * black ones.
	 */
	boolean isPlayer1Turn;
	boolean pieceSelected;
	/**
	 * Set from the "Jump" launch extra, where any non-zero value enables it. It is passed to the
	 * board's select and move calls.
	 */
	private boolean extraJumpsEnabled;

	int gameMode;
	/**
	 * Values for gameMode, read from the "Game_mode" launch extra.
	 */
	static public int MODE_HUMAN_VS_COMPUTER = 1;
	static public int MODE_HUMAN_VS_HUMAN = 2;
	/**
	 * Side types: onCreate sets player 1 to 0 and player 2 to 1, or to 0 in human-vs-human mode.
	 * Taps are taken only while the side on turn has type 0, and a side with type 1 triggers
	 * startSearch.
	 */
	private int player1Type;
	private int player2Type;

	private SoundEffects cheerSound;
	private SoundEffects awwSound;
	private SoundEffects dragSound;

	/**
	 * Database id of the last inserted move. It is updated through updateMoveId when that move
	 * goes on with an extra jump.
	 */
	private int lastMoveId;

	String player2Name;
	String player1Name;

	/**
	 * Holds a player value (3 or 2) rather than a side type. It is written to the database as
	 * firstPlayer and read back through savedPlayerMode.
	 */
	int currentPlayerType;
	/**
	 * Set to the winner by onMoveAnimationComplete, or to 3 by onBoardReset. onResultDismissed
	 * shows the end prompt when it equals 3.
	 */
	int endReason;
	/**
	 * Search limit passed to the board for computer moves. onCreate fills both this and
	 * searchTimeSaved from the "searchTime" extra, so getSearchTime gives the same value for
	 * either side.
	 */
	int searchTime = 50;
	int searchTimeSaved = 50;
	private boolean forceJump;
	private int jumpRule;
	/**
	 * Starting-side rule from the "firstmove" extra: 0 lets player 3 start, 1 lets player 2 start,
	 * and 2 hands the start to the opponent of the previous starter.
	 */
	int firstMove;
	int startingPlayerType;
	/**
	 * Number of steps in the computer's jump chain still to animate. It comes from onTurnChanged
	 * or onMoveRequested and is lowered by onMoveAnimationComplete.
	 */
	private int pendingJumpCount;
	private boolean isFinished;
	/**
	 * Step within the current multi-jump, passed to executeMoveStep. switchTurn and several undo
	 * paths reset it to 0.
	 */
	int jumpChainCount;
	boolean hasSavedGame;
	private int savedPlayerMode;

	private MoPubView adView;
	Handler uiHandler = new GameBoardHandler(this);
	/**
	 * Lowered when undo restores a board without animation, and set to 0 on each human square tap.
	 */
	int undoMovesLeft;

	/**
	 * Game database opened in onCreate and closed in onDestroy. saveGameState and onDestroy lock
	 * on this object so that writes and closing do not overlap.
	 */
	GameDatabase persistGame;

	private void showQuitDialog() {
		// The dialog gets this activity as its listener. A confirmed exit reaches finishGameIfOver
		// through onExitConfirmed.
		GameExitDialog exitDlg = new GameExitDialog(this, this, 1, "", "", -1);
		exitDlg.show();
	}

	/**
	 * Releases the sounds, clears the saved game and closes the screen once
	 * exit has been confirmed.
	 */
	private void finishGameIfOver() {
		// isFinished is set only by onExitConfirmed. Resetting and deleting the database means no
		// saved game is left behind for the next launch.
		if (isFinished) {

			dragSound.release();
			cheerSound.release();
			awwSound.release();
			persistGame.resetDatabase();
			persistGame.deleteDatabase();
			finish();
		}
	}
	
	/**
	 * Returns the package's versionName, or null when the lookup throws. onCreate adds the version
	 * to the ad keywords only when it is not null.
	 */
	private String getAppVersion() {
		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		String versionString = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			versionString = info.versionName;
		} catch (Exception ex) { }
		return versionString;
	}

	/**
	 * Picks the 728x90 unit when the screen is at least 728 dp wide and the 320x50 unit otherwise.
	 * For example, 800 dp gives 728x90 and 411 dp gives 320x50. useTestAds returns false, so the
	 * production pair is used.
	 */
	private String getAdUnitId() {
		int screenWidthDp = getScreenWidthDp();
		if (useTestAds()) {
			ErrorLogger.debug("GameBoard", "Screen width dp is: " + screenWidthDp);
			if (screenWidthDp >= 728) {
				ErrorLogger.debug("GameBoard", "Returning test 728x90 ad unit ID");
				return "YOUR_TEST_728X90_AD_UNIT_ID";
			} else {
				ErrorLogger.debug("GameBoard", "Returning test 320x50 ad unit ID");
				return "YOUR_TEST_320X50_AD_UNIT_ID";
			}
		}
		else {
			if (screenWidthDp >= 728) {
				ErrorLogger.debug("GameBoard", "Returning production 728x90 ad unit ID");
				return "YOUR_728X90_AD_UNIT_ID";
			} else {
				ErrorLogger.debug("GameBoard", "Returning production 320x50 ad unit ID");
				return "YOUR_320X50_AD_UNIT_ID";
			}
		}
	}
	
	private int getScreenWidthDp() {
		return this.getResources().getConfiguration().screenWidthDp;
	}

	/**
	 * Writes the scores and the player value into details row 2, empties the board table, then
	 * inserts one PieceRecord for each dark square: 4 per row, 32 in all. An exception is logged
	 * and stops the loop; rows inserted before it stay in the table.
	 */
	final void saveGameState() {
		PieceRecord gameBoardData;
		ErrorLogger.debug("GameBoard", "makeEntryInDatabase()");
		try {
			synchronized (persistGame) {

				ErrorLogger.debug("GameBoard", "makeEntryInDatabase() - creating and populating player details");

				PlayerDetails playerDetails = new PlayerDetails();
				playerDetails.playerOneScore = player1Score;
				playerDetails.playerTwoScore = player2Score;
				playerDetails.firstPlayer = currentPlayerType;
				playerDetails.isGameSave = true;

				ErrorLogger.debug("GameBoard", "makeEntryInDatabase() - calling insertPlayerDetails() on objPersistGame");
				persistGame.insertPlayerDetails(playerDetails, 2);

				ErrorLogger.debug("GameBoard", "makeEntryInDatabase() - calling deleteTableBoard() on objPersistGame");
				persistGame.clearBoardTable();

				ErrorLogger.debug("GameBoard", "makeEntryInDatabase() - getting pieces from gameboard");
				Square[][] pieces = this.board.getBoard();

				int startColumn = 0;

				// Row 0 starts at column 1 and gives (0,1), (0,3), (0,5), (0,7). Row 1 starts at
				// column 0 and gives (1,0) through (1,6). This is the same layout as the square
				// fields.
				for (int i = 0; i < 8; i++) {
					// playable squares start at column 1 on even rows and column 0 on odd rows
					if (i == 0 || i % 2 == 0) {
						startColumn = 1;
					} else if (i % 2 != 0) {
						startColumn = 0;
					}

					ErrorLogger.debug("GameBoard", "makeEntryInDatabase() - populating GameBoardData from pieces");

					for (int j = startColumn; j < 8; j += 2) {
						gameBoardData = new PieceRecord();
						gameBoardData.row = i;
						gameBoardData.col = j;

						ErrorLogger.debug("GameBoard", "Accessing player at i: " + i + " j: " + j);
						ErrorLogger.debug("GameBoard", "Pieces is null: " + (pieces == null));
						// The square's value is stored as player. restoreBoard later draws 2 as
						// black, 3 as red and 16 as empty.
						gameBoardData.player = pieces[i][j].value;
						if (pieces[i][j].crowned) {
							gameBoardData.king = 1;
						} else {
							gameBoardData.king = 0;
						}

						ErrorLogger.debug("GameBoard", "makeEntryInDatabase() - calling objPersistGame.insertBoardPiece()");
						persistGame.insertBoardPiece(gameBoardData, 0);
						ErrorLogger.debug("GameBoard", "makeEntryInDatabase() - calling objPersistGame.insertBoardPiece() successful");
					}
				}
			}
		} catch (Exception ex) {
			ErrorLogger.error("GameBoard", "makeEntryInDatabase() - exception encountered: " + ex.toString());

			ex.printStackTrace();
		}
	}

	/**
	 * Writes the same details row as saveGameState but leaves the board table alone.
	 */
	final void savePlayerDetails() {
		PlayerDetails playerDetails = new PlayerDetails();
		playerDetails.playerOneScore = player1Score;
		playerDetails.playerTwoScore = player2Score;
		playerDetails.firstPlayer = currentPlayerType;
		playerDetails.isGameSave = true;
		persistGame.insertPlayerDetails(playerDetails, 2);
	}

	/**
	 * In human-vs-human mode the cheer plays once before the dialog and again after it, since
	 * cheer is forced to 1 there.
	 */
	private void announceWinner(int winner) {
		int cheer = 0;
		int icon = 0;
		String message = "";

		if (gameMode == MODE_HUMAN_VS_HUMAN) {
			cheerSound.play();
		}
		// winner 3 is player 1. In human-vs-human mode cheer and icon are forced to 1 whatever
		// the result.
		if (winner == 3) {
			message = player1Name;
			cheer = 1;
			icon = 1;
		} else {
			message = player2Name;
			cheer = 0;
			icon = 0;
		}
		if (gameMode == MODE_HUMAN_VS_HUMAN) {
			cheer = 1;
			icon = 1;
		}

		// The icon value picks the dialog image; the winner's name is shown as the message with
		// "WINS!" beneath it.
		GameResultDialog resultDlg = new GameResultDialog(this, this, message,
				icon, "WINS!");
		resultDlg.show();

		// awwSound plays only when player 2 wins in human-vs-computer mode. Every other result
		// plays cheerSound.
		if (cheer == 1) {
			cheerSound.play();
		} else {
			awwSound.play();
		}
	}

	/**
	 * Flips the side on turn, shows the indicator for the new side and clears the selection and
	 * move state, so the next tap starts a new move. Callers that want a given side to start set
	 * isPlayer1Turn to the opposite side first.
	 */
	public void switchTurn() {

		int player;

		isPlayer1Turn = !isPlayer1Turn;
		if (isPlayer1Turn) {
			player = 3;
		} else {
			player = 2;

		}
		this.showTurnIndicator(player);

		pieceSelected = false;
		moveInProgress = false;
		isAnimating = false;
		pendingMove = null;
		jumpChainCount = 0;
	}

	/**
	 * Runs only when the board is ready and nothing is moving or animating. It has two paths: with
	 * no recorded moves it restores a board at once without animation; otherwise it hands the turn
	 * back and asks the board to replay the last move backwards.
	 */
	public void undoMove() {
		if (boardReady && (moveInProgress == false) && (isAnimating == false)) {

			// The return value is not used.
			board.getHistorySize();
			int num = persistGame.countMoves();
			jumpChainCount = 0;

			// A non-zero undoIndex means a multi-step chain is still being undone, so one more
			// replay step is counted.
			if (undoIndex > 0) {
				replayCounter++;
			}
			if (isPlayer1Turn) {
				lastPlayerType = player2Type;
			} else {
				lastPlayerType = player1Type;
			}
			if (gameMode == MODE_HUMAN_VS_COMPUTER) {
				if (getCurrentPlayer() == 3) {
					nextPlayerType = 2;
				} else {
					nextPlayerType = 3;
				}
			}
			ErrorLogger.debug("GVC", "GVC undo() num of moves" + num + "   lastPlayerType  " + lastPlayerType + "  numberOfUndoMoves " + undoMovesLeft);

			// Example: with 0 stored moves, or 1 stored move in human-vs-computer mode while
			// currentPlayerType is 2, nothing can be animated back. The board is restored directly
			// instead.
			if ((num == 0)
					|| ((num == 1)  && (currentPlayerType == 2) && (gameMode == MODE_HUMAN_VS_COMPUTER))) {
				undoMovesLeft--;
				if (gameMode == MODE_HUMAN_VS_COMPUTER) {
					// In human-vs-computer mode the board goes back to the state recorded with
					// move 1, and player 3 is put on turn.
					Move move2 = persistGame.getMove(1);
					board.restoreState(move2);
					isPlayer1Turn = true;
				} else if (gameMode == MODE_HUMAN_VS_HUMAN) {
					board.restoreState(null);
				}
				board.mustJump = false;

				isAnimating = false;
				moveInProgress = false;
			} else if (num > 0) {

				// The turn goes back only when no extra jump is in progress, because an extra jump
				// keeps the same side on turn.
				if (jumpChainCount == 0) {
					if (!isExtraJump) {
						switchTurn();
					}
				}

				isAnimating = true;
				moveInProgress = false;

				// The result becomes isUndoing, which finishUndoAnimation uses to decide whether
				// one more move is taken back.
				isUndoing = board.undo(getApplicationContext(), persistGame);
			}
		}
	}

	/**
	 * Runs after each backward step animation. It redraws the restored captured piece and the
	 * start square from their tags, hides the overlay, then either replays the next step of
	 * lastMove or ends the undo with handler message 0 after 200 ms.
	 */
	public void finishUndoAnimation() {
		undoIndex--;

		isExtraJump = false;
		// The captured piece belongs to the other side, so the turn flag is changed only to choose
		// its colour and is restored afterwards. In human-vs-computer mode, nextPlayerType 2
		// selects red and 3 selects black.
		boolean tmpIsPlayer1Turn = isPlayer1Turn;
		if (gameMode == MODE_HUMAN_VS_COMPUTER) {
			if (nextPlayerType == 2) {
				isPlayer1Turn = true;
			} else if (nextPlayerType == 3) {
				isPlayer1Turn = false;
			}
		} else {
			isPlayer1Turn = !isPlayer1Turn;
		}
		if (isJumpMove) {
			if (selectedPiece != null) {
				String imgTag = (String) selectedPiece.getTag();
				String position = imgTag.substring(
						imgTag.lastIndexOf(",") + 1, imgTag.length());

				if (position.equals("k")) {
					if (isPlayer1Turn)
						selectedPiece
								.setBackgroundResource(R.drawable.gameboardpieceredking);
					else
						selectedPiece
								.setBackgroundResource(R.drawable.gameboardpieceblackking);
				} else if (position.equals("m")) {
					if (isPlayer1Turn)
						selectedPiece
								.setBackgroundResource(R.drawable.gameboardpiecered);
					else
						selectedPiece
								.setBackgroundResource(R.drawable.gameboardpieceblack);
				}
			}
		}
		isPlayer1Turn = tmpIsPlayer1Turn;
		// targetPiece is the square the piece slid back to; its tag was set to k or m by
		// onMoveRequested.
		if (targetPiece != null) {
			String imgTag = (String) targetPiece.getTag();
			String position = imgTag.substring(imgTag.lastIndexOf(",") + 1,
					imgTag.length());

			if (position.equals("k")) {
				isKingMove = true;
				if (isPlayer1Turn)
					targetPiece
							.setBackgroundResource(R.drawable.gameboardpieceredking);
				else
					targetPiece
							.setBackgroundResource(R.drawable.gameboardpieceblackking);
			} else if (position.equals("m")) {
				isKingMove = false;
				if (isPlayer1Turn)
					targetPiece.setBackgroundResource(R.drawable.gameboardpiecered);
				else
					targetPiece.setBackgroundResource(R.drawable.gameboardpieceblack);
			}
		}

		// Pauses 400 ms on the calling thread before the overlay is cleared.
		try {
			Thread.sleep(400);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (animatedPiece != null) {
			animatedPiece.setBackgroundResource(R.drawable.blankimg);
			animatedPiece.setVisibility(View.INVISIBLE);
			animatedPiece.clearAnimation();
		}
		if (isUndoing) {

			// When the undone move was the computer's and no steps remain, undo runs once more
			// with isUndoing cleared. In human-vs-computer mode, one undo then also takes back the
			// human move before it.
			if (lastPlayerType == 1) {
				// A further step is replayed while steps remain in the chain, using the undoIndex
				// lowered above.
				if ((undoIndex >= 0) && (replayCounter > 0)) {
					pendingMove = null;
					board.undoMove(lastMove, undoIndex);
				} else {
					isPlayer1Turn = !isPlayer1Turn;
					nextPlayerType = 3;
					isUndoing = false;
					board.undo(getApplicationContext(), persistGame);
				}
				replayCounter++;
			} else {

				replayCounter++;

				if ((undoIndex >= 0) && (replayCounter > 0)) {
					pendingMove = null;
					this.isExtraJump = true;
					board.undoMove(lastMove, undoIndex);
				} else if (undoIndex == -1) {

					nextPlayerType = 2;
					isUndoing = false;
					pieceSelected = false;
					replayCounter = 0;
					undoIndex = -1;
					pendingMove = null;
					jumpChainCount = 0;
					uiHandler
							.sendEmptyMessageDelayed(0, 200);
				}
			}
		} else {
			replayCounter++;
			if (undoIndex >= 0 && (replayCounter > 0)) {
				pendingMove = null;
				board.undoMove(lastMove, undoIndex);
			}
		}

		// Reached when the chain is fully undone and no further move is taken back. This clears
		// every per-move state and detaches the animation listener.
		if (undoIndex == -1 && (isUndoing == false)) {
			isUndoing = false;
			pieceSelected = false;
			replayCounter = 0;
			undoIndex = -1;
			pendingMove = null;
			moveAnimation.setAnimationListener(null);
			jumpChainCount = 0;
			uiHandler.sendEmptyMessageDelayed(0,
					200);
			// In human-vs-computer mode the turn flag is flipped once more at the end of the undo.
			if (gameMode == MODE_HUMAN_VS_COMPUTER) {
				isPlayer1Turn = !isPlayer1Turn;
			}

		}
	}

	/**
	 * Labels read "name : score", for example "Ann : 2".
	 */
	public void updatePlayerLabels() {
		String player1LabelText = player1Name + " : " + player1Score;
		player1Label.setText(player1LabelText);

		String player2LabelText = player2Name + " : " + player2Score;
		player2Label.setText(player2LabelText);
	}

	/**
	 * Row and column must name a dark square. Rows outside 0 to 7 return null, and so does row 7
	 * with an odd column, since it falls through to the default case.
	 */
	public ImageView getSquareView(int row, int col) {
		// an unmatched column falls through to the following rows
		switch (row) {
		case 0:
			if (col == 1) {
				return squareR0C1;
			} else if (col == 3) {
				return squareR0C3;
			} else if (col == 5) {
				return squareR0C5;
			} else if (col == 7) {
				return squareR0C7;
			}
		case 1:
			if (col == 0) {
				return squareR1C0;
			} else if (col == 2) {
				return squareR1C2;
			} else if (col == 4) {
				return squareR1C4;
			} else if (col == 6) {
				return squareR1C6;
			}
		case 2:
			if (col == 1) {
				return squareR2C1;
			} else if (col == 3) {
				return squareR2C3;
			} else if (col == 5) {
				return squareR2C5;
			} else if (col == 7) {
				return squareR2C7;
			}
		case 3:
			if (col == 0) {
				return squareR3C0;
			} else if (col == 2) {
				return squareR3C2;
			} else if (col == 4) {
				return squareR3C4;
			} else if (col == 6) {
				return squareR3C6;
			}
		case 4:
			if (col == 1) {
				return squareR4C1;
			} else if (col == 3) {
				return squareR4C3;
			} else if (col == 5) {
				return squareR4C5;
			} else if (col == 7) {
				return squareR4C7;
			}
		case 5:
			if (col == 0) {
				return squareR5C0;
			} else if (col == 2) {
				return squareR5C2;
			} else if (col == 4) {
				return squareR5C4;
			} else if (col == 6) {
				return squareR5C6;
			}
		case 6:
			if (col == 1) {
				return squareR6C1;
			} else if (col == 3) {
				return squareR6C3;
			} else if (col == 5) {
				return squareR6C5;
			} else if (col == 7) {
				return squareR6C7;
			}
		case 7:
			if (col == 0) {
				return squareR7C0;
			} else if (col == 2) {
				return squareR7C2;
			} else if (col == 4) {
				return squareR7C4;
			} else if (col == 6) {
				return squareR7C6;
			}
		default:
			return null;
		}
	}

	/**
	 * Called when the game is won by a player.
	 * 
	 * @param winner
	 *            The color for the winning player.
	 */
	public void onGameWon(int winner) {
		// Winner 3 is player 1 and any other value credits player 2. The score is raised before
		// the result dialog is shown.
		if (winner == 3) {
			player1Score++;
		} else {
			player2Score++;
		}
		this.announceWinner(winner);
	}
	
	/**
	 * Handles a tap on a square. With no piece picked and the square holding the current side's
	 * piece, the board is asked to select it. With a selection already made, the tap is tried as a
	 * destination or as the next jump. A failed destination undoes the highlight, clears the
	 * selection and retries the tap as a new selection.
	 */
	public void handleSquareMove(int row, int col, ImageView v) {
		int nMoveOutcome;
		int currentPlayer = getCurrentPlayer();

		if (moveInProgress || isAnimating) {
			return;
		}

		if (pieceSelected == false
				&& board.pieceAt(row, col) == currentPlayer) {
			nMoveOutcome = board.selectPiece(row, col, currentPlayer,
					extraJumpsEnabled);

			// Outcome 1 highlights the piece, 2 draws it plain, and -1 opens the forced-jump
			// dialog. Any other value changes nothing.
			if (nMoveOutcome == 1) {

				boolean tmpIsKingMove;
				// onClick set selectedPiece to the tapped view just before this call, so its tag
				// tells whether the piece is a king.
				String imgTag = (String) selectedPiece.getTag();
				String position = imgTag.substring(
						imgTag.lastIndexOf(",") + 1, imgTag.length());
				if (position.equals("k")) {
					tmpIsKingMove = true;

				} else
					tmpIsKingMove = false;

				if (v != null) {
					if (isPlayer1Turn)
						v.setBackgroundResource((tmpIsKingMove) ? R.drawable.gameboardpieceredkinghighlighted
								: R.drawable.gameboardpieceredhighlighted);
					else
						v.setBackgroundResource((tmpIsKingMove) ? R.drawable.gameboardpieceblackkinghighlighted
								: R.drawable.gameboardpieceblackhighlighted);
				}
			} else if (nMoveOutcome == 2) {
				if (v != null)
					if (isPlayer1Turn)
						v.setBackgroundResource(R.drawable.gameboardpiecered);
					else
						v.setBackgroundResource(R.drawable.gameboardpieceblack);
			}
			else if (nMoveOutcome == -1) {
				showInvalidMoveDialog();
			}
		} else if (board.hasSelection()) {

			boolean validMove = false;

			if (pendingMove == null) {
				// The first tap after a selection asks for a move to this square; later taps in
				// the same chain extend the pending jump.
				pendingMove = board.moveTo(row, col, extraJumpsEnabled);

				validMove = (pendingMove != null);
			} else {
				validMove = board.extendJump(pendingMove, row, col);
			}

			if (validMove) {

				// The flag stays set until the animation ends or the move fails, so taps during
				// the move are ignored.
				moveInProgress = true;
				ErrorLogger.debug("Checkers1", " got move for human" +
						" fromrow "+pendingMove.getStartX()+
						" fromcol "+pendingMove.getStartY()+
						"  torow "+ pendingMove.getEndX() +
						"  tocol "+ pendingMove.getEndY()+
						" player " + currentPlayer);

				board.executeMoveStep(pendingMove, jumpChainCount, true,
						forceJump, currentPlayer);
			} else {
				// Inside an extra jump a wrong tap is ignored, so the jumping piece stays
				// selected.
				if (!isExtraJump) {
					jumpChainCount = 0;
					if (selectedPiece != null) {
						
						String imgTag = (String) selectedPiece.getTag();
						
						ErrorLogger.debug("GVC", " Not valid move tmpimageview "	+ imgTag);

						String position = imgTag.substring(imgTag.lastIndexOf(",") + 1,imgTag.length());

						if (position.equals("k")) {
							if (isPlayer1Turn) {
								
								selectedPiece.setBackgroundResource(R.drawable.gameboardpieceredking);
							}
							else{
								selectedPiece.setBackgroundResource(R.drawable.gameboardpieceblackking);
							}
						}
						else if (position.equals("m")) {
							if (isPlayer1Turn) {
								
								selectedPiece.setBackgroundResource(R.drawable.gameboardpiecered);
							}
							else{
								selectedPiece.setBackgroundResource(R.drawable.gameboardpieceblack);
							}
						}
						else{
							selectedPiece.setBackgroundResource(R.drawable.blankimg);
						}

						selectedPiece = null;
					} else if (targetPiece != null) {
						String imgTag = (String) targetPiece.getTag();
						String tmpPosition = imgTag.substring(imgTag.lastIndexOf(",") + 1, imgTag.length());
						if (tmpPosition.equals("k")) {
							if (isPlayer1Turn)
								targetPiece.setBackgroundResource(R.drawable.gameboardpieceredking);
							else
								targetPiece.setBackgroundResource(R.drawable.gameboardpieceblackking);
						} else if (tmpPosition.equals("m")) {
							if (isPlayer1Turn)
								targetPiece.setBackgroundResource(R.drawable.gameboardpiecered);
							else
								targetPiece.setBackgroundResource(R.drawable.gameboardpieceblack);
						}
						targetPiece = null;
					}
				
				board.clearSelection();
				if (v != null) {
					board.clearSelection();
					String imgTag = (String) v.getTag();
					selectedPiece = v;

					ErrorLogger.debug("GVC", " Not valid move v != null " + imgTag);

					// Tag example "5,2,m": the row part is "5", the rest is "2,m", and cutting at
					// the comma leaves column "2".
					String tmpRow = imgTag.substring(0, imgTag.indexOf(","));
					String tmpCol = imgTag.substring(imgTag.indexOf(",") + 1,imgTag.length());

					int cutString = tmpCol.indexOf(",");
					if (cutString > -1) {
						tmpCol = tmpCol.substring(0, cutString);
					}

					row = Integer.parseInt(tmpRow);
					col = Integer.parseInt(tmpCol);
					new Coordinate(row, col);

					// The retry runs as a fresh selection: pieceSelected is false and the board
					// selection has been cleared.
					pieceSelected = false;
					// retry the click as a fresh selection
					this.handleSquareMove(row, col, v);
				}
				
				}
				moveInProgress = false;
			}
		}
	}

	/**
	 * Called by the board before a move chain is replayed; it stores the chain for later undo or
	 * continuation steps.
	 */
	@Override
	public void onTurnChanged(int jumpIndex, MoveChain lastMove) {
		// jumpIndex seeds both the undo step index and the count of computer jump steps still
		// to play. A value of 1 or more sets replayCounter to 1, so the first undo step passes the
		// replayCounter > 0 check in finishUndoAnimation.
		pendingJumpCount = jumpIndex;
		undoIndex = jumpIndex;
		this.lastMove = lastMove;
		if (jumpIndex >= 1) {
			replayCounter = 1;
		}
	}

	@Override
	public void onMoveCommitted(MoveChain move, boolean kingMove) {
		isKingMove = kingMove;
		isAnimating = false;
		moveInProgress = true;
		// An existing pending chain is kept, so later steps of a human jump use the same chain
		// object.
		if (pendingMove == null) {
			pendingMove = move;
		}
		ErrorLogger.debug("Checkers1", "executeMove GVC" +
				" fromrow "+move.getStartX()+
				" fromcol "+move.getStartY()+
				"  torow "+ move.getEndX() +
				" tocol "+ move.getEndY()+
				" isjump "+move.isJump() +
				" isking "+ kingMove +
				" player " + move.player);
		
		this.currentIsJump = move.isJump();

		ImageView pieceView = this.getSquareView(move.getStartX(), move.getStartY());
		ImageView destView;
		String imgTag = (String) pieceView.getTag();
		String position = imgTag.substring(imgTag.lastIndexOf(",") + 1, imgTag.length());

		int fromKing = (position.equals("k")) ? 1 : 0;

		int startRow = move.getStartX();
		int startCol = move.getStartY();
		destView = targetPiece = getSquareView(move.getEndX(), move.getEndY());

		int endRow = move.getEndX();
		int endCol = move.getEndY();
		int jumpedPieceX = 0;
		int jumpedPieceY = 0;
		int capturedKing = 0;

		// The overlay keeps its size and is moved by its margins; they are set to the start
		// square's window position below.
		RelativeLayout.LayoutParams boardLayoutParams = (RelativeLayout.LayoutParams) animatedPiece.getLayoutParams();

		if (currentIsJump) {
			// The captured piece sits one step from the start toward the end. Example: start
			// (2,1) and end (4,3) give 4 >= 2 and 3 >= 1, so the jumped square is (3,2). Start
			// (2,3) and end (0,1) take the row-0 branch and give (1,2).
			if (endRow > 0) {
				if (endRow >= startRow) {
					jumpedPieceX = startRow + 1;
				} else {
					jumpedPieceX = startRow - 1;
				}
			} else if (endRow == 0) {
				jumpedPieceX = startRow - 1;
			}

			if (endCol > 0 && endCol >= startCol) {
				jumpedPieceY = startCol + 1;
			} else {
				jumpedPieceY = startCol - 1;
			}

			selectedPiece = getSquareView(jumpedPieceX, jumpedPieceY);
			String imgTagSelected = (String) selectedPiece.getTag();
			String positionSelected = imgTagSelected.substring(
					imgTagSelected.lastIndexOf(",") + 1,
					imgTagSelected.length());
			capturedKing = positionSelected.equalsIgnoreCase("k") ? 1 : 0;

			// The captured square is tagged f here; onMoveAnimationComplete then draws it blank
			// because f matches neither k nor m.
			imgTagSelected = imgTagSelected.substring(0, imgTagSelected
					.lastIndexOf(","));
			selectedPiece.setTag(imgTagSelected + ",f");
			// The start square is tagged f as well; onMoveAnimationComplete redraws it blank from
			// this tag.
			pieceView.setTag(startRow + "," + startCol + ",f");
		} else {
			// On a plain move selectedPiece is the start square, tagged empty so that it is
			// redrawn blank after the slide.
			selectedPiece = pieceView;
			imgTag = (String) pieceView.getTag();
			imgTag = imgTag.substring(0, imgTag.lastIndexOf(","));
			selectedPiece.setTag(imgTag + ",f");
		}

		int[] sourceCoordinates = new int[2];
		pieceView.getLocationInWindow(sourceCoordinates);

		int[] targetCoordinates = new int[2];
		destView.getLocationInWindow(targetCoordinates);

		boardLayoutParams.setMargins(sourceCoordinates[0],
				sourceCoordinates[1], 0, 0);

		// Example: start at window position (100,300) and end at (160,240) give deltaX 60 and
		// deltaY -60, so the overlay slides right and up.
		int deltaX = targetCoordinates[0] - sourceCoordinates[0];
		int deltaY = targetCoordinates[1] - sourceCoordinates[1];
		if (isPlayer1Turn) {
			if (fromKing == 0)
				animatedPiece.setBackgroundResource(R.drawable.gameboardpiecered);
			else
				animatedPiece.setBackgroundResource(R.drawable.gameboardpieceredking);
		} else {
			if (fromKing == 0)
				animatedPiece.setBackgroundResource(R.drawable.gameboardpieceblack);
			else
				animatedPiece.setBackgroundResource(R.drawable.gameboardpieceblackking);
		}

		animatedPiece.setLayoutParams(boardLayoutParams);
		moveAnimation = new TranslateAnimation(Animation.ABSOLUTE,
				0, Animation.ABSOLUTE, deltaX,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
				deltaY);
		// Jumps take 400 ms and simple steps 300 ms. setFillAfter keeps the overlay at the end
		// square until it is cleared.
		moveAnimation.setDuration(currentIsJump == true ? 400 : 300);
		moveAnimation.setFillAfter(true);

		int becameKing = 0;
		// The end square becomes a king when the board reports a crowning move or when the moving
		// piece was already a king.
		if (kingMove || fromKing != 0) {
			String imgTagTarget = (String) targetPiece.getTag();

			imgTagTarget = imgTagTarget.substring(0, imgTagTarget
					.lastIndexOf(","));
			targetPiece.setTag(imgTagTarget + ",k");
			isKingMove = true;
			becameKing = 1;
		} else {
			String imgTagTarget = (String) targetPiece.getTag();

			imgTagTarget = imgTagTarget.substring(0, imgTagTarget
					.lastIndexOf(","));
			targetPiece.setTag(imgTagTarget + ",m");
			isKingMove = false;
		}
		// The start square is blanked right away, so only the overlay shows the moving piece
		// during the slide.
		pieceView.setBackgroundResource(R.drawable.blankimg);

		Move newMove = new Move();
		newMove.fromRow = startRow;
		newMove.fromCol = startCol;
		newMove.toRow = endRow;
		newMove.toCol = endCol;
		newMove.fromIndex = 16;
		newMove.toIndex = 16;
		newMove.player = move.player;
		newMove.jumpedRow = jumpedPieceX;
		newMove.jumpedCol = jumpedPieceY;
		newMove.hasAdditionalJump = 0;
		// isThisAdditionalJump is 1 when this step continues a jump chain. The jumped square is
		// stored so the step can be undone.
		if (isExtraJump)
			newMove.isThisAdditionalJump = 1;
		else
			newMove.isThisAdditionalJump = 0;
		newMove.isJumpKing = capturedKing;
		newMove.isFromKing = fromKing;
		if (currentIsJump)
			newMove.isMoveJump = 1;
		else
			newMove.isMoveJump = 0;
		newMove.isToKing = becameKing;
		// The player value is overwritten with the side now on turn, whatever the chain carried.
		newMove.player = getCurrentPlayer();

		ErrorLogger.debug("MOVES", " before insertion of move");

		// The id is kept for the updateMoveId calls made when this move continues with an extra
		// jump.
		lastMoveId = persistGame.insertMove(newMove, 1);

		ErrorLogger.debug("MOVES", " after insertion of move");

		animatedPiece.setVisibility(View.VISIBLE);
		moveAnimation.setAnimationListener(this);

		// The drag sound is posted to play 5 ms after the call, close to the start of the slide.
		uiHandler.postDelayed(new PlayDragSoundTask(), 5);
		animatedPiece.startAnimation(moveAnimation);
	}

	@Override
	public void onMoveRequested(MoveChain move, boolean kingMove,
			boolean toKing, boolean capturedKing, int jumpCount) {

		this.isKingMove = kingMove;
		this.isAnimating = true;
		moveInProgress = false;

		// jumpCount from the board becomes the number of steps still to replay.
		pendingJumpCount = jumpCount;

		pendingMove = move;
		this.isJumpMove = move.isJump();
		this.currentIsJump = isJumpMove;

		ImageView v = getSquareView(move.getEndX(), move.getEndY());

		int row = move.getEndX();
		int col = move.getEndY();
		int capturedRow = 0;
		int capturedCol = 0;
		int startRow = 0;
		int startCol = 0;

		// The start square is the destination of the backward slide.
		targetPiece = getSquareView(move.getStartX(), move.getStartY());

		startRow = move.getStartX();
		startCol = move.getStartY();

		RelativeLayout.LayoutParams boardLayoutParams = (RelativeLayout.LayoutParams) animatedPiece.getLayoutParams();

		if (currentIsJump) {
			this.isJumpMove = true;
			// This replays a move backwards, so row and col are the move's end. Example: start
			// (2,1) and end (4,3): 2 < 4 gives row 3 and 1 < 3 gives column 2, so the piece at
			// (3,2) is restored.
			if (startRow > 0) {
				if (startRow >= row) {
					capturedRow = row + 1;
				} else {
					capturedRow = row - 1;
				}
			} else if (startRow == 0) {
				capturedRow = row - 1;
			}

			if (startCol > 0 && startCol >= col) {
				capturedCol = col + 1;
			} else {
				capturedCol = col - 1;
			}

			selectedPiece = getSquareView(capturedRow, capturedCol);
			String imgTagSelected = (String) selectedPiece.getTag();

			imgTagSelected = imgTagSelected.substring(0, imgTagSelected
					.lastIndexOf(","));
			// capturedKing decides whether the restored captured piece is tagged as a king or a man.
			// Its image is redrawn from this tag when the undo step finishes.
			if (capturedKing == false) {
				selectedPiece.setTag(imgTagSelected + ",m");
			} else {
				selectedPiece.setTag(imgTagSelected + ",k");
			}
			// The end square is tagged empty; finishUndoAnimation does not redraw it, since it was
			// already blanked when the slide began.
			v.setTag(row + "," + col + ",f");

		} else {
			selectedPiece = v;
			String imgTag = (String) v.getTag();
			imgTag = imgTag.substring(0, imgTag.lastIndexOf(","));
			selectedPiece.setTag(imgTag + ",f");
		}

		int[] sourceCoordinates = new int[2];
		v.getLocationInWindow(sourceCoordinates);
		int[] targetCoordinates = new int[2];
		targetPiece.getLocationInWindow(targetCoordinates);
		boardLayoutParams.setMargins(sourceCoordinates[0],
				sourceCoordinates[1], 0, 0);

		// As in onMoveCommitted, the deltas are the window distance from the end square back to
		// the start square.
		int deltaX = targetCoordinates[0] - sourceCoordinates[0];
		int deltaY = targetCoordinates[1] - sourceCoordinates[1];

		// the piece is drawn in the colour of the opposite side
		isPlayer1Turn = !isPlayer1Turn;
		if (isPlayer1Turn == false) {
			if (kingMove == false)
				animatedPiece.setBackgroundResource(R.drawable.gameboardpiecered);
			else
				animatedPiece.setBackgroundResource(R.drawable.gameboardpieceredking);
		} else {
			if (kingMove == false)
				animatedPiece.setBackgroundResource(R.drawable.gameboardpieceblack);
			else
				animatedPiece.setBackgroundResource(R.drawable.gameboardpieceblackking);
		}
		isPlayer1Turn = !isPlayer1Turn;

		animatedPiece.setLayoutParams(boardLayoutParams);
		moveAnimation = new TranslateAnimation(Animation.ABSOLUTE,
				0, Animation.ABSOLUTE, deltaX,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
				deltaY);
		moveAnimation.setDuration(currentIsJump == true ? 400 : 300);
		moveAnimation.setFillAfter(true);

		// kingMove says whether the piece was a king before the undone step, so the start square
		// gets k or m to match.
		if ((kingMove == false)) {
			String imgTagTarget = (String) targetPiece.getTag();

			imgTagTarget = imgTagTarget.substring(0, imgTagTarget
					.lastIndexOf(","));
			targetPiece.setTag(imgTagTarget + ",m");
			isKingMove = false;
		} else {
			String imgTagTarget = (String) targetPiece.getTag();

			imgTagTarget = imgTagTarget.substring(0, imgTagTarget
					.lastIndexOf(","));
			targetPiece.setTag(imgTagTarget + ",k");
			isKingMove = true;
		}
		animatedPiece.setVisibility(View.VISIBLE);
		v.setBackgroundResource(R.drawable.blankimg);

		moveAnimation.setAnimationListener(this);
		this.isAnimating = true;
		moveInProgress = false;

		// Here the drag sound is posted after 10 ms.
		uiHandler.postDelayed(new PlayDragSoundTask(), 10);
		animatedPiece.startAnimation(moveAnimation);
	}

	@Override
	public void onExtraMoveAnswer(boolean result) {

		if (result == false) {
			isExtraJump = false;
			jumpChainCount = 0;
			board.clearSelection();
			if (targetPiece != null) {

				String imgTag = (String) targetPiece.getTag();
				String kingResource = imgTag.substring(
						imgTag.lastIndexOf(",") + 1, imgTag.length());

				if (kingResource.equals("k")) {
					if (isPlayer1Turn)
						targetPiece
								.setBackgroundResource(R.drawable.gameboardpieceredking);
					else
						targetPiece
								.setBackgroundResource(R.drawable.gameboardpieceblackking);
				} else if (kingResource.equals("m")) {
					if (isPlayer1Turn)
						targetPiece.setBackgroundResource(R.drawable.gameboardpiecered);
					else
						targetPiece.setBackgroundResource(R.drawable.gameboardpieceblack);
				}
			}

			// When the side on turn is the computer, the turn is passed first and message 6
			// follows after 50 ms; otherwise message 2 follows after 50 ms.
			if (gameMode == MODE_HUMAN_VS_COMPUTER
					&& getCurrentPlayerType() == 1) {
				switchTurn();
				uiHandler.sendEmptyMessageDelayed(6,
						50);
			} else {
				uiHandler
						.sendEmptyMessageDelayed(2, 50);
			}

		} else {
			isExtraJump = true;
			moveInProgress = false;
			// The last stored move is marked as having an additional jump; restoreBoard uses that
			// mark to resume the chain after a relaunch.
			persistGame.updateMoveId(lastMoveId, 0, 1);
			if (targetPiece != null) {
				String imgTag = (String) targetPiece.getTag();
				String kingResource = imgTag.substring(
						imgTag.lastIndexOf(",") + 1, imgTag.length());
				if (kingResource.equals("k")) {
					isKingMove = true;
					if (isPlayer1Turn)
						targetPiece
								.setBackgroundResource(R.drawable.gameboardpieceredkinghighlighted);
					else
						targetPiece
								.setBackgroundResource(R.drawable.gameboardpieceblackkinghighlighted);
				} else if (kingResource.equals("m")) {
					isKingMove = false;
					if (isPlayer1Turn)
						targetPiece
								.setBackgroundResource(R.drawable.gameboardpieceredhighlighted);
					else
						targetPiece
								.setBackgroundResource(R.drawable.gameboardpieceblackhighlighted);
				}
			}

			Square pendingJump = board.pendingJump;
			// Selecting the pending jump square means the next tap goes through handleSquareMove
			// as the destination of the next jump.
			board.selectPiece(pendingJump.row, pendingJump.col,
					this.getCurrentPlayer(), extraJumpsEnabled);
		}
	}

	public int getPlayerType(int player) {
		// Player 3 maps to player 1's type; every other value maps to player 2's type.
		return player == 3 ? player1Type : player2Type;
	}

	@Override
	public void onDrawAnswer(boolean drawAnswer) {
		if (drawAnswer == false) {
			board.movesSinceCapture = 0;
			uiHandler.sendEmptyMessageDelayed(2, 100);

		} else {
			GameResultDialog resultDlg = new GameResultDialog(this, this,
					"IT'S A DRAW!", 2, "");
			resultDlg.show();
		}
	}

	/**
	 * Marks a move as in progress so taps are ignored while the board searches. The time limit
	 * follows the side on turn through getSearchTime.
	 */
	public void startSearch(int player) {
		int timeLimit = getSearchTime();
		this.moveInProgress = true;
		board.requestComputerMove(player, timeLimit, forceJump);
	}

	public void showTurnIndicator(int player) {

		if (player == 3) {
			player1Image.setVisibility(View.INVISIBLE);
			player2Highlight.setVisibility(View.INVISIBLE);
			player2Image.setVisibility(View.VISIBLE);
			player1Highlight.setVisibility(View.VISIBLE);

		} else {
			player2Image.setVisibility(View.INVISIBLE);
			player1Image.setVisibility(View.VISIBLE);
			player1Highlight.setVisibility(View.INVISIBLE);
			player2Highlight.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onGameOver() {
		// Sends message 2 to the handler after 50 ms.
		uiHandler.sendEmptyMessageDelayed(2, 50);
	}

	@Override
	public void onExitConfirmed() {
		isFinished = true;

		finishGameIfOver();
	}

	@Override
	public void onResultDismissed() {
		isGameOver = true;

		this.switchTurn();

		if (gameMode == MODE_HUMAN_VS_HUMAN || endReason == 3) {
			GameEndPrompt.onGameEnded(this);
		}

		uiHandler.sendEmptyMessageDelayed(4, 50);
	}

	@Override
	public void onExitCancelled() {

	}

	@Override
	public void onJumpAcknowledged() {

	}

	@Override
	public void onBoardReset() {
		isGameOver = true;
		this.endReason = 3;

		uiHandler.sendEmptyMessageDelayed(2, 50);
	}

	@Override
	protected void handleOnResume() {
		// Build.VERSION.SDK is the API level as a string. Ads need level 5 or higher and a package
		// name containing "free".
		boolean supportsAds = Integer.parseInt(Build.VERSION.SDK) >= 5;
		if (LaunchScreen.packageName.contains("free") && supportsAds) {
			if (adView != null) {
				adView.setAdUnitId(this.getAdUnitId());
			}
		}
		super.handleOnResume();
	}

	/**
	 * The dialog is given this activity as its listener; the answer is handled in
	 * onExtraMoveAnswer.
	 */
	public void showExtraJumpDialog() {
		ExtraMoveDialog extraDlg = new ExtraMoveDialog(this, this);
		extraDlg.show();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (moveAnimation != null) {
			moveAnimation.setAnimationListener(null);
		}

		if (isAnimating == false && moveInProgress) {
			uiHandler.sendEmptyMessageDelayed(
					10, 150);
		} else {
			uiHandler.sendEmptyMessageDelayed(11, 150);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onClick(View v) {

		 if (v.equals(mainBoard_Back)) { 
			 showQuitDialog();

		 } else if (v.equals(mainBoard_Undo)) { 
			  if (isAnimating == false && moveInProgress == false) { 
				  replayCounter = 0;

				 // A piece that is still highlighted is drawn plainly again from its tag before
				 // the undo begins.
				 if (selectedPiece != null) { 
					 if (board.hasSelection()) { 
						 String imgTag = (String) selectedPiece.getTag(); 
						 String position = imgTag.substring(imgTag.lastIndexOf(",") + 1,imgTag.length());
					 
						 if (position.equals("k")) {
							 if (isPlayer1Turn)
								 selectedPiece.setBackgroundResource(R.drawable.gameboardpieceredking);
							 else
								 selectedPiece.setBackgroundResource(R.drawable.gameboardpieceblackking);
						 } else if (position.equals("m")) { 
							 if (isPlayer1Turn)
								 selectedPiece.setBackgroundResource(R.drawable.gameboardpiecered);
							 else
								 selectedPiece.setBackgroundResource(R.drawable.gameboardpieceblack); 
						 }else{
							 selectedPiece.setBackgroundResource(R.drawable.blankimg);
						 }
						 selectedPiece = null; 
					 }
				 }
				 targetPiece = null;
				 selectedPiece = null;
				  board.clearSelection();
				  undoMove();
			 }
		 } else {
			 if (this.getCurrentPlayerType() == 0) {
				undoMovesLeft = 0;

				 if (moveInProgress == false && isAnimating == false) {
						 ErrorLogger.debug("GVC", " v.getTag " + v.getTag());
						 String imgTag = (String) v.getTag(); 
						 ErrorLogger.debug("GVC", " onlcick v.getTag "	+ imgTag); 
						 // The tap's square is read from the tag in the same way as in
						 // handleSquareMove.
						 String tmpRow = imgTag.substring(0,imgTag.indexOf(",")); 
						 String tmpCol = imgTag.substring(imgTag.indexOf(",") + 1,imgTag.length());
						 int cutString = tmpCol.indexOf(",");
						  if (cutString > -1) {
							  tmpCol = tmpCol.substring(0, cutString);
						  }
							  
						 int row = Integer.parseInt(tmpRow);
			 			 int col = Integer.parseInt(tmpCol);
			 			 new Coordinate(row, col);
						 
						 // With no piece picked yet, the tap becomes selectedPiece when the board
						 // has no selection; otherwise it becomes targetPiece and pieceSelected is
						 // set.
						 if (pieceSelected == false) // if the piece has not been selected yet
							 if (board.hasSelection() == false) 
								 selectedPiece = (ImageView) v;
							 else{
								 pieceSelected = true; 
								 targetPiece = (ImageView)v; 
						 }
						 this.handleSquareMove(row, col, (ImageView) v); 
						 
				 }
			 }
		 }
	}

	/**
	 * Player 3 is player 1 and player 2 is the other side.
	 */
	public int getCurrentPlayer() {
		return isPlayer1Turn ? 3 : 2;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.gameboard);

		try {

			mainLayout = findViewById(R.id.mainLayout);
			if (mainLayout != null) {
				ViewTreeObserver observer;
				observer = this.mainLayout.getViewTreeObserver();
				observer.addOnGlobalLayoutListener(new ResizeOverlayLayoutListener());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Intent gameLaunchIntent = getIntent();
		replayCounter = 0;
		// Without a "Game_mode" extra the game is human against computer.
		this.gameMode = gameLaunchIntent.getIntExtra("Game_mode", MODE_HUMAN_VS_COMPUTER);
		this.startingPlayerType = 3;

		if (this.gameMode != MODE_HUMAN_VS_HUMAN) {
			player2Type = 1;
		} else {
			isUndoing = false;
			player2Type = 0;
		}

		player1Type = 0;
		this.firstMove = gameLaunchIntent.getIntExtra("firstmove", 0);
		this.player1Name = gameLaunchIntent.getStringExtra("player1Name");
		this.player2Name = gameLaunchIntent.getStringExtra("player2Name");

		int sound = 0;
		sound = gameLaunchIntent.getIntExtra("Sound", 0);
		if (sound != 0)
			SoundEffects.enabled = true;
		else
			SoundEffects.enabled = false;
		
		// The "searchTime" extra must be present and numeric; Integer.parseInt throws
		// NumberFormatException on null or on text that is not a number.
		searchTime =Integer.parseInt(gameLaunchIntent.getStringExtra("searchTime"));
		
		searchTimeSaved = searchTime;

		// The default of 11 is non-zero, so extra jumps are enabled when the extra is missing.
		this.jumpRule = gameLaunchIntent.getIntExtra("Jump", 11);
		
		if (this.jumpRule != 0) {
			extraJumpsEnabled = true;
		} else {
			this.extraJumpsEnabled = false;
		}

		int newGame = gameLaunchIntent.getIntExtra("newGame", 1);

		this.animatedPiece = (ImageView) this.findViewById(R.id.animationView);
		this.player1Label = (TextView) this.findViewById(R.id.player1Score);
		player1Label.setText(this.player1Name+" : 0");
		player2Label = (TextView) this.findViewById(R.id.player2Score);
		player2Label.setText(this.player2Name+" : 0");

		this.squareR7C6 = (ImageView) this.findViewById(R.id.R7C6);
		this.squareR7C4 = (ImageView) this.findViewById(R.id.R7C4);
		this.squareR7C2 = (ImageView) this.findViewById(R.id.R7C2);
		this.squareR7C0 = (ImageView) this.findViewById(R.id.R7C0);

		this.squareR6C7 = (ImageView) this.findViewById(R.id.R6C7);
		this.squareR6C5 = (ImageView) this.findViewById(R.id.R6C5);
		this.squareR6C3 = (ImageView) this.findViewById(R.id.R6C3);
		this.squareR6C1 = (ImageView) this.findViewById(R.id.R6C1);

		this.squareR5C6 = (ImageView) this.findViewById(R.id.R5C6);
		this.squareR5C4 = (ImageView) this.findViewById(R.id.R5C4);
		this.squareR5C2 = (ImageView) this.findViewById(R.id.R5C2);
		this.squareR5C0 = (ImageView) this.findViewById(R.id.R5C0);

		this.squareR4C7 = (ImageView) this.findViewById(R.id.R4C7);
		this.squareR4C5 = (ImageView) this.findViewById(R.id.R4C5);
		this.squareR4C3 = (ImageView) this.findViewById(R.id.R4C3);
		this.squareR4C1 = (ImageView) this.findViewById(R.id.R4C1);

		this.squareR3C6 = (ImageView) this.findViewById(R.id.R3C6);
		this.squareR3C4 = (ImageView) this.findViewById(R.id.R3C4);
		this.squareR3C2 = (ImageView) this.findViewById(R.id.R3C2);
		this.squareR3C0 = (ImageView) this.findViewById(R.id.R3C0);

		this.squareR2C7 = (ImageView) this.findViewById(R.id.R2C7);
		this.squareR2C5 = (ImageView) this.findViewById(R.id.R2C5);
		this.squareR2C3 = (ImageView) this.findViewById(R.id.R2C3);
		this.squareR2C1 = (ImageView) this.findViewById(R.id.R2C1);

		this.squareR1C6 = (ImageView) this.findViewById(R.id.R1C6);
		this.squareR1C4 = (ImageView) this.findViewById(R.id.R1C4);
		this.squareR1C2 = (ImageView) this.findViewById(R.id.R1C2);
		this.squareR1C0 = (ImageView) this.findViewById(R.id.R1C0);

		this.squareR0C7 = (ImageView) this.findViewById(R.id.R0C7);
		this.squareR0C5 = (ImageView) this.findViewById(R.id.R0C5);
		this.squareR0C3 = (ImageView) this.findViewById(R.id.R0C3);
		this.squareR0C1 = (ImageView) this.findViewById(R.id.R0C1);

		this.player1Highlight = (ImageView) this.findViewById(R.id.imgPlayer1sel);
		this.player2Highlight = (ImageView) this.findViewById(R.id.imgPlayer2sel);
		this.player1Image = (ImageView) this.findViewById(R.id.imgPlayer1);
		this.player2Image = (ImageView) this.findViewById(R.id.imgPlayer2);
		this.mainBoard_Back = (ImageButton) this.findViewById(R.id.mainBoardBack);
		this.mainBoard_Undo = (ImageButton) this.findViewById(R.id.mainBoardUndo);

		this.mainBoard_Back.setOnClickListener(this);
		this.mainBoard_Undo.setOnClickListener(this);

		// set on click listener for images i.e. squares
		this.squareR7C6.setOnClickListener(this);
		this.squareR7C4.setOnClickListener(this);
		this.squareR7C2.setOnClickListener(this);
		this.squareR7C0.setOnClickListener(this);

		this.squareR6C7.setOnClickListener(this);
		this.squareR6C5.setOnClickListener(this);
		this.squareR6C3.setOnClickListener(this);
		this.squareR6C1.setOnClickListener(this);

		this.squareR5C6.setOnClickListener(this);
		this.squareR5C4.setOnClickListener(this);
		this.squareR5C2.setOnClickListener(this);
		this.squareR5C0.setOnClickListener(this);

		this.squareR4C7.setOnClickListener(this);
		this.squareR4C5.setOnClickListener(this);
		this.squareR4C3.setOnClickListener(this);
		this.squareR4C1.setOnClickListener(this);

		this.squareR3C6.setOnClickListener(this);
		this.squareR3C4.setOnClickListener(this);
		this.squareR3C2.setOnClickListener(this);
		this.squareR3C0.setOnClickListener(this);

		this.squareR2C7.setOnClickListener(this);
		this.squareR2C5.setOnClickListener(this);
		this.squareR2C3.setOnClickListener(this);
		this.squareR2C1.setOnClickListener(this);

		this.squareR1C6.setOnClickListener(this);
		this.squareR1C4.setOnClickListener(this);
		this.squareR1C2.setOnClickListener(this);
		this.squareR1C0.setOnClickListener(this);

		this.squareR0C7.setOnClickListener(this);
		this.squareR0C5.setOnClickListener(this);
		this.squareR0C3.setOnClickListener(this);
		this.squareR0C1.setOnClickListener(this);

		// firstMove 0 puts player 3 on turn, 1 and 2 put player 2 on turn; switchTurn then flips
		// this flag once.
		if (firstMove == 0) {
			isPlayer1Turn = true;
			this.startingPlayerType = 3;
		} else if (firstMove == 1 || firstMove == 2) {
			isPlayer1Turn = false;
			this.startingPlayerType = 2;
		}

		this.switchTurn();

		this.isGameOver = false;
		boardReady = true;

		int currentPlayer = getCurrentPlayer();
		showTurnIndicator(currentPlayer);

		ErrorLogger.debug("GameBoard", "onCreate() - creating objPersistGame");
		persistGame = new GameDatabase(getApplicationContext(), 1);

		ErrorLogger.debug("GameBoard", "onCreate() - opening database");
		persistGame.openDatabase();

		ErrorLogger.debug("GameBoard", "onCreate() - database opened");

		// newGame defaults to 1 and clears any stored game. Zero means the game is loaded from the
		// database.
		if (newGame != 0) {
			this.hasSavedGame = false;
			ErrorLogger.debug("GameBoard", "onCreate() - resetting database");
			persistGame.resetDatabase();
			ErrorLogger.debug("GameBoard", "onCreate() - database reset");
			// The intent is changed so that a later read of this activity's intent sees 0 and
			// resumes instead of clearing.
			gameLaunchIntent.putExtra("newGame", 0);

		} else {
			PlayerDetails playerDetails;

			ErrorLogger.debug("GameBoard", "onCreate() - getting player details + game board from database");
			playerDetails = persistGame.getPlayerDetails(2);
			savedBoardData = persistGame.getGameBoard(0);

			if (playerDetails != null) {
				ErrorLogger.debug("GameBoard", "onCreate() - player details retrieved");
				player1Score = playerDetails.playerOneScore;
				player2Score = playerDetails.playerTwoScore;
				// A saved board alone is enough to treat the game as resumed, even without a
				// details row.
				hasSavedGame = playerDetails.isGameSave;
				startingPlayerType = playerDetails.firstPlayer;
				savedPlayerMode = startingPlayerType;
			}
			if (savedBoardData != null) {
				ErrorLogger.debug("GameBoard", "onCreate() - game board retrieved");
				hasSavedGame = true;
			}
		}

		// The board is built after the database is read so that it can start from the saved
		// squares.
		board = new GameBoard(8, 8, this, this.hasSavedGame, savedBoardData);

		Typeface tf = null;
		try {
			tf = Typeface.createFromAsset(getAssets(),
					"fonts/Helvetica.ttf");
		} catch (Exception ex) {
			// keep the default typeface
		}
		if (tf != null) {
			player1Label.setTypeface(tf);
			player2Label.setTypeface(tf);
		}
		String player1LabelText = this.player1Name+" : "+player1Score;
		String player2LabelText = this.player2Name+" : "+player2Score;
		// These listeners are given the activity and run on each layout pass of the score labels.
		player1Label.getViewTreeObserver().addOnGlobalLayoutListener(new PlayerOneScoreResizer(this));
		player2Label.getViewTreeObserver().addOnGlobalLayoutListener(new PlayerTwoScoreResizer(this));

		boolean supportsAds = Integer.parseInt(Build.VERSION.SDK) >= 5;
		
		adView = (MoPubView) findViewById(R.id.adview);
		if (LaunchScreen.packageName.contains("free") && supportsAds) { // ads only in the free version
			adView.setAdUnitId(this.getAdUnitId());
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adView.getLayoutParams();

			String appVersion = this.getAppVersion();
			String keywords = "amazonsdk:true";
			if (appVersion != null) {
				keywords = keywords + ",version:" + appVersion;
			}
			ErrorLogger.debug("GameBoard", "Setting keywords for MoPubView to: " + keywords);

			adView.setKeywords(keywords);
			adView.loadAd();
		} else {
			// Without ads the ad view is removed and the player status bar is centred vertically.
			adView.setVisibility(View.GONE);

			LinearLayout playerStatus = (LinearLayout) findViewById(R.id.playerstatus);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playerStatus.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
			playerStatus.setLayoutParams(lp);
		}
		
		player1Label.setText(player1LabelText);
		player2Label.setText(player2LabelText);

		this.cheerSound = new SoundEffects(getApplicationContext(),
				0);
		this.awwSound = new SoundEffects(getApplicationContext(),
				1);
		this.dragSound = new SoundEffects(getApplicationContext(),
				2);

		// A new game is set up by handler message 4 after 200 ms; a saved game is drawn at once.
		if (hasSavedGame == false) {
			uiHandler.sendEmptyMessageDelayed(4, 200);
		} else {
			this.restoreBoard();
		}

		// Cleared after use, so a later setup does not treat the game as resumed.
		hasSavedGame = false;
	}

	@Override
	protected void onDestroy() {
		ErrorLogger.debug("GameBoard", "onDestroy()");
		if (adView != null) {
			adView.destroy();
		}
		dragSound.release();
		cheerSound.release();
		awwSound.release();

		synchronized (persistGame) {
			persistGame.close();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showQuitDialog();
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
			if (player2Label != null)
				player2Label.requestFocus();
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (player2Label != null)
				player2Label.requestFocus();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		ErrorLogger.debug("GameBoard", "onPause()");
		super.onPause();
		// The pause work runs on a new thread with this activity passed in. Database calls made
		// under the persistGame lock cannot overlap with onDestroy closing it.
		GameBoardPauseTask pauseTask = new GameBoardPauseTask(GameBoardViewController.this);
		new Thread(pauseTask).start();
	}

	public void showMoveLimitDialog() {
		GameDrawDialog drawDlg = new GameDrawDialog(this, this);
		drawDlg.show();
	}

	public void showInvalidMoveDialog() {
		ForcedJumpDialog forcedJumpDlg = new ForcedJumpDialog(this, this);
		forcedJumpDlg.show();
	}

	public int getSearchTime() {
		// Player 1's turn reads searchTime and player 2's reads searchTimeSaved.
		return isPlayer1Turn ? this.searchTime : this.searchTimeSaved;
	}

	public int getCurrentPlayerType() {
		return isPlayer1Turn ? player1Type : player2Type;
	}

	/**
	 * Skipped while an animation is running; otherwise a search starts for the side on turn.
	 */
	public void requestComputerTurn() {
		if (this.isAnimating == false) {
			int player = 0;
			if (isPlayer1Turn) {
				player = 3;
			} else {
				player = 2;
			}
			startSearch(player);
		}
	}

	/**
	 * Runs after a forward slide. It redraws the start and captured squares and the end square
	 * from their tags, hides the overlay and checks for a win. Then it continues a jump chain
	 * (asking a human or replaying for the computer), checks the 40-move limit, or passes the
	 * turn.
	 */
	public void onMoveAnimationComplete() {

		ErrorLogger.debug("GVC", " In moveAnimationComplete() ");

		int currentPlayer = getCurrentPlayer();

		if (pendingMove.isJump()) {
			if (selectedPiece != null) {

				String imgTag = (String) selectedPiece.getTag();

				ErrorLogger.debug("GVC", "tmpImageView moveAnimationComplete "
						+ selectedPiece.getTag());
				// A tag ending in f, which onMoveCommitted gives the captured and start squares,
				// makes the square blank.
				String position = imgTag.substring(imgTag.lastIndexOf(",") + 1,
						imgTag.length());

				if (position.equals("k")) {
					if (isPlayer1Turn)
						selectedPiece
								.setBackgroundResource(R.drawable.gameboardpieceredking);
					else
						selectedPiece
								.setBackgroundResource(R.drawable.gameboardpieceblackking);
				} else if (position.equals("m")) {
					if (isPlayer1Turn)
						selectedPiece
								.setBackgroundResource(R.drawable.gameboardpiecered);
					else
						selectedPiece
								.setBackgroundResource(R.drawable.gameboardpieceblack);
				}else
					selectedPiece.setBackgroundResource(R.drawable.blankimg);
			}
		} else if (selectedPiece != null) {
			String imgTag = (String) selectedPiece.getTag();
			String position = imgTag.substring(imgTag.lastIndexOf(",") + 1,
					imgTag.length());

			if (position.equals("k")) {
				if (!isPlayer1Turn)
					selectedPiece
							.setBackgroundResource(R.drawable.gameboardpieceblackking);
				else
					selectedPiece
							.setBackgroundResource(R.drawable.gameboardpieceredking);
			} else if (position.equals("m")) {
				if (isPlayer1Turn)
					selectedPiece
							.setBackgroundResource(R.drawable.gameboardpiecered);
				else
					selectedPiece
							.setBackgroundResource(R.drawable.gameboardpieceblack);
			}else{
				selectedPiece.setBackgroundResource(R.drawable.blankimg);
			}
		}

		if (targetPiece != null) {
			String imgTag = (String) targetPiece.getTag();
			String position = imgTag.substring(imgTag.lastIndexOf(",") + 1,
					imgTag.length());

			if (position.equals("k")) {
				isKingMove = true;
				if (isPlayer1Turn)
					targetPiece
							.setBackgroundResource(R.drawable.gameboardpieceredking);
				else
					targetPiece
							.setBackgroundResource(R.drawable.gameboardpieceblackking);
			} else if (position.equals("m")) {
				isKingMove = false;
				if (isPlayer1Turn)
					targetPiece.setBackgroundResource(R.drawable.gameboardpiecered);
				else
					targetPiece.setBackgroundResource(R.drawable.gameboardpieceblack);
			}
		}

		if (animatedPiece != null) {
			animatedPiece.setBackgroundResource(R.drawable.blankimg);
			animatedPiece.setVisibility(View.INVISIBLE);
			animatedPiece.clearAnimation();
		}

		// If hasWon returns true for the side that just moved, the game ends with that side
		// as endReason. This happens before any extra-jump or turn handling.
		if (board.hasWon(currentPlayer) == true) {
			isGameOver = true;
			endReason = currentPlayer;
			uiHandler.sendEmptyMessageDelayed(2,
					50);
			return;
		}

		ErrorLogger.debug("GVC", " Start saving pieces ");
		ErrorLogger.debug("GVC", "  saving done ");

		int row = pendingMove.getEndX();
		int col = pendingMove.getEndY();

		int playerPlayed = getCurrentPlayer();
		if (playerPlayed == 1) {
			if (pendingMove != null) {
				jumpChainCount++;
				try {
					Thread.sleep(300);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				ErrorLogger.debug("Checkers", " computer move "
						+ jumpChainCount + "  currentMove.numJumps "
						+ pendingMove.jumpCount);
				if (pendingMove.jumpCount < jumpChainCount) {

					board.executeMoveStep(lastMove, jumpChainCount, true,
							true, getCurrentPlayer());
					pendingMove = null;
					return;
				}
			}
		} else if (pendingMove.isJump()
				&& !pendingMove.crownsAt(jumpChainCount)
				&& board.canJumpFrom(row, col)) {
			ErrorLogger.debug("GVC", " extra move ");
			jumpChainCount++;
			selectedPiece = null;

			this.isExtraJump = true;
			if (getPlayerType(currentPlayer) == 0) {

				board.selectPiece(row, col, currentPlayer, false);
				ErrorLogger.debug("GVC", " in extra move for human ");
				// With extra jumps turned off the player is asked through the dialog;
				// onExtraMoveAnswer carries on from the answer.
				if (extraJumpsEnabled == false) {
					pieceSelected = true;
					this.showExtraJumpDialog();
					return;
				} 

				// Marks the stored step as continued, in the same way a yes answer does in
				// onExtraMoveAnswer.
				persistGame.updateMoveId(lastMoveId,
						0, 1);
				board.selectPiece(row, col, currentPlayer,
						extraJumpsEnabled);
				// Drops the overlay that setFillAfter left at the destination, since the landing
				// square is redrawn highlighted below.
				if (moveAnimation != null) {
					moveAnimation.setFillAfter(false);
					animatedPiece.clearAnimation();
					animatedPiece.setVisibility(View.INVISIBLE);
				}
				if (targetPiece != null) {
					String imgTag = (String) targetPiece.getTag();
					String kingResource = imgTag.substring(imgTag
							.lastIndexOf(",") + 1, imgTag.length());
					if (kingResource.equals("k")) {
						isKingMove = true;
						if (isPlayer1Turn)
							targetPiece
									.setBackgroundResource(R.drawable.gameboardpieceredkinghighlighted);
						else
							targetPiece
									.setBackgroundResource(R.drawable.gameboardpieceblackkinghighlighted);
					} else if (kingResource.equals("m")) {
						isKingMove = false;
						if (isPlayer1Turn)
							targetPiece
									.setBackgroundResource(R.drawable.gameboardpieceredhighlighted);
						else
							targetPiece
									.setBackgroundResource(R.drawable.gameboardpieceblackhighlighted);
					}
				}
				moveInProgress = false;
				isExtraJump = true;
				pieceSelected = true;
				return;
			}
			if (getCurrentPlayerType() != 1) {
				return;
			}
			ErrorLogger.debug("GVC",
					" else if computer player extra move ");
			try {
				Thread.sleep(300);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (pendingMove != null) {
				// Each computer step lowers the remaining count; the next step of lastMove is
				// played while more than one step remains.
				if (pendingJumpCount > 1) {
					pendingJumpCount--;
					pendingMove = null;
					board.executeMoveStep(lastMove, jumpChainCount,
							true, true, getCurrentPlayer());
					return;
				}
			}
		} else {
			if (getCurrentPlayer() != 1) {

				// Example: after 40 moves without a capture the draw dialog is shown instead of
				// the next turn; onDrawAnswer either resets the count or ends the game.
				if (board.movesSinceCapture >= 40) {
					showMoveLimitDialog();
					return;
				}
				uiHandler.sendEmptyMessageDelayed(
						2, 200);
				return;
			}

			if (pendingMove != null) {

				try {
					Thread.sleep(300);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// A computer chain with more than 3 jumps replays its next step from lastMove
				// instead of passing the turn.
				if (pendingMove.jumpCount > 3) {
					ErrorLogger.debug("GVC",
							" current num of jumps > 3: "
									+ pendingJumpCount);
					board.executeMoveStep(lastMove, jumpChainCount,
							true, true, getCurrentPlayer());
					pendingMove = null;
					return;
				}
			}
		}
		// Reached when no further step is to be played; the turn goes to the other side.
		pieceSelected = false;
		this.switchTurn();
	}

	/**
	 * Resets the board, draws the starting position and chooses the starting side. Red men fill
	 * rows 5 to 7, rows 3 and 4 are empty, and black men fill rows 0 to 2. It then resets the
	 * database and lets the computer start when it has the first move.
	 */
	public void setupNewGame() {
		updatePlayerLabels();
		resetBoardState();

		this.squareR7C6.setBackgroundResource(R.drawable.gameboardpiecered);
		this.squareR7C6.setTag("7,6,m");
		this.squareR7C4.setBackgroundResource(R.drawable.gameboardpiecered);
		this.squareR7C4.setTag("7,4,m");
		this.squareR7C2.setBackgroundResource(R.drawable.gameboardpiecered);
		this.squareR7C2.setTag("7,2,m");
		this.squareR7C0.setBackgroundResource(R.drawable.gameboardpiecered);
		this.squareR7C0.setTag("7,0,m");

		this.squareR6C7.setBackgroundResource(R.drawable.gameboardpiecered);
		this.squareR6C7.setTag("6,7,m");
		this.squareR6C5.setBackgroundResource(R.drawable.gameboardpiecered);
		this.squareR6C5.setTag("6,5,m");
		this.squareR6C3.setBackgroundResource(R.drawable.gameboardpiecered);
		this.squareR6C3.setTag("6,3,m");
		this.squareR6C1.setBackgroundResource(R.drawable.gameboardpiecered);
		this.squareR6C1.setTag("6,1,m");

		this.squareR5C6.setBackgroundResource(R.drawable.gameboardpiecered);
		this.squareR5C6.setTag("5,6,m");
		this.squareR5C4.setBackgroundResource(R.drawable.gameboardpiecered);
		this.squareR5C4.setTag("5,4,m");
		this.squareR5C2.setBackgroundResource(R.drawable.gameboardpiecered);
		this.squareR5C2.setTag("5,2,m");
		this.squareR5C0.setBackgroundResource(R.drawable.gameboardpiecered);
		this.squareR5C0.setTag("5,0,m");

		this.squareR4C7.setBackgroundResource(R.drawable.blankimg);
		this.squareR4C7.setTag("4,7,f");
		this.squareR4C5.setBackgroundResource(R.drawable.blankimg);
		this.squareR4C5.setTag("4,5,f");
		this.squareR4C3.setBackgroundResource(R.drawable.blankimg);
		this.squareR4C3.setTag("4,3,f");
		this.squareR4C1.setBackgroundResource(R.drawable.blankimg);
		this.squareR4C1.setTag("4,1,f");

		this.squareR3C6.setBackgroundResource(R.drawable.blankimg);
		this.squareR3C6.setTag("3,6,f");
		this.squareR3C4.setBackgroundResource(R.drawable.blankimg);
		this.squareR3C4.setTag("3,4,f");
		this.squareR3C2.setBackgroundResource(R.drawable.blankimg);
		this.squareR3C2.setTag("3,2,f");
		this.squareR3C0.setBackgroundResource(R.drawable.blankimg);
		this.squareR3C0.setTag("3,0,f");

		this.squareR2C7.setBackgroundResource(R.drawable.gameboardpieceblack);
		this.squareR2C7.setTag("2,7,m");
		this.squareR2C5.setBackgroundResource(R.drawable.gameboardpieceblack);
		this.squareR2C5.setTag("2,5,m");
		this.squareR2C3.setBackgroundResource(R.drawable.gameboardpieceblack);
		this.squareR2C3.setTag("2,3,m");
		this.squareR2C1.setBackgroundResource(R.drawable.gameboardpieceblack);
		this.squareR2C1.setTag("2,1,m");

		this.squareR1C6.setBackgroundResource(R.drawable.gameboardpieceblack);
		this.squareR1C6.setTag("1,6,m");
		this.squareR1C4.setBackgroundResource(R.drawable.gameboardpieceblack);
		this.squareR1C4.setTag("1,4,m");
		this.squareR1C2.setBackgroundResource(R.drawable.gameboardpieceblack);
		this.squareR1C2.setTag("1,2,m");
		this.squareR1C0.setBackgroundResource(R.drawable.gameboardpieceblack);
		this.squareR1C0.setTag("1,0,m");

		this.squareR0C7.setBackgroundResource(R.drawable.gameboardpieceblack);
		this.squareR0C7.setTag("0,7,m");
		this.squareR0C5.setBackgroundResource(R.drawable.gameboardpieceblack);
		this.squareR0C5.setTag("0,5,m");
		this.squareR0C3.setBackgroundResource(R.drawable.gameboardpieceblack);
		this.squareR0C3.setTag("0,3,m");
		this.squareR0C1.setBackgroundResource(R.drawable.gameboardpieceblack);
		this.squareR0C1.setTag("0,1,m");

		isGameOver = false;

		if (this.firstMove == 2) {// alternate the starting side
			startingPlayerType = board.opponent(startingPlayerType);
		} else if (firstMove == 1) {
			startingPlayerType = 2;
		} else if (firstMove == 0) {
			startingPlayerType = 3;
		}

		// The flag is set to the opposite side because switchTurn flips it: starting player 3 sets
		// false, and switchTurn turns it into true.
		if (startingPlayerType == 3) {
			currentPlayerType = 3;
			isPlayer1Turn = false;
		} else {
			currentPlayerType = 2;
			isPlayer1Turn = true;
		}

		this.switchTurn();
		if (getCurrentPlayerType() == 1 && !isPlayer1Turn) {
			if ((firstMove == 2 || firstMove == 1)) {
				currentPlayerType = 2;
			}
		}
		// The stored game is cleared and the details row is rewritten with the current scores and
		// player value.
		persistGame.resetDatabase();
		persistGame.updatePlayerDetails(player1Score, player2Score,
				currentPlayerType, 2);
		if (getCurrentPlayerType() == 1 && !isPlayer1Turn) { // computer plays first
			if ((firstMove == 2 || firstMove == 1)) {
				currentPlayerType = 2;
				this.startSearch(getCurrentPlayer());
			}
		}
	}

	/**
	 * The board returns to its initial state through restoreState(null), and all selection, move
	 * and replay state is cleared.
	 */
	public void resetBoardState() {
		board.restoreState(null);

		boardReady = true;
		pieceSelected = false;
		moveInProgress = false;
		isAnimating = false;
		pendingMove = null;
		jumpChainCount = 0;
		replayCounter = 0;
	}

	/**
	 * Draws a saved game. It uses the saved rows when present and the starting position otherwise,
	 * then reads move 1 from the database to work out whose turn it is. A chain that was
	 * interrupted is resumed with the landing square highlighted, and a computer on turn starts
	 * searching.
	 */
	public void restoreBoard() {
		updatePlayerLabels();
		Move lastMove;

		// fill the board with saved info
		if (savedBoardData != null) {
			for (int i = 0; i < savedBoardData.length; i++) {
				// Rows marked -1 are not drawn, so their squares keep whatever the layout gave
				// them.
				if (savedBoardData[i].row == -1 || savedBoardData[i].col == -1) {
					continue;
				}

				ImageView v = getSquareView(savedBoardData[i].row,
						savedBoardData[i].col);
				String tmpTag = savedBoardData[i].row + ","
						+ savedBoardData[i].col + ",";

				// Player 2 is drawn black and player 3 red, each as man or king; 16 is an empty
				// square. Any other value leaves the image unchanged but still writes the tag.
				switch (savedBoardData[i].player) {
				case 2:
					if (savedBoardData[i].king == 1) {
						v.setBackgroundResource(R.drawable.gameboardpieceblackking);
						tmpTag += "k";
					} else {
						v.setBackgroundResource(R.drawable.gameboardpieceblack);
						tmpTag += "m";
					}

					break;
				case 3:
					if (savedBoardData[i].king == 1) {
						v.setBackgroundResource(R.drawable.gameboardpieceredking);
						tmpTag += "k";
					} else {
						v.setBackgroundResource(R.drawable.gameboardpiecered);
						tmpTag += "m";
					}
					break;
				case 16:
					v.setBackgroundResource(R.drawable.blankimg);
					tmpTag += "f";
					break;
				}

				v.setTag(tmpTag);
			}

		} else {
			this.squareR7C6.setBackgroundResource(R.drawable.gameboardpiecered);
			this.squareR7C6.setTag("7,6,m");
			this.squareR7C4.setBackgroundResource(R.drawable.gameboardpiecered);
			this.squareR7C4.setTag("7,4,m");
			this.squareR7C2.setBackgroundResource(R.drawable.gameboardpiecered);
			this.squareR7C2.setTag("7,2,m");
			this.squareR7C0.setBackgroundResource(R.drawable.gameboardpiecered);
			this.squareR7C0.setTag("7,0,m");

			this.squareR6C7.setBackgroundResource(R.drawable.gameboardpiecered);
			this.squareR6C7.setTag("6,7,m");
			this.squareR6C5.setBackgroundResource(R.drawable.gameboardpiecered);
			this.squareR6C5.setTag("6,5,m");
			this.squareR6C3.setBackgroundResource(R.drawable.gameboardpiecered);
			this.squareR6C3.setTag("6,3,m");
			this.squareR6C1.setBackgroundResource(R.drawable.gameboardpiecered);
			this.squareR6C1.setTag("6,1,m");

			this.squareR5C6.setBackgroundResource(R.drawable.gameboardpiecered);
			this.squareR5C6.setTag("5,6,m");
			this.squareR5C4.setBackgroundResource(R.drawable.gameboardpiecered);
			this.squareR5C4.setTag("5,4,m");
			this.squareR5C2.setBackgroundResource(R.drawable.gameboardpiecered);
			this.squareR5C2.setTag("5,2,m");
			this.squareR5C0.setBackgroundResource(R.drawable.gameboardpiecered);
			this.squareR5C0.setTag("5,0,m");

			this.squareR4C7.setBackgroundResource(R.drawable.blankimg);
			this.squareR4C7.setTag("4,7,f");
			this.squareR4C5.setBackgroundResource(R.drawable.blankimg);
			this.squareR4C5.setTag("4,5,f");
			this.squareR4C3.setBackgroundResource(R.drawable.blankimg);
			this.squareR4C3.setTag("4,3,f");
			this.squareR4C1.setBackgroundResource(R.drawable.blankimg);
			this.squareR4C1.setTag("4,1,f");

			this.squareR3C6.setBackgroundResource(R.drawable.blankimg);
			this.squareR3C6.setTag("3,6,f");
			this.squareR3C4.setBackgroundResource(R.drawable.blankimg);
			this.squareR3C4.setTag("3,4,f");
			this.squareR3C2.setBackgroundResource(R.drawable.blankimg);
			this.squareR3C2.setTag("3,2,f");
			this.squareR3C0.setBackgroundResource(R.drawable.blankimg);
			this.squareR3C0.setTag("3,0,f");

			this.squareR2C7.setBackgroundResource(R.drawable.gameboardpieceblack);
			this.squareR2C7.setTag("2,7,m");
			this.squareR2C5.setBackgroundResource(R.drawable.gameboardpieceblack);
			this.squareR2C5.setTag("2,5,m");
			this.squareR2C3.setBackgroundResource(R.drawable.gameboardpieceblack);
			this.squareR2C3.setTag("2,3,m");
			this.squareR2C1.setBackgroundResource(R.drawable.gameboardpieceblack);
			this.squareR2C1.setTag("2,1,m");

			this.squareR1C6.setBackgroundResource(R.drawable.gameboardpieceblack);
			this.squareR1C6.setTag("1,6,m");
			this.squareR1C4.setBackgroundResource(R.drawable.gameboardpieceblack);
			this.squareR1C4.setTag("1,4,m");
			this.squareR1C2.setBackgroundResource(R.drawable.gameboardpieceblack);
			this.squareR1C2.setTag("1,2,m");
			this.squareR1C0.setBackgroundResource(R.drawable.gameboardpieceblack);
			this.squareR1C0.setTag("1,0,m");

			this.squareR0C7.setBackgroundResource(R.drawable.gameboardpieceblack);
			this.squareR0C7.setTag("0,7,m");
			this.squareR0C5.setBackgroundResource(R.drawable.gameboardpieceblack);
			this.squareR0C5.setTag("0,5,m");
			this.squareR0C3.setBackgroundResource(R.drawable.gameboardpieceblack);
			this.squareR0C3.setTag("0,3,m");
			this.squareR0C1.setBackgroundResource(R.drawable.gameboardpieceblack);
			this.squareR0C1.setTag("0,1,m");
		}

		isGameOver = false;
		lastMove = null;

		if (persistGame != null) {
			lastMove = persistGame.getMove(1);
		}

		if (lastMove != null) {
			// The stored move was marked as continuing an extra jump, so its landing square is
			// selected again and the chain resumes.
			if (lastMove.hasAdditionalJump == 1) {
				int selectionOutcome;
				selectionOutcome = board.selectPiece(lastMove.toRow,
						lastMove.toCol, lastMove.player, extraJumpsEnabled);
				ErrorLogger.debug("VALUES",
						" result of selected row in additional jump after launch "
								+ selectionOutcome);
				pendingMove = board.moveTo(lastMove.toRow, lastMove.toCol,
						extraJumpsEnabled);
				selectedPiece = getSquareView(lastMove.toRow, lastMove.toCol);
				String imgTag = (String) selectedPiece.getTag();

				// A mover other than player 2 is drawn with the red highlight.
				boolean flagTurn = (lastMove.player != 2);
				String position = imgTag.substring(imgTag.lastIndexOf(",") + 1,
						imgTag.length());
				boolean tmpKingMove = position.equals("k");

				if (selectedPiece != null) {

					if (flagTurn)
						selectedPiece
								.setBackgroundResource((tmpKingMove) ? R.drawable.gameboardpieceredkinghighlighted
										: R.drawable.gameboardpieceredhighlighted);
					else
						selectedPiece
								.setBackgroundResource((tmpKingMove) ? R.drawable.gameboardpieceblackkinghighlighted
										: R.drawable.gameboardpieceblackhighlighted);
				}

				// The flag is set to the other side so that switchTurn hands the turn back to the
				// mover, who still has to jump.
				if (lastMove.player == 3) {
					this.isPlayer1Turn = false;
					this.switchTurn();
				} else if (lastMove.player == 2) {
					this.isPlayer1Turn = true;
					this.switchTurn();
				}
				isExtraJump = true;
				pieceSelected = true;
			} else {
				// Here the flag starts as the mover's side, so switchTurn gives the turn to the
				// opponent.
				if (lastMove.player == 3) {
					this.isPlayer1Turn = true;
					this.switchTurn();
				} else if (lastMove.player == 2) {
					this.isPlayer1Turn = false;
					this.switchTurn();
				}
			}
			if (getCurrentPlayerType() == 1 && !isPlayer1Turn
					&& (firstMove == 2 || firstMove == 1)) {
				currentPlayerType = 2;
			} else {
				if (firstMove == 1)
					currentPlayerType = 2;
				else if (firstMove == 0)
					currentPlayerType = 3;
			}
			// The saved player value replaces whatever was chosen just above.
			currentPlayerType = savedPlayerMode;
			// the game was left with the computer on turn: it moves now
			if (getCurrentPlayerType() == 1) {
				this.startSearch(getCurrentPlayer());
			}

		} else {
			// With no stored move the start follows the same rules as setupNewGame.
			if (this.firstMove == 2) {// alternate the starting side
				startingPlayerType = board.opponent(startingPlayerType);
			} else if (firstMove == 1) {
				startingPlayerType = 2;
			} else if (firstMove == 0) {
				startingPlayerType = 3;
			}

			if (startingPlayerType == 3) {
				currentPlayerType = 3;
				isPlayer1Turn = false;
			} else {
				currentPlayerType = 2;
				isPlayer1Turn = true;
			}

			this.switchTurn();
			if (getCurrentPlayerType() == 1 && !isPlayer1Turn) { // computer plays first
				if ((firstMove == 2 || firstMove == 1)) {
					currentPlayerType = 2;
					this.startSearch(getCurrentPlayer());
				}
			}
		}
	}

	/**
	 * Gives the overlay the size of one square. It runs on the first layout pass, because views
	 * have zero width and height before layout.
	 */
	private class ResizeOverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		private void resizeOverlay(View mainContainer) {
			try {
				int width = squareR0C1.getWidth();
				int height = squareR0C1.getHeight();
				RelativeLayout.LayoutParams boardLayoutParams = new RelativeLayout.LayoutParams(
						width, height);
				animatedPiece.setLayoutParams(boardLayoutParams);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onGlobalLayout() {
			resizeOverlay(mainLayout);

			// Only resize once
			mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
	
	/**
	 * Selects the test ad units in getAdUnitId.
	 */
	public boolean useTestAds() {
		return false;
	}

	/**
	 * Plays the drag sound. Both animation paths post it to the handler just before the slide
	 * starts.
	 */
	class PlayDragSoundTask implements Runnable {
		@Override
		public void run() {
			ErrorLogger.debug("GameBoardViewController", "PlayDragSound.run()");
			dragSound.play();
		}
	}
}
