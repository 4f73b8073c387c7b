/*
 * Decorates RDApi so that reference data requests report failures and also update the stored
 * Approov settings.
 */
package ch.mitaza.android.networking.api

import ch.mitaza.android.MyAppBase
import ch.mitaza.android.domain.ApproovInteractor
import ch.mitaza.android.networking.models.ReferenceDataNM
import io.reactivex.Observable

class RDApiWrapper(private val rdApi: RDApi) : RDApi {
    override fun getReferenceData(deviceIdHashed: String, verifyHash: Boolean): Observable<ReferenceDataNM> {
        // doOnNext runs for each emitted ReferenceDataNM, so every successful response overwrites
        // the Approov enabled flag and retry count, while an error stores nothing.
        return rdApi.getReferenceData(deviceIdHashed, verifyHash)
            .doOnError { throwable -> checkSSLPeerUnverifiedException(throwable) }
            .doOnNext { referenceDataNM ->
                ApproovInteractor.setEnabled(referenceDataNM.isApproovEnabled, MyAppBase.getInstance())
                ApproovInteractor.setNumberOfTries(referenceDataNM.approovNumberOfTries, MyAppBase.getInstance())
            }
    }
}
