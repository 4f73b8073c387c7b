package ch.mitaza.android.networking.models.account

import com.google.gson.annotations.SerializedName

/**
 * Network model for the account gift data
 * [AccountGiftNM.id] the id of the gift
 * [AccountGiftNM.name] the name of the gift (it can be null)
 * [AccountGiftNM.amount] contains the value and the type (fix or percentage) of the gift
 * [AccountGiftNM.creationDate] the date where the gift has been created
 * [AccountGiftNM.expirationDate] the date where the gift will expire
 */
data class AccountGiftNM(
        val id: String,
        val name: String?,
        val amount: AmountNM,
        @SerializedName(value = "creationDate", alternate = ["created_at"]) val creationDate: String,
        @SerializedName(value = "expirationDate", alternate = ["expires_at"]) val expirationDate: String) {

    /**
     * Amount details model
     * [AmountNM.value] the value of the gift to be displayed
     * [AmountNM.type] the type of the gift: percentage or fix value
     */
    data class AmountNM(val value: Float, val type: String) {

        /**
         * Utility method to identify the type of the gift
         * @return true if is a percentage type, otherwise false
         */
        fun isPercentage(): Boolean = "percentage" == type
    }
}
