/*
 * Shows one clickable row in a Compose view that opens the system's notification settings page for
 * this app. onCreateView hosts the content built around this fragment. DisplaySettingsView draws
 * the title and subtitle and reports taps, and goToNotificationSettings starts the settings
 * activity.
 */
package ch.mitaza.android.presentation.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.fragment.app.Fragment
import ch.mitaza.android.R

/**
 * Settings page: one row that opens the system notification settings of the app.
 */
class NotificationsSettingsFragment : Fragment() {

    val TAG_SETTINGS_FRAGMENT = "tag_settings_fragment"

    companion object {
        fun newInstance() = NotificationsSettingsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The content is built from this fragment instance and invoked as the composable body.
            setContent { NotificationsSettingsContent(this@NotificationsSettingsFragment)() }
        }

    @Composable
    fun DisplaySettingsView(onNotificationsClick: () -> Unit) {
        // clickable comes before padding in the modifier chain, so the padded margin is part of
        // the touch area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onNotificationsClick() }
                .padding(dimensionResource(R.dimen.default_margin))
        ) {
            Text(text = stringResource(R.string.notifications_settings_title), fontWeight = FontWeight.Bold)
            Text(text = stringResource(R.string.notifications_settings_subtitle))
        }
    }

    /**
     * The context supplies only the package name that EXTRA_APP_PACKAGE uses to pick this app's
     * page. The activity is started from the fragment itself, so the fragment must be attached.
     */
    fun goToNotificationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        startActivity(intent)
    }
}
