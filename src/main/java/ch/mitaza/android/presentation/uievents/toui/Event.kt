package ch.mitaza.android.presentation.uievents.toui

/**
 * Wraps a one-shot value inside screen state, so that re-rendering the same state does not
 * repeat the action it stands for.
 */
class Event<out T>(private val content: T) {

    var hasBeenHandled: Boolean = false
        private set

    /**
     * Returns the content the first time only; null on every later call.
     */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) {
            return null
        }
        hasBeenHandled = true
        return content
    }

    /**
     * Returns the content whether or not it was handled already.
     */
    fun peekContent(): T = content
}
