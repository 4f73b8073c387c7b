/*
 * Holds one backend error rule that Gson reads from capitalized JSON keys. Equality and hashing
 * cover all four nullable fields.
 */
package ch.datatrans.payment.models

import com.google.gson.annotations.SerializedName

class BackendErrorRule(
    @SerializedName("Code") val code: String?,

    @SerializedName("Message") val message: String?,

    @SerializedName("Detail") val detail: String?,

    @SerializedName("Name") val name: String?,
) {
    /**
     * Lists all four fields and prints null for any that are missing.
     */
    override fun toString(): String {
        return "BackendErrorRule(" +
                "code=$code, " +
                "message=$message, " +
                "detail=$detail, " +
                "name=$name" +
                ")"
    }

    /**
     * Compares the fields in declaration order; two rules whose fields are all null are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BackendErrorRule) {
            return false
        }
        if (code != other.code) {
            return false
        }
        if (message != other.message) {
            return false
        }
        if (detail != other.detail) {
            return false
        }
        if (name != other.name) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0, so with only code "A" set, 65 is multiplied by 31 three times,
        // giving 1936415.
        var result = code?.hashCode() ?: 0
        result = result * 31 + (message?.hashCode() ?: 0)
        result = result * 31 + (detail?.hashCode() ?: 0)
        result = result * 31 + (name?.hashCode() ?: 0)
        return result
    }
}
