/*
 * Shows the personal data screen in Compose. onCreate takes the application component from MyApp
 * and builds a PersonalDataViewModel through MyProfileViewModelFactory. It hands that view model,
 * plus reference data and notification center interactors, to PersonalDataRoute. Inside
 * RepeatOnLifecycleEffect it tracks a screen view with user ID, login type and app language. Back
 * and cancel both call onBackPressed.
 */
package ch.mitaza.android.presentation.myaccount.personaldata.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.viewmodel.compose.viewModel
import ch.mitaza.android.MyApp
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.myaccount.personaldata.viewmodel.PersonalDataViewModel
import ch.mitaza.android.presentation.myaccount.profile.viewmodel.MyProfileViewModelFactory
import ch.mitaza.android.util.RepeatOnLifecycleEffect

class PersonalDataActivity : MitaZaActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModelFactoryProvider = (application as MyApp).applicationComponent
        // The language interactor is fetched once, outside setContent, and captured by the
        // tracking lambda below.
        val languageInteractor = viewModelFactoryProvider.provideLanguageInteractor()

        setContent {
            // Passing the activity as store owner makes viewModel return the instance already held
            // in that store, so recompositions reuse one view model.
            val viewModel: PersonalDataViewModel = viewModel(
              viewModelStoreOwner = this@PersonalDataActivity,
              factory = MyProfileViewModelFactory(viewModelFactoryProvider)
            )

            RepeatOnLifecycleEffect {
                // The null arguments fill tracker slots this screen leaves empty, and the locale's
                // language code is mapped to the tracker's language enum.
                analyticsTracker.trackScreenView(
                    AnalyticsConstants.ScreenName.PROFILE_PERSONAL_DATA,
                    userInteractor.getUserId(), null, null, null,
                    AnalyticsConstants.getLoginType(userInteractor.getLoginType()),
                    null,
                    AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
                )
            }
            PersonalDataRoute(
                referenceDataInteractor = applicationComponent.provideReferenceDataInteractor(),
                notificationCenterInteractor = applicationComponent.provideNotificationCenterInteractor(),
                personalDataViewModel = viewModel,
                onBackClick = {
                    onBackPressed()
                },
                onCancelClick = {
                    onBackPressed()
                }
            )
        }
    }

    companion object {
        /**
         * Creates the intent to launch this activity
         */
        fun buildIntent(context: Context): Intent =
            Intent(context, PersonalDataActivity::class.java)
    }
}
