package ch.mitaza.android.presentation.customviews.password

/**
 * data class for PolicyRulesAdapter
 * this class hold latest information about policy hints state
 */
data class PolicyRulesAdapterData(var label: String, var isChecked: Boolean , var isRequired: Boolean)
