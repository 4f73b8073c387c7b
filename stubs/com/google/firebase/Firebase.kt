// Stand-in for the Firebase Kotlin entry object (com.google.firebase.Firebase), which no registry
// here serves; only what the app reaches through it.
package com.google.firebase

object Firebase
