package ch.mitaza.android.networking.models.account

/**
 * Response model for the contact request operation
 * [ContactResponse.message] the message to displayed after the request has been sent
 */
data class ContactResponse(val message: String)
