/*
 * Shows a bottom-style screen for adding one product, passed in the launch intent, to the cart.
 * onCreate builds the QuickAddToCartViewModel (held as presenter), and subscribe() then routes its
 * data stream to updateUi and its handled errors to the base class. Quantity changes and variant
 * taps go back to the presenter. The add button calls presenter.addToCart and closes the screen
 * with RESULT_OK, or re-enables itself on error. Because presenter is lateinit, subscribe must run
 * only after onCreate has assigned it.
 */
package ch.mitaza.android.presentation.quickadd

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import ch.mitaza.android.R
import ch.mitaza.android.dagger.modules.GlideApp
import ch.mitaza.android.databinding.ActivityQuickAddToCartBinding
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.presentation.myaccount.orders.returns.make.QuantityPickerView
import ch.mitaza.android.presentation.customviews.AddToCartButtonState
import ch.mitaza.android.presentation.dealproduct.view.BaseItemDetailsActivity
import ch.mitaza.android.util.StringUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class QuickAddToCartActivity : BaseItemDetailsActivity() {

    companion object {
        private const val KEY_PRODUCT = "key_product"
        /**
         * The product travels as a Parcelable extra, and onCreate reads it with !!, so launching
         * without it crashes.
         */
        fun newIntent(context: Context, productNM: ProductNM): Intent {
            val intent = Intent(context, QuickAddToCartActivity::class.java)
            intent.putExtra(KEY_PRODUCT, productNM)
            return intent
        }
    }

    private lateinit var binding: ActivityQuickAddToCartBinding
    private lateinit var presenter: QuickAddToCartViewModel

    override fun subscribe(disposable: CompositeDisposable) {
        super.subscribe(disposable)
        // Each emission redraws the whole screen; a stream error is only logged and ends this
        // subscription.
        disposable.add(presenter.viewModel
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    updateUi(it)
                },
                        { Timber.e(it) }))
        disposable.add(presenter.handledErrorsObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onHandledError(it)
                },
                        { Timber.e(it) }))
    }

    private fun updateUi(data: QuickAddToCartData) {
        Timber.d("updateUi($data)")
        GlideApp
                .with(this)
                .load(data.imgUrl)
                .into(binding.imageView)

        // The picker is capped by the selected variant's stock, e.g. 3 for availableQuantity 3;
        // with no variants or none selected the cap is Int.MAX_VALUE, which leaves it effectively
        // unlimited.
        val availableQuantity = data.variants?.firstOrNull { it.isSelected }?.availableQuantity ?: Int.MAX_VALUE
        binding.quantityPicker.setQuantity(data.quantity, availableQuantity)

        binding.tvProductTitle.text = data.title
        // A non-positive full price hides the struck-through price, and INVISIBLE keeps its layout
        // space so the discounted price does not shift.
        if (data.fullPrice > 0) {
            binding.tvPriceFull.visibility = View.VISIBLE
            binding.tvPriceFull.text = StringUtils.formatPrice(data.fullPrice)
        } else {
            binding.tvPriceFull.visibility = View.INVISIBLE
        }
        binding.tvPriceDiscounted.text = StringUtils.formatPrice(data.discountedPrice)

        if (data.variants != null) {
            binding.tvVariantsLabel.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.VISIBLE
            // The layout manager and adapter are rebuilt on every emission, so the variant list
            // always mirrors the latest data.
            binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            binding.recyclerView.adapter = QuickAddToCartAdapter(data.variants) { presenter.onItemClick(it) }
        } else {
            binding.tvVariantsLabel.visibility = View.GONE
            binding.recyclerView.visibility = View.GONE
        }
    }

    /**
     * Used both for the back key and after a successful add, always with the slide-out-up exit
     * animation.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_nothing, R.anim.slide_out_up)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuickAddToCartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val product = intent.getParcelableExtra<ProductNM>(KEY_PRODUCT)!!

        presenter = QuickAddToCartViewModel(
                applicationComponent.provideCartInteractor(),
                applicationComponent.provideReferenceDataInteractor(),
                product,
                applicationComponent.provideAnalyticsTracker(),
                applicationComponent.provideAdjustAnalyticsHelper()
        )

        // Cancelled is the default result, so leaving by back reports that nothing was added.
        setResult(Activity.RESULT_CANCELED)

        initToolbar(product.title)

        // Only the exact state string "preorder" selects the preorder button; a null foodDelivery
        // falls back to DEFAULT.
        val state = if ("preorder" == product.foodDelivery?.state) {
            AddToCartButtonState.PREORDER
        } else {
            AddToCartButtonState.DEFAULT
        }
        binding.btnAddToCart.setData(state, null, null) {
            // The wait dialog and disabled button block repeat taps while the request is in
            // flight.
            showWaitDialog()
            binding.btnAddToCart.isEnabled = false
            addSubscription(
                    presenter.addToCart()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnDispose {
                                hideWaitDialog()
                                setResult(Activity.RESULT_CANCELED)
                                onBackPressed()
                            }
                            .subscribe({
                                hideWaitDialog()
                                setResult(Activity.RESULT_OK)
                                onBackPressed()
                            },
                                    {
                                        // On failure the screen stays open and the button is
                                        // re-enabled so the user can retry.
                                        Timber.e(it)
                                        hideWaitDialog()
                                        binding.btnAddToCart.isEnabled =
                                                true
                                    })
            )
        }
        // Starts at 1 with no cap until the first updateUi supplies the variant stock.
        binding.quantityPicker.setQuantity(1, Int.MAX_VALUE)
        // OR-ing the flag adds strike-through while keeping the view's existing paint flags.
        binding.tvPriceFull.paintFlags = binding.tvPriceFull.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        binding.quantityPicker.setOnQuantityChangedListener(object : QuantityPickerView.OnQuantityChanged {
            override fun onQuantityChanged(newQuantity: Int, byUser: Boolean) {
                // The byUser flag is ignored, so every reported change reaches the presenter.
                presenter.onQuantityChange(newQuantity)
            }
        })
    }
}
