// Stand-in for Google Play services SafetyNet (com.google.android.gms:play-services-safetynet,
// not served by Maven Central): the reCAPTCHA check. No reCAPTCHA service is reachable from this
// build, so every check fails with a network error and no token is ever handed out.
package com.google.android.gms.safetynet

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class SafetyNetClient internal constructor() {

    fun verifyWithRecaptcha(siteKey: String): Task<SafetyNetApi.RecaptchaTokenResponse> =
        Tasks.forException(
            ApiException(Status(CommonStatusCodes.NETWORK_ERROR, "reCAPTCHA service unreachable"))
        )
}
