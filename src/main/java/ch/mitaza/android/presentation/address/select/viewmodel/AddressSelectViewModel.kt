/*
 * Loads the user's addresses from the interactor, turns them into display rows with default
 * addresses first, and publishes each list through a BehaviorSubject exposed as data. Each load
 * also rebuilds a map from id to network address, which editAddress and selectAddress read, so
 * refreshData must have delivered a list before either is called. addAddress opens autocomplete;
 * onActivityResult then sends a retry or a picked place on to the change-address screen, and an OK
 * from that screen reloads the list and passes OK to the caller. Load and select errors go to
 * handleError.
 */
package ch.mitaza.android.presentation.address.select.viewmodel

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.collection.LongSparseArray
import ch.mitaza.android.domain.address.AddressInteractor
import ch.mitaza.android.domain.address.SelectedPlace
import ch.mitaza.android.networking.models.address.AddressNM
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.address.AddressType
import ch.mitaza.android.presentation.address.AutocompleteActivity
import ch.mitaza.android.presentation.address.change.view.ChangeAddressActivity
import ch.mitaza.android.presentation.address.select.data.AddressDisplayData
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class AddressSelectViewModel(private val addressInteractor: AddressInteractor) : HandledErrorViewModelImpl() {

    companion object {
        const val REQUEST_ADDRESS_CHANGE = 8055
        const val REQUEST_ADD_ADDRESS = 8056
        /**
         * Compared against the result code, not the request code, of an add-address result in
         * onActivityResult.
         */
        const val REQUEST_RETRY = 8057
    }

    /**
     * The screen loads in onCreate and subscribes in onStart: the last list is kept for it, so a
     * list that arrives in between is still shown.
     */
    private val subject: Subject<List<AddressDisplayData>> = BehaviorSubject.create()
    /**
     * Null until the first list is mapped; each load replaces it with a fresh map.
     */
    private var addressNMMap: LongSparseArray<AddressNM>? = null
    /**
     * Read when onActivityResult opens the change-address screen; stays billing until addAddress
     * sets it.
     */
    private var addressType: Int = AddressType.BILLING

    private fun toDisplayData(addresses: List<AddressNM>) : List<AddressDisplayData> {
        val listData = ArrayList<AddressDisplayData>(addresses.size)
        addressNMMap = LongSparseArray<AddressNM>()

        addresses.forEach {
            listData.add(toDisplayData(it))
            // A null id throws here; inside refreshData's map stage that error reaches handleError
            // and no list is published.
            addressNMMap!!.put(it.id!!, it)
        }

        // Descending on a Boolean puts true first and keeps the rest in order: A(false), B(true),
        // C(false) becomes B, A, C.
        if (listData.size > 1) {
            listData.sortByDescending { it.isDefault }
        }

        return listData
    }

    fun addAddress(activity: Activity, addressType: Int) {
        this.addressType = addressType  // remember the type, in case change address is launched below

        val intent = AutocompleteActivity.buildIntent(activity, null, true)

        activity.startActivityForResult(intent, REQUEST_ADD_ADDRESS)
    }

    fun editAddress(activity: Activity, addressDisplayData: AddressDisplayData, addressType: Int) {
        // Throws if no list has loaded yet; an id missing from the map gives null, which is passed
        // on as is.
        val address =  addressNMMap!!.get(addressDisplayData.id)

        val intent = ChangeAddressActivity.buildIntent(activity, address, addressType, false)

        activity.startActivityForResult(intent, REQUEST_ADDRESS_CHANGE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: MitaZaActivity) {
        if (requestCode == REQUEST_ADDRESS_CHANGE && resultCode == Activity.RESULT_OK) {
            activity.showWaitDialog()
            // Reload the list so the edited address shows when the screen is back.
            refreshData()
            activity.setResult(Activity.RESULT_OK)  // pass result upstream
        } else if (requestCode == REQUEST_ADD_ADDRESS && resultCode == REQUEST_RETRY) {
            // last argument is false only when a loaded address list is empty
            activity.startActivityForResult(ChangeAddressActivity.buildIntent(activity, addressType, addressNMMap?.isEmpty() != true), REQUEST_ADDRESS_CHANGE)
        } else if (requestCode == REQUEST_ADD_ADDRESS && resultCode == Activity.RESULT_OK && data != null) {
            // Null if the extra is absent; it is handed on unchanged.
            val place = data.getParcelableExtra<SelectedPlace>("selected_place")
            // Last argument is true when no list has loaded or the list has entries.
            activity.startActivityForResult(ChangeAddressActivity.buildIntent(activity, place, addressType,  addressNMMap?.isEmpty() != true), REQUEST_ADDRESS_CHANGE)
        }

    }

    fun refreshData() {
        // Work runs on the io scheduler with no observeOn, so subscribers to data receive lists on
        // that thread.
        addressInteractor.addresses
                .map { toDisplayData(it) }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    subject.onNext(it)
                }, {
                    // Errors are not passed to the subject: onError would end it, and later loads
                    // would no longer reach data.
                    handleError(it)
                })
    }

    fun selectAddress(data: AddressDisplayData, makeDefault: Boolean): Completable {
        val address =  addressNMMap!!.get(data.id)

        return addressInteractor.setAddress(address!!.id!!, makeDefault)
                .doOnError {
                    // doOnError only reports; the error still reaches whoever subscribes to the
                    // returned Completable.
                    handleError(it, false)
                }
    }

    /**
     * Exposed as Observable so callers can read lists but not push them.
     */
    val data: Observable<List<AddressDisplayData>>
        get() = subject

    /**
     * The fifth value is true when lat is neither null nor empty.
     */
    private fun toDisplayData(address: AddressNM): AddressDisplayData {
        return AddressDisplayData(
            address.id!!,
            "${address.firstName} ${address.lastName}",
            address.fullAddress,
            "${address.postcode} ${address.city}",
            !TextUtils.isEmpty(address.lat),
            address.isDefault)
    }
}
