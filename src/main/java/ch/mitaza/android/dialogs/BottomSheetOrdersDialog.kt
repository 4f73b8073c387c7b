/*
 * Shows a bottom sheet with one tappable row per parcel tracking entry, and tapping a row opens
 * that entry's link in an external viewer. newInstance puts the list into the fragment arguments
 * under "delivery_tracking", and onCreateView reads it back under the same key. The two keys must
 * stay identical.
 */
package ch.mitaza.android.dialogs

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ch.mitaza.android.R
import ch.mitaza.android.networking.models.account.OrderNM

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomSheetOrdersDialog : BottomSheetDialogFragment() {

    private lateinit var closeIcon: ImageView
    private var deliveryTracking: ArrayList<OrderNM.Tracking>? = null
    private lateinit var ordersLayoutContent: LinearLayout

    companion object {
        /**
         * Fragment arguments are kept when the fragment is recreated, so the list is passed this
         * way rather than through a constructor.
         */
        fun newInstance(orders: ArrayList<OrderNM.Tracking>): BottomSheetDialogFragment {
            val fragment = BottomSheetOrdersDialog()
            val args = Bundle()
            args.putParcelableArrayList("delivery_tracking", orders)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bottomsheet_track_order_layout, container, false)

        closeIcon = view.findViewById<ImageView>(R.id.ic_close)!!
        closeIcon.setOnClickListener { dismiss() }

        ordersLayoutContent = view.findViewById<LinearLayout>(R.id.orders_content)!!

        // API 33 and later use the class-typed lookup, and older versions use the untyped call.
        // Missing arguments or a missing key give an empty list, so the loop adds no rows.
        deliveryTracking = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelableArrayList("delivery_tracking", OrderNM.Tracking::class.java)
        } else {
            arguments?.getParcelableArrayList<OrderNM.Tracking>("delivery_tracking")
        } ?: arrayListOf()

        for (tracking in deliveryTracking!!) {
            // The row is inflated against container only for its layout params and is not attached
            // there. It is added to ordersLayoutContent below.
            val trackOrderContainer = LayoutInflater.from(context).inflate(R.layout.custom_order_row,container,false) as LinearLayout
            val orderNumberTextView: TextView = trackOrderContainer.findViewById<TextView>(R.id.order_tv)!!
            orderNumberTextView.text = tracking.trackNumber

            // The sheet is dismissed first, then an ACTION_VIEW intent is launched with the
            // entry's links string parsed as its URI.
            orderNumberTextView.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(tracking.links)
                dismiss()
                startActivity(intent)
            }

            ordersLayoutContent.addView(trackOrderContainer)
        }

        return view
    }
}
