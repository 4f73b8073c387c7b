package ch.mitaza.android.presentation.loginregister

/**
 * Receives the id token read from the Apple sign-in form.
 */
interface OnDataReceived {
    fun onTokenReceived(tokenId: String)
}
