/*
 * Forwards brand and product interest events to SynapseApi and returns the Completable it gives
 * back. Each call passes a fixed string, the constant domain id and the given ids unchanged. The
 * two brand methods share one fixed string, and notifyProductInterest uses another.
 */
package ch.mitaza.android.domain.synapse

import ch.mitaza.android.networking.synapse.SynapseApi

import io.reactivex.Completable

class SynapseInteractor(private val api: SynapseApi) {
  companion object {
    /**
     * Sent as the domain argument by all three calls.
     */
    private const val DOMAIN_ID = "mitaza"
  }

  fun notifyCollectionBrandInterest(collectionId: String?, brandId: String?): Completable = api.notifyCollectionBrandInterest(
      "pmXIZLOyJBmfRab1KsOXRCEeSq8pLMVBCXhQ1dimetkBF4jk/CC5Uw==",
      DOMAIN_ID,
      collectionId,
      brandId
  )

  fun notifyProductBrandInterest(productId: String?, brandId: String?): Completable = api.notifyProductBrandInterest(
      "pmXIZLOyJBmfRab1KsOXRCEeSq8pLMVBCXhQ1dimetkBF4jk/CC5Uw==",
      DOMAIN_ID,
      productId,
      brandId
  )

  fun notifyProductInterest(productId: String?, collectionId: String?, brandId: String?): Completable = api.notifyProductInterest(
      "iDWhponyNjo75KSHBCiSFTWJdclFFFvuWbBNLiKR5ZgwaFdtAPWlng==",
      DOMAIN_ID,
      productId,
      collectionId,
      brandId
  )
}
