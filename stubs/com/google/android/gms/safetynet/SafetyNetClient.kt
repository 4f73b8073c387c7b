// Stand-in for Google Play services SafetyNet (com.google.android.gms:play-services-safetynet,
// not served by Maven Central): the reCAPTCHA check. No reCAPTCHA service is reachable from this
// build, so this stand-in plays a check the user solves: it hands out a token of the form
// "standin-recaptcha:<siteKey>:<random UUID>", which the backend stand-in (v1/captcha/android)
// accepts; any other token (blank, made up) is refused there.
package com.google.android.gms.safetynet

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class SafetyNetClient internal constructor() {

    fun verifyWithRecaptcha(siteKey: String): Task<SafetyNetApi.RecaptchaTokenResponse> =
        Tasks.forResult(SafetyNetApi.RecaptchaTokenResponse("standin-recaptcha:$siteKey:${UUID.randomUUID()}"))
}
