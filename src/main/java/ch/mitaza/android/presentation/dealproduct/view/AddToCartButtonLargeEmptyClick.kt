package ch.mitaza.android.presentation.dealproduct.view

/**
 * Empty click handler for the large add-to-cart button.
 */
object AddToCartButtonLargeEmptyClick : () -> Unit {
    /**
     * Does nothing; being an object, one instance serves every use.
     */
    override fun invoke() {}
}
