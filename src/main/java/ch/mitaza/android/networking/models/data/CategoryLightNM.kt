/*
 * Describes a category whose properties any code can read but, apart from id, only this class can
 * assign, for example through Gson field mapping. Template flags come from matching
 * myCustomTemplate against the companion constants, and getTag flattens freeTags into one string.
 */
package ch.mitaza.android.networking.models.data

import ch.mitaza.android.networking.models.ImagesNM
import ch.mitaza.android.networking.models.LabelValueTypeNM
import com.google.gson.annotations.SerializedName

/**
 * Data model class for Category
 */
class CategoryLightNM {
    /**
     * Gson maps each constant from its lowercase name or the uppercase alternate, and writes the
     * lowercase one.
     */
    enum class BannerParent {
        @SerializedName(value = "channel", alternate = ["CHANNEL"])
        CHANNEL,

        @SerializedName(value = "city", alternate = ["CITY"])
        CITY,

        @SerializedName(value = "brands", alternate = ["BRANDS"])
        BRANDS
    }

    /**
     * Only property with a public setter; it is 0 until assigned.
     */
    var id: Long = 0
    var title: String? = null
        private set
    var subtitle: String? = null
        private set
    var availability: LabelValueTypeNM? = null
        private set
    var availableUntil: String? = null
        private set
    var type: String? = null
        private set
    var myThemes: List<String>? = null
        private set
    var saleType: SaleType? = null
        private set
    var pricing: LabelValueTypeNM? = null
        private set
    var images: ImagesNM? = null
        private set
    var partner: PartnerNM? = null
        private set
    var extraInfo: IncludesNM? = null
        private set
    var jumpToUrl: String? = null
        private set
    var stopOrders = false
        private set
    var queueId: String? = null
        private set
    var addToCartLabel: String? = null
        private set
    private var myCustomTemplate: String? = null
    private var freeTags: List<String>? = null
    var shippingCosts: ShippingCostsNM? = null
        private set
    var isHiddenForAnonymousUsers = false
        private set

    /**
     * Null when freeTags is null or empty; otherwise the tags are joined with commas, so ["a",
     * "b"] gives "a,b".
     */
    fun getTag(): String? {
        return freeTags?.takeIf { it.isNotEmpty() }?.joinToString(",")
    }

    /**
     * Each flag is false when myCustomTemplate is null or holds any other value, and at most one
     * is true because the constants differ.
     */
    val isChristmasDeal: Boolean get() = TEMPLATE_CHRISTMAS == myCustomTemplate
    val isFlatNoInfo: Boolean get() = TEMPLATE_FLAT_NO_INFO == myCustomTemplate
    val isFlatNoTime: Boolean get() = TEMPLATE_FLAT_NO_TIME == myCustomTemplate

    /**
     * Lists only some properties; themes, shipping costs, tags and ordering flags are left out.
     */
    override fun toString(): String {
        return "CategoryLightNM{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", availability=" + availability +
                ", availableUntil='" + availableUntil + '\'' +
                ", type='" + type + '\'' +
                ", saleType=" + saleType +
                ", pricing=" + pricing +
                ", images=" + images +
                ", partner=" + partner +
                ", extraInfo=" + extraInfo +
                '}'
    }

    companion object {
        const val TEMPLATE_CHRISTMAS = "christmas"
        const val TEMPLATE_FLAT_NO_INFO = "flat-no-info"
        const val TEMPLATE_FLAT_NO_TIME = "flat-no-time"
    }
}
