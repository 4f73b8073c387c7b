/*
 * Builds the app's channel models from the data API, reference data, promotional banners, the
 * stored sub-navigation choice and the user's login state. getChannel loads one full channel and
 * fills it in three stages: type, slug and free-shipping from reference data, then banners, then
 * hiding anonymous-only categories. getChannels turns each reference-data channel into a domain
 * Channel and looks up a queue id for category jump-tos. The subnav saved by setSelectedSubChannel
 * is read back during the next conversion, and reset clears it.
 */
package ch.mitaza.android.domain.channel

import ch.mitaza.android.banners.domain.PromotionalBannersInteractor
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.legacy.channel.ChannelUtils
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.api.DataApi
import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.networking.models.data.ChannelFullNM
import ch.mitaza.android.networking.models.data.ChannelLightNM
import ch.mitaza.android.networking.models.data.Jumptype
import ch.mitaza.android.networking.models.data.SubnavNM
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Keeps no mutable state of its own; the selected subnav lives in channelDataStore, and every
 * other value is fetched again on each call.
 */
class ChannelInteractorImpl(
    private val referenceDataInteractor: ReferenceDataInteractor,
    private val dataApi: DataApi,
    private val promotionalBannersInteractor: PromotionalBannersInteractor,
    private val channelDataStore: ChannelDataStore,
    private val userInteractor: UserInteractor,
    private val languageInteractor: LanguageInteractor
) : ChannelInteractor {

    override fun getChannel(
        channelId: String,
        subnavId: String?,
        isCityChannel: Boolean
    ): Observable<ChannelFullNM> {
        // subnavId is passed unchanged to whichever endpoint is chosen; the flag also decides how
        // type and slug are derived below.
        return when {
            isCityChannel -> dataApi.getCityChannel(channelId, subnavId)
            else -> dataApi.getChannel(channelId, subnavId)
        }
            .flatMap { channelNM ->
                referenceDataInteractor.getReferenceData()
                    .map { referenceData ->
                        val selectedLanguage = languageInteractor.getAppLanguage().language
                        // A regular channel takes its metadata from the reference-data entry with
                        // the same id; lastOrNull means the last of several duplicate entries
                        // wins.
                        if (!isCityChannel) {
                            val rawChannel =
                                referenceData.channels.lastOrNull { it.id == channelId }
                            channelNM.apply {
                                // When no reference entry matches, free-shipping keeps the value
                                // the API sent, while type and slug both become null.
                                showFreeShipping =
                                    if (rawChannel != null) rawChannel.showFreeShipping else showFreeShipping
                                type = rawChannel?.type
                                slug = rawChannel?.getSlug(selectedLanguage)
                            }
                        } else {
                            // A city channel has no entry of its own at top level, so the root is
                            // the last reference channel whose type ChannelUtils.isForCity
                            // accepts, and the sub slug comes from that root's subnav entry
                            // matching channelId.
                            val rootCityChannel =
                                referenceData.channels.lastOrNull { ChannelUtils.isForCity(it.type) }
                            val rootCityChannelSlug = rootCityChannel?.getSlug(selectedLanguage)
                            val citySubChannelSlug = rootCityChannel?.subnav
                                ?.lastOrNull { channel -> channel.id == channelId }
                                ?.getSlug(selectedLanguage)
                            channelNM.apply {
                                type = "city"
                                // For example, root "city" and sub "north" give "city/north"; a
                                // null sub gives "city"; a null root and sub "north" give "north";
                                // both null give an empty slug.
                                slug =
                                    rootCityChannelSlug.orEmpty() +
                                            // a slug "/" is only needed if we have a city and a city ch.
                                            (if (rootCityChannelSlug.isNullOrBlank() || citySubChannelSlug.isNullOrBlank()) "" else "/") +
                                            citySubChannelSlug.orEmpty()
                            }
                        }
                    }
            }
            .flatMapSingle { channelNM ->
                promotionalBannersInteractor.getBanners()
                    .map { promoBannerData ->
                        val autoScrollDurationSec = promoBannerData.durationBeforeScroll
                        // Only the first banner group whose channelCodes contain this channel's
                        // code is used; with no match the banners become null but the auto-scroll
                        // duration is still set.
                        val bannersOfThisChannel =
                            promoBannerData.banners.firstOrNull { it.channelCodes.contains(channelNM.code) }

                        channelNM.apply {
                            promotionalBanners = bannersOfThisChannel?.carouselImages
                            promotionalBannerAutoScrollDuration = autoScrollDurationSec
                        }
                    }
                    // don't fail just because of the banners
                    .onErrorReturn { channelNM }
            }
            .map { filterOutHiddenCategories(it) }
    }

    /**
     * Changes the channel in place and returns the same object. Login state is read at the moment
     * each emission passes through, and logged-in users keep every category; null entries survive
     * the filter because they count as not hidden.
     */
    private fun filterOutHiddenCategories(fullChannel: ChannelFullNM): ChannelFullNM {
        val isLoggedIn = userInteractor.isLoggedIn()
        if (!isLoggedIn) {
            fullChannel.apply {
                categories =
                    categories?.filterNot { it?.isHiddenForAnonymousUsers ?: false }
            }
        }
        return fullChannel
    }

    /**
     * Every emission of reference data yields a freshly converted list; errors are logged and then
     * still passed on to subscribers.
     */
    override fun getChannels(): Observable<List<Channel>> {
        return referenceDataInteractor.getReferenceData()
            .flatMap { referenceDataNM -> toChannels(referenceDataNM).toObservable() }
            .doOnError { Timber.e(it) }
    }

    /**
     * Channels count as stale whenever the banner data is not cached.
     */
    override fun shouldRefreshChannels(): Boolean {
        return !promotionalBannersInteractor.isCached()
    }


    /**
     * Looks only at the first emitted list and completes empty when it holds no CITY channel.
     */
    override fun getSelectedCityChannel(): Maybe<Channel> {
        return getChannels().firstElement()
            .flatMap { channels ->
                channels.firstOrNull { it.type == Channel.Type.CITY }
                    ?.let { Maybe.just(it) } ?: Maybe.empty()
            }
    }

    /**
     * Saves the choice under the first CITY channel of each emitted list and completes when
     * getChannels completes; with no CITY channel nothing is stored, yet it still completes.
     */
    override fun setSelectedCityChannel(subChannelId: String): Completable {
        return getChannels()
            .doOnNext { channels ->
                channels.firstOrNull { it.type == Channel.Type.CITY }
                    ?.let { cityChannel ->
                        setSelectedSubChannel(cityChannel.mainId, subChannelId)
                    }
            }
            .ignoreElements()
    }

    /**
     * If either id is null the call does nothing and reports no error.
     */
    override fun setSelectedSubChannel(channelId: String?, subChannelId: String?) {
        if (channelId != null && subChannelId != null) {
            channelDataStore.saveSelectedSubnav(channelId, subChannelId)
        }
    }

    override fun reset() {
        channelDataStore.clear()
    }

    /**
     * flatMapSingle subscribes to all conversions at once and emits in completion order, so with
     * network-backed conversions the list order can differ from the reference-data order; one
     * failed conversion fails the whole list.
     */
    private fun toChannels(rdto: ReferenceDataNM): Single<List<Channel>> {
        return Observable.fromIterable(rdto.channels)
            .doOnNext { channel -> Timber.d("Adding queue to channel: %s", channel) }
            .flatMapSingle { channelNM -> channelNMToChannel(channelNM) }
            .doOnNext { channel -> Timber.d("Converted to Channel: %s", channel) }
            .toList()
    }

    private fun channelNMToChannel(channelNM: ChannelLightNM): Single<Channel> {
        val jumpToChannelType = channelNM.jumpTo?.type
        val jumpToChannelCategory = channelNM.jumpTo?.value
        val jumpToChannelSaleType = channelNM.jumpTo?.saleType
        return when {
            // Only category jump-tos cause a network call; a missing category value becomes id 0.
            // "N/A" marks "no queue id" and is mapped to null below, and singleOrError fails
            // unless the call emits exactly one item.
            channelNM.jumpTo != null && jumpToChannelType == Jumptype.CATEGORY -> dataApi.getCategorySaleType(
                jumpToChannelCategory?.toLong() ?: 0L
            )
                .subscribeOn(Schedulers.io())
                .map { categoryFullNM -> categoryFullNM.getQueueId() ?: "N/A" }
                .singleOrError()
            else -> Single.just("N/A")
        }.map { qId ->
            val queueOrNull: String? = if (qId == "N/A") null else qId
            // Read at conversion time, so a subnav saved through setSelectedSubChannel shows up in
            // the next getChannels emission.
            val selectedSubnavId = channelDataStore.getSelectedSubnav(channelNM.id)

            when (channelNM.type) {
                "homepage" -> {
                    // Homepage, outlet and travel channels fall back to an empty name, while
                    // regular channels and the sub names of city and embed channels fall back to
                    // "N/A".
                    Channel.buildHomepageChannel(
                        channelNM.id,
                        channelNM.code,
                        channelNM.name ?: "",
                        channelNM.isVisibleMobileNavigation,
                        jumpToChannelType,
                        jumpToChannelCategory,
                        jumpToChannelSaleType,
                        queueOrNull,
                        channelNM.icon
                    )
                }
                "city" -> {
                    // currently, city channels have subNavs
                    val subchannel = channelNM.subnav.firstOrNull { it.id == selectedSubnavId }
                        ?: channelNM.subnav[0]
                    // The saved subnav is used when it still exists, otherwise the first one; an
                    // empty subnav list makes subnav[0] throw, which fails this channel's Single
                    // and so the whole list.
                    Channel.buildCityChannel(
                        channelNM.id,
                        subchannel.id,
                        channelNM.code,
                        subchannel.code,
                        subchannel.name ?: "N/A",
                        channelNM.isVisibleMobileNavigation,
                        jumpToChannelType,
                        jumpToChannelCategory,
                        jumpToChannelSaleType,
                        queueOrNull,
                        channelNM.icon,
                        subNavsToChannels(channelNM)
                    )
                }
                "outlet" -> {
                    Channel.buildOutletChannel(
                        channelNM.id,
                        channelNM.code,
                        channelNM.name ?: "",
                        channelNM.isVisibleMobileNavigation,
                        jumpToChannelType,
                        jumpToChannelCategory,
                        jumpToChannelSaleType,
                        queueOrNull,
                        channelNM.icon
                    )
                }
                "travel" -> {
                    Channel.buildTravelChannel(
                        channelNM.id,
                        channelNM.code,
                        channelNM.name ?: "",
                        channelNM.isVisibleMobileNavigation,
                        jumpToChannelType,
                        jumpToChannelCategory,
                        jumpToChannelSaleType,
                        queueOrNull,
                        channelNM.icon
                    )
                }
                "embed" -> {
                    // currently, embedded channels have subNavs
                    val subchannel: SubnavNM =
                        channelNM.subnav.firstOrNull { it.id == selectedSubnavId }
                            ?: channelNM.subnav[0]
                    // The embedded URL comes from the chosen subnav, not from the parent channel,
                    // so changing the selection changes the page shown.
                    val embeddedSubNavUrl = subchannel.url
                    Channel.buildEmbeddedChannel(
                        channelNM.id,
                        subchannel.id,
                        channelNM.code,
                        subchannel.code,
                        subchannel.name ?: "N/A",
                        channelNM.isVisibleMobileNavigation,
                        jumpToChannelType,
                        jumpToChannelCategory,
                        jumpToChannelSaleType,
                        queueOrNull,
                        channelNM.icon,
                        embeddedSubNavUrl,
                        subNavsToChannels(channelNM)
                    )
                }
                else -> {
                    // Any type not matched above, including null, becomes a regular channel.
                    Channel.buildRegularChannel(
                        channelNM.id,
                        channelNM.code,
                        channelNM.name ?: "N/A",
                        channelNM.isVisibleMobileNavigation,
                        jumpToChannelType,
                        jumpToChannelCategory,
                        jumpToChannelSaleType,
                        queueOrNull,
                        channelNM.icon
                    )
                }
            }
        }
    }

    /**
     * Converts the [SubnavNM]s contained in the [ChannelLightNM] to an [ArrayList]
     * of equivalent [Channel]s (aka "partial channels").
     */
    private fun subNavsToChannels(channelNM: ChannelLightNM?): ArrayList<Channel> {
        // A null channel or null subnav list yields a new empty list; the inner return exits the
        // function directly with a copy of the mapped list.
        return channelNM?.subnav?.map {
            Channel.buildPartialChannelForSubnav(channelNM, it)
        }?.let {
            return ArrayList(it)
        } ?: arrayListOf()
    }
}
