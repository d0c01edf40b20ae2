/*
 * One-shot global layout listener for the game result text. It shrinks the TextView's font until
 * its current text is narrower than the view's measured width, then unregisters itself.
 */
package com.belvetia.checkers.free.ui;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class TextFitListener implements ViewTreeObserver.OnGlobalLayoutListener {

final GameResultDialog dialog;

final TextView textView;

TextFitListener(GameResultDialog dialog, TextView textView) {
   this.dialog = dialog;
   this.textView = textView;
}

@SuppressWarnings("deprecation")
@Override
public void onGlobalLayout() {
  String s = textView.getText().toString();

  float width = textView.getMeasuredWidth();
  float textWidth = textView.getPaint().measureText(s);

  // shrink the text until it fits the view
  while (textWidth >= width) {
      float size = textView.getTextSize();
      size = size - 0.5f;
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
      textWidth = textView.getPaint().measureText(s);
  }
  // The listener removes itself after one fit, so later layouts keep the reduced size.
  textView.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
}

}
