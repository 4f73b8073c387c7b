package ch.mitaza.android.networking.prismic

class PrismicRefInteractor(private val prismicRefApi: PrismicRefApi) {

    /**
     * Fetches the refs blockingly and returns the value of the master ref
     */
    fun getRef(): String {
        // Blocks the caller; throws when no ref is marked master or the master's ref is null.
        return prismicRefApi.getRef()
            .blockingGet()
            .refs
            .firstOrNull { ref ->
                ref.isMasterRef
            }!!.ref!!
    }
}
