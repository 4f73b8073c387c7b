/*
 * A UI event holding a clicked item and its position. It has value equality over both fields, so
 * two clicks on the same item at the same position compare equal.
 */
package ch.mitaza.android.presentation.adapters

import ch.mitaza.android.presentation.uievents.fromui.FromUiEvent

class ListItemClick<T>(val item: T, private val position: Int) : FromUiEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ListItemClick<*>)
            return false

        val o = other

        // Null-safe: two null items match, while a null and a non-null item do not.
        if (if (item != null) item != o.item else o.item != null) {
            return false
        }

        return position == o.position
    }

    override fun hashCode(): Int {
        // For example, an item hash of 5 at position 2 gives 31*5+2 = 157.
        var result = if (item != null) item.hashCode() else 0
        result = 31 * result + position
        return result
    }

    override fun toString(): String {
        return "ListItemClick(item=$item, position=$position)"
    }


}
