package ch.mitaza.android.presentation.dealproduct.view

/**
 * Click handler for a page of the image carousel.
 */
class ImageCarouselPageClick(
    private val onClick: (Int) -> Unit,
    private val page: Int,
) : () -> Unit {
    /**
     * Reports the page index fixed when this handler was created.
     */
    override fun invoke() = onClick(page)
}
