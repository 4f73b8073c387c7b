/*
 * Checks that tapping the notifications row in settings starts the system's app notification
 * settings for this app's package.
 */
package ch.mitaza.android.presentation.settings

import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.clickCompose
import ch.mitaza.android.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class SettingsActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun notificationsRowOpensTheSystemsNotificationSettingsOfTheApp() {
        val screen = Robolectric.buildActivity(SettingsActivity::class.java, SettingsActivity.buildIntent(app)).setup().get()
        // Gives the Compose content time to render before the row is looked up by its title.
        settle(300)
        clickCompose(app.getString(R.string.notifications_settings_title))
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.action)
        // The package extra tells the system settings which app's notification settings to show.
        assertEquals(app.packageName, started.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}
