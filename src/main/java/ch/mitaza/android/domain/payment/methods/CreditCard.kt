/*
 * Holds card entry data (holder name, number, CVV, expiry and whether to save an alias) and
 * carries it across Parcel boundaries. writeToParcel and the Parcel constructor use the same field
 * order and store the boolean as one byte. CREATOR rebuilds instances through that constructor,
 * and isEmpty tells whether the entry is complete.
 */
package ch.mitaza.android.domain.payment.methods

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

open class CreditCard : Parcelable {
    val cardHolderName: String?
    val cardNumber: String?
    val cvv: Int
    val expirationMonth: Int
    val expirationYear: Int
    val isSaveAlias: Boolean

    constructor(
        cardHolderName: String?,
        cardNumber: String?,
        cvv: Int,
        expirationMonth: Int,
        expirationYear: Int,
        isSaveAlias: Boolean
    ) {
        this.cardHolderName = cardHolderName
        this.cardNumber = cardNumber
        this.cvv = cvv
        this.expirationMonth = expirationMonth
        this.expirationYear = expirationYear
        this.isSaveAlias = isSaveAlias
    }

    protected constructor(`in`: Parcel) {
        cardHolderName = `in`.readString()
        cardNumber = `in`.readString()
        cvv = `in`.readInt()
        expirationMonth = `in`.readInt()
        expirationYear = `in`.readInt()
        // Any non-zero byte reads as true, and writeToParcel only writes 1 or 0.
        isSaveAlias = `in`.readByte().toInt() != 0
    }

    /**
     * True when any required field is missing: a null or empty name or number, or a zero CVV,
     * month or year. For example, cvv = 0 with every other field set still gives true.
     */
    val isEmpty: Boolean
        get() = (TextUtils.isEmpty(this.cardHolderName) || TextUtils.isEmpty(this.cardNumber) || cvv == 0 || expirationMonth == 0 || expirationYear == 0)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardHolderName)
        dest.writeString(cardNumber)
        dest.writeInt(cvv)
        dest.writeInt(expirationMonth)
        dest.writeInt(expirationYear)
        dest.writeByte((if ((isSaveAlias)) 1 else 0).toByte())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCard> = object : Parcelable.Creator<CreditCard> {
            override fun createFromParcel(`in`: Parcel): CreditCard {
                return CreditCard(`in`)
            }

            override fun newArray(size: Int): Array<CreditCard?> {
                return arrayOfNulls(size)
            }
        }
    }
}
