package ch.mitaza.android.networking.models.account

import com.google.gson.annotations.SerializedName

/**
 * Model definition for card alias
 *
 * [CardAliasNM.pmethod] the name of the CS
 * [CardAliasNM.id] the ID of the alias
 * [CardAliasNM.cardNumber] the number of the card (it can be null)
 * [CardAliasNM.type] the type of the card (Visa, Mastercard, Amex, ...)
 * [CardAliasNM.alias] the alias of the card
 * [CardAliasNM.expirationMonth] the expiration month of the card
 * [CardAliasNM.expirationYear] the expiration year of the card
 */
data class CardAliasNM (val pmethod: String,
                        val id: Long,
                        val cardNumber: String?,
                        val type: String?,
                        @SerializedName("aliasDisplayed")val alias: String?,
                        @SerializedName("expm")val expirationMonth: String?,
                        @SerializedName("expy")val expirationYear: String?)
