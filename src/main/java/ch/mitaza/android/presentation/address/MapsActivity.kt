/*
 * Lets the user pick a place by panning a map: whenever the camera stops, its centre becomes the
 * selection and is reverse-geocoded into the address label and postal-code field. onCreate reads
 * the optional starting coordinates from the intent and requests the map asynchronously.
 * onMapReady then stores the map, positions the camera through updateLocationUI and installs the
 * camera-idle listener. Confirming geocodes the centre again and returns a SelectedPlace to the
 * caller. The value 1000.0 in the selected-coordinate fields marks "no coordinate".
 */
package ch.mitaza.android.presentation.address

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import ch.mitaza.android.R
import ch.mitaza.android.databinding.ActivityMapsBinding
import ch.mitaza.android.domain.address.SelectedPlace
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.util.flash
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Locale
import timber.log.Timber

class MapsActivity : MitaZaActivity(), OnMapReadyCallback {
	/**
	 * Set only in onMapReady, so every method that touches it must run after the map callback.
	 */
	private lateinit var map: GoogleMap
	lateinit var binding: ActivityMapsBinding
	private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
	private var lastKnownLocation: Location? = null
	private lateinit var geocoder: Geocoder
	/**
	 * True when the intent carried no latitude extra; only then does updateLocationUI go on to
	 * fetch the device location.
	 */
	private var calledForMyLocation = true
	/**
	 * Kept so onDestroy can cancel the update if the one-shot callback has not fired yet.
	 */
	private var locationCallback: LocationCallback? = null

	/**
	 * 1000.0 lies outside any valid latitude or longitude, so updateLocationUI treats it as unset;
	 * the camera-idle listener overwrites both fields.
	 */
	private var selectedLocationLat: Double = 1000.0
	private var selectedLocationLon: Double = 1000.0

	companion object {
		private const val EXTRA_SELECTED_LOCATION_LAT = "extra_lat"
		private const val EXTRA_SELECTED_LOCATION_LON = "extra_lon"

		/**
		 * A null lat is stored as a null extra, which onCreate reads as "no starting position".
		 */
		fun buildIntent(context: Context, lat: Double?, lon: Double?) = Intent(context, MapsActivity::class.java).apply {
			putExtra(EXTRA_SELECTED_LOCATION_LAT, lat)
			putExtra(EXTRA_SELECTED_LOCATION_LON, lon)
		}

		/**
		 * Matched in onRequestPermissionsResult to recognise this activity's own permission
		 * request.
		 */
		private const val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 8055
	}

