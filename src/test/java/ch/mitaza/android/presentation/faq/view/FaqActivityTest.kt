/*
 * Starts the FAQ list from a plain intent and waits for the first row the backend's FAQ fills in.
 * It clicks that row's question button, then builds FaqDetailsActivity from the intent the list
 * started. The test checks that the same question text appears on the details screen.
 */
package ch.mitaza.android.presentation.faq.view

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class FaqActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun aQuestionOfTheBackendsFaqOpensItsAnswer() {
        // nothing in the app starts the FAQ list (the drawer's help opens the web FAQ): its plain intent
        val screen = Robolectric.buildActivity(FaqActivity::class.java, Intent(app, FaqActivity::class.java)).setup().get()
        // The list's rows come from the backend, so row 0 exists only after the data has been
        // bound.
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // findViewHolderForAdapterPosition returns null until row 0 is laid out, so the wait ends
        // once the first question is on screen.
        val question = awaitMain { list.findViewHolderForAdapterPosition(0) }.itemView.findViewById<Button>(R.id.btn_question)
        assertEquals("How long does delivery take?", question.text.toString())
        question.performClick()

        // This is read right after the click with no wait, so the click starts the details screen
        // at once.
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(FaqDetailsActivity::class.java.name, started.component?.className)
        // Building the details screen from the started intent checks that the question travels in
        // its extras.
        val details = Robolectric.buildActivity(FaqDetailsActivity::class.java, started).setup().get()
        assertEquals("How long does delivery take?", details.findViewById<TextView>(R.id.tv_question).text.toString())
    }
}
