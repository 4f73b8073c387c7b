/*
 * Shows one filter as a checkable chip: a label, an icon and a background that scales in when
 * checked and out when unchecked. The binding is inflated once at construction, and checkedState
 * alone backs isChecked. setFilter fills the views and goes through setChecked, which animates
 * only when the state changes, while toggle always flips and animates. Each state change cancels
 * the running animator before starting a new 200 ms scale animation on the background, so the
 * animator field holds the latest one.
 */
package ch.mitaza.android.presentation.channel.filters

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Checkable
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import ch.mitaza.android.R
import ch.mitaza.android.dagger.modules.GlideApp
import ch.mitaza.android.databinding.ViewItemFilterBinding
import ch.mitaza.android.presentation.channel.filters.adapterViews.ItemFiltersView.ItemFilter

@SuppressLint("ViewConstructor")
class ItemCheckableFilterView
    (context: Context) : RelativeLayout(context), Checkable {

    // Holds the most recent scale animation so that a later state change can cancel it before
    // starting its own.
    private var animator: ObjectAnimator? = null
    private lateinit var binding: ViewItemFilterBinding

    // Starts false, so a first setChecked(false) does nothing and the unchecked look comes from
    // the inflated layout.
    private var checkedState: Boolean = false

    init {
        init()
    }

    private fun init() {
        val inflater = LayoutInflater.from(context)
        binding = ViewItemFilterBinding.inflate(inflater, this)
    }

    // Applies the text styling at once and animates the scale of ivBackground; it does not write
    // checkedState, so callers must keep that in step.
    private fun updateCheckStateWithAnimation(checked: Boolean) {
        if (checked) {
            binding.textView.apply {
                setTextColor(ContextCompat.getColor(context, R.color.mitaza_red_new))
                setTypeface(Typeface.DEFAULT_BOLD)
            }
            // The background has to be visible before it grows from scale 0, because the shrink
            // path leaves it invisible.
            binding.ivBackground.visibility = View.VISIBLE
            if (animator != null) {
                // Stops any animation still running so that two animators do not drive scaleX and
                // scaleY at the same time.
                animator!!.cancel()
            }
            val smallToBigScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
            val smallToBigScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
            animator = ObjectAnimator.ofPropertyValuesHolder(
                    binding.ivBackground,
                    smallToBigScaleX,
                    smallToBigScaleY
            )
                    .apply {
                        duration = 200L
                        // Overshoot lets the background grow a little past full size before it
                        // settles at scale 1.
                        interpolator = OvershootInterpolator()
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {
                                binding.ivBackground.visibility = View.VISIBLE
                            }

                            override fun onAnimationCancel(animation: Animator) {
                                binding.ivBackground.visibility = View.VISIBLE
                            }

                            override fun onAnimationRepeat(animation: Animator) {}

                        })
                        start()
                    }
        } else {
            binding.textView.apply {
                setTextColor(ContextCompat.getColor(context, R.color.text_channel_label))
                setTypeface(Typeface.DEFAULT)
            }
            if (animator != null) {
                animator!!.cancel()
            }
            val bigToSmallScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f)
            val bigToSmallScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
            animator = ObjectAnimator.ofPropertyValuesHolder(
                    binding.ivBackground,
                    bigToSmallScaleX,
                    bigToSmallScaleY
            )
                    .apply {
                        duration = 200L
                        // Anticipate briefly pushes the scale above 1 before it shrinks to 0.
                        interpolator = AnticipateInterpolator()
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                // Once the scale reaches 0 the background is hidden, and the
                                // cancel handler hides it as well, so a shrink that is cut short
                                // does not leave a partly scaled background showing.
                                binding.ivBackground.visibility = View.INVISIBLE
                            }

                            override fun onAnimationCancel(animation: Animator) {
                                binding.ivBackground.visibility = View.INVISIBLE
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }

                        })
                        start()
                    }
        }
    }

    override fun setChecked(checked: Boolean) {
        // Restyling only on a change stops repeated binds with the same value from replaying the
        // animation.
        if (checkedState != checked) {
            updateCheckStateWithAnimation(checked)
        }
        checkedState = checked
    }

    fun setFilter(itemFilter: ItemFilter, onClick: (Boolean) -> Unit) {
        binding.textView.text = itemFilter.label
        GlideApp.with(this).load(itemFilter.icon).into(binding.imageView)
        isChecked = itemFilter.isApplied
        // Reports the requested new state, for example true when the chip is unchecked; the chip
        // itself does not change until its state is set again.
        setOnClickListener { onClick(!isChecked) }
    }

    // Unlike setChecked, this always animates, because flipping the state guarantees a change.
    override fun toggle() {
        checkedState = !checkedState
        updateCheckStateWithAnimation(checkedState)
    }

    override fun isChecked() = checkedState

    fun setFilter(filterName: String, checked: Boolean, @DrawableRes icon: Int, onClick: (Boolean?) -> Unit) {
        binding.textView.text = filterName
        binding.imageView.setImageResource(icon)
        isChecked = checked
        // This variant passes null to the callback instead of a requested state.
        setOnClickListener { onClick(null) }
    }
}
