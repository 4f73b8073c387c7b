/*
 * Screen that shows a web page in a fragment under a toolbar; it is started through buildIntent,
 * which stores the URL as an extra.
 */
package ch.mitaza.android.notificationcenter.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.presentation.BaseToolbarActivity
import ch.mitaza.android.presentation.information.InformationWebViewFragment

/**
 * Shows the notification centre (its web view URL from NotificationCenterState) below a toolbar.
 */
class NotificationCenterActivity : BaseToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toolbar_fragment)
        initToolbar(getString(R.string.notification_center))

        // Without the url extra the activity fails at once with an IllegalArgumentException.
        val url = requireNotNull(intent.getStringExtra(EXTRA_URL)) { "NotificationCenterActivity requires an URL" }
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second web view.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, InformationWebViewFragment.newInstance(url))
                .commit()
        }
    }

    override fun getScreenName(): AnalyticsConstants.ScreenName = AnalyticsConstants.ScreenName.NOTIFICATION_CENTER

    companion object {
        private const val EXTRA_URL = "url"

        @JvmStatic
        fun buildIntent(context: Context, url: String): Intent =
            Intent(context, NotificationCenterActivity::class.java).putExtra(EXTRA_URL, url)
    }
}
