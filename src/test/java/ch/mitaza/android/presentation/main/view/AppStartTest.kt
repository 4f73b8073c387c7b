package ch.mitaza.android.presentation.main.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.presentation.ConsentActivity
import ch.mitaza.android.presentation.information.InformationActivity
import ch.mitaza.android.presentation.loginregister.common.view.LoginRegisterActivity
import ch.mitaza.android.presentation.settings.SettingsActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.graphics.Bitmap
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    private fun startMain(): MainActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val consent = Robolectric.buildActivity(ConsentActivity::class.java, launch).setup().get()
        val next = awaitMain { shadowOf(consent).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    @Test
    fun launcherLeadsThroughConsentToTheBackendsChannels() {
        val main = startMain()
        val tabs = main.findViewById<TabLayout>(R.id.sliding_tabs)
        awaitMain { tabs.tabCount.takeIf { it > 0 } }
        val labels = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        val served = TestMyApp.backend.store.referenceData.getAsJsonArray("channels")
            .map { it.asJsonObject }
            .filter { it.get("isVisibleMobileNavigation").asBoolean }
        assertEquals(served.size, labels.size)
        // the city tab is labelled with the chosen city, the others with the channel's title
        served.zip(labels).filter { (channel, _) -> channel.get("type").asString != "city" }
            .forEach { (channel, label) -> assertEquals(channel.getAsJsonObject("channelInfo").get("title").asString, label) }
        showScreen(main)
    }

    @Test
    fun guestDrawerEntriesStartTheirScreens() {
        val main = startMain()
        val drawer = main.findViewById<RecyclerView>(R.id.drawer_list)
        for ((label, screen) in listOf(
            R.string.overflow_login to LoginRegisterActivity::class.java,
            R.string.overflow_settings to SettingsActivity::class.java,
            R.string.overflow_information to InformationActivity::class.java,
        )) {
            val text = main.getString(label)
            val row = awaitMain { drawer.findRowWithText(text) }
            row.performClick()
            val started: Intent = awaitMain { shadowOf(main).nextStartedActivity }
            assertEquals(screen.name, started.component!!.className)
        }
    }

    /** What the main screen shows: its texts on standard output, a picture in app/target/main-screen.png. */
    private fun showScreen(main: MainActivity) {
        val root = main.window.decorView
        // let the channel's deal list arrive and the screen lay itself out
        var frames = 0
        awaitMain { frames++.takeIf { it > 60 } }
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
        println("Main screen:")
        root.texts().filter { it.isNotBlank() }.forEach { println("  $it") }
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(picture))
        File("target/main-screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun RecyclerView.findRowWithText(text: String): View? {
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 800, 4000)
        return (0 until childCount).map { getChildAt(it) }.firstOrNull { it.hasText(text) }
    }

    private fun View.hasText(text: String): Boolean = when (this) {
        is TextView -> this.text.toString() == text
        is ViewGroup -> (0 until childCount).any { getChildAt(it).hasText(text) }
        else -> false
    }
}
