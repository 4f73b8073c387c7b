package ch.mitaza.android.networking.models.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Delivery information with min and max day for delivery.
 *
 * @property message A delivery message
 * @property maxDay Maximum of day for deliver
 * @property minDay Minimum of day for deliver
 * @property isFastDelivery A boolean that indicate if is fastDelivery or not
 * @property label A label describing the delivery
 * @property value The value belonging to the label
 */
@SuppressLint("ParcelCreator")
data class DeliveryInformationNM (
    val message: String?,
    val maxDay: Int,
    val minDay: Int,
    val isFastDelivery: Boolean,
    val label: String?,
    val value: String?
) : Parcelable {
    /**
     * Given the minimum delivery days, returns one of five delivery range intervals.
     *
     * @return {@code String} with the delivery range apt for UI
     */
    val deliveryRange: String
        get() {
            // Any minDay of 2 or less, including zero and negatives, maps to "1-2", and 21 or more
            // maps to ">20". For example, minDay 5 gives "3-5" and minDay 11 gives "11-20".
            return if (minDay <= 2) {
                "1-2"
            } else if (3 <= minDay && minDay < 6) {
                "3-5"
            } else if (6 <= minDay && minDay < 11) {
                "6-10"
            } else if (11 <= minDay && minDay < 21) {
                "11-20"
            } else ">20"
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match the read order in createFromParcel. The boolean is stored as
     * 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeInt(maxDay)
        dest.writeInt(minDay)
        dest.writeInt(if (isFastDelivery) 1 else 0)
        dest.writeString(label)
        dest.writeString(value)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DeliveryInformationNM> =
            object : Parcelable.Creator<DeliveryInformationNM> {
                override fun createFromParcel(source: Parcel): DeliveryInformationNM {
                    // Named arguments are still evaluated in the order written, so the reads
                    // follow the parcel order. Any non-zero int reads back as true.
                    return DeliveryInformationNM(
                        message = source.readString(),
                        maxDay = source.readInt(),
                        minDay = source.readInt(),
                        isFastDelivery = source.readInt() != 0,
                        label = source.readString(),
                        value = source.readString()
                    )
                }

                override fun newArray(size: Int): Array<DeliveryInformationNM?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
