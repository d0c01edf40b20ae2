/*
 * Runnable that asks the board controller to save the game state unless hasSavedGame is already
 * true, and logs before and after the write.
 */
package com.belvetia.checkers.free.ui;

import util.log.ErrorLogger;

class GameBoardPauseTask implements Runnable {

    final GameBoardViewController board;

    GameBoardPauseTask(GameBoardViewController board) {
        this.board = board;
    }

    @Override
    public void run() {
        ErrorLogger.debug("GameBoard", "onPause() - run()");
        // The flag is only read here, never set, so whether later runs save again depends on
        // saveGameState or other controller code.
        if (board.hasSavedGame == false) {

            ErrorLogger.debug("GameBoard", "onPause() - run() - making entry in database");
            board.saveGameState();
            ErrorLogger.debug("GameBoard", "onPause() - run() - entry made in database");
        }
    }
}
