/*
 * Serves reference data from the network when the disk cache has expired, otherwise from disk,
 * otherwise from the copy already held in memory. One cold Observable is built at construction,
 * and every subscription reruns its callable on a dedicated single-thread scheduler. Concurrent
 * callers therefore load one after another while sharing the referenceData field, and results are
 * delivered on the io scheduler. reset empties both memory and disk, so the next subscription
 * fetches from the network.
 */
package ch.mitaza.android.domain.referencedata

import ch.mitaza.android.networking.api.RDApi
import ch.mitaza.android.networking.models.ReferenceDataNM

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executors

import timber.log.Timber

class ReferenceDataInteractorImpl(
    private val referenceDataStore: ReferenceDataStore,
    private val rdApi: RDApi,
    private val isTablet: Boolean
) : ReferenceDataInteractor {

    private var referenceData: ReferenceDataNM? = null

    private val singleThreadScheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    private val observable: Observable<ReferenceDataNM>

    /**
     * Cleared after the first non-null network load, so initSDKs runs at most once per instance.
     */
    private var isAppStartup = true

    init {
        observable = createObservable()
    }

    private fun createObservable(): Observable<ReferenceDataNM> {
        return Observable.fromCallable<ReferenceDataNM> {
            // Expiry is checked before the in-memory copy, so a held copy is replaced by a network
            // fetch once the disk timestamp lapses.
            if (referenceDataStore.isExpired) {
                Timber.d("Load from NETWORK")
                referenceData = rdApi.getReferenceData("7.16.1", isTablet).blockingFirst()
                if (isAppStartup && referenceData != null) {
                    isAppStartup = false
                    initSDKs(referenceData!!)
                }
                Timber.d("Save to DISK")
                referenceDataStore.save(referenceData)
            } else if (referenceData == null) {
                Timber.d("Load from DISK")
                referenceData = referenceDataStore.get()
            } else {
                Timber.d("Loaded in MEMORY")
            }
            // A null from both network and disk reaches the subscriber as an error.
            referenceData ?: throw Exception("ReferenceData is NULL")
        }
            .doOnError { Timber.e(it) }
            .subscribeOn(singleThreadScheduler)
            .observeOn(Schedulers.io())
    }

    private fun initSDKs(rd: ReferenceDataNM) {
        Timber.d("Initializing SDKs that depend on reference data")
    }

    override fun getReferenceData(): Observable<ReferenceDataNM> {
        return observable
            .doOnNext { Timber.d("Reference data retrieved:\n%s", it) }
    }

    override fun hasExpired(): Boolean {
        return referenceDataStore.isExpired
    }

    override fun isDeviceManagementActive(): Boolean {
        // Read synchronously, without the scheduler. It returns false when no data exists
        // anywhere, and false when this version string is listed as disabled, even if management
        // is active.
        val data = referenceData ?: referenceDataStore.get()
        val disabledVersions = data?.deviceManagementDisabledVersions
        val isActive = data?.deviceManagementActive ?: false
        val isVersionForceDisabled = disabledVersions?.contains("7.16.1") ?: false
        return isActive && !isVersionForceDisabled
    }

    override fun reset() {
        Timber.d("reset")
        referenceData = null
        referenceDataStore.clear()
    }
}
