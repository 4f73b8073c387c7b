/*
 * Answer holding the account's gifts; the list may be null.
 */
package ch.mitaza.android.networking.models.account

class AccountGiftsResponseNM(val gifts: List<AccountGiftNM>?)
