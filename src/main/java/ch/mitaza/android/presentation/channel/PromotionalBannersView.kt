/*
 * Shows a swipeable banner carousel in a ViewPager2, with tab dots as a page indicator, and
 * advances it on a main-thread timer. setData swaps the adapter's list and calls autoScroll.
 * autoScroll builds a tick runnable and a page-change callback that share one scroll position, and
 * stores restartAutoScroll so that reattaching to a window resumes the timer. Lifecycle pause and
 * resume events set isActivityPaused; each tick checks that flag and whether
 * MainActivity.selectedChannelId equals channelId before it moves a page. Each loaded image
 * resizes the pager to the image's aspect ratio, and each page selection of a linked banner is
 * sent to analytics.
 */
package ch.mitaza.android.presentation.channel

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.banners.domain.CarouselImage
import ch.mitaza.android.dagger.modules.GlideApp
import ch.mitaza.android.databinding.ViewPromotionalBannerBinding
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.presentation.main.view.MainActivity

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayoutMediator

import kotlin.math.abs
import kotlin.math.ceil

import timber.log.Timber

class PromotionalBannersView(context: Context) : FrameLayout(context), DefaultLifecycleObserver {

    private lateinit var binding: ViewPromotionalBannerBinding
    private lateinit var analyticsTracker: AnalyticsTracker
    private lateinit var userInteractor: UserInteractor
    private lateinit var languageInteractor: LanguageInteractor
    /**
     * Read once in init and used to choose between wideImageUrl and imageUrl for every banner.
     */
    private var isTablet = false
    /**
     * Held so that a later autoScroll call can unregister the earlier callback before registering
     * its own.
     */
    private var onPageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Stays null until autoScroll runs with a non-negative interval, so reattaching before that
     * starts no timer.
     */
    private var restartAutoScroll: (() -> Unit)? = null

    private val adapter = PagerAdapter()
    /**
     * Shared by the tick runnable, the page callback and the detach handler. Each post first
     * clears all of its messages, so at most one tick is pending after any post.
     */
    val autoScrollHandler = Handler(Looper.getMainLooper())
    var channelId: String? = null
    /**
     * While true, ticks keep rescheduling themselves but leave the page unchanged.
     */
    var isActivityPaused: Boolean = false

    init {
        init()
    }

    private fun init() {
        analyticsTracker = MyAppBase.getInstance().applicationComponent.provideAnalyticsTracker()
        userInteractor = MyAppBase.getInstance().applicationComponent.provideUserInteractor()
        languageInteractor = MyAppBase.getInstance().applicationComponent.provideLanguageInteractor()
        isTablet = context.resources.getBoolean(R.bool.IS_TABLET)

        // Passing this as the parent attaches the inflated layout directly under this FrameLayout.
        binding = ViewPromotionalBannerBinding.inflate(LayoutInflater.from(context), this)
        binding.viewPager.adapter = adapter

        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // One tab per page acts as a dot indicator; tapping is disabled, so pages change only by
        // swipe or by timer.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, _ ->
            tab.view.isClickable = false
        }.attach()

