/*
 * Shows the end-of-game result. The result code selects an icon, the upper-cased title and status
 * appear in one text view, and the continue image hands control back through onResultDismissed.
 * When the code is not -1, a TextFitListener is attached so the text shrinks after layout until it
 * fits its view. All setup sits in one try block, so an exception is printed and logged rather
 * than thrown out of the constructor. In that case later steps, including storing the listener,
 * are skipped.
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

public class GameResultDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private ImageView continueButton;
    /**
     * Set only at the end of the constructor's try block, so it remains unset when an earlier
     * setup step throws.
     */
    public PlayerListener listener;
    private String headline;
    private int resultCode;
    private String detail;

    public GameResultDialog(Context ctx, PlayerListener listener, String title, int icon, String status) {
        super(ctx, R.style.Theme_CustomDialog);
        setContentView(R.layout.game_result_dialog);
        try {
            headline = title;
            resultCode = icon;
            detail = status;

            Typeface typeFaceHelveticaRegular = null;
            try {
                typeFaceHelveticaRegular = Typeface.createFromAsset(ctx.getAssets(), "fonts/Helvetica.ttf");
            } catch (Exception e) {
                ErrorLogger.error("Checkers", "Exception type face helvetica not found");
            }
            setContentView(R.layout.game_result_dialog);

            ImageView imgresult = (ImageView) findViewById(R.id.imgresult);
            // Code 0 shows the lost icon, 1 the won icon and 2 the draw icon. Any other code, such
            // as -1, leaves the image's background unchanged.
            switch (resultCode) {
                case 0: {
                    imgresult.setBackgroundResource(R.drawable.gameboarddialogiconlost);
                    break;
                }
                case 1: {
                    imgresult.setBackgroundResource(R.drawable.gameboarddialogiconwon);
                    break;
                }
                case 2: {
                    imgresult.setBackgroundResource(R.drawable.gameboarddialogicondraw);
                    break;
                }
            }

            final TextView txtresult = (TextView) findViewById(R.id.txtresult);
            if (typeFaceHelveticaRegular != null) {
                txtresult.setTypeface(typeFaceHelveticaRegular);
            }
            // Title and status are joined with one space and upper-cased in the default locale;
            // for example "Player" and "wins" become "PLAYER WINS".
            String displayText = headline + " "+ detail;
            txtresult.setText(displayText.toUpperCase());
            // The fit listener is attached for every code except -1, so text shown with code -1
            // keeps its font size.
            if (resultCode != -1) {
                txtresult.getViewTreeObserver().addOnGlobalLayoutListener(new TextFitListener(this, txtresult));
            }

            continueButton = (ImageView) findViewById(R.id.gamecontinue);
            continueButton.setOnClickListener(this);

            this.listener = listener;
            this.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.error("Exception", " in init() " + e.toString());
        }
    }

    /**
     * Every click notifies the listener before closing; only the continue image is registered as a
     * source.
     */
    public void onClick(View view) {
        this.listener.onResultDismissed();
        this.cancel();
        this.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
