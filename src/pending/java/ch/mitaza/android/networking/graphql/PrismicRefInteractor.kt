package ch.mitaza.android.networking.graphql

/**
 * Synchronous retrieval of the Prismic master ref
 */
@OpenForTesting
class PrismicRefInteractor(
    private val prismicRefApi: PrismicRefApi,
) {
    /**
     * Blocks the caller; throws on request failure, a missing master ref, or a null ref.
     */
    fun getRef(): String {

        /**
         * Returns master reference
         */
        val ref = prismicRefApi.getRef().blockingGet()

        val refs: List<Ref> = ref.refs
        val master: Ref? = refs.find { it.isMasterRef }
        return master!!.ref!!
    }
}
