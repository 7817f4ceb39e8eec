/*
 * A two-button alert that shows itself in its constructor and reports the choice as 0 or 1, not as
 * the platform's BUTTON_NEGATIVE or BUTTON_POSITIVE constants.
 */
package com.drarenex.photorecovery.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with two buttons, shown when made. A button closes the dialog, then calls the
 * listener with its index: the negative one 0, the positive one 1.
 */
public class ConfirmDialog extends AlertDialog {
    /**
     * May stay null; then a button only closes the dialog.
     */
    private DialogInterface.OnClickListener buttonListener;

    public ConfirmDialog(Context context, String title, String message, String negative, String positive) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_NEGATIVE, negative, (dialog, which) -> onButton(0));
        setButton(BUTTON_POSITIVE, positive, (dialog, which) -> onButton(1));
        // The dialog is already on screen when the constructor returns, so setButtonListener must
        // be called before the user taps a button.
        show();
    }

    public void setButtonListener(DialogInterface.OnClickListener listener) {
        buttonListener = listener;
    }

    private void onButton(int index) {
        // The dialog is dismissed before the listener runs, so a listener that opens another
        // dialog does not stack it on this one.
        dismiss();
        if (buttonListener != null) {
            buttonListener.onClick(this, index);
        }
    }
}
