/*
 * Enlarges the text once, on the first measure pass, in proportion to the display's shorter side
 * over 320 pixels, then leaves measuring to TextView.
 */
package com.belvetia.checkers.free.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

public class OPAutoScaleTextView extends TextView {
    /**
     * Keeps the scaling to a single pass, since every later measure would otherwise multiply the
     * size again.
     */
    private boolean measured = false;

    public OPAutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OPAutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!measured) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();

            // Use the smaller side of the display
            int minDisplaySize;
            if (metrics.widthPixels > metrics.heightPixels) {
                minDisplaySize = metrics.heightPixels;
            } else {
                minDisplaySize = metrics.widthPixels;
            }

            if (minDisplaySize > 320) {
                // With a shorter side of 640 px and 20 px text, the size becomes 640 / 320 × 20 =
                // 40 px; displays of 320 px or less keep their size.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, minDisplaySize / 320.0f * getTextSize());
            }
            measured = true;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
