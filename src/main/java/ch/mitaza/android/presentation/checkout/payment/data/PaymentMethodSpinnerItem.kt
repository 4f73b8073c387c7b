/*
 * Describes one row of the payment method spinner, created only through three factories: header,
 * saved alias and new method. The type decides which fields are meaningful. Headers and aliases
 * get -1 for maxLengthNumber and cvvLength. New rows carry those limits plus optional space
 * indices and a detection pattern.
 */
package ch.mitaza.android.presentation.checkout.payment.data

import androidx.annotation.DrawableRes

class PaymentMethodSpinnerItem private constructor(
    val type: Type,
    val id: Long,
    val icon: Int,
    val textLeft: String?,
    val textLeftShort: String?,
    val textRight: String?,
    val isCreditCard: Boolean,
    val maxLengthNumber: Int,
    val cvvLength: Int,
    val spaceIndices: IntArray? = null,
    val detectionPattern: String? = null
) {

    enum class Type {
        HEADER, ALIAS, NEW
    }

    companion object {

        /**
         * Alias rows are always flagged as credit cards and leave spaceIndices and
         * detectionPattern at their null defaults.
         */
        fun createAlias(
            @DrawableRes icon: Int,
            id: Long,
            cardType: String,
            cardTypeShort: String,
            textRight: String?
        ): PaymentMethodSpinnerItem =
            PaymentMethodSpinnerItem(Type.ALIAS, id, icon, cardType, cardTypeShort, textRight, true, -1, -1)

        /**
         * cardType fills both textLeft and textLeftShort, and textRight stays null.
         */
        fun createNew(
            @DrawableRes icon: Int,
            cardType: String,
            id: Long,
            isCreditCard: Boolean,
            maxLengthNumber: Int,
            cvvLength: Int,
            spaceIndices: IntArray?,
            detectionPattern: String?
        ): PaymentMethodSpinnerItem =
            PaymentMethodSpinnerItem(
                Type.NEW,
                id,
                icon,
                cardType,
                cardType,
                null,
                isCreditCard,
                maxLengthNumber,
                cvvLength,
                spaceIndices,
                detectionPattern
            )

        /**
         * Headers use Int.MIN_VALUE as id, 0 as icon and false for isCreditCard, and only textLeft
         * is set.
         */
        fun createHeader(headerText: String): PaymentMethodSpinnerItem =
            PaymentMethodSpinnerItem(Type.HEADER, Int.MIN_VALUE.toLong(), 0, headerText, null, null, false, -1, -1)
    }
}
