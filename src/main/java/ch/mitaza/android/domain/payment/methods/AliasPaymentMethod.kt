/*
 * Represents a saved card alias as a payment method. It adds the alias id, the displayed card
 * number and the expiry strings to the base fields of PaymentMethod. It round-trips through a
 * Parcel: writeToParcel lets the base class write first and then appends its four fields. The
 * Parcel constructor, which CREATOR calls, reads them back in the same order after super(in).
 */
package ch.mitaza.android.domain.payment.methods

import android.os.Parcel
import android.os.Parcelable
import ch.datatrans.payment.paymentmethods.PaymentMethodType

class AliasPaymentMethod : PaymentMethod {
    override val id: Long
    val cardNumber: String?
    val expirationMonth: String?
    val expirationYear: String?

    constructor(
        dataTransType: PaymentMethodType, pMethod: String?, typeLabel: String?,
        id: Long, cardNumber: String, expirationMonth: String, expirationYear: String
    ) : super(dataTransType, pMethod!!, typeLabel!!, true) {
        // Reaching this body means pMethod and typeLabel were non-null, because the super call
        // unwraps both with !! and throws NullPointerException on null.
        this.id = id
        this.cardNumber = cardNumber
        this.expirationMonth = expirationMonth
        this.expirationYear = expirationYear
    }

    protected constructor(`in`: Parcel) : super(`in`) {
        id = `in`.readLong()
        cardNumber = `in`.readString()
        expirationMonth = `in`.readString()
        expirationYear = `in`.readString()
    }

    override fun toString(): String {
        return ("AliasPaymentMethod{" +
                "id=" + id +
                ", cardNumber='" + cardNumber + '\'' +
                ", expirationMonth=" + expirationMonth +
                ", expirationYear=" + expirationYear +
                super.toString() +
                '}')
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Base fields must be written first to match the read order of the Parcel constructor.
        super.writeToParcel(dest, flags)
        dest.writeLong(id)
        dest.writeString(cardNumber)
        dest.writeString(expirationMonth)
        dest.writeString(expirationYear)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AliasPaymentMethod> = object : Parcelable.Creator<AliasPaymentMethod> {
            override fun createFromParcel(`in`: Parcel): AliasPaymentMethod {
                return AliasPaymentMethod(`in`)
            }

            override fun newArray(size: Int): Array<AliasPaymentMethod?> {
                return arrayOfNulls(size)
            }
        }
    }
}
