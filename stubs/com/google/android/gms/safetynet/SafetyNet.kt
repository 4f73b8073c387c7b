// Stand-in for Google Play services SafetyNet (com.google.android.gms:play-services-safetynet,
// not served by Maven Central): the entry point for the reCAPTCHA client.
package com.google.android.gms.safetynet

import android.app.Activity

object SafetyNet {
    @JvmStatic
    fun getClient(activity: Activity): SafetyNetClient = SafetyNetClient()
}
