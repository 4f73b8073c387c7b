/*
 * Builds one white, elevated card for the order list and fills it from a ListDisplayData. The
 * constructor inflates the item layout and sets padding and RecyclerView margins, so binding is
 * ready before setData is called. setData shows or hides each row depending on whether its value
 * is present, and uses a red span to colour the inserted value inside each formatted string.
 * Coupon statuses become one multi-line spannable. After the next layout pass, a one-shot listener
 * sizes the vertical line from the measured heights.
 */
package ch.mitaza.android.presentation.myaccount.orders.list.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ch.mitaza.android.R
import ch.mitaza.android.databinding.MyOrdersListItemBinding
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.presentation.myaccount.orders.list.data.MyOrdersListDisplayData.ListDisplayData
import ch.mitaza.android.presentation.myaccount.orders.list.data.MyOrdersListDisplayData.Status
import timber.log.Timber

class OrderListItemView(context: Context) : RelativeLayout(context) {

    /**
     * Assigned in init() during construction, so every later method can use it without a check.
     */
    private lateinit var binding: MyOrdersListItemBinding

    init {
        init()
    }

    private fun init() {
        val inflater = LayoutInflater.from(context)
        binding = MyOrdersListItemBinding.inflate(inflater, this)

        // The left padding and the vertical margins use the default margin, while the bottom
        // padding uses the double margin.
        val defaultMargin = resources.getDimensionPixelSize(R.dimen.default_margin)
        setPadding(
            defaultMargin,
            0,
            0,
            resources.getDimensionPixelSize(R.dimen.default_double_margin)
        )

        val params = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, defaultMargin, 0, defaultMargin)
        layoutParams = params

