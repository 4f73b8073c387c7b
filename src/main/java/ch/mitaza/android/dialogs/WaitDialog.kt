package ch.mitaza.android.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import ch.mitaza.android.R

/**
 * Blocking progress dialog shown while a request runs; it can't be cancelled by the user and is
 * removed by MitaZaActivity.hideWaitDialog.
 */
class WaitDialog : DialogFragment() {

    init {
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        dialog.setContentView(LayoutInflater.from(requireContext()).inflate(R.layout.dialog_wait, null))
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }
}
