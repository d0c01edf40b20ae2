package com.belvetia.checkers.free.ui;

import checkers.board.MoveChain;

/**
 * Board-side events: turn changes, move requests and commits, game over and board reset.
 */
public interface GameEventListener {
    void onTurnChanged(int turnPlayer, MoveChain extraJump);

    void onMoveCommitted(MoveChain move, boolean animateMove);

    void onMoveRequested(MoveChain move, boolean isJumpMove, boolean isKingMove, boolean rotateBoard, int turnPlayer);

    void onGameOver();

    void onBoardReset();
}
