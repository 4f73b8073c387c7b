/*
 * Shows the embedded web content of one sub-channel. onCreate reads a channel id and a main
 * channel id from the intent extras and loads the channel list on an io thread, with results
 * delivered on the main thread. It finds the main channel first and then the sub-channel inside
 * it. On a match it adds a web view fragment for the sub-channel's embedded URL and sets the
 * toolbar title; if nothing matches, it finishes. buildIntent writes the two extras under the same
 * keys that onCreate reads.
 */
package ch.mitaza.android.presentation.channel.singlechannel

import android.content.Context
import android.content.Intent
import android.os.Bundle

import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.presentation.BaseToolbarActivity
import ch.mitaza.android.presentation.channel.regular.view.ChannelWebViewFragment
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class EmbeddedActivity : BaseToolbarActivity() {

    override fun getScreenName(): AnalyticsConstants.ScreenName? {
        return null
    }

    override fun getHandleErrorViewModel(): HandledErrorViewModel {
        return HandledErrorViewModelImpl()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city)

        val channelId = intent.getStringExtra(CHANNEL_ID)
        val channelMainId = intent.getStringExtra(CHANNEL_MAIN_ID)

        // Sends the "embed" trigger with the channel id; every other argument is null or an empty
        // string.
        setOneSignalTriggers("embed", channelId, null, "", null, null, null, null, null, null, null, null, null, null)

        initToolbar("")

        // The list is fetched on Schedulers.io() but observed on the main thread, because the
        // callback commits a fragment and changes the toolbar.
        val channel = applicationComponent.provideChannelInteractor()
            .getChannels()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // The lookup has two steps: main id "A" with channel id "b" matches sub-channel b only
        // inside channel A, so a sub-channel b under another main channel is never picked.
        addSubscription(
            channel.subscribe(
                { channels ->
                    val channel = channels.firstOrNull { it.mainId == channelMainId }
                        ?.subChannels
                        ?.firstOrNull { it.id == channelId }

                    // A failed lookup finishes the activity. A stream error is only logged, so the
                    // screen stays open with an empty fragment container.
                    channel?.let {
                        // A recreated screen already holds the restored fragment.
                        if (savedInstanceState == null) {
                            supportFragmentManager.beginTransaction().apply {
                                add(R.id.fragment_container, ChannelWebViewFragment.newInstance(channel.embeddedUrl))
                                commit()
                            }
                        }
                        // Runs on every successful load, including recreation, where the fragment
                        // add above is skipped.
                        setToolbarTitle(it.label)
                    } ?: finish()
                },
                { Timber.e(it) }
            )
        )
    }

    companion object {

        /**
         * Private keys, so buildIntent is the only way shown to fill the extras that onCreate
         * reads.
         */
        private const val CHANNEL_ID = "channel_id"
        private const val CHANNEL_MAIN_ID = "channel_main_id"

        @JvmStatic
        fun buildIntent(context: Context?, channelId: String?, channelMainId: String?): Intent {
            val intent = Intent(context, EmbeddedActivity::class.java)
            intent.putExtra(CHANNEL_ID, channelId)
            intent.putExtra(CHANNEL_MAIN_ID, channelMainId)
            return intent
        }

    }

}
