// Stand-in for Google Play services SafetyNet (com.google.android.gms:play-services-safetynet,
// not served by Maven Central): the reply of a solved reCAPTCHA.
package com.google.android.gms.safetynet

interface SafetyNetApi {
    class RecaptchaTokenResponse(val tokenResult: String?)
}
