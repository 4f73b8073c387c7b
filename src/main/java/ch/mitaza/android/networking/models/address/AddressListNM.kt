/*
 * Wraps a list of AddressNM entries, declared as non-null.
 */
package ch.mitaza.android.networking.models.address

class AddressListNM(val addresses: List<AddressNM>)
