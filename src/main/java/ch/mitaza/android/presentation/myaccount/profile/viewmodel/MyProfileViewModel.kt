/*
 * Backs the account profile screen: it loads reference data, turns it into display data with the
 * city list the user may subscribe to, and handles city changes, account deletion and logout. Each
 * Rx call is kept in one CompositeDisposable that is cleared when the ViewModel is cleared.
 * rdToDisplayData fills the filtered city list that changeCity indexes, so reference data must
 * arrive through fetchData before a city can be changed. A 401 or 403 error during a city change
 * goes to onError. onError posts a pin challenge, and retryChangeCity repeats the change with the
 * saved index, the error context and an OTP. Compose dialog flags are exposed as MutableState and
 * data streams as LiveData.
 */
package ch.mitaza.android.presentation.myaccount.profile.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.mitaza.android.R
import ch.mitaza.android.dagger.components.ApplicationComponent
import ch.mitaza.android.domain.LoginInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.api.AccountApi
import ch.mitaza.android.networking.models.DetailedErrorNM
import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.networking.models.data.SubnavNM
import ch.mitaza.android.networking.models.getCities
import ch.mitaza.android.networking.models.toDetailedError
import ch.mitaza.android.presentation.common.ATOResponse
import ch.mitaza.android.presentation.myaccount.profile.data.MyProfileDisplayData
import ch.mitaza.android.presentation.myaccount.profile.handleException
import ch.mitaza.android.ui.UiText
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import timber.log.Timber

/**
 * All collaborators come from the injected component when the ViewModel is built.
 */
class MyProfileViewModel(applicationComponent: ApplicationComponent) : ViewModel() {

  private val referenceDataInteractor: ReferenceDataInteractor =
      applicationComponent.provideReferenceDataInteractor()
  private val userInteractor: UserInteractor = applicationComponent.provideUserInteractor()
  private val channelInteractor = applicationComponent.provideChannelInteractor()
  private val loginInteractor: LoginInteractor = applicationComponent.provideLoginInteractor()

  private val accountApi: AccountApi = applicationComponent.provideAccountApi()

  // Disposables
  private val disposable = CompositeDisposable()

  /**
   * Only the cities not excluded from subscription, in the same order and indexes as the names in
   * the display data. It stays null until rdToDisplayData first runs.
   */
  @Volatile private var subscriptionCities: MutableList<SubnavNM>? = null

  // Internal Live Data
  private val _displayData = MutableLiveData<MyProfileDisplayData>()
  // Observable live data
  val displayData: LiveData<MyProfileDisplayData> = _displayData

  // Internal Live Data
  private val _selectedCityIndex = MutableLiveData<Int?>()
  // Observable live data
  val selectedCityIndex: LiveData<Int?> = _selectedCityIndex

  /**
   * Fed by onError with a challenge, a wrong-or-expired OTP result, or a deny after forced logout.
   */
  private val _pinChallenge = MutableLiveData<ATOResponse>()
  val pinChallenge: LiveData<ATOResponse> = _pinChallenge

  // Composable states

  val showDeleteAccountDialog: MutableState<Boolean> = mutableStateOf(false)

  val showSuccessDialog: MutableState<Boolean> = mutableStateOf(false)
  val isOkClicked: MutableState<Boolean> = mutableStateOf(false)

  val isLoadingDialogVisible: MutableState<Boolean> = mutableStateOf(false)
  val errorMessage: MutableState<String?> = mutableStateOf(null)

  /**
   * Context from the latest ATO error that had one. retryChangeCity falls back to it when no
   * context is passed.
   */
  private var lastErrorContext: JsonObject? = null
  /**
   * Remembered so retryChangeCity can repeat the last city change after an OTP challenge.
   */
  private var lastChangedCityIndex: Int? = null

  private val genericError =
      applicationComponent.applicationContext().resources.getString(R.string.generic_error_message)

  val userEmail: Observable<String> = userInteractor.userEmailObservable



  override fun onCleared() {
    disposable.clear()
    super.onCleared()
  }

  /**
   * Reacts only to HTTP 401 and 403. Any other throwable is ignored here.
   */
  private fun onError(it: Throwable) {
    if (it is HttpException && (it.code() == 401 || it.code() == 403)) {
      val error = it.toDetailedError()
      // If the error body cannot be parsed, error is null and the else branch runs: a logout, plus
      // a DENY with no message.
      when (error?.errorCode()) {
        DetailedErrorNM.ATO_CHALLENGE -> {
          if (error.context != null) {
            lastErrorContext = error.context
          }
          _pinChallenge.postValue(
              ATOResponse(ATOResponse.Type.CHALLENGE, UiText.DynamicString(error.message.orEmpty())))
        }
        DetailedErrorNM.ATO_WRONG_EXPIRED_OTP -> {
          if (error.context != null) {
            lastErrorContext = error.context
          }
          _pinChallenge.postValue(
              ATOResponse(ATOResponse.Type.WRONG_EXPIRED_OTP, UiText.DynamicString(error.message.orEmpty())))
        }
        else -> {
          // Any other auth error ends the session before the denial is posted.
          disposable.add(
              loginInteractor
                  .logout()
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe({ Timber.d("Logged out") }, { Timber.e(it) }))
          _pinChallenge.postValue(
              ATOResponse(ATOResponse.Type.DENY, error?.message?.let { UiText.DynamicString(it) }))
        }
      }
    }
  }

