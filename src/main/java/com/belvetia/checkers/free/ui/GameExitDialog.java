/*
 * Shows an exit confirmation with OK and cancel images. It calls onExitConfirmed or
 * onExitCancelled on a PlayerListener and then closes. The constructor inflates the layout, tries
 * to apply a Helvetica font to the info text, and registers this dialog as the click handler of
 * both images.
 */
package com.belvetia.checkers.free.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetia.checkers.free.R;
import util.log.ErrorLogger;

public class GameExitDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private ImageView okButton;
    private ImageView cancelButton;
    private PlayerListener listener;

    public GameExitDialog(Context ctx, PlayerListener listener, int icon, String text, String status, int confirm_code) {
        super(ctx, R.style.Theme_CustomDialog);
        setContentView(R.layout.game_exit_dialog);

        // A missing or unreadable font asset is logged and otherwise ignored, so the text keeps
        // its default face.
        Typeface typeFaceHelveticaRegular=null;
        try {
            typeFaceHelveticaRegular = Typeface.createFromAsset(ctx.getAssets(), "fonts/Helvetica.ttf");
        } catch (Exception e) {
            ErrorLogger.error("Checkers", "Exception type face helvetica not found");
        }
        TextView txtinfo = (TextView)findViewById(R.id.txtinfo);
        if (typeFaceHelveticaRegular != null) {
            txtinfo.setTypeface(typeFaceHelveticaRegular);
        }

        okButton =(ImageView)findViewById(R.id.gameok);
        okButton.setOnClickListener(this);

        cancelButton =(ImageView)findViewById(R.id.gamecancel);
        // An outside tap does not close the dialog, so a touch must pick one of the images and
        // reach the listener.
        this.setCanceledOnTouchOutside(false);
        cancelButton.setOnClickListener(this);

        this.listener = listener;
    }

    public void onClick(View view) {
        // Only okButton confirms the exit. Any other registered view, here the cancel image,
        // reports a cancel.
        if (view.equals(okButton)) {
            this.listener.onExitConfirmed();
        }
        else {
            this.listener.onExitCancelled();
        }
        // The listener runs first, then the dialog is cancelled and dismissed.
        this.cancel();
        this.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
