// Stand-in for the Crashlytics Kotlin extension (com.google.firebase.crashlytics.crashlytics).
package com.google.firebase.crashlytics

import com.google.firebase.Firebase

val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
