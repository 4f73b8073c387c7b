/*
 * Shows a flat list of checkout entries in a RecyclerView, where category header rows and regular
 * item rows share one adapter. getItemViewType returns a layout resource id, so onCreateViewHolder
 * inflates that id directly and picks the matching sealed view holder. onBindViewHolder then casts
 * the item to the subtype that matches the holder. The click callback is stored on the adapter and
 * handed to each holder at bind time. Because holders are recycled, every bind sets or hides each
 * optional view instead of relying on layout defaults.
 */
package ch.mitaza.android.presentation.customviews.checkoutitems.view

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import ch.mitaza.android.R
import ch.mitaza.android.dagger.modules.GlideApp
import ch.mitaza.android.databinding.ViewCartCategoryHeaderBinding
import ch.mitaza.android.databinding.ViewCheckoutItemBinding
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.presentation.customviews.checkoutitems.data.CheckoutItem

class CheckoutItemsAdapter(private val checkoutItems: List<CheckoutItem>?) :
    RecyclerView.Adapter<CheckoutItemsAdapter.CheckoutItemsViewHolder>() {

    private var onCheckoutItemClick: OnCheckoutItemClick? = null

    /**
     * A null list counts as empty, so the !! in getItemViewType and onBindViewHolder is only
     * reached when the list is non-null.
     */
    override fun getItemCount(): Int = checkoutItems?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // The layout id doubles as the view type, which keeps type and layout in one place; a
        // CategoryHeader item yields view_cart_category_header.
        return when (checkoutItems!![position]) {
            is CheckoutItem.CategoryHeader -> R.layout.view_cart_category_header
            is CheckoutItem.Regular -> R.layout.view_checkout_item
        }
    }

    override fun onBindViewHolder(holder: CheckoutItemsViewHolder, position: Int) {
        val item = checkoutItems!![position]

        // The casts rely on the holder having been created from this position's view type, which
        // maps header items to CategoryHeader holders and regular items to Regular holders.
        when (holder) {
            is CheckoutItemsViewHolder.CategoryHeader -> holder.bind(
                checkoutItem = (item as CheckoutItem.CategoryHeader),
                click = onCheckoutItemClick
            )
            is CheckoutItemsViewHolder.Regular -> holder.bind(
                checkoutItem = (item as CheckoutItem.Regular),
                click = onCheckoutItemClick
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckoutItemsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            viewType,
            parent,
            false
        )
        // Only the two layout ids returned by getItemViewType are accepted; any other view type
        // throws.
        return when (viewType) {
            R.layout.view_cart_category_header -> CheckoutItemsViewHolder.CategoryHeader(view)
            R.layout.view_checkout_item -> CheckoutItemsViewHolder.Regular(view)
            else -> throw IllegalStateException("Unknown view type")
        }
    }

    /**
     * Rows get the listener when they are bound, so rows already on screen keep the old one until
     * they are rebound.
     */
    fun setOnCheckoutItemClick(onCheckoutItemClick: OnCheckoutItemClick?) {
        this.onCheckoutItemClick = onCheckoutItemClick
    }

    sealed class CheckoutItemsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        class CategoryHeader(itemView: View) : CheckoutItemsViewHolder(itemView) {
            private val binding = ViewCartCategoryHeaderBinding.bind(itemView)

            fun bind(
                checkoutItem: CheckoutItem.CategoryHeader,
                click: OnCheckoutItemClick?
            ) {
                binding.apply {
                    tvCategoryTitle.text = checkoutItem.categoryName
                    tvWarningMessage.isVisible = checkoutItem.showWarning

                    // With a minimum-amount message, the message and the add-more label both show
                    // and share one listener that reports the header's id and sale type. Without a
                    // message, both are hidden so a recycled row doesn't keep an earlier header's
                    // text.
                    checkoutItem.minAmountMessage?.let {
                        val clickListener = View.OnClickListener {
                            click?.onMinAmountAddMoreClick(checkoutItem.id, checkoutItem.saleType!!)
                        }
                        tvMinOrder.visibility = View.VISIBLE
                        tvMinOrderAddMore.visibility = View.VISIBLE
                        tvMinOrder.setOnClickListener(clickListener)
                        tvMinOrderAddMore.setOnClickListener(clickListener)

                        tvMinOrder.text = it
                    } ?: run {
                        tvMinOrder.visibility = View.GONE
                        tvMinOrderAddMore.visibility = View.GONE
                    }
                }
            }
        }


        class Regular(itemView: View) : CheckoutItemsViewHolder(itemView) {
            private val binding = ViewCheckoutItemBinding.bind(itemView)

            fun bind(
                checkoutItem: CheckoutItem.Regular,
                click: OnCheckoutItemClick?
            ) {
                binding.apply {
                    // Without an image URL, the Glide request on the view is cleared before the
                    // drawable is removed, so a recycled row doesn't later show the previous
                    // item's image.
                    checkoutItem.imageUrl?.let {
                        GlideApp.with(ivCheckoutItem)
                            .load(it)
                            .into(ivCheckoutItem)
                    } ?: run {
                        GlideApp.with(ivCheckoutItem).clear(ivCheckoutItem)
                        ivCheckoutItem.setImageDrawable(null)
                    }

                    tvTitle.text = checkoutItem.title

                    // The option and delivery texts each show only when present and are hidden
                    // otherwise, so reused rows drop stale text.
                    checkoutItem.option?.let {
                        tvDescription.run {
                            visibility = View.VISIBLE
                            text = it
                        }
                    } ?: run {
                        tvDescription.visibility = View.GONE
                    }

                    checkoutItem.deliveryInformation?.let {
                        tvDeliveryDate.run {
                            visibility = View.VISIBLE
                            text = it
                        }
                    } ?: run {
                        tvDeliveryDate.visibility = View.GONE
                    }

                    // A quantity of zero or below hides the label; quantity 3 fills
                    // number_of_items with 3.
                    if (checkoutItem.quantity > 0) {
                        tvQuantity.run {
                            visibility = View.VISIBLE
                            text = itemView.resources.getString(
                                R.string.number_of_items,
                                checkoutItem.quantity
                            )
                        }
                    } else {
                        tvQuantity.visibility = View.GONE
                    }

                    // A full price shows struck through next to the divider. OR-ing the strike
                    // flag keeps any other paint flags already set on the text.
                    checkoutItem.fullPrice?.let {
                        tvFullPrice.run {
                            visibility = View.VISIBLE
                            verticalDivider.visibility = View.VISIBLE
                            text = it
                            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        }
                    } ?: run {
                        tvFullPrice.visibility = View.GONE
                        verticalDivider.visibility = View.GONE
                    }

                    // When isFree is true, the free label replaces the discounted price text.
                    checkoutItem.isFree.run {
                        if (this) tvDiscountedPrice.setText(R.string.free_label)
                        else tvDiscountedPrice.text = checkoutItem.discountedPrice
                    }

                    // Tapping anywhere on the row reports the whole item, not just its id.
                    itemView.setOnClickListener { click?.onItemClick(checkoutItem) }

                    // The gift-receiver change listener is set to null on every bind. A null or
                    // blank receiver hides the field.
                    editGiftNameView.setOnGiftReceiverChange(null)
                    if (!checkoutItem.giftReceiver.isNullOrBlank()) {
                        editGiftNameView.visibility = View.VISIBLE
                        editGiftNameView.setGiftReceiver(checkoutItem.giftReceiver)
                    } else {
                        editGiftNameView.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * onItemClick fires on taps on a regular row; onMinAmountAddMoreClick fires on taps on a
     * header's minimum-order message or add-more label.
     */
    interface OnCheckoutItemClick {
        fun onItemClick(item: CheckoutItem)
        fun onMinAmountAddMoreClick(id: Long, saleType: SaleType)
    }
}
