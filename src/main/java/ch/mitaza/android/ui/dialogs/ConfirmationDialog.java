package ch.mitaza.android.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Yes/no dialog built by DialogFactory.createConfirmationDialog from four string resource ids in
 * its arguments. The listener gets true for the positive button and false for the negative one.
 * The listener is not kept across re-creation of the fragment.
 */
public class ConfirmationDialog extends DialogFragment
{
    public interface OnConfirmationListener
    {
        void onConfirmation(boolean confirmed);
    }

    @Nullable
    private OnConfirmationListener listener;

    public void setOnConfirmationListener(@Nullable OnConfirmationListener listener)
    {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getInt("key_title_res"))
                .setMessage(args.getInt("key_message_res"))
                .setPositiveButton(args.getInt("key_positive_btn_res"), (dialog, which) -> notifyListener(true))
                .setNegativeButton(args.getInt("key_negative_btn_res"), (dialog, which) -> notifyListener(false))
                .create();
    }

    private void notifyListener(boolean confirmed)
    {
        if (listener != null) {
            listener.onConfirmation(confirmed);
        }
    }
}
