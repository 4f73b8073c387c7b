package ch.mitaza.android.presentation.adapters

// Forwards a clicked item and its position to the listener's handleClick.
internal class HandleClickReference(
        private val listener: ClickablePagingAdapterObservable.Listener
) : (Any, Int) -> Unit {

    /**
     * Parameter contravariance lets this fill any (T, Int) -> Unit callback slot.
     */
    override fun invoke(item: Any, position: Int) {
        listener.handleClick(item, position)
    }

}
