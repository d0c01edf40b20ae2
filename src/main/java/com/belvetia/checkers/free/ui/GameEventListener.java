package com.belvetia.checkers.free.ui;

import checkers.board.MoveChain;

/**
 * Board-side events: turn changes, move requests and commits, game over and board reset.
 */
public interface GameEventListener {
    void onTurnChanged(int jumpIndex, MoveChain move);

    void onMoveCommitted(MoveChain move, boolean crowned);

    void onMoveRequested(MoveChain move, boolean fromKing, boolean toKing, boolean capturedKing, int jumpIndex);

    void onGameOver();

    void onBoardReset();
}
