/*
 * RelativeLayout that makes itself a square as wide as the display in pixels, whatever size its
 * parent offers. Each constructor keeps the background drawable the view has once the superclass
 * constructor has applied its attributes.
 */
package com.belvetia.checkers.free.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayoutWithBG extends RelativeLayout {
    private final Drawable background;

    public RelativeLayoutWithBG(Context context) {
        super(context);
        background = this.getBackground();
    }

    public RelativeLayoutWithBG(Context context, AttributeSet attrs) {
        super(context, attrs);
        background = this.getBackground();
    }

    public RelativeLayoutWithBG(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        background = this.getBackground();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is copied from the width, so a display 1080 px wide gives 1080 by 1080.
        int iWidth = getResources().getDisplayMetrics().widthPixels;
        int iHeight = iWidth;
        setMeasuredDimension(iWidth, iHeight);
        // Writing the layout params as well gives the parent the same square size. getLayoutParams
        // must already be set, which holds once the view has been added to a parent.
        this.getLayoutParams().height = iHeight;
        this.getLayoutParams().width = iWidth;
        // The superclass call still measures the children against the incoming specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
