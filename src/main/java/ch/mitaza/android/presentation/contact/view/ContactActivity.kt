package ch.mitaza.android.presentation.contact.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel

import ch.mitaza.android.MyApp
import ch.mitaza.android.dagger.components.ApplicationComponent
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.contact.viewmodel.ContactViewModel
import ch.mitaza.android.presentation.contact.viewmodel.ContactViewModelFactory

/**
 * [ContactActivity]
 *
 * Contact Activity, represents the initial setup of the contact form.
 * Sets up the ViewModelFactory and displays the ContactContent composable.
 * Provides methods for starting the activity.
 *
 */
class ContactActivity : MitaZaActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val myApplication = application as MyApp
        // Throws if the application component is still null when this activity is created.
        val applicationComponent = myApplication.applicationComponent!!

        // Built once per onCreate and captured by setContent. The factory only matters when no
        // ContactViewModel exists yet for this activity.
        val viewModelFactory = ContactViewModelFactory(applicationComponent)
        setContent {
            ContactContent(viewModelFactory , applicationComponent)
        }
    }

    /**
     * Displays the contact screen.
     *
     * param:
     *      viewModelFactory The viewModelFactory
     *      applicationComponent The application Component
     *
     */
    @Composable
    private fun ContactContent(
        viewModelFactory: ContactViewModelFactory,
        applicationComponent: ApplicationComponent,
    ) {
        // Scoped to this activity as the store owner, so recomposition gets the same instance back
        // instead of a new one.
        val viewModel: ContactViewModel =
            viewModel(
                viewModelStoreOwner = this,
                factory = viewModelFactory,
            )

        // These are fetched from the component on every composition of ContactContent; they are
        // not remembered.
        val referenceDataInteractor = applicationComponent.provideReferenceDataInteractor()
        val notificationCenterInteractor = applicationComponent.provideNotificationCenterInteractor()

        // Back goes through the activity's own back handling, while close always finishes the
        // activity outright.
        ContactRoute(
            referenceDataInteractor,
            notificationCenterInteractor,
            viewModel,
            onBackClick = { onBackPressed() },
            closeTheScreen = { finish() })
    }

    /**
     * The built intent carries no extras, so the screen needs nothing from its caller.
     */
    companion object {
        /**
         * Builds an Intent that starts ContactActivity.
         * param: context The context to start from
         * return: build intent
         *
         */
        fun buildIntent(context: Context) = Intent(context, ContactActivity::class.java)
    }
}
