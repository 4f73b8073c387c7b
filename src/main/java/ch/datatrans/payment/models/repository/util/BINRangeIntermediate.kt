/*
 * Holds a type name with its number lengths, optional spacing and number ranges as read by Gson.
 * Equality and hashing use all four fields, and toString gives a readable form.
 */
package ch.datatrans.payment.models.repository.util

import com.google.gson.annotations.SerializedName

class BINRangeIntermediate(
    @SerializedName("type")
    val type: String,

    @SerializedName("numberLengths")
    val numberLengths: List<Int>,

    @SerializedName("numberSpacing")
    val numberSpacing: List<Int>?,

    @SerializedName("numberRanges")
    val numberRanges: List<List<Int>>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BINRangeIntermediate) {
            return false
        }
        if (type != other.type) {
            return false
        }
        // List equality is element by element, so lists with equal contents in the same order
        // match.
        if (numberLengths != other.numberLengths) {
            return false
        }
        if (numberSpacing != other.numberSpacing) {
            return false
        }
        // Nested ranges are also compared element by element, so [[4, 4]] equals any other [[4,
        // 4]].
        if (numberRanges != other.numberRanges) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = result * 31 + numberLengths.hashCode()
        // A missing spacing list contributes 0, which matches equals, where two null spacings are
        // equal.
        result = result * 31 + (numberSpacing?.hashCode() ?: 0)
        result = result * 31 + numberRanges.hashCode()
        return result
    }

    override fun toString(): String {
        return "BINRangeIntermediate(type=" + type + ", numberLengths=" + numberLengths +
                ", numberSpacing=" + numberSpacing + ", numberRanges=" + numberRanges + ")"
    }
}
