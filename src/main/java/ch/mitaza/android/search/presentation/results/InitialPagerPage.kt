package ch.mitaza.android.search.presentation.results

/**
 * Pager state lambda that always yields 2
 */
private object InitialPagerPage : () -> Int {
    /**
     * The page index is zero-based, so the pager starts on its third page.
     */
    override fun invoke(): Int = 2
}
