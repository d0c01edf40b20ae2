/*
 * One-shot global layout listener that shrinks player 2's label text until " name : score" is
 * narrower than the label, then unregisters itself.
 */
package com.belvetia.checkers.free.ui;

import android.util.TypedValue;
import android.view.ViewTreeObserver;

class PlayerTwoScoreResizer implements ViewTreeObserver.OnGlobalLayoutListener {

final GameBoardViewController board;

PlayerTwoScoreResizer(GameBoardViewController board) {
   this.board = board;
}

@SuppressWarnings("deprecation")
@Override
public void onGlobalLayout() {
  // The leading space is part of the measured string, so it counts toward the fit.
  String s = " " + board.player2Name + " : " + board.player2Score;

  float width = board.player2Label.getMeasuredWidth();

  float textWidth = board.player2Label.getPaint().measureText(s);
  // shrink the text until it fits the label
  while (textWidth >= width) {
    float size = board.player2Label.getTextSize();
    size = size - 0.5f;
    board.player2Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    textWidth = board.player2Label.getPaint().measureText(s);
  }
  board.player2Label.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
}

}
