package ch.mitaza.android.networking.models.account

/**
 * Model definition of the holder for the card-aliases network data model
 *
 * [CardAliasesNM.creditCards] list of the credit card aliases
 */
data class CardAliasesNM(val creditCards: List<CardAliasNM>)
