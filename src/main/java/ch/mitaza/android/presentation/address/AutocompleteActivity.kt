/*
 * Lets the user search for an address. Text typed into the search field waits for a pause, is
 * turned into place predictions and is shown as a list. Tapping a prediction loads that place's
 * coordinates and opens the map screen, and the map screen's answer becomes this activity's own
 * result. The adapter puts an optional manual-input row first, then the suggestions, then one
 * attribution row. placesInteractor is assigned in onCreate and is read by both the search
 * pipeline in subscribe and the tap handler.
 */
package ch.mitaza.android.presentation.address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.mitaza.android.R
import ch.mitaza.android.databinding.ActivityAutocompleteBinding
import ch.mitaza.android.domain.PlacesInteractor
import ch.mitaza.android.domain.address.SelectedPlace
import ch.mitaza.android.presentation.MitaZaActivity
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 *
 * To pass an initial place or a prefilled address, use buildIntent()
 * To get the selected place out of the returned intent, use the following code in your Activity.onActivityResult override:
 * val place = intent?.getParcelableExtra<SelectedPlace>("selected_place")
 */
class AutocompleteActivity : MitaZaActivity() {

    companion object {
        /**
         * Set as the result when the manual row is tapped, so callers can tell it apart from
         * RESULT_OK.
         */
        private const val RESULT_MANUAL_INPUT = 8057
        /**
         * onActivityResult reacts only to this request code when it comes back with RESULT_OK and
         * non-null data.
         */
        private const val REQUEST_CODE_LOCATION = 8055

        private const val EXTRA_INITIAL_PLACE = "place"
        private const val EXTRA_SHOW_MANUAL_INPUT_OPTION = "show_manual_input_option"
        private const val EXTRA_PREFILLED_ADDRESS = "prefilled_address"
        /**
         * The same key is read from the map screen's result and written into this activity's
         * result, so both screens must agree on it.
         */
        private const val EXTRA_SELECTED_PLACE = "selected_place"

        /**
         * The initial place is put only when it is non-null, which is what the hasExtra check in
         * onCreate relies on. The prefilled address is always put, even when it is null.
         */
        fun buildIntent(
            context: Context,
            place: SelectedPlace? = null,
            showManualInputOption: Boolean = false,
            prefilledAddress: String? = null
        ) = Intent(context, AutocompleteActivity::class.java).apply {
            place?.let {
                putExtra(EXTRA_INITIAL_PLACE, it)
            }
            putExtra(EXTRA_SHOW_MANUAL_INPUT_OPTION, showManualInputOption)
            putExtra(EXTRA_PREFILLED_ADDRESS, prefilledAddress)
        }
    }

    private lateinit var binding: ActivityAutocompleteBinding
    private lateinit var adapter: Adapter

    private var initialPlace: SelectedPlace? = null
    /**
     * Copied from the show-manual-input extra. When true, the adapter adds a leading manual row
     * and onManualSelected is wired.
     */
    private var isFromAddresses = false
    private lateinit var placesInteractor: PlacesInteractor

    /**
     * Installs the layout's toolbar as the action bar with an up arrow and a title. Throws if the
     * layout has no toolbar.
     */
    private fun setupToolbar() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar?
                ?: throw IllegalStateException("Activity layout must contain a Toolbar")

        setSupportActionBar(toolbar)

        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(false)
            setDisplayShowTitleEnabled(true)

