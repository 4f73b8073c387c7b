package ch.mitaza.android.networking.models.account

import com.google.gson.annotations.SerializedName

/**
 * Model definition for alias transaction
 *
 * [DeleteCardAliasNM.transactionId] the id of the transaction for the alias request
 */
data class DeleteCardAliasNM(@SerializedName("transaction_id") val transactionId: Long)
