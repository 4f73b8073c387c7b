/*
 * Toolbar bell view that follows the interactor's notification-centre state while attached to a
 * window: it keeps the newest state, shows the dot while there are new notifications and on a tap
 * opens the notification screen with that state's URL.
 */
package ch.mitaza.android.notificationcenter.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.databinding.ViewNotificationCenterBinding
import ch.mitaza.android.notificationcenter.domain.NotificationCenterState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * The notification-center bell of the toolbar (id notification_center_view): a dot while there
 * are new notifications; a tap opens the notification center on its web page.
 */
class NotificationCenterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewNotificationCenterBinding.inflate(LayoutInflater.from(context), this, true)
    private var state: NotificationCenterState? = null
    private var disposable: Disposable? = null

    init {
        // Hidden until a state reports new notifications.
        binding.dotView.visibility = View.GONE
        setOnClickListener {
            val url = state?.webViewURL
            // Before the first state arrives, or with a null URL, a tap does nothing.
            if (url != null) {
                context.startActivity(NotificationCenterActivity.buildIntent(context, url))
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without an application instance or component, nothing is subscribed and the dot keeps
        // its current visibility.
        val interactor = MyAppBase.getInstance()?.applicationComponent?.provideNotificationCenterInteractor() ?: return
        // Switches to the main thread because the callback updates the view; errors are only
        // logged.
        disposable = interactor.notificationCenterState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ newState ->
                state = newState
                binding.dotView.visibility = if (newState.hasNewNotifications) View.VISIBLE else View.GONE
            }, { Timber.e(it) })
    }

    override fun onDetachedFromWindow() {
        // Ends the subscription so a detached view stops receiving states; attaching again
        // subscribes anew.
        disposable?.dispose()
        disposable = null
        super.onDetachedFromWindow()
    }
}
