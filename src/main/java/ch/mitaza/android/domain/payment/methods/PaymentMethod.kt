/*
 * Base for all payment methods: keeps the SDK's PaymentMethodType, the pMethod string, a display
 * label and a credit-card flag. It writes and reads these as the first block of every subclass
 * parcel. Subclasses supply id and append their own fields after calling super.
 */
package ch.mitaza.android.domain.payment.methods

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import ch.datatrans.payment.paymentmethods.PaymentMethodType

abstract class PaymentMethod : Parcelable {
    val dataTransType: PaymentMethodType
    val pMethod: String
    val displayType: String
    val isCreditCard: Boolean

    constructor(dataTransType: PaymentMethodType, pMethod: String, typeLabel: String, isCreditCard: Boolean) {
        this.dataTransType = dataTransType
        this.pMethod = pMethod
        this.displayType = typeLabel
        this.isCreditCard = isCreditCard
    }

    protected constructor(`in`: Parcel) {
        // API 33 and up use the typed readSerializable, while older versions fall back to the
        // deprecated untyped call and a cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.dataTransType = `in`.readSerializable(PaymentMethodType::class.java.getClassLoader(), PaymentMethodType::class.java)!!
        } else {
            @Suppress("DEPRECATION") val paymentMethodType: PaymentMethodType =
                `in`.readSerializable() as PaymentMethodType
            this.dataTransType = paymentMethodType
        }
        pMethod = `in`.readString()!!
        displayType = `in`.readString()!!
        isCreditCard = `in`.readByte().toInt() != 0
    }

    abstract val id: Long

    val displayTypeShort: String
        get() = if (displayType.contains("American")) "AmEx" else displayType

    override fun toString(): String {
        // Starts with a comma so that subclasses can append it after their own fields.
        return ("" +
                ", dataTransType=" + dataTransType +
                ", pMethod='" + pMethod + '\'' +
                ", typeLabel='" + displayType + '\'' +
                ", isCreditCard=" + isCreditCard)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(dataTransType)
        dest.writeString(pMethod)
        dest.writeString(displayType)
        dest.writeByte((if (isCreditCard) 1 else 0).toByte())
    }
}
