/*
 * Shows a list of Device objects in a RecyclerView, one row per device, and passes taps on the
 * approve and report buttons to the OnDeviceClick callback given at construction. Callers replace
 * the whole list through setListItems, which redraws every row. onCreateViewHolder inflates the
 * row layout, and ViewHolder looks up that row's views once. onBindViewHolder then fills those
 * views from the device at the given position.
 */
package ch.mitaza.android.presentation.myaccount.mydevices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.mitaza.android.R
import ch.mitaza.android.util.TimeUtils

class MyDevicesAdapter(private val callback: OnDeviceClick) :
    RecyclerView.Adapter<MyDevicesAdapter.ViewHolder>() {

    /**
     * Implemented by the owner of the adapter; each method receives the device whose row button
     * was tapped.
     */
    interface OnDeviceClick {
        fun onApproveClick(device: Device)
        fun onReportClick(device: Device)
    }

    /**
     * Null until setListItems is called, and counted as zero rows while null.
     */
    private var listItems: List<Device>? = null

    override fun getItemCount(): Int {
        return listItems?.size ?: 0
    }

    /**
     * Stores the given list reference as is and rebinds every row, since no per-item difference is
     * computed.
     */
    fun setListItems(listItems: List<Device>?) {
        this.listItems = listItems
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val device = listItems?.get(i)

        holder.tvUserAgent.text = device?.userAgent
        holder.tvLocation.text = device?.location
        // Text is only set when the device has a lastSeen value.
        device?.lastSeen?.let {
            holder.tvLastSeen.text = TimeUtils.atoDateToString(it)
        }

        // Listeners are set again on each bind, so a recycled holder reports the device it now
        // shows rather than the one it showed before.
        device?.let { sDevice ->
            holder.btnApprove.setOnClickListener {
                callback.onApproveClick(sDevice)
            }

            holder.btnReport.setOnClickListener {
                callback.onReportClick(sDevice)
            }

            // Button and label are toggled in opposite ways: an approved device hides its approve
            // button and shows the approved label, while the report pair follows isReported on its
            // own. INVISIBLE keeps the hidden view's space in the row.
            holder.btnApprove.visibility = if (sDevice.isApproved) View.INVISIBLE else View.VISIBLE
            holder.btnReport.visibility = if (sDevice.isReported) View.INVISIBLE else View.VISIBLE
            holder.tvApproved.visibility = if (sDevice.isApproved) View.VISIBLE else View.INVISIBLE
            holder.tvReported.visibility = if (sDevice.isReported) View.VISIBLE else View.INVISIBLE
            // DESKTOP gets the laptop icon and MOBILE gets the smartphone icon.
            when (sDevice.deviceType) {
                DeviceType.DESKTOP -> holder.ivDevicetype.setImageResource(R.drawable.ic_device_laptop)
                DeviceType.MOBILE -> holder.ivDevicetype.setImageResource(R.drawable.ic_device_smartphone)
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_my_devices, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each view is looked up once per holder, so binding does not search the row again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivDevicetype: ImageView = itemView.findViewById(R.id.iv_device)!!
        val tvUserAgent: TextView = itemView.findViewById(R.id.tv_user_agent)!!
        val tvLocation: TextView = itemView.findViewById(R.id.tv_location)!!
        val tvLastSeen: TextView = itemView.findViewById(R.id.tv_last_seen)!!
        val btnApprove: Button = itemView.findViewById(R.id.btn_approve)!!
        val btnReport: Button = itemView.findViewById(R.id.btn_report)!!
        val tvApproved: TextView = itemView.findViewById(R.id.tv_approved)!!
        val tvReported: TextView = itemView.findViewById(R.id.tv_reported)!!
    }

}
