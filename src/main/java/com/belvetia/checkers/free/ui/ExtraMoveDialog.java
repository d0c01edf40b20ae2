/*
 * Shows a modal yes-or-no prompt with OK and cancel images and passes the choice to a
 * PlayerListener. The constructor inflates the layout, tries to apply a Helvetica font from
 * assets, makes this dialog the click handler of both images and keeps the listener. onClick then
 * reports true for the OK image or false for any other view, and closes the dialog.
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

public class ExtraMoveDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private ImageView okButton;
    private ImageView cancelButton;
    private PlayerListener listener;

    public ExtraMoveDialog(Context ctx, PlayerListener listener) {
        super(ctx, R.style.Theme_CustomDialog);
        setContentView(R.layout.extra_move_dialog);

        // If the font asset cannot be loaded, the error is logged and the layout's default
        // typeface stays, so the dialog still shows.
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
        cancelButton.setOnClickListener(this);

        // An outside tap cannot close the prompt, so a touch only ends it through one of the two
        // images, which always notify the listener.
        this.setCanceledOnTouchOutside(false);

        this.listener = listener;
    }

    public void onClick(View view) {
        // Any view other than okButton counts as a no; only the two images are registered, so in
        // practice that is the cancel image.
        if (view.equals(okButton)) {
            this.listener.onExtraMoveAnswer(true);
        }
        else {
            this.listener.onExtraMoveAnswer(false);
        }
        // The listener is notified before the dialog is cancelled and dismissed, so its callback
        // runs while the dialog is still showing.
        this.cancel();
        this.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
