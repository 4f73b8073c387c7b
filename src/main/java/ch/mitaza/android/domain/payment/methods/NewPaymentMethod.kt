/*
 * Represents a payment method type the user pays with by entering new details. It can hold the
 * entered CreditCard and a detection pattern string. Its parcel layout is the base fields, then
 * the nested CreditCard as a Parcelable, then the pattern, and the Parcel constructor reads them
 * in that order.
 */
package ch.mitaza.android.domain.payment.methods

import android.os.Parcel
import android.os.Parcelable
import ch.datatrans.payment.paymentmethods.PaymentMethodType

class NewPaymentMethod : PaymentMethod {
    /**
     * Mutable so that PaymentMethodProvider.updateNewCreditCard can attach entered card data to an
     * existing instance.
     */
    var creditCard: CreditCard?
    val detectionPattern: String?

    constructor(
        dataTransType: PaymentMethodType, id: String?, typeLabel: String?,
        isCreditCard: Boolean, creditCard: CreditCard?, detectionPattern: String?
    ) : super(dataTransType, id!!, typeLabel!!, isCreditCard) {
        this.creditCard = creditCard
        this.detectionPattern = detectionPattern
    }

    protected constructor(`in`: Parcel) : super(`in`) {
        creditCard = `in`.readParcelable<CreditCard>(CreditCard::class.java.getClassLoader())
        detectionPattern = `in`.readString()
    }

    /**
     * Derived from the enum constant's hash code, negated, so every instance of the same type
     * shares one id. It is not written to the parcel but recomputed on each read.
     */
    override val id: Long
        get() = (-dataTransType.hashCode()).toLong()

    override fun toString(): String {
        return "NewPaymentMethod{" +
                "creditCard=" + creditCard +
                super.toString() +
                '}'
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(creditCard, flags)
        dest.writeString(detectionPattern)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewPaymentMethod> = object : Parcelable.Creator<NewPaymentMethod> {
            override fun createFromParcel(`in`: Parcel): NewPaymentMethod {
                return NewPaymentMethod(`in`)
            }

            override fun newArray(size: Int): Array<NewPaymentMethod?> {
                return arrayOfNulls(size)
            }
        }
    }
}
