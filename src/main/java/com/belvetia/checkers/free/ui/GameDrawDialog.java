/*
 * Shows a modal prompt with yes and no images and reports the answer to a PlayerListener through
 * onDrawAnswer. The constructor inflates the layout, tries to apply a Helvetica font from assets,
 * makes this dialog the click handler of both images and keeps the listener. onClick sends true
 * for the yes image or false for anything else, and then closes the dialog.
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

public class GameDrawDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private ImageView yesButton;
    private ImageView noButton;
    private PlayerListener listener;

    public GameDrawDialog(Context ctx, PlayerListener listener) {
        super(ctx, R.style.Theme_CustomDialog);
        setContentView(R.layout.game_draw_dialog);

        // When the font asset is missing, the error is logged and the text keeps the layout's
        // typeface instead of failing.
        Typeface typeFaceHelveticaRegular=null;
        try {
            typeFaceHelveticaRegular = Typeface.createFromAsset(ctx.getAssets(), "fonts/Helvetica.ttf");
        } catch (Exception e) {
            ErrorLogger.error("Checkers", "Exception type face helvetica not found");
        }
        TextView txtinfo = (TextView)findViewById(R.id.txtinfodraw);
        if (typeFaceHelveticaRegular != null) {
            txtinfo.setTypeface(typeFaceHelveticaRegular);
        }

        yesButton =(ImageView)findViewById(R.id.gameyes);
        yesButton.setOnClickListener(this);

        noButton =(ImageView)findViewById(R.id.gameno);
        noButton.setOnClickListener(this);

        // An outside tap cannot close the prompt, so touch input ends it only through the yes or
        // no image.
        this.setCanceledOnTouchOutside(false);

        this.listener = listener;
    }

    public void onClick(View view) {
        // Any view that is not yesButton answers false; the no image is the only other registered
        // view.
        if (view.equals(yesButton)) {
            this.listener.onDrawAnswer(true);
        }
        else {
            this.listener.onDrawAnswer(false);
        }
        // The answer is delivered before the dialog closes.
        this.cancel();
        this.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
