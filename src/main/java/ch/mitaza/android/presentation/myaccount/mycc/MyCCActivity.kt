/*
 * Lists alias entries, lets the user delete them, and reloads on pull-to-refresh or retry. Loading
 * and deleting go through MyCCPresenter as reactive streams that run on the io scheduler and are
 * observed on the main thread. Each successful emission is a full alias list handed to updateUi,
 * which switches between the list, an empty view and an error layout. onCreate must run before
 * subscribe, because every handler uses the lateinit views and the presenter.
 */
package ch.mitaza.android.presentation.myaccount.mycc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.databinding.ActivitySwipeToRefreshListBinding
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.presentation.BaseToolbarActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class MyCCActivity : BaseToolbarActivity() {

    private lateinit var binding: ActivitySwipeToRefreshListBinding
    private lateinit var emptyView: View
    private lateinit var adapter: MyCCAdapter
    private lateinit var presenter: MyCCPresenter
    private lateinit var analyticsTracker: AnalyticsTracker
    private lateinit var userInteractor: UserInteractor
    private lateinit var languageInteractor: LanguageInteractor

    /**
     * Gets collaborators from applicationComponent and inflates the empty view from its stub once,
     * hidden, so later code only toggles its visibility. No data is requested here; the first load
     * starts in subscribe.
     */
    override fun onCreate(instanceState: Bundle?) {
        super.onCreate(instanceState)
        binding = ActivitySwipeToRefreshListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar(getString(R.string.my_cc_aliases))

        presenter = MyCCPresenter(applicationComponent.provideAliasInteractor())
        analyticsTracker = applicationComponent.provideAnalyticsTracker()
        userInteractor = applicationComponent.provideUserInteractor()
        languageInteractor = applicationComponent.provideLanguageInteractor()

        adapter = MyCCAdapter { onDeleteAlias(it) }
        binding.emptyViewStub.setLayoutResource(R.layout.cc_alias_empty_view_layout)
        emptyView = binding.emptyViewStub.inflate()
        emptyView.visibility = View.GONE
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.swipeRefreshLayout.setOnRefreshListener { refreshData() }
        binding.errorLayout.btnRetry.setOnClickListener { refreshData() }
    }

    /**
     * Asks for confirmation with the alias's number text. The delete request is sent only from the
     * dialog's click listener, which ignores both arguments it receives.
     */
    private fun onDeleteAlias(alias: Alias) {
        val dialog = InfoDialog.newInstance(
                null,
                getString(R.string.cc_delete_confirmation, alias.numberWithExpirationDate),
                getString(android.R.string.ok),
                getString(android.R.string.cancel)
        )
        dialog.show(supportFragmentManager, null)
        dialog.setOnClickListener { _, _ ->
            deleteAlias(alias)
        }
    }

    /**
     * The stream's value is taken as the remaining alias list and redrawn through updateUi. A
     * failure stops the spinner and shows a dialog, so the list already on screen stays visible
     * instead of being replaced by the error layout.
     */
    private fun deleteAlias(alias: Alias) {
        binding.swipeRefreshLayout.isRefreshing = true
        addSubscription(presenter.deleteAlias(alias)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateUi(it!!) }, {
                binding.swipeRefreshLayout.isRefreshing = false
                if (it is HttpException)
                    showErrorDialog(ErrorNM.fromHttpException(it).message)
                else
                    showErrorDialog(getString(R.string.generic_error_message))
            }))
    }

    /**
     * On a load failure, hides the list and the empty view and shows the error layout. Its title
     * gets the server message for an HttpException, read through ErrorNM, and the generic text
     * otherwise.
     */
    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        binding.swipeRefreshLayout.isRefreshing = false
        binding.recyclerView.visibility = View.GONE
        emptyView.visibility = View.GONE
        binding.errorLayout.root.visibility = View.VISIBLE
        binding.errorLayout.root.findViewById<TextView>(R.id.tv_title)!!.text =
            if (throwable is HttpException)
                ErrorNM.fromHttpException(throwable).message
            else
                getString(R.string.generic_error_message)
    }

    /**
     * Called from swipe, the retry button and subscribe. Each call starts a new fetch through
     * addSubscription.
     */
    override fun refreshData() {
        super.refreshData()
        binding.swipeRefreshLayout.isRefreshing = true
        addSubscription(presenter.fetchAliases()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateUi(it!!) }, { onError(it!!) }))
    }

    /**
     * A non-empty list shows the recycler and replaces the adapter's items. An empty list shows
     * only the empty view and leaves the adapter as it was, so after the only alias is deleted its
     * old row is hidden but not removed. A screen view is tracked on every call, after loads and
     * after deletes alike.
     */
    private fun updateUi(aliases: List<Alias>) {
        binding.swipeRefreshLayout.isRefreshing = false
        if (aliases.size > 0) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.errorLayout.root.visibility = View.GONE
            emptyView.visibility = View.GONE
            adapter.setListItems(aliases)
        } else {
            binding.recyclerView.visibility = View.GONE
            binding.errorLayout.root.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        }

        analyticsTracker.trackScreenView(
                AnalyticsConstants.ScreenName.PROFILE_PAYMENT_METHOD,
                userInteractor.getUserId(),
                null,
                null,
                null,
                AnalyticsConstants.getLoginType(userInteractor.getLoginType()),
                null,
                AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
        )
    }

    /**
     * After the base setup, starts the first load.
     */
    override fun subscribe(compositeDisposable: CompositeDisposable) {
        super.subscribe(compositeDisposable)
        binding.swipeRefreshLayout.isRefreshing = true
        refreshData()
    }

    companion object {
        /**
         * Builds an explicit intent for this screen with no extras.
         */
        fun buildIntent(context: Context): Intent {
            return Intent(context, MyCCActivity::class.java)
        }
    }
}
