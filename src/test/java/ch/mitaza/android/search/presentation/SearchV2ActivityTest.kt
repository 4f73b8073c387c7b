package ch.mitaza.android.search.presentation

import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.composeNode
import ch.mitaza.android.presentation.deeplink.entrypoint.data.DeepLinksData
import ch.mitaza.android.search.presentation.view.SearchV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The new search as the search deep link opens it, against the backend stand-in's catalogue. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class, qualifiers = "w411dp-h891dp")
class SearchV2ActivityTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    private fun open(query: String?) {
        val link = Uri.parse("https://www.mitaza.ch/de/search" + (query?.let { "?q=$it" } ?: ""))
        val intent = DeepLinksData.toIntent(app, DeepLinksData.ActivityData.buildSearchActivity(query, link), false)
        Robolectric.buildActivity(SearchV2Activity::class.java, intent).setup()
    }

    private fun nodes(text: String) = compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes(atLeastOneRootRequired = false)

    /** Runs the main looper until a node matching [matcher] shows; prints the screen if none does. */
    private fun await(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        try {
            awaitMain { compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes(atLeastOneRootRequired = false).takeIf { it.isNotEmpty() } }
        } catch (e: IllegalStateException) {
            println(compose.onRoot(useUnmergedTree = true).printToString(maxDepth = 40))
            throw AssertionError("${matcher.description} not shown", e)
        }
        return compose.onAllNodes(matcher, useUnmergedTree = true).onFirst()
    }

    private fun await(text: String) = await(hasText(text))

    private fun tap(text: String) = await(text).performClick()

    /**
     * Runs the main looper and the rule's clock, a frame at a time, until [text] shows, read through
     * AppRun's semantics helpers: the rule's idling never settles while the results page still runs
     * its endless loading animation.
     */
    private fun awaitShown(text: String) = awaitMain { compose.mainClock.advanceTimeByFrame(); composeNode(text) }

    @Test
    fun typedQueryShowsSuggestionsAndItsProductsAndDeals() {
        open(null)
        await(hasSetTextAction()).performTextInput("outd")
        // the stand-in's autocomplete: a completed query, its products and its sale
        await(app.getString(R.string.suggested_searched_title))
        await("Merino Wool Socks")
        await("Alpine Outdoor Week")
        tap("outdoor")
        awaitShown("${app.getString(R.string.search_product_title)} (3)")
        awaitShown("${app.getString(R.string.search_deal_title)} (1)")
        for (title in listOf("Gletscher Down Jacket", "Nordwand Hiking Boots", "Merino Wool Socks")) awaitShown(title)
    }

    @Test
    fun submittedSearchesAreRecentUntilTheHistoryIsDeleted() {
        val history = MyAppBase.getInstance().applicationComponent.provideSearchHistoryInteractor()
        history.clearHistory()
        open(null)
        await(hasSetTextAction()).performTextInput("kochwerk")
        await("Kochwerk Chef Knife")
        tap("Kochwerk")
        awaitShown("${app.getString(R.string.search_product_title)} (3)")
        // back to the suggestions through the results' search bar; an emptied query lists the recent searches
        tap("Kochwerk")
        compose.onNodeWithContentDescription("Close Icon").performClick()
        await(app.getString(R.string.recently_searched_title))
        await("Kochwerk")
        assertEquals(listOf("Kochwerk"), history.searchHistory.blockingGet())
        tap(app.getString(R.string.delete_history_btn_text))
        awaitMain { nodes(app.getString(R.string.recently_searched_title)).takeIf { it.isEmpty() } }
        assertTrue(nodes("Kochwerk").isEmpty())
        assertEquals(emptyList<String>(), history.searchHistory.blockingGet())
    }
}
