/*
 * Extends the domain CreditCard with a nullable card type and carries it through Parcelable round
 * trips. The parcel constructor and writeToParcel both hand off to the base class first. CREATOR
 * rebuilds instances through the parcel constructor.
 */
package ch.mitaza.android.presentation.checkout.payment.data

import android.os.Parcel
import android.os.Parcelable
import ch.mitaza.android.domain.payment.methods.CreditCard

class CreditCardInfo : CreditCard {

    var type: String?

    constructor(
        type: String?,
        card: String?,
        secureVaultAliasGuid: String?,
        month: Int,
        year: Int,
        securityNumber: Int,
        saveCard: Boolean
    ) : super(
        card, secureVaultAliasGuid, month, year, securityNumber, saveCard
    ) {
        this.type = type
    }

    // The base class reads its own fields first; the type follows them.
    constructor(parcel: Parcel) : super(parcel) {
        type = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        // Must stay the last write; any new field needs a read at the same position in the parcel
        // constructor.
        dest.writeString(type)
    }

    /**
     * Nothing special such as file descriptors is written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CreditCardInfo> {
        override fun createFromParcel(parcel: Parcel): CreditCardInfo {
            return CreditCardInfo(parcel)
        }

        override fun newArray(size: Int): Array<CreditCardInfo?> {
            // Entries start as null until the framework fills them.
            return arrayOfNulls(size)
        }
    }
}
