/*
 * Applies state changes for the game board controller on the handler's looper thread, choosing the
 * work by msg.what. It reads and resets many public fields of GameBoardViewController directly, so
 * it shares that state with the controller. Messages are handled one at a time, which keeps each
 * reset from interleaving with another. Code 2 posts code 3 to this same handler when the game has
 * ended. Codes 2 and 6 can ask the controller for a computer turn, and codes 4, 10 and 11 simply
 * call back into the controller.
 */
package com.belvetia.checkers.free.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvetia.checkers.free.R;
import checkers.persistence.Move;
import util.log.ErrorLogger;

/**
 * Handles the messages posted by the game board controller.
 */
class GameBoardHandler extends Handler {

    /**
     * The controller whose fields every case reads and overwrites. It is held for the whole life
     * of the handler.
     */
    final GameBoardViewController board;

    GameBoardHandler(GameBoardViewController board) {
        this.board = board;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // Unless the game is over, every selection, jump-chain, replay and animation field
                // is reset so that no half-finished move survives. In human vs computer mode the
                // turn is switched as well.
                if (!board.isGameOver) {
                    board.board.clearSelection();
                    board.replayCounter = 0;
                    board.undoIndex = -1;
                    board.pendingMove = null;
                    board.jumpChainCount = 0;
                    board.targetPiece = null;
                    board.currentIsJump = false;
                    board.pieceSelected = false;
                    board.selectedPiece = null;
                    board.moveInProgress = false;
                    board.isAnimating = false;
                    board.moveAnimation = null;
                    board.isExtraJump = false;

                    if (board.gameMode == GameBoardViewController.MODE_HUMAN_VS_COMPUTER) {
                        board.switchTurn();
                    }
                }
                // && binds tighter than ||, so this holds when no moves are stored, or when
                // exactly one is stored, currentPlayerType is 2 and the mode is human vs computer.
                // For example, count 1 with currentPlayerType 1 is false and falls through to
                // break.
                int movesCount = board.persistGame.countMoves();
                if (movesCount ==0 || movesCount ==1 && board.currentPlayerType==2 && board.gameMode==GameBoardViewController.MODE_HUMAN_VS_COMPUTER) {
                    board.undoMovesLeft--;
                    if (board.gameMode == GameBoardViewController.MODE_HUMAN_VS_COMPUTER) {
                        // Move 1 is read before both tables are cleared, because clearing would
                        // lose it. It is written back only when currentPlayerType is 2, yet
                        // restoreState receives it in every case, including null.
                        Move priorMove = board.persistGame.getMove(1);
                        board.persistGame.clearMovesTable();
                        board.persistGame.clearBoardTable();
                        if ( priorMove !=null && board.currentPlayerType==2) {
                            board.persistGame.insertMove(priorMove,1);
                        }
                        board.board.restoreState(priorMove);

                    } else if (board.gameMode == GameBoardViewController.MODE_HUMAN_VS_HUMAN) {
                        // in human vs human every undo restores a fresh board
                        board.persistGame.clearMovesTable();
                        board.persistGame.clearBoardTable();
                        board.board.restoreState(null);
                    }
                    // Clearing these flags lets the board accept input again once the stored state
                    // has been rebuilt.
                    board.board.undoActive = false;
                    board.isAnimating= false;
                    board.moveInProgress=false;

                    return;
                }
                break;
            }
            case 2: {
                // Clears the moving-piece state after a move animation ends. When the game is
                // over, player details are saved and code 3 is posted, so the result shows in a
                // later message instead of inline.
                ErrorLogger.debug("GVC"," in handler ANIMATION_DONE ");
                board.targetPiece  = null;
                board.currentIsJump = false;
                board.pieceSelected = false;
                board.selectedPiece = null;
                board.isExtraJump = false;
                board.jumpChainCount = 0;
                board.moveInProgress  = false;
                board.isAnimating = false;
                board.moveAnimation =null;

                board.board.clearSelection();

                if (board.isGameOver) {
                    board.savePlayerDetails();
                    sendEmptyMessage(3); // show the game results
                    break;
                }

                // Otherwise the turn passes. In human vs computer mode the computer is asked to
                // move when it is no longer player 1's turn.
                board.switchTurn();
                if (board.gameMode == GameBoardViewController.MODE_HUMAN_VS_COMPUTER) {
                    if (board.isPlayer1Turn == false) {
                    board.requestComputerTurn();
                }
                }
                break;
            }
            case 4:
            {
                board.setupNewGame();
                break;

            }
            case 10:

                board.onMoveAnimationComplete();
                break;
            case 3:
                // The animated piece is hidden and its animation stopped before the result
                // callback runs with endReason.
                board.animatedPiece.setVisibility(View.INVISIBLE);
                board.animatedPiece.clearAnimation();
                board.onGameWon(board.endReason);

                break;

            case 11:
                board.finishUndoAnimation();
                break;

            case 6:
                // change back to normal piece  icon
                if (board.targetPiece !=null) {
                    // The icon follows the side to move and isKingMove. Player 1's turn gives red,
                    // otherwise black, and each uses its king image when isKingMove is true.
                    // Nothing changes when targetPiece is null.
                    if (board.isPlayer1Turn == true) {
                        if (board.isKingMove == false) {
                            board.targetPiece.setBackgroundResource(R.drawable.gameboardpiecered);
                        } else {
                            board.targetPiece.setBackgroundResource(R.drawable.gameboardpieceredking);
                        }
                    } else {
                        if (board.isKingMove == false) {
                            board.targetPiece.setBackgroundResource(R.drawable.gameboardpieceblack);
                        } else {
                            board.targetPiece.setBackgroundResource(R.drawable.gameboardpieceblackking);

                        }
                    }
                }
                // As in code 2, the computer is asked to move only in human vs computer mode and
                // only when it is not player 1's turn.
                if (board.gameMode == GameBoardViewController.MODE_HUMAN_VS_COMPUTER) {
                    if (board.isPlayer1Turn == false) {
                        board.requestComputerTurn();
                    }
                }
                break;
            default:
                break;
        }

    }

}
