package ch.mitaza.android.presentation.checkout.payment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.mitaza.android.presentation.checkout.payment.data.PaymentMethodSpinnerItem

/**
 * The list of payment methods to choose from (saved cards with delete, then new methods), shown
 * over the payment screen. setData is called before show; a dialog recreated by the system has
 * no data and closes itself.
 */
class PaymentPickerDialog : DialogFragment() {

    private val adapter = PaymentPickerAdapter()
    private var hasData = false

    fun setData(
        data: List<PaymentMethodSpinnerItem>,
        onItemSelected: (PaymentMethodSpinnerItem) -> Unit,
        onAliasDelete: (PaymentMethodSpinnerItem) -> Unit
    ) {
        adapter.setData(data, onItemSelected, onAliasDelete)
        hasData = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = RecyclerView(inflater.context)
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        recyclerView.adapter = adapter
        return recyclerView
    }

    override fun onStart() {
        super.onStart()
        if (!hasData) {
            dismissAllowingStateLoss()
            return
        }
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
