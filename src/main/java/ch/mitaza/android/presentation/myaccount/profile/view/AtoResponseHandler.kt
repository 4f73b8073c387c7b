/*
 * Turns an ATOResponse from the profile screen into navigation. A challenge, or a wrong or expired
 * code, reopens PIN verification through the fragment's result launcher. A deny starts the
 * logged-out task stack. Any other type is only logged.
 */
package ch.mitaza.android.presentation.myaccount.profile.view

import ch.mitaza.android.presentation.common.ATOResponse
import ch.mitaza.android.presentation.loginregister.common.view.LoginRegisterActivity
import ch.mitaza.android.presentation.loginregister.common.view.PinVerificationActivity
import timber.log.Timber

internal class AtoResponseHandler(private val fragment: MyProfileFragment) : (ATOResponse) -> Unit {
    override fun invoke(atoResponse: ATOResponse) {
        when (atoResponse.type) {
            ATOResponse.Type.CHALLENGE -> fragment.pinVerificationResultLauncher.launch(
                PinVerificationActivity.newIntent(fragment.requireContext())
            )
            // Uses the same launcher as a challenge, but also passes the response message as a
            // string. That string is null when the fragment has no context or the response has no
            // message.
            ATOResponse.Type.WRONG_EXPIRED_OTP -> {
                fragment.pinVerificationResultLauncher.launch(
                    PinVerificationActivity.newIntent(
                        fragment.requireContext(),
                        fragment.context?.let { ctx -> atoResponse.message?.asString(ctx) }
                    )
                )
            }
            ATOResponse.Type.DENY -> LoginRegisterActivity.buildLoggedOutTaskStack(fragment.context!!)
                .startActivities()
            else -> Timber.e("Type is NULL")
        }
    }
}