  /**
   * Besides building display data, this stores the filtered cities in subscriptionCities as a side
   * effect.
   */
  internal fun rdToDisplayData(data: ReferenceDataNM): MyProfileDisplayData {
    val contactPhone = data.contactPhone ?: "N/A"
    val userCity: String? = userInteractor.userCity
    val citiesData = data.getCities()

    // Filtering out the cities that are not meant to be shown in the Subscription selection
    val citiesNames = ArrayList<String>(citiesData.size)
    val cities = ArrayList<SubnavNM>(citiesData.size)
    // Stays -1 when the user's city is not among the shown cities.
    var currentSelectedIndex = -1
    var currentIndex = 0
    // Example: cities A (excluded), B and C, with the user's city id equal to C. This gives names
    // [B, C] and a selected index of 1, because excluded cities do not advance currentIndex.
    citiesData.forEach {
      if (!it.isExcludeFromSubscription) {
        // Saving the full city information for subscription
        cities.add(it)
        // Saving the name for the UI
        citiesNames.add(it.name.orEmpty())
        if (it.id == userCity) currentSelectedIndex = currentIndex
        currentIndex++
      }
    }
    subscriptionCities = cities

    // Check if device management is active or not.
    val isDeviceManagementEnabled = referenceDataInteractor.isDeviceManagementActive
    return MyProfileDisplayData(
        contactPhone, citiesNames, currentSelectedIndex, isDeviceManagementEnabled)
  }

  /**
   * The chain subscribes to the city only when it differs from the current one. Next it reloads
   * reference data so the selection reflects the stored user city. Subscription errors go to
   * onError and become false, so the reload still runs.
   */
  fun changeCity(selectedIndex: Int, context: JsonObject? = null) {
    lastChangedCityIndex = selectedIndex
    // The selection is shown optimistically and is overwritten after the reload.
    _selectedCityIndex.postValue(selectedIndex)
    // selectedIndex refers to the filtered list, matching the names shown to the user.
    val selectedSubnav = subscriptionCities!![selectedIndex]
    disposable.add(
        (if (selectedSubnav.id != userInteractor.userCity) {
              // Subscribing to a different city (both channel and user city)
              userInteractor
                  .subscribeToCity(selectedSubnav.id, context)
                  .toSingleDefault(true)
                  .flatMap {
                    // The channel is switched only after the user subscription has completed.
                    if (it) {
                      channelInteractor
                          .setSelectedCityChannel(selectedSubnav.id)
                          .andThen(Single.just(it))
                    } else {
                      Single.just(it)
                    }
                  }
                  .doOnError { onError(it) }
                  .onErrorReturnItem(false)
                  .toObservable()
            } else {
              // Selecting the same city again
              Observable.just(true)
            })
            .flatMap { referenceDataInteractor.getReferenceData().map { rdToDisplayData(it) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { _selectedCityIndex.postValue(it.selectedIndex) },
                {
                  // The error handling has been done in the inner pipelines. The only error here
                  // refers to the referenceDataInteractor
                  Timber.e(it)
                }))
  }

  fun closeErrorDialog() {
    errorMessage.value = null
  }

  fun closeSuccessDialog() {
    showSuccessDialog.value = false
  }

  /**
   * The loading dialog wraps the request. On success, the confirm dialog is swapped for the
   * success dialog.
   */
  fun deleteAccount() {
    showLoadingDialog(true)
    disposable.add(
        accountApi
            .deleteAccount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                  showLoadingDialog(false)
                  openSuccessDialog()
                },
                {
                  showLoadingDialog(false)
                  // On failure, the confirm dialog is closed so that the error dialog from
                  // handleError is the one shown.
                  showDeleteAccountDialog.value = false
                  handleError(it)
                }))
  }

  /**
   * Posts both the full display data and the selected index. Errors are only logged.
   */
  fun fetchData() {
    disposable.add(
        referenceDataInteractor
            .getReferenceData()
            .map { rdToDisplayData(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                  _displayData.postValue(it)
                  _selectedCityIndex.postValue(it.selectedIndex)
                },
                { throwable -> Timber.e(throwable) }))
  }

  /**
   * HTTP errors get a message derived through handleException, using the generic text as its
   * fallback. Every other throwable gets the generic text.
   */
  fun handleError(throwable: Throwable) {
    if (throwable is HttpException) {
      errorMessage.value = handleException(genericError, throwable)
    } else {
      errorMessage.value = genericError
    }
  }

  private fun openSuccessDialog() {
    showDeleteAccountDialog.value = false
    showSuccessDialog.value = true
  }

  /**
   * isOkClicked records whether logout succeeded. The success dialog closes either way.
   */
  fun logoutUser() {
    showLoadingDialog(true)
    disposable.add(
        loginInteractor
            .logout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                  isOkClicked.value = true
                  showLoadingDialog(false)
                  closeSuccessDialog()
                  Timber.d("Logged out")
                },
                {
                  isOkClicked.value = false
                  showLoadingDialog(false)
                  closeSuccessDialog()
                }))
  }

  fun onCancelClick() {
    showDeleteAccountDialog.value = false
  }

  fun onDeleteClick() {
    showDeleteAccountDialog.value = true
  }

  /**
   * Runs only with a known city index and some context. A passed context wins over the saved one.
   */
  fun retryChangeCity(otp: String?, context: JsonObject?) {
    if ((lastErrorContext != null || context != null) && lastChangedCityIndex != null) {
      val finalContext = context ?: lastErrorContext
      // This writes into the JsonObject itself, so a reused lastErrorContext keeps the otpInput
      // property for later retries.
      finalContext?.addProperty("otpInput", otp)
      changeCity(lastChangedCityIndex!!, finalContext)
    }
  }

  /**
   * Sets the Compose state directly, so the call must be made on the main thread, as the Rx
   * callbacks here are.
   */
  fun showLoadingDialog(show: Boolean) {
    isLoadingDialogVisible.value = show
  }
}
