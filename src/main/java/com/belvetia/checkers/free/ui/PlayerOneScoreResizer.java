/*
 * One-shot global layout listener that shrinks player 1's label text until "name : score" fits the
 * label's measured width, then unregisters itself.
 */
package com.belvetia.checkers.free.ui;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import util.log.ErrorLogger;

class PlayerOneScoreResizer implements ViewTreeObserver.OnGlobalLayoutListener {

final GameBoardViewController board;

PlayerOneScoreResizer(GameBoardViewController board) {
   this.board = board;
}

@SuppressWarnings("deprecation")
@Override
public void onGlobalLayout() {
  // Example: name "Ann" and score 3 give "Ann : 3", the exact string that is measured.
  String s = board.player1Name + " : " + board.player1Score;

  float width = board.player1Label.getMeasuredWidth();
  float textWidth = board.player1Label.getPaint().measureText(s);

  ErrorLogger.debug("TicTacToe", "SCORE TEXT VIEW WIDTH: " + width);
  ErrorLogger.debug("TicTacToe", "before while width of player1 score text: " + textWidth);
  // shrink the text until it fits the label
  while (textWidth >= width) {
    float size = board.player1Label.getTextSize();
    size = size - 0.5f;
    board.player1Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    textWidth = board.player1Label.getPaint().measureText(s);
  }

  // Removing the listener after the first pass stops later layout passes from shrinking the text
  // again.
  board.player1Label.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
}

}
