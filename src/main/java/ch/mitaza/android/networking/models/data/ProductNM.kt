/*
 * Holds one product decoded from JSON, where the Gson annotations let some fields accept alternate
 * keys, and carries it between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel form a pair: the reader consumes values in exactly the order the writer
 * emits them, with a 1/0 presence flag before each nullable nested object and a size before each
 * list. Computed properties turn raw fields into display values: a scaled gmm, a gender default,
 * delivery and shipping fallbacks, and sale timing checked against the current clock on every
 * access. Equality and hashing use only id.
 */
package ch.mitaza.android.networking.models.data

import android.os.Parcel
import android.os.Parcelable
import ch.mitaza.android.networking.models.LabelValueTypeNM
import ch.mitaza.android.util.TimeUtils
import com.google.gson.annotations.SerializedName
import java.util.Date
import kotlin.math.max

/**
 * category and categoryTree have no defaults, so every caller must pass them. id is a var and is
 * the only field equals and hashCode read, so changing it on an instance stored in a HashSet or
 * used as a map key makes that entry unreachable.
 */
data class ProductNM(
    var id: Long = 0L,
    val channelMaster: String? = null,
    val channelConfigMaster: String? = null,
    val productEid: String? = null,
    var categoryId: Long = 0L,
    val type: SaleType? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var shortDescription: String? = null,
    @SerializedName("titleSlugified") private val slug: String? = null,
    var price: Float = 0f,
    var anchorPrice: Float = 0f,
    var fullPrice: Float = 0f,
    var restPrice: Float = 0f,
    var depositePriceAvailable: Boolean = false,
    var position: Int = 0,
    var discount: Int = 0,
    @SerializedName(value = "gmm", alternate = ["metric2"]) private val gmmValue: Float = 0f,
    var brand: String? = null,
    @SerializedName(value = "brandLabel", alternate = ["brandLabel:"]) var brandLabel: String? = null,
    var description: String? = null,
    var finePrint: String? = null,
    var productType: String? = null,
    @SerializedName("productGender") private val productGenderValue: String? = null,
    var availability: LabelValueTypeNM? = null,
    @SerializedName(value = "options", alternate = ["items"]) val options: List<OptionNM>? = null,
    val option: OptionNM? = null,
    val relatedItems: List<RelatedProductNM>? = null,
    var images: List<String>? = null,
    val deliveryInformation: DeliveryInformationNM? = null,
    val shippingCosts: ShippingCostsNM? = null,
    private var partner: PartnerNM? = null,
    var availableUntil: String? = null,
    var availableFrom: String? = null,
    var isAgeConfirmationRequired: Boolean = false,
    var allowBuyAsGift: Boolean = false,
    var affiliate: AffiliateNM? = null,
    var myBestPriceGuarantee: Boolean = false,
    var minimumBasketAmount: Double = 0.0,
    val queueId: String? = null,
    val category: ProductCategoryNM?,
    val categoryTree: ProductCategoryTreeNodeNM?,
    val tierPrices: List<TierPriceNM>? = null,
    val buyerQtyDefault: Int? = null,
    var categoryName: String? = null,
    val foodDelivery: FoodDeliveryNM? = null,
) : Parcelable {

    // Returning 0 tells Android the parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Any added field must be written here and read in createFromParcel at the same position, or
    // every later value is read from the wrong bytes.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(id)
            writeString(channelMaster)
            writeString(channelConfigMaster)
            writeString(productEid)
            writeLong(categoryId)
            // The enum is written as its constant name, and the reader rebuilds it with
            // SaleType.valueOf, which throws if the name no longer exists.
            type?.let {
                writeInt(1)
                writeString(it.name)
            } ?: run {
                writeInt(0)
            }
            writeString(title)
            writeString(subtitle)
            writeString(shortDescription)
            writeString(slug)
            writeFloat(price)
            writeFloat(anchorPrice)
            writeFloat(fullPrice)
            writeFloat(restPrice)
            // Booleans travel as 1 or 0, and the reader treats any nonzero value as true.
            writeInt(if (depositePriceAvailable) 1 else 0)
            writeInt(position)
            writeInt(discount)
            writeFloat(gmmValue) // raw gmm number, for getter to compute
            writeString(brand)
            writeString(brandLabel)
            writeString(description)
            writeString(finePrint)
            writeString(productType)
            writeString(productGenderValue) // raw gender string, for getter to compute
            // writeParcelable records null itself, so no separate presence flag is needed; the
            // reader uses readParcelable with a class loader.
            writeParcelable(availability, flags)
            // The order is flag, then count, then each option. readParcelable can yield null per
            // element, which is why the reader builds an ArrayList<OptionNM?> first.
            options?.let {
                writeInt(1)
                writeInt(it.size)
                for (option in it) writeParcelable(option, flags)
            } ?: run {
                writeInt(0)
            }
            writeParcelable(option, flags)
            relatedItems?.let {
                writeInt(1)
                writeInt(it.size)
                // Items are written inline without a class name, so the reader must call
                // RelatedProductNM.CREATOR directly for exactly this type.
                for (relatedItem in it) relatedItem.writeToParcel(parcel, flags)
            } ?: run {
                writeInt(0)
            }
            // writeStringList handles null on its own, and createStringArrayList restores null.
            writeStringList(images)
            deliveryInformation?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: run {
                writeInt(0)
            }
            shippingCosts?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: run {
                writeInt(0)
            }
            partner?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: run {
                writeInt(0)
            }
            writeString(availableUntil)
            writeString(availableFrom)
            writeInt(if (isAgeConfirmationRequired) 1 else 0)
            writeInt(if (allowBuyAsGift) 1 else 0)
            writeParcelable(affiliate, flags)
            writeInt(if (myBestPriceGuarantee) 1 else 0)
            writeDouble(minimumBasketAmount)
            writeString(queueId)
            category?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: run {
                writeInt(0)
            }
            categoryTree?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: run {
                writeInt(0)
            }
            tierPrices?.let {
                writeInt(1)
                writeInt(it.size)
                for (tierPrice in it) tierPrice.writeToParcel(parcel, flags)
            } ?: run {
                writeInt(0)
            }
            // The flag keeps null apart from an actual 0, since writeInt alone cannot express
            // null.
            buyerQtyDefault?.let {
                writeInt(1)
                writeInt(it)
            } ?: run {
                writeInt(0)
            }
            writeString(categoryName)
            writeParcelable(foodDelivery, flags)
        }
    }
    // Each node contributes its slug plus "/", and recursion stops at a null child with "". For
    // example, nodes "women" then "shoes" give "women/shoes/", with a trailing slash.
    private fun buildSlugPath(nm: ProductCategoryTreeNodeNM?): String {
        return if (nm == null) {
            ""
        } else {
            "${nm.slug}/${buildSlugPath(nm.child)}"
        }
    }

    // Walks categoryTree from the root down through child links, skipping nodes whose id is null.
    // For example, ids "3", null, "9" yield ["3","9"], and a missing tree yields an empty list.
    val associatedCategoryIds: List<String>
        get() = mutableListOf<String>().apply {
            var current = categoryTree
            while (current != null) {
                current.id?.let {
                    add(it)
                }
                current = current.child
            }
        }

    // Keeps options whose availability type is not "sold_out" and maps them to size filter ids.
    // The result is null when options is null and empty when all options are sold out.
    val availableSizeFilterIds: List<String>?
        get() =
            options?.filter {
                it.availability.type != "sold_out"
            }?.map {
                it.sizeFilterByLabelId
            }

    // Worked values: null gives 1, 0 gives 1, -3 gives 1, and 4 gives 4.
    val defaultQty: Int
        get() = max(1, buyerQtyDefault ?: 1) // never below 1
    val deliveryInfo: String?
        get() = deliveryInformation?.message

    // Falls back to "N/A" when there is no delivery information or it has no range.
    val deliveryRange: String
        get() = deliveryInformation?.deliveryRange ?: "N/A"

    // Returns -1.0 when shipping costs or their value are missing, so a negative result means
    // unknown rather than free.
    val shippingCost: Double
        get() = shippingCosts?.value ?: -1.0

    val shippingCostMessage: String?
        get() = shippingCosts?.message

    // Uses the tree nested in category, not the top-level categoryTree. The result is null without
    // a category.
    val slugPath: String?
        get() {
            return category?.let {
                buildSlugPath(it.categoryTree)
            }
        }

    // True only when availableFrom parses to a time strictly after now. The check is false when
    // the TimeUtils helper returns null.
    val isOpensSoon: Boolean
        get() {
            val saleStartingPoint = TimeUtils.availableUntilStringToDate(availableFrom)
            val currentDate = Date()
            return saleStartingPoint != null && saleStartingPoint.after(currentDate) // is open soon
        }

    // True only when availableUntil parses to a time strictly before now. The check is false when
    // the helper returns null.
    val isSaleClosed: Boolean
        get() {
            val saleClosingPoint = TimeUtils.availableUntilStringToDate(availableUntil)
            val currentDate = Date()
            return saleClosingPoint != null && saleClosingPoint.before(currentDate) // terminated
        }

    // True when there are no options at all, or exactly one option whose attributeId is 0 or less.
    // An empty list has size 0 and gives false.
    val isUniqueSize: Boolean
        get() = options == null || (options.size == 1 && options[0].attributeId <= 0)

    // Bands are inclusive: 10 gives "0-10", 11 gives "10-20", 31 and 50 give "30-50". Any value
    // outside 0..50, negatives included, falls to ">50".
    val discountRange: String
        get() = when (discount) {
            in 0..10 -> "0-10"
            in 11..20 -> "10-20"
            in 21..30 -> "20-30"
            in 31..50 -> "30-50"
            else -> ">50"
        }

    // GMM_SALT is an Int, so this is float division; a raw 26 gives 2.0.
    val gmm: Float
        get() = gmmValue / GMM_SALT // raw gmm value divided by salt

    val productGender: String
        get() = productGenderValue ?: "Unisex" // add "Unisex" as default

    // For example, anchorPrice 80 and price 60 give 20. The result is negative when price exceeds
    // anchorPrice.
    fun savedAmount() = anchorPrice - price

    // Folds the 64-bit id into 32 bits by xoring its high and low halves. For example, id 1 and id
    // 2^32 both hash to 1, which stays consistent with equals on id.
    override fun hashCode(): Int {
        return (id xor (id ushr 32)).toInt()
    }

    // Replaces the data-class equality: only the runtime class and id are compared, so two copies
    // with different prices or titles are equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val second = other as ProductNM
        return id == second.id
    }

    // Prints the raw gmmValue and productGenderValue under the names gmm and productGender, not
    // the computed property values.
    override fun toString(): String {
        return "ProductNM(id=$id, channelMaster=$channelMaster, channelConfigMaster=$channelConfigMaster, productEid=$productEid, categoryId=$categoryId, type=$type, title=$title, subtitle=$subtitle, shortDescription=$shortDescription, slug=$slug, price=$price, anchorPrice=$anchorPrice, fullPrice=$fullPrice, restPrice=$restPrice, depositePriceAvailable=$depositePriceAvailable, position=$position, discount=$discount, gmm=$gmmValue, brand=$brand, brandLabel=$brandLabel, description=$description, finePrint=$finePrint, productType=$productType, productGender=$productGenderValue, availability=$availability, options=$options, option=$option, relatedItems=$relatedItems, images=$images, deliveryInformation=$deliveryInformation, shippingCosts=$shippingCosts, partner=$partner, availableUntil=$availableUntil, availableFrom=$availableFrom, isAgeConfirmationRequired=$isAgeConfirmationRequired, allowBuyAsGift=$allowBuyAsGift, affiliate=$affiliate, myBestPriceGuarantee=$myBestPriceGuarantee, minimumBasketAmount=$minimumBasketAmount, queueId=$queueId, category=$category, categoryTree=$categoryTree, tierPrices=$tierPrices, buyerQtyDefault=$buyerQtyDefault, categoryName=$categoryName)"
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductNM> {
            // The suppression covers casting the ArrayList<OptionNM?> of options to
            // List<OptionNM>.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ProductNM {
                return parcel.let {
                    // Arguments are positional and follow the constructor order, and each read
                    // mirrors the corresponding write in writeToParcel.
                    ProductNM(
                        it.readLong(),
                        it.readString(),
                        it.readString(),
                        it.readString(),
                        it.readLong(),
                        if (it.readInt() != 0) SaleType.valueOf(it.readString()!!) else null,
                        it.readString(),
                        it.readString(),
                        it.readString(),
                        it.readString(),
                        it.readFloat(),
                        it.readFloat(),
                        it.readFloat(),
                        it.readFloat(),
                        it.readInt() != 0,
                        it.readInt(),
                        it.readInt(),
                        it.readFloat(),
                        it.readString(),
                        it.readString(),
                        it.readString(),
                        it.readString(),
                        it.readString(),
                        it.readString(),
                        it.readParcelable(ProductNM::class.java.classLoader),
                        if (it.readInt() != 0) ArrayList<OptionNM?>().also { l -> for (i in 0 until it.readInt()) l.add(it.readParcelable<OptionNM>(ProductNM::class.java.classLoader)) } as List<OptionNM> else null,
                        it.readParcelable(ProductNM::class.java.classLoader),
                        if (it.readInt() != 0) ArrayList<RelatedProductNM>().also { l -> for (i in 0 until it.readInt()) l.add(RelatedProductNM.CREATOR.createFromParcel(it)) } else null,
                        it.createStringArrayList(),
                        if (it.readInt() != 0) DeliveryInformationNM.CREATOR.createFromParcel(it) else null,
                        if (it.readInt() != 0) ShippingCostsNM.CREATOR.createFromParcel(it) else null,
                        if (it.readInt() != 0) PartnerNM.CREATOR.createFromParcel(it) else null,
                        it.readString(),
                        it.readString(),
                        it.readInt() != 0,
                        it.readInt() != 0,
                        it.readParcelable(ProductNM::class.java.classLoader),
                        it.readInt() != 0,
                        it.readDouble(),
                        it.readString(),
                        if (it.readInt() != 0) ProductCategoryNM.CREATOR.createFromParcel(it) else null,
                        if (it.readInt() != 0) ProductCategoryTreeNodeNM.CREATOR.createFromParcel(it) else null,
                        if (it.readInt() != 0) {
                            // The range 0 until readInt() is built once before the loop runs, so
                            // the count is consumed ahead of the elements, matching the write
                            // order.
                            ArrayList<TierPriceNM>().also { l ->
                                for (i in 0 until it.readInt()) l.add(
                                    TierPriceNM.CREATOR.createFromParcel(it)
                                )
                            }
                        } else {
                            null
                        },
                        if (it.readInt() != 0) it.readInt() else null,
                        it.readString(),
                        it.readParcelable(FoodDeliveryNM::class.java.classLoader),
                    )
                }
            }

            // Android calls this to allocate typed arrays of the given size, filled with nulls.
            override fun newArray(size: Int): Array<ProductNM?> {
                return arrayOfNulls(size)
            }
        }
        private const val GMM_SALT = 13 // divisor for the raw gmm value
    }
}
