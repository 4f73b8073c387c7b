/*
 * Builds a non-cancelable ConfirmationDialog and passes the title, message and both button labels
 * to it as int resource ids in its arguments Bundle, each under a fixed key.
 */
package ch.mitaza.android.ui.dialogs;

import android.os.Bundle;

public abstract class DialogFactory
{
    public static ConfirmationDialog createConfirmationDialog(int title, int message, int positiveBtnRes,
                                                              int negativeBtnRes)
    {
        ConfirmationDialog dialog = new ConfirmationDialog();
        
        // The capacity of 2 is only an initial size; the Bundle still grows to hold all four
        // entries.
        Bundle bundle = new Bundle(2);
        bundle.putInt("key_title_res", title);
        bundle.putInt("key_message_res", message);
        bundle.putInt("key_positive_btn_res", positiveBtnRes);
        bundle.putInt("key_negative_btn_res", negativeBtnRes);
        
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        
        return dialog;
    }
}
