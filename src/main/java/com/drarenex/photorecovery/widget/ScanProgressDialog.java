/*
 * A progress alert with one button that shows itself on construction. Its body is rebuilt from the
 * fixed message plus a percentage on each updateProgress.
 */
package com.drarenex.photorecovery.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Locale;

/**
 * The scan's progress, shown when made, with one button. The button closes the dialog, then calls
 * the listener with index 0.
 */
public class ScanProgressDialog extends AlertDialog {
    /**
     * The text passed to the constructor is kept so every update starts from the same text and
     * percentages never pile up.
     */
    private final String message;
    private DialogInterface.OnClickListener buttonListener;

    public ScanProgressDialog(Context context, String title, String message, String button) {
        super(context);
        this.message = message;
        setTitle(title);
        setMessage(message);
        // The button reports index 0 to the listener, and only after the dialog is closed.
        setButton(BUTTON_NEGATIVE, button, (dialog, which) -> {
            dismiss();
            if (buttonListener != null) {
                buttonListener.onClick(this, 0);
            }
        });
        show();
    }

    public void setButtonListener(DialogInterface.OnClickListener listener) {
        buttonListener = listener;
    }

    /**
     * Shows the title and the percent done under the message.
     */
    public void updateProgress(String title, int percent) {
        setTitle(title);
        // For example, a message of "Scanning" and 42 give "Scanning" and "42%" on two lines; %%
        // prints a literal percent sign.
        setMessage(String.format(Locale.getDefault(), "%s\n%d%%", message, percent));
    }

    /**
     * Only dismisses; the button listener is not called.
     */
    public void release() {
        dismiss();
    }
}