        (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // attach lifecycle listener to get proper pause/resume events
        (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
        // Detaching cleared every pending tick, so the timer is restarted here with the last
        // interval.
        restartAutoScroll?.invoke()
    }

    override fun onDetachedFromWindow() {
        Timber.d("onDetachedFromWindow")
        // Without this the runnable would keep reposting itself while the view is off screen.
        autoScrollHandler.removeCallbacksAndMessages(null)
        (context as? LifecycleOwner)?.lifecycle?.removeObserver(this)
        super.onDetachedFromWindow()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        isActivityPaused = false
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        isActivityPaused = true
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * channelId is updated on every call, but the rest runs only when the new list differs from
     * the current one, compared with list equality. On an equal list, the click handler, the
     * interval and the channelId and cityId captured by the tracking lambda all stay as they were
     * on the earlier call.
     */
    fun setData(channelId: String, cityId: String?, carouselImages: List<CarouselImage>, autoScrollInterval: Long, onClick: (CarouselImage, Int, Context) -> Unit) {
        this.channelId = channelId
        if (adapter.banners != carouselImages) {
            adapter.banners = carouselImages
            adapter.onClick = onClick

            autoScroll(binding.viewPager, autoScrollInterval, onPageSelected = { page, isUserInput ->
                if (carouselImages[page].linkUrl.value != null) {
                    analyticsTracker.trackBannerSwipe(
                        userInteractor.userId,
                        channelId,
                        cityId,
                        page,
                        carouselImages[page].linkUrl.value!!,
                        !isUserInput,
                        AnalyticsConstants.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().language)
                    )
                }
            })

            // only show tabs if we have multiple images
            binding.tabLayout.visibility = if (carouselImages.size <= 1) GONE else VISIBLE
        }
    }

    inner class PagerAdapter : RecyclerView.Adapter<ImageVH>() {
        /**
         * Every assignment triggers a full rebind of all pages.
         */
        var banners: List<CarouselImage>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        var onClick: ((CarouselImage, Int, Context) -> Unit)? = null
        /**
         * Reports zero pages while no list has been set.
         */
        override fun getItemCount(): Int = banners?.count() ?: 0

        override fun onBindViewHolder(holder: ImageVH, position: Int) {
            banners?.get(position)?.let { banner ->
                GlideApp
                    .with(holder.itemView.context)
                    .load(if (isTablet) banner.wideImageUrl else banner.imageUrl)
                    .override(1050)
                    .listener(resizeRequestListener)
                    .into(holder.imageView)
                // The bound position is captured, so the click reports the page index of the
                // banner when it was bound.
                holder.imageView.setOnClickListener {
                    onClick?.invoke(banner, position, holder.imageView.context)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageVH {
            val imageView = ImageView(parent.context)
            imageView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Lets the ImageView keep the image's aspect ratio inside the pager.
            imageView.adjustViewBounds = true
            return ImageVH(imageView)
        }

        /**
         * One listener serves every page. Both callbacks return false, so Glide still places the
         * drawable into the ImageView.
         */
        private val resizeRequestListener = object : RequestListener<Drawable?> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>,
                isFirstResource: Boolean)
                : Boolean = false

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable?>?,
                dataSource: DataSource,
                isFirstResource: Boolean)
                : Boolean {
                resource?.also {
                    // resize the pager to the aspect ratio of the loaded image
                    binding.viewPager.post {
                        // Height per unit of width; for example, a 2000x1000 image gives 0.5, so a
                        // pager 1080 px wide becomes 540 px tall. The work is posted so that it
                        // reads the pager's laid-out width. The 0.001 tolerance skips a relayout
                        // when the ratio already matches.
                        val dstHeight = (it.intrinsicHeight.toFloat() / it.intrinsicWidth.toFloat())
                        val layoutParams = binding.viewPager.layoutParams as FrameLayout.LayoutParams
                        if (abs(dstHeight - binding.viewPager.height.toFloat() / binding.viewPager.width.toFloat()) > 0.001) {
                            layoutParams.height = ceil(binding.viewPager.width * dstHeight).toInt()
                            binding.viewPager.layoutParams = layoutParams
                        }
                    }
                }
                return false
            }
        }

    }

    private fun autoScroll(pager: ViewPager2, interval: Long, onPageSelected: (Int, Boolean) -> Unit) {
        // A negative interval returns before any callback or timer is set up, so page selections
        // are neither auto-advanced nor tracked by this call.
        if (interval < 0) return

        // Shared by the runnable and the callback closures. onPageSelected sets it to the next
        // index, and the modulo wraps it: with 3 pages and page 2 shown it becomes 3, and 3 % 3
        // selects page 0.
        var scrollPosition = 0
        val autoScrollRunnable = object : Runnable {
            override fun run() {
                val selectedChannelId = MainActivity.selectedChannelId
                // Only the carousel of the currently selected channel advances, and only while the
                // activity is resumed.
                if (selectedChannelId == channelId && !isActivityPaused) {
                    val itemsCount = pager.adapter?.itemCount ?: 0
                    if (itemsCount > 0) {
                        pager.setCurrentItem(scrollPosition++ % itemsCount, true)
                    }
                }
                autoScrollHandler.removeCallbacksAndMessages(null)
                // Rescheduling happens even when no page moved, so the timer keeps polling until
                // its conditions hold again.
                autoScrollHandler.postDelayed(this, interval)
            }
        }

        val callback = object : ViewPager2.OnPageChangeCallback() {
            private var isUserScroll = false
            private var lastPageScrollState = 0

            override fun onPageScrollStateChanged(state: Int) {
                // 0=SCROLL_STATE_IDLE, 1=SCROLL_STATE_DRAGGING (user starts dragging), 2=SCROLL_STATE_SETTLING (drag over, auto settle pos)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // just scrolled to position => restart timer:
                    autoScrollHandler.removeCallbacksAndMessages(null)
                    // Any scroll that comes to rest, whether by timer or by the user, restarts a
                    // full interval before the next automatic move.
                    autoScrollHandler.postDelayed(autoScrollRunnable, interval)
                } else {
                    // there is state interaction => stop auto-scroll timer:
                    autoScrollHandler.removeCallbacksAndMessages(null)
                }

                // dragging followed by settling marks a swipe by the user
                if (lastPageScrollState == ViewPager2.SCROLL_STATE_DRAGGING && state == ViewPager2.SCROLL_STATE_SETTLING) {
                    // The flag is true only between a drag that settles and the settle reaching
                    // idle. setCurrentItem goes from idle straight to settling, so automatic moves
                    // read false. onPageSelected fires during settling, so it sees the flag.
                    isUserScroll = true
                } else if (lastPageScrollState == ViewPager2.SCROLL_STATE_SETTLING && state == ViewPager2.SCROLL_STATE_IDLE) {
                    isUserScroll = false
                }
                lastPageScrollState = state
            }

            override fun onPageSelected(position: Int) {
                // Points the next tick at the page after the one now shown.
                scrollPosition = position + 1
                onPageSelected(position, isUserScroll)
            }
        }
        // This keeps only one callback per pager across repeated setData calls.
        onPageChangeCallback?.let(pager::unregisterOnPageChangeCallback)
        onPageChangeCallback = callback
        pager.registerOnPageChangeCallback(callback)
        // Captures this call's runnable and interval for onAttachedToWindow.
        restartAutoScroll = {
            autoScrollHandler.removeCallbacksAndMessages(null)
            autoScrollHandler.postDelayed(autoScrollRunnable, interval)
        }

        // start
        autoScrollHandler.removeCallbacksAndMessages(null)
        // The first tick comes after one full interval.
        autoScrollHandler.postDelayed(autoScrollRunnable, interval)
    }

    /**
     * The ImageView itself is the item view; onCreateViewHolder creates it, filling the pager.
     */
    inner class ImageVH(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
