/*
 * Supplies reference data as an Observable, with checks for expiry and device management and a
 * reset.
 */
package ch.mitaza.android.domain.referencedata;

import ch.mitaza.android.networking.models.ReferenceDataNM;

import io.reactivex.Observable;

public interface ReferenceDataInteractor {
    Observable<ReferenceDataNM> getReferenceData();

    boolean hasExpired();

    boolean isDeviceManagementActive();

    void reset();
}