	private var locationPermissionGranted = false
	/**
	 * Does nothing without permission. A cached fix moves the camera there at zoom 18. A null
	 * cached fix shows the default view at zoom 7 and asks requestLocation for a fresh fix. A
	 * failed task hides the my-location button.
	 */
	private fun getDeviceLocation() {
		try {
			if (locationPermissionGranted) {
				val locationResult = fusedLocationProviderClient.lastLocation
				locationResult.addOnCompleteListener(this) { task ->
					if (task.isSuccessful) {
						lastKnownLocation = task.result
						lastKnownLocation?.let {
							map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), 18.0F))
						} ?: run {
							map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(46.917958, 8.256586), 7.0F))
							requestLocation()
						}
					} else {
						Timber.d("Current location is null. Using defaults.")
						Timber.e(task.exception)
						map.uiSettings.isMyLocationButtonEnabled = false
					}
				}
			}
		} catch (e: SecurityException) {
			Timber.e(e)
		}
	}

	/**
	 * When permission is missing this only starts the system dialog; the answer arrives later in
	 * onRequestPermissionsResult.
	 */
	private fun getLocationPermission() {
		if (ContextCompat.checkSelfPermission(this.applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
				PackageManager.PERMISSION_GRANTED) {
			locationPermissionGranted = true
		} else {
			ActivityCompat.requestPermissions(this,
					arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
					PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
		}
	}

	private fun getAddressByCoordinates(lat: Double, lng: Double): Maybe<Address?> {
		// In RxJava 2 a null from the callable completes the Maybe empty instead of emitting. So
		// no result and an IOException both end in onComplete, not onSuccess.
		return Maybe.fromCallable {
			return@fromCallable try {
				// Asks for at most one result; firstOrNull also covers an empty list.
				geocoder.getFromLocation(lat, lng, 1)?.firstOrNull()
			} catch (e: IOException) {
				null
			}
		}
	}

	/**
	 * Geocodes the current centre on the io scheduler and handles the result on the main thread.
	 * The wait dialog is hidden on success, error and empty completion alike.
	 */
	private fun onConfirm() {
		showWaitDialog()
		addSubscription(getAddressByCoordinates(selectedLocationLat, selectedLocationLon)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					hideWaitDialog()

					// Taken from the field, which the user may have edited, rather than from the
					// geocoder's postal code.
					val postalCode = binding.etPostalCode.text.toString()

					if (postalCode.isNotEmpty() && it != null) {
						val data = Intent().apply {
								val address = it.getAddressLine(0)
								// Keeps the text before the first comma, e.g. "Main 5, 8000 Town"
								// gives "Main 5"; a line without a comma is kept whole.
								val building = address.substringBefore(',')
								putExtra(
										"selected_place",
										SelectedPlace(
												id = null,
												placeId = null,
												fullAddress = address,
												streetAddress = building,
												city = it.locality,
												cityId = null,
												previewMessage = null,
												lat = selectedLocationLat,
												lng = selectedLocationLon,
												postalCode = postalCode,

										)
								)
							}

						setResult(Activity.RESULT_OK, data)

						finish()
					} else {
						// Empty postal code: the field flashes and the activity stays open.
						binding.etPostalCode.flash()
					}
				}, {
					hideWaitDialog()
					Timber.e(it)
					showGenericErrorSnackbar()

				}, {
					// Reached when geocoding found no address or hit an IOException.
					hideWaitDialog()

					showGenericErrorSnackbar()

				}))
	}

	/**
	 * Listen for a single location update, then stop listening
	 */
	@SuppressLint("MissingPermission")
	private fun requestLocation() {
		Timber.d("Requesting location...")
		binding.progressBar.visibility = View.VISIBLE

		// A 1 s interval at balanced power accuracy; only the first delivered result is used,
		// because the callback unregisters itself.
		val locationRequest = LocationRequest().apply {
			interval = 1000L
			fastestInterval = 1000L
			priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
		}
		fusedLocationProviderClient.requestLocationUpdates(
				locationRequest,
				object : LocationCallback() {
					override fun onLocationResult(locationResult: LocationResult) {
						super.onLocationResult(locationResult)

						if (locationResult.locations.isNotEmpty()) {
							// The last location in a batch is the newest one.
							locationResult.locations.last().let {
								lastKnownLocation = it
								map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), 18.0F))
							}
						}

						Timber.d("Stop listening to location updates")
						fusedLocationProviderClient.removeLocationUpdates(this)

						binding.progressBar.visibility = View.GONE
					}
				}.also { locationCallback = it },
				Looper.getMainLooper()
		)
	}

	/**
	 * Enables the my-location layer only with permission; otherwise it clears lastKnownLocation
	 * and asks for permission. It then centres the camera and, if no coordinates were passed,
	 * tries the device location, which may move the camera again.
	 */
	private fun updateLocationUI() {
		try {
			if (locationPermissionGranted) {
				map.isMyLocationEnabled = true
				map.uiSettings.isMyLocationButtonEnabled = true
			} else {
				map.isMyLocationEnabled = false
				map.uiSettings.isMyLocationButtonEnabled = false
				lastKnownLocation = null
				getLocationPermission()
			}
		} catch (e: SecurityException) {
			Timber.e("Exception: %s", e.message)
		}

		// Both values must differ from the 1000.0 marker before they are used as a starting point.
		if (selectedLocationLat != 1000.0 && selectedLocationLon != 1000.0) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(selectedLocationLat, selectedLocationLon), 18.0F))
		} else {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(46.917958, 8.256586), 7.0F))
		}

		if (calledForMyLocation) {
			getDeviceLocation()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityMapsBinding.inflate(layoutInflater)
		setContentView(binding.root)

		locationPermissionGranted = ContextCompat.checkSelfPermission(this.applicationContext,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

		// Only the presence of the latitude extra decides; the longitude is not checked here.
		calledForMyLocation = intent.extras?.get(EXTRA_SELECTED_LOCATION_LAT) == null
		// getDouble falls back to 1000.0 when the key is missing or holds a non-Double value.
		selectedLocationLat = intent.extras?.getDouble(EXTRA_SELECTED_LOCATION_LAT, 1000.0) ?: 1000.0
		selectedLocationLon = intent.extras?.getDouble(EXTRA_SELECTED_LOCATION_LON, 1000.0) ?: 1000.0

		geocoder = Geocoder(this, Locale.getDefault())

		// Obtain the SupportMapFragment and get notified when the map is ready to be used.
		val mapFragment: SupportMapFragment = supportFragmentManager
				.findFragmentById(R.id.map) as SupportMapFragment
		// onMapReady runs later, so the map cannot be used anywhere in onCreate.
		mapFragment.getMapAsync(this)

		// Construct a FusedLocationProviderClient.
		fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

		binding.ivBack.setOnClickListener {
			onBackPressed()
		}

		binding.btnConfirm.setOnClickListener {
			onConfirm()
		}

		// The keyboard's Done action confirms exactly like the button; other actions are not
		// consumed.
		binding.etPostalCode.setOnEditorActionListener { v, actionId, event ->
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				onConfirm()
				true
			} else false
		}
	}

	/**
	 * Manipulates the map once available.
	 * This callback is triggered when the map is ready to be used.
	 */
	override fun onMapReady(googleMap: GoogleMap) {
		map = googleMap

		updateLocationUI()

		// Also fires after programmatic moveCamera calls. A found address overwrites the
		// postal-code field, discarding user edits. An empty Maybe leaves both views unchanged.
		map.setOnCameraIdleListener {
			selectedLocationLat = map.cameraPosition.target.latitude
			selectedLocationLon = map.cameraPosition.target.longitude

			addSubscription(getAddressByCoordinates(selectedLocationLat, selectedLocationLon)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe({
						binding.tvAddress.text = it?.getAddressLine(0)
						binding.etPostalCode.setText(it?.postalCode)
					}, {
						Timber.e(it)
					}))
		}
	}

	override fun onDestroy() {
		// Cancels a location request whose callback never fired, so it cannot reach the map after
		// destruction.
		locationCallback?.let { fusedLocationProviderClient.removeLocationUpdates(it) }
		super.onDestroy()
	}

	override fun onRequestPermissionsResult(
			requestCode: Int, permissions: Array<out String>,
			grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// The flag stays false unless this exact request code comes back with its first result
		// granted.
		locationPermissionGranted = false
		when (requestCode) {
			PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION -> {
				// If request is cancelled, the result arrays are empty.
				if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					locationPermissionGranted = true
					// Re-running it now enables the my-location layer, re-centres the camera and
					// may fetch the device location.
					updateLocationUI()
				}
			}
		}
	}
}
