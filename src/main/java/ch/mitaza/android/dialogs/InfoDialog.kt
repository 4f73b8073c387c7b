package ch.mitaza.android.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ch.mitaza.android.R

/**
 * Message dialog with an optional title, a positive button and an optional negative button.
 * The texts travel in the arguments, so a recreated dialog shows them again; the click listener
 * is set after show() and is called for the positive button, the negative click listener for the
 * negative button.
 */
class InfoDialog : DialogFragment() {

    private var onClickListener: DialogInterface.OnClickListener? = null
    private var onNegativeClickListener: DialogInterface.OnClickListener? = null

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_BTN_LABEL = "btn_label"
        private const val KEY_NEGATIVE_BTN_LABEL = "negative_btn_label"

        /**
         * @param negativeBtnLabel a null label shows no negative button.
         */
        @JvmStatic
        fun newInstance(title: String?, message: String?, btnLabel: String?, negativeBtnLabel: String?): InfoDialog {
            val dialog = InfoDialog()
            dialog.arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_MESSAGE, message)
                putString(KEY_BTN_LABEL, btnLabel)
                putString(KEY_NEGATIVE_BTN_LABEL, negativeBtnLabel)
            }
            return dialog
        }
    }

    fun setOnClickListener(listener: DialogInterface.OnClickListener?) {
        onClickListener = listener
    }

    fun setOnNegativeClickListener(listener: DialogInterface.OnClickListener?) {
        onNegativeClickListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val view: View = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_info, null)
        view.findViewById<TextView>(R.id.text3)?.text = args.getString(KEY_MESSAGE)

        val builder = AlertDialog.Builder(requireContext())
            .setView(view)
            .setPositiveButton(args.getString(KEY_BTN_LABEL) ?: getString(android.R.string.ok)) { dialog, which ->
                onClickListener?.onClick(dialog, which)
            }
        args.getString(KEY_TITLE)?.let { builder.setTitle(it) }
        args.getString(KEY_NEGATIVE_BTN_LABEL)?.let { builder.setNegativeButton(it) { dialog, which ->
            onNegativeClickListener?.onClick(dialog, which)
        } }
        return builder.create()
    }
}
