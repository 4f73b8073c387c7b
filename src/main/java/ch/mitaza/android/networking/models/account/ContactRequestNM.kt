package ch.mitaza.android.networking.models.account

/**
 * Model definition of the request to contact the client support team
 * [ContactRequestNM.orderId] the order id (it can be null)
 * [ContactRequestNM.phoneNumber] phone number to contact the client
 * [ContactRequestNM.subject] the subject of the request
 * [ContactRequestNM.message] the message to be sent to the support team
 */
data class ContactRequestNM(val subject: String,
                            val phoneNumber: String,
                            val message: String,
                            val orderId: String?)