            setDisplayUseLogoEnabled(false)
        }
    }

    /**
     * Copies the initial place's id onto the returned place, giving null when there was no initial
     * place, then finishes with RESULT_OK and that place. The !! throws if the map result lacks
     * the selected-place extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_LOCATION && resultCode == RESULT_OK && data != null) {
            data.getParcelableExtra<SelectedPlace>(EXTRA_SELECTED_PLACE)!!.let { place ->
                place.id = initialPlace?.id
                Intent().let {
                    it.putExtra(EXTRA_SELECTED_PLACE, place)
                    setResult(RESULT_OK, it)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_autocomplete)

        binding = ActivityAutocompleteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()

        isFromAddresses = intent.getBooleanExtra(EXTRA_SHOW_MANUAL_INPUT_OPTION, false)
        val prefilledAddress = intent.getStringExtra(EXTRA_PREFILLED_ADDRESS)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = Adapter(isFromAddresses)
        binding.recyclerView.adapter = adapter

        // Fetches the full place on the io scheduler. Back on the main thread it hides the wait
        // dialog and opens the map at the place's lat/lng. On error it only hides the dialog and
        // logs. The subscription is registered through addSubscription.
        adapter.onPlaceSelected = { placeId ->

            showWaitDialog()

            placesInteractor.getSelectedPlace(placeId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideWaitDialog()
                    startActivityForResult(MapsActivity.buildIntent(this, it.lat, it.lng), REQUEST_CODE_LOCATION);
                }, {
                    hideWaitDialog()
                    Timber.e(it)
                }).also {
                    addSubscription(it)
                }

        }
        if (isFromAddresses) {
            adapter.onManualSelected = {
                setResult(RESULT_MANUAL_INPUT)
                finish()
            }
        }

        // Assigned after the callbacks are set, which works because those callbacks run only on
        // later user taps.
        placesInteractor = applicationComponent.providePlacesInteractor()

        if (intent.hasExtra(EXTRA_INITIAL_PLACE)) {
            initialPlace = intent.getParcelableExtra(EXTRA_INITIAL_PLACE)
            initialPlace?.let {
                binding.etSearch.setText(it.fullAddress)
            }
        }

        binding.etSearch.requestFocus()

        // Runs after the initial place is applied, so when both are given the prefilled address
        // overwrites the place's text.
        prefilledAddress?.let {
            binding.etSearch.setText(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the live search and adds it to the given container. It does nothing when no container
     * is passed.
     */
    override fun subscribe(disposable: CompositeDisposable?) {
        if (disposable == null) return

        binding.etSearch.textChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMapMaybe {
                placesInteractor.getPredictions(it.toString())
                    .map {
                        it.map {
                            Suggestion(
                                placeId = it.placeId,
                                suggestion = it.primaryText,
                                county = it.secondaryText
                            )
                        }
                    }
                    .toMaybe()
                    .onErrorComplete {
                        Timber.e(it)
                        true
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Replaces the whole list and redraws every row.
                adapter.data = it
                adapter.notifyDataSetChanged()
            }, {
                Timber.e(it)
            }).also {
                disposable.add(it)
            }
    }

    class Adapter(private val showManualInputOption: Boolean) : RecyclerView.Adapter<ViewHolder>() {

        var data: List<Suggestion>? = null
        var onPlaceSelected: ((placeId: String) -> Unit)? = null
        var onManualSelected: (() -> Unit)? = null

        /**
         * With 3 suggestions and the manual row, the count is 3 + 1 + 1 = 5. With no data yet and
         * no manual row, there is still 1 row for the attribution.
         */
        override fun getItemCount() = (data?.size ?: 0) + 1 /* attribution */ + if (showManualInputOption) 1 else 0

        /**
         * The layout id doubles as the view type, so onCreateViewHolder can inflate it directly.
         * With the manual row and 3 suggestions: position 0 is manual, positions 1 to 3 are
         * suggestions and position 4 is attribution.
         */
        override fun getItemViewType(position: Int) = when {
            showManualInputOption && position == 0 -> {
                R.layout.list_item_autocomplete_manual
            }
            position < (data?.size ?: 0) + if (showManualInputOption) 1 else 0 -> {
                R.layout.list_item_autocomplete
            }
            else -> {
                R.layout.list_item_autocomplete_attribution
            }
        }

        /**
         * Subtracts the manual offset to index data, so with the manual row position 2 binds
         * data[1]. Position 0 with the manual row gets the manual click handler. The attribution
         * row falls at or past data.size and is left unbound.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val manualOffset = if (showManualInputOption) 1 else 0
            val pos = position - manualOffset
            if (manualOffset == 0 || position != 0) data?.let { data ->
                if (pos < data.size) {
                    holder.tvSuggestion.text = data[pos].suggestion
                    holder.tvCounty.text = data[pos].county

                    holder.itemView.setOnClickListener { onPlaceSelected?.invoke(data[pos].placeId) }
                }
            }
            else holder.itemView.setOnClickListener { onManualSelected?.invoke() }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LayoutInflater.from(parent.context).inflate(viewType, parent, false).let { ViewHolder(it) }
    }

    /**
     * Both text views are looked up with !!, so every inflated row layout must contain
     * tv_suggestion and tv_county.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSuggestion = itemView.findViewById<TextView>(R.id.tv_suggestion)!!
        val tvCounty = itemView.findViewById<TextView>(R.id.tv_county)!!
    }

    /**
     * suggestion and county come from a prediction's primaryText and secondaryText, and either may
     * be null.
     */
    data class Suggestion(val placeId: String, val suggestion: String?, val county: String?)
}
