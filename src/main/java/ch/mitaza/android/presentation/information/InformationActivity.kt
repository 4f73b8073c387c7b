/*
 * Shows an information menu built with Compose: a toolbar above a column of tappable rows, and
 * each row opens another activity. onCreate injects dependencies and takes interactors from
 * applicationComponent. It stores languageInteractor in a field that the click handlers and
 * analytics calls read, so the field must be set before setContent composes anything. Two rows log
 * a screen view before opening a web view at a relative path, and the rest just start their
 * activity. The screen's own INFORMATION view is logged from inside RepeatOnLifecycleEffect.
 */
package ch.mitaza.android.presentation.information

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsConstants.ScreenName
import ch.mitaza.android.brand.presentation.BrandsActivity
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.presentation.BaseToolbarActivity
import ch.mitaza.android.presentation.ConsentActivity
import ch.mitaza.android.presentation.information.license.LicenseActivity
import ch.mitaza.android.ui.composables.Colors
import ch.mitaza.android.ui.composables.DefaultAppBar
import ch.mitaza.android.util.RepeatOnLifecycleEffect

class InformationActivity : BaseToolbarActivity() {

    companion object {
        /**
         * Builds a plain intent with no extras for opening this screen.
         */
        fun buildIntent(context: Context): Intent = Intent(context, InformationActivity::class.java)
    }

    /**
     * Assigned in onCreate rather than injected by the constructor. As a lateinit property,
     * reading it before onCreate runs throws UninitializedPropertyAccessException.
     */
    lateinit var languageInteractor: LanguageInteractor

    /**
     * Draws one menu row: the label on the left and a right arrow pushed to the far edge by
     * SpaceBetween, followed by a full-width 1dp divider. The text parameter is a string resource
     * id, not literal text.
     */
    @Composable
    private fun DisplayRowView(
        text: Int,
        action: () -> Unit
    ) {
        // Used both as the row's outer padding and as the label's own padding, so each side of the
        // label gets twice default_margin vertically. Because padding comes before clickable in
        // the modifier chain, the outer margin is not part of the tap area.
        val defaultMargin = dimensionResource(id = R.dimen.default_margin)
        Row(
            modifier = Modifier
                .padding(top = defaultMargin, bottom = defaultMargin, end = 2.dp)
                .fillMaxWidth()
                .clickable(onClick = action
                ),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween) {

            Text(
                modifier = Modifier
                    .align(
                        Alignment.CenterVertically,
                    )
                    .padding(start = 12.dp, top = defaultMargin, bottom = defaultMargin,),
                text = stringResource(id = text),
                color = colorResource(id = R.color.almost_black),
                fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp)

            // A 10dp padding on each side makes the spacer at least 20dp wide, which keeps a long
            // label from touching the arrow.
            Spacer(modifier = Modifier.padding(10.dp))

            // contentDescription is null because the arrow is decorative; the row's label carries
            // the meaning.
            Icon(
                modifier = Modifier.align(
                    Alignment.CenterVertically
                ),
                painter = painterResource(id = R.drawable.ic_arrow_right_24),
                contentDescription = null,
                tint = colorResource(id = R.color.grey1))
        }

        Divider(
            modifier = Modifier
                .fillMaxWidth(),
            color = colorResource(id = R.color.grey2),
            thickness = 1.dp)
    }

    /**
     * Logs an INFORMATION_ABOUT_US screen view with the user id, the login type and the app
     * language mapped to an analytics enum, then opens the web view. Here userId is passed without
     * the isLoggedIn check that the INFORMATION event in onCreate applies.
     */
    private fun aboutUs() {
        getAnalyticsTracker().trackScreenView(
            ScreenName.INFORMATION_ABOUT_US,
            getUserInteractor().userId,
            null,
            null,
            null,
            AnalyticsConstants.getLoginType(getUserInteractor().loginType),
            null,
            AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language),
        )
        startActivity(
            InformationWebViewActivity.buildIntent(
                this,
                "webview/how-it-works"
            )
        )
    }

    /**
     * Follows the same pattern as aboutUs: it tracks INFORMATION_LEGAL first and then opens the
     * web view at the impressum path.
     */
    private fun legalMentions() {
        getAnalyticsTracker().trackScreenView(
            ScreenName.INFORMATION_LEGAL,
            getUserInteractor().userId,
            null,
            null,
            null,
            AnalyticsConstants.getLoginType(getUserInteractor().loginType),
            null,
            AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language),
        )
        startActivity(
            InformationWebViewActivity.buildIntent(
                this,
                "webview/impressum"
            )
        )
    }

    /**
     * This handler and the three after it only start an activity and send no analytics event.
     */
    private fun licenseInfo() {
        startActivity(
            LicenseActivity.buildIntent(this)
        )
    }

    private fun ourBrands() {
        startActivity(
            BrandsActivity.buildIntent(this, null, null)
        )
    }

    private fun privacyAndGeneralConditions() {
        startActivity(
            AboutAndTermsActivity.buildIntentTerms(this)
        )
    }

    private fun userConsentClick() {
        startActivity(
            ConsentActivity.buildIntent(this)
        )
    }

    /**
     * Rows appear in the order listed here. Labels do not always match the handler names:
     * confidentiality_button_label opens the terms screen, and legal_terms_button_label opens
     * LicenseActivity.
     */
    @Composable
    fun InformationScreen() {
        Column(
            modifier = Modifier.fillMaxSize().background(Colors.white),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            DisplayRowView(R.string.how_it_works_button_label) {
                aboutUs()
            }

            DisplayRowView(R.string.confidentiality_button_label) {
                privacyAndGeneralConditions()
            }

            DisplayRowView(R.string.impressum) {
                legalMentions()
            }

            DisplayRowView(R.string.user_consent) {
                userConsentClick()
            }

            DisplayRowView(R.string.legal_terms_button_label) {
                licenseInfo()
            }

            DisplayRowView(R.string.our_brands_button_label) {
                ourBrands()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // inject runs right after super.onCreate. languageInteractor is assigned before setContent
        // because the composition and the click handlers read it.
        applicationComponent.inject(this)
        // These two interactors stay local; the setContent lambda captures them only for the
        // toolbar.
        val referenceDataInteractor = applicationComponent.provideReferenceDataInteractor()
        languageInteractor = applicationComponent.provideLanguageInteractor()
        val notificationCenterInteractor = applicationComponent.provideNotificationCenterInteractor()

        setContent {
            Column(modifier = Modifier.fillMaxSize()) {
                DefaultAppBar(
                    referenceDataInteractor = referenceDataInteractor,
                    notificationCenterInteractor = notificationCenterInteractor,
                    displayDataTitle = stringResource(id = R.string.overflow_information),
                    numberOfItems = null,
                    onBackIconClick = {
                        onBackPressed()
                    },
                    onShareIconClick = null
                )
                InformationScreen()
            }
            // The userId is sent only when isLoggedIn is true and is null otherwise. The login
            // type and language are sent either way.
            RepeatOnLifecycleEffect {
                getAnalyticsTracker().trackScreenView(
                    ScreenName.INFORMATION,
                    if (getUserInteractor().isLoggedIn()) getUserInteractor().userId else null,
                    null,
                    null,
                    null,
                    AnalyticsConstants.getLoginType(getUserInteractor().loginType),
                    null,
                    AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language),
                )
            }
        }
    }

    /**
     * Supplies no screen name. This screen's INFORMATION view event is sent explicitly from
     * onCreate instead.
     */
    override fun getScreenName(): ScreenName? {
        return null
    }
}
