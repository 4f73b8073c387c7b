/*
 * Two linked NumberPickers choose a date and then one of that date's times from a schedule map.
 * setData must run first: it stores the map, resolves the date by its label, fills both wheels and
 * makes the date wheel refill the time wheel on change. selectedTime maps the time wheel's index
 * back into the chosen date's list.
 */
package ch.mitaza.android.presentation.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import ch.mitaza.android.databinding.ViewScheduledOrderPickerBinding
import ch.mitaza.android.networking.models.DateOrTimeNM

class ScheduledOrderPicker : LinearLayout {

    private lateinit var binding: ViewScheduledOrderPickerBinding
    /**
     * Set only by setData and by the date wheel listener. Because it is lateinit, reading it
     * before setData throws.
     */
    lateinit var selectedDate: DateOrTimeNM
        private set
    private var schedule: Map<DateOrTimeNM, List<DateOrTimeNM>>? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        binding = ViewScheduledOrderPickerBinding.inflate(LayoutInflater.from(context), this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    private fun updatePickers(selectedTime: String?) {
        val schedule = this.schedule ?: return
        val dates = schedule.keys.toTypedArray()
        val timesForSelectedDate: Array<DateOrTimeNM> = schedule[selectedDate]?.toTypedArray() ?: arrayOf()

        binding.npDate.apply {
            // Labels are cleared before the range changes, so the old label array never has to fit
            // the new range.
            displayedValues = null
            minValue = 0
            // Three dates, for example, give the range 0..2.
            maxValue = if (dates.isNotEmpty()) dates.size - 1 else 0
            displayedValues = dates.map { it.label }.toTypedArray()
            wrapSelectorWheel = false
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            val selectedDateIndex = schedule.keys.indexOf(selectedDate)
            value = selectedDateIndex
        }
        binding.npTime.apply {
            displayedValues = null
            minValue = 0
            maxValue = if (timesForSelectedDate.isNotEmpty()) timesForSelectedDate.size - 1 else 0
            // With no times, one blank label fills the 0..0 range, so the wheel shows a single
            // empty entry.
            displayedValues = if (timesForSelectedDate.isNotEmpty()) timesForSelectedDate.map { it.label }.toTypedArray() else arrayOf("")
            wrapSelectorWheel = false
            descendantFocusability = FOCUS_BLOCK_DESCENDANTS
            // The requested time is matched by label, and a label that is not found leaves the
            // value untouched.
            selectedTime?.let { time ->
                val displayedValues = binding.npTime.displayedValues
                val selectedTimeIndex = displayedValues.indexOf(time)
                if (selectedTimeIndex >= 0) {
                    value = selectedTimeIndex
                }
            }
        }
    }

    val selectedTime: DateOrTimeNM
        get() {
            // Each missing piece returns a placeholder with N/A labels instead of failing: no
            // schedule, a date absent from the map, or an index past the list, as with an empty
            // list at index 0.
            val schedule = this.schedule ?: return DateOrTimeNM("N/A", "N/A")
            val timesForSelectedDate: Array<out DateOrTimeNM?> =
                schedule[selectedDate]?.toTypedArray() ?: return DateOrTimeNM("N/A", "N/A")
            return timesForSelectedDate.getOrNull(binding.npTime.value) ?: return DateOrTimeNM("N/A", "N/A")
        }

    fun setData(
        schedule: Map<DateOrTimeNM, List<DateOrTimeNM>>,
        selectedDate: String?,
        selectedTime: String?
    ) {
        this.schedule = schedule
        // A label that matches no key falls back to the first key, and an empty schedule makes
        // first() throw.
        this.selectedDate = schedule.keys.firstOrNull { it.label == selectedDate } ?: schedule.keys.first()
        updatePickers(selectedTime)
        // newVal indexes the keys in the map's iteration order, the same order used to build the
        // date labels. Passing null asks for no particular time.
        binding.npDate.setOnValueChangedListener { _, _, newVal ->
            val dates = schedule.keys.toTypedArray()
            this.selectedDate = dates[newVal]
            updatePickers(null)
        }
    }
}
