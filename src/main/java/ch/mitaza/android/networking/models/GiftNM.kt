package ch.mitaza.android.networking.models

/**
 * A gift offered at checkout.
 */
class GiftNM(val id: Long, val label: String, val isSelected: Boolean)
