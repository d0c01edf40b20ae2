/*
 * Shows a one-button notice and tells a PlayerListener when the player acknowledges it. The
 * constructor inflates the layout, tries to apply a Helvetica font from assets, and registers the
 * OK image. A click on that image calls onJumpAcknowledged and then closes the dialog.
 */
package com.belvetia.checkers.free.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetia.checkers.free.R;
import util.log.ErrorLogger;

public class ForcedJumpDialog extends Dialog implements View.OnClickListener {
    private ImageView okButton;
    private PlayerListener listener;

    public ForcedJumpDialog(Context ctx, PlayerListener listener) {
        super(ctx, R.style.Theme_CustomDialog);
        setContentView(R.layout.forced_jump_dialog);

        // If the font cannot be loaded, the failure is only logged and the text keeps its default
        // typeface.
        Typeface typeFaceHelveticaRegular = null;
        try {
            typeFaceHelveticaRegular = Typeface.createFromAsset(ctx.getAssets(), "fonts/Helvetica.ttf");
        } catch (Exception e) {
            ErrorLogger.error("Checkers", "Exception type face helvetica not found");
        }
        final TextView txtinfo = (TextView) findViewById(R.id.txt_jump);
        if (typeFaceHelveticaRegular != null) {
            txtinfo.setTypeface(typeFaceHelveticaRegular);
        }
        okButton = (ImageView) findViewById(R.id.okay);
        okButton.setOnClickListener(this);

        this.setCanceledOnTouchOutside(false);

        this.listener = listener;
    }

    public void onClick(View view) {
        // Only the OK image is registered, so every click reaches the callback. The dialog closes
        // even when the view does not match.
        if (view.equals(okButton)) {
            this.listener.onJumpAcknowledged();
        }
        this.cancel();
        this.dismiss();
    }
}