        setBackgroundColor(Color.WHITE)
        elevation = resources.getDimension(R.dimen.default_small_margin)
    }

    /**
     * Colours only the first case-sensitive match of partialText; for example, "Order A7" with
     * partialText "A7" gets a red span over indices 6 to 8.
     */
    private fun makeVariableTextRed(context: Context, rawText: String, partialText: String): CharSequence {
        val spannableString = SpannableString(rawText)
        val startIndex = rawText.indexOf(partialText, 0, false)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.mitaza_red_new)),
            startIndex,
            startIndex + partialText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    /**
     * The result starts with a newline, and each status adds header, newline, message, newline.
     * The header is drawn in the status colour. Bold starts at the first colon at or after
     * header.length, so a colon inside the header is ignored. For header "Valid" and message
     * "Code: X", the string is "Valid\nCode: X" (length 13), and bold covers 10..13.
     */
    private fun toSpannable(context: Context, couponStatuses: List<ListDisplayData.CouponStatus>): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder("\n")
        for (status in couponStatuses) {
            val (header, message, color) = status
            val str = SpannableString(header + "\n" + message)
            // color the status line
            str.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, color)),
                0,
                header.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // make the message bold from the colon on
            str.setSpan(
                StyleSpan(Typeface.BOLD),
                str.indexOf(':', header.length, false).takeUnless { it < 0 }
                    ?: 0, // make the whole text bold if no colon was found
                str.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // add new statusItem and empty line
            spannableStringBuilder.append(str).append("\n")
        }

        return spannableStringBuilder
    }

    fun setData(displayData: ListDisplayData) {
        if (!TextUtils.isEmpty(displayData.name)) {
            binding.tvName.text = displayData.name
            binding.tvName.visibility = View.VISIBLE
        } else {
            binding.tvName.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(displayData.orderDate)) {
            val orderDateText = context.resources.getString(R.string.date_text_my_orders, displayData.orderDate)

            binding.tvDate.text = makeVariableTextRed(context, orderDateText, displayData.orderDate)
            binding.tvDate.visibility = View.VISIBLE
        } else {
            binding.tvDate.visibility = View.GONE
        }

        // A non-null invoice number takes priority, and orderNumber is shown only when there is
        // none.
        if (displayData.invoiceNumber != null) {
            val orderNumberText = context.resources.getString(R.string.invoice_number, displayData.invoiceNumber)

            binding.tvOrderNumber.text = makeVariableTextRed(
                context,
                orderNumberText,
                displayData.invoiceNumber!!
            )
        } else {
            val orderNumberText = context.getString(R.string.order_number, displayData.orderNumber)

            binding.tvOrderNumber.text = makeVariableTextRed(
                context,
                orderNumberText,
                displayData.orderNumber
            )
        }

        // A count of zero hides the count, currency and price together, but the count text below
        // is still set.
        if (displayData.numberOfItems > 0) {
            binding.tvNumItems.visibility = View.VISIBLE
            binding.tvCurrency.visibility = View.VISIBLE
            binding.tvPrice.visibility = View.VISIBLE
        } else {
            binding.tvNumItems.visibility = View.GONE
            binding.tvCurrency.visibility = View.GONE
            binding.tvPrice.visibility = View.GONE
        }
        binding.tvNumItems.text = context.resources.getQuantityString(
            R.plurals.number_of_articles,
            displayData.numberOfItems,
            displayData.numberOfItems
        )

        // Any non-null list shows the view, even an empty one, which then displays only the
        // leading newline from toSpannable.
        if (displayData.couponStatuses != null) {
            binding.tvCouponStatus.visibility = View.VISIBLE
            binding.tvCouponStatus.text =
                toSpannable(context, displayData.couponStatuses!!)
        } else {
            binding.tvCouponStatus.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(displayData.deliveryDate)) {
            val deliveryDateText = context.resources.getString(R.string.shipping_date, displayData.deliveryDate)

            binding.tvDeliveryDate.text =
                makeVariableTextRed(context, deliveryDateText, displayData.deliveryDate!!)
            binding.tvDeliveryDate.visibility = View.VISIBLE
        } else {
            binding.tvDeliveryDate.visibility = View.GONE
        }

        // The text colour and border drawable are chosen from status. If status matches no case,
        // an error is logged and the colour and border already on the view stay as they are.
        if (displayData.statusLabel != null) {
            binding.tvStatus.visibility = View.VISIBLE
            binding.tvStatus.text = displayData.statusLabel
            when (displayData.status) {
                Status.PENDING -> {
                    binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.order_status_yellow))
                    binding.tvStatus.setBackgroundResource(R.drawable.bkg_yellow_border)
                }
                Status.FAILED -> {
                    binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.order_status_red))
                    binding.tvStatus.setBackgroundResource(R.drawable.bkg_red_border)
                }
                Status.DONE -> {
                    binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.order_status_green))
                    binding.tvStatus.setBackgroundResource(R.drawable.bkg_green_border)
                }
                Status.UNKNOWN -> {
                    binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.order_status_gray))
                    binding.tvStatus.setBackgroundResource(R.drawable.bkg_gray_border)
                }
                else -> Timber.e("Status is NULL")
            }
        } else {
            binding.tvStatus.visibility = View.GONE
        }
        binding.tvPrice.text = displayData.price

        // DEAL_OF_THE_DAY reuses the product icon, and any other value leaves the current image
        // unchanged.
        when (displayData.saleType) {
            SaleType.PRODUCT -> binding.ivOrderType.setImageResource(R.drawable.ic_order_product_red)
            SaleType.CITY -> binding.ivOrderType.setImageResource(R.drawable.ic_order_city_red)
            SaleType.TRAVEL -> binding.ivOrderType.setImageResource(R.drawable.ic_order_travel_red)
            SaleType.DEAL_OF_THE_DAY -> binding.ivOrderType.setImageResource(R.drawable.ic_order_product_red)
            else -> {}
        }

        // The line height needs measured sizes, which exist only after layout. Each setData call
        // registers a new listener.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes it run only once per registration, because
                // requestLayout below triggers another global layout.
                viewTreeObserver.removeOnGlobalLayoutListener(this)

                val params = binding.verticalLine.layoutParams
                // The line fills the item height minus both icons and two double margins; for
                // example, 400 − 48 − 48 − 2 × 32 gives 240 px.
                params.height = (this@OrderListItemView.measuredHeight - binding.ivOrderType.measuredHeight) -
                        binding.ivCalendar.measuredHeight - (resources
                    .getDimensionPixelSize(R.dimen.default_double_margin) * 2)
                binding.verticalLine.requestLayout()
            }
        })

    }
}
