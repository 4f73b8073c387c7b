/*
 * Lists the saved card from user u1's cards in the backend store, deletes it through the row's
 * delete button and the confirmation dialog, and checks that the list hides and the store's array
 * is emptied. The array is put back in finally.
 */
package ch.mitaza.android.presentation.myaccount.mycc

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.signInAsAnna
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class MyCCActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun theSavedCardIsListedAndDeletedAfterConfirmation() {
        // This is the live array inside the store's user object, so the backend's deletion shows
        // in it.
        val cards = TestMyApp.backend.store.users.getValue("u1").getAsJsonArray("cards")
        // A deep copy, so the original cards survive the deletion for the restore.
        val saved = cards.deepCopy()
        try {
            signInAsAnna()
            val screen = Robolectric.buildActivity(MyCCActivity::class.java, MyCCActivity.buildIntent(app)).setup().get()
            val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
            // Waits until the list has bound its first row.
            val row = awaitMain { list.findViewHolderForAdapterPosition(0) }.itemView
            // u1 has exactly one saved card.
            assertEquals(1, list.adapter!!.itemCount)
            row.findViewById<View>(R.id.iv_delete).performClick()

            val confirm = awaitMain { screen.supportFragmentManager.fragments.filterIsInstance<InfoDialog>().firstOrNull()?.dialog as AlertDialog? }
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // The list becomes GONE once no card is left.
            awaitMain { list.takeIf { it.visibility == View.GONE } }
            assertEquals(0, cards.size())
        } finally {
            // Refilled in place because the store keeps this same array object; pointing the
            // variable at a new array would leave the store unchanged.
            while (cards.size() > 0) cards.remove(0)
            cards.addAll(saved)
        }
    }
}
