package ch.mitaza.android.presentation.uievents.toui

/**
 * One-shot wrapper for a value inside display data that is emitted again (navigation, error): the
 * content is handed out once, later reads get null.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * Returns the content the first time, then null.
     */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    /**
     * Returns the content, handled or not.
     */
    fun peekContent(): T = content
}
