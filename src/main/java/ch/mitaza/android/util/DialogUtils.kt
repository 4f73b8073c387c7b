/*
 * Shows an info dialog whose message has its email addresses linkified, and runs the optional
 * callback on click. When manager is null nothing is shown, so the link setup below finds no
 * dialog and is skipped.
 */
package ch.mitaza.android.util

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import ch.mitaza.android.R
import ch.mitaza.android.dialogs.InfoDialog

fun showDialogWithLinks(
    message: String,
    positiveButtonText: String,
    manager: FragmentManager?,
    function: (() -> Unit)?,
    extraText: String?
) {
    val spanable = SpannableString(message)
    Linkify.addLinks(spanable, Linkify.EMAIL_ADDRESSES)
    val infoDialog = InfoDialog.newInstance(
        null,
        spanable.toString(),
        positiveButtonText,
        extraText
    )
    manager?.let {
        // showNow commits at once, so the dialog's views exist before the text view lookup below.
        infoDialog.showNow(it, null)
    }
    infoDialog.setOnClickListener { _, _ -> function?.invoke() }
    infoDialog.dialog?.findViewById<TextView?>(R.id.text3)?.run {
        // The arguments carry plain text, so the linkified message is set here.
        text = spanable
        // Without this movement method the link spans would not react to taps.
        movementMethod = LinkMovementMethod.getInstance()
    }
}
