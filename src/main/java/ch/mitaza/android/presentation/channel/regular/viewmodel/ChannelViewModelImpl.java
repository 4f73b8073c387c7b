/*
 * Loads a channel, turns it into a list of adapter cells and pushes each list into a
 * BehaviorSubject that getData exposes. The cells are, in order, a filter row, a free-shipping
 * banner, a subscribe banner, promotional banners, and categories narrowed by the selected theme
 * ids. setChannel must run first: it stores the channel identity, seeds the filter ids and starts
 * the first load. Filter taps and banner clicks rebuild the list from the cached channelNM without
 * a network call. Subscribing returns an ATOResponse, and a challenge error leaves its OTP context
 * in a field that retrySubscribe reuses. Item clicks find their category through a map that is
 * filled while the cells are built.
 */
package ch.mitaza.android.presentation.channel.regular.viewmodel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import ch.mitaza.android.R;
import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.analyticsTracker.AnalyticsConstants;
import ch.mitaza.android.analyticsTracker.AnalyticsTracker;
import ch.mitaza.android.domain.LoginInteractor;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.legacy.channel.ChannelUtils;
import ch.mitaza.android.domain.subscription.SubscriptionInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.AuthenticationApi;
import ch.mitaza.android.networking.models.DetailedErrorNM;
import ch.mitaza.android.networking.models.DetailedErrorNMKt;
import ch.mitaza.android.networking.models.LabelValueTypeNM;
import ch.mitaza.android.networking.models.data.CategoryLightNM;
import ch.mitaza.android.networking.models.data.ChannelFullNM;
import ch.mitaza.android.networking.models.data.SaleType;
import ch.mitaza.android.networking.models.filtersort.FacetNM;
import ch.mitaza.android.presentation.MitaZaActivity;
import ch.mitaza.android.presentation.UtilsKt;
import ch.mitaza.android.presentation.channel.filters.adapterViews.ItemFiltersView;
import ch.mitaza.android.presentation.channel.regular.data.DisplayData;
import ch.mitaza.android.presentation.channel.regular.view.ChannelViewListAdapter;
import ch.mitaza.android.presentation.collection.presentation.view.CollectionActivity;
import ch.mitaza.android.presentation.common.ATOResponse;
import ch.mitaza.android.presentation.dealproduct.view.DotdActivity;
import ch.mitaza.android.presentation.dealproduct.view.TravelCityDealActivity;
import ch.mitaza.android.presentation.handlederror.HandledError;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel;
import ch.mitaza.android.ui.UiText;
import ch.mitaza.android.util.ChannelBannerClickHelper;
import ch.mitaza.android.util.StringUtils;

import com.google.gson.JsonObject;
import com.newrelic.agent.android.NewRelic;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

import timber.log.Timber;

public class ChannelViewModelImpl implements ChannelViewModel {

    /**
     * A BehaviorSubject replays the latest DisplayData to each new getData subscriber. Loads,
     * filter toggles and theme banner clicks all emit into it.
     */
    private Subject<DisplayData> subject;

    private ChannelInteractor channelInteractor;
    private UserInteractor userInteractor;
    private LoginInteractor loginInteractor;
    private LanguageInteractor languageInteractor;

    private SubscriptionInteractor subscriptionInteractor;

    private AuthenticationApi authenticationApi;
    private AnalyticsTracker analyticsTracker;
    private AdjustAnalyticsHelper adjustAnalyticsHelper;
    private ChannelBannerClickHelper channelBannerClickHelper;

    private String channelId;
    private String channelParentId;
    private String analyticsChannel;
    private String analyticsCity;

    /**
     * Free-shipping message used in the last build; getData compares it with the current value to
     * decide whether to reload.
     */
    private String currentFreeShippingMessage;

    private boolean isCityChannel;

    /**
     * Whether the last build included the subscribe cell; getData compares it with the
     * interactor's current answer for city channels.
     */
    private boolean subscriptionBannerShown = false;

    /**
     * Filled by toAdapterData so that onItemClick can map a clicked cell back to its category;
     * lookup relies on the equals and hashCode of Data.
     */
    private Map<ChannelViewListAdapter.Data, CategoryLightNM> dataToCategoryNDMap;

    /**
     * OTP context from the last challenge or wrong/expired-OTP error; retrySubscribe falls back to
     * it when no context is passed.
     */
    private JsonObject otp;

    /**
     * Last loaded channel, assigned on the main thread in getChannelData; onItemClick and the
     * filter and banner callbacks read it.
     */
    private ChannelFullNM channelNM;

    /**
     * Cells of the most recent emission, used for the header offset in onItemClick and for
     * trackDisplayedItems.
     */
    private List<ChannelViewListAdapter.Data> adapterData;

    private String selectedSale;

    /**
     * Selected theme or facet ids. While it is empty, categories are not filtered and facets keep
     * the server's selection.
     */
    private ArrayList<String> filterIds = new ArrayList<>();

    private HandledErrorViewModel handledErrorViewModel;

    public ChannelViewModelImpl(UserInteractor userInteractor, ChannelInteractor channelInteractor,
                                SubscriptionInteractor subscriptionInteractor,
                                LoginInteractor loginInteractor, AdjustAnalyticsHelper adjustAnalyticsHelper,
                                AuthenticationApi authenticationApi,
                                ChannelBannerClickHelper channelBannerClickHelper,
                                AnalyticsTracker analyticsTracker, LanguageInteractor languageInteractor) {
        this.channelInteractor = channelInteractor;
        this.userInteractor = userInteractor;
        this.subscriptionInteractor = subscriptionInteractor;
        this.loginInteractor = loginInteractor;
        this.adjustAnalyticsHelper = adjustAnalyticsHelper;
        this.authenticationApi = authenticationApi;
        this.channelBannerClickHelper = channelBannerClickHelper;
        this.analyticsTracker = analyticsTracker;
        this.languageInteractor = languageInteractor;
        this.dataToCategoryNDMap = new HashMap<>();
        this.subject = BehaviorSubject.create();
    }

    // Drops selected filter ids that no longer exist among the channel's filters
    private void ensureSelectedFiltersAreValid(List<ItemFiltersView.ItemFilter> currentFilters) {
        // Removal goes through the iterator so that the list can shrink while it is walked; for
        // example, ids [a, b] with filters [a, c] leave [a].
        Iterator<String> iterator = filterIds.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            boolean idIsInFilters = false;
            for (ItemFiltersView.ItemFilter itemFilter : currentFilters) {
                if (itemFilter.getId().equals(id)) {
                    idIsInFilters = true;
                    break;
                }
            }
            if (!idIsInFilters) {
                iterator.remove();
            }
        }
    }

    private boolean freeShippingChanged() {
        // TextUtils.equals treats two nulls as equal, so this is true only when the message
        // appeared, disappeared or changed text, for example after login.
        return !TextUtils.equals(currentFreeShippingMessage, getFreeShippingMessage());
    }

    private Observable<DisplayData> getChannelData(String channelId, String selectedSale) {
        Observable<ChannelFullNM> channelObservable = channelInteractor.getChannel(channelId, selectedSale, isCityChannel);
        // The caller subscribes on io, so the fetch runs there, while observeOn moves the
        // channelNM assignment and toDisplayData's side effects onto the main thread.
        return channelObservable
            .observeOn(AndroidSchedulers.mainThread())
            .map(channelNM1 -> {
                channelNM = channelNM1;
                return toDisplayData(channelNM1);
            });
    }

    private String getFreeShippingMessage() {
        // All four conditions must hold; a null result tells toDisplayData to leave out the
        // free-shipping cell.
        return userInteractor.isLoggedIn() && userInteractor.getFreeShippingMessage() != null && this.channelNM != null && this.channelNM.getShowFreeShipping() ? userInteractor.getFreeShippingMessage() : null;
    }

    @SuppressLint("CheckResult")
    private ATOResponse handleATOErrorResponse(Throwable e) {
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            if (exception.code() == 401 || exception.code() == 403) {
                DetailedErrorNM error = DetailedErrorNMKt.toDetailedError(exception);
                if (DetailedErrorNM.ATO_CHALLENGE.equals(error.errorCode())) {
                    // A missing context keeps the previously stored otp, so a retry can still use
                    // it.
                    if (error.getContext() != null) {
                        otp = error.getContext();
                    }
                    return new ATOResponse(ATOResponse.Type.CHALLENGE, new UiText.DynamicString(error.getMessage()));
                } else if (DetailedErrorNM.ATO_WRONG_EXPIRED_OTP.equals(error.errorCode())) {
                    if (error.getContext() != null) {
                        otp = error.getContext();
                    }
                    return new ATOResponse(ATOResponse.Type.WRONG_EXPIRED_OTP, new UiText.DynamicString(error.getMessage()));
                } else if (DetailedErrorNM.ATO_DENY.equals(error.errorCode()) || DetailedErrorNM.ATO_DENY_UNTRUSTABLE.equals(error.errorCode())) {
                    // Logout is started without waiting or keeping the subscription; the DENY
                    // response is returned at once.
                    loginInteractor.logout()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            () -> Timber.d("Logged out"),
                            Timber::e
                        );
                    return new ATOResponse(ATOResponse.Type.DENY, new UiText.StringResource(R.string.dialog_msg_challenge_deny_suspicious));
                }
            }
        }
        return new ATOResponse(ATOResponse.Type.ERROR, null);
    }

    @Override
    public void clearErrors() {
        // Does nothing until a delegate has been set.
        if (handledErrorViewModel != null) {
            handledErrorViewModel.clearErrors();
        }
    }

    @Override
    public Observable<DisplayData> getData() {
        Timber.d("ChannelId: %s", channelId);
        // The check runs again on every subscription. It reloads when the free-shipping message,
        // the city subscribe-banner state or the interactor's refresh flag differs. The reload is
        // asynchronous, so the subject first replays the last list and the fresh one follows.
        return Completable.fromRunnable(() -> {
            if (freeShippingChanged() || (isCityChannel && (this.subscriptionBannerShown != this.subscriptionInteractor.shouldShowSubscriptionFor(channelId))) || channelInteractor.shouldRefreshChannels()) {
                Timber.d("ChannelId: " + channelId + " needs FreeShipping refresh");
                refreshData();
            }
        }).andThen(subject);
    }

    @Override
    public Observable<HandledError> getHandledErrorsObservable() {
        // Requires setHandledErrorViewModel to have been called first.
        return handledErrorViewModel.getHandledErrorsObservable();
    }

    @Override
    public boolean handleError(Throwable throwable) {
        // Returning false when no delegate is set makes refreshData emit an empty DisplayData.
        if (handledErrorViewModel != null) {
            return handledErrorViewModel.handleError(throwable);
        }
        return false;
    }

    @Override
    public void hideSubscribe() {
        // Stores the preference first so that the reload's toDisplayData no longer adds the
        // subscribe cell.
        this.subscriptionInteractor.rememberToHideSubscriptionFor(channelId);
        refreshData();
    }

    protected void onError(Throwable throwable, MitaZaActivity activity) {
        // Passed as the failure callback to handleBannerClick; it closes the wait dialog that may
        // be showing.
        activity.hideWaitDialog();
        Timber.e(throwable);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onItemClick(MitaZaActivity activity, ChannelViewListAdapter.Data data, String oldChannelId, View v, String dealId, int position) {
        // Requires a loaded channelNM. The parent id is null for the homepage channel and the
        // channel slug otherwise.
        String parentChannelId = ChannelUtils.INSTANCE.isForHomepage(channelNM) ? null : channelNM.getSlug();
        switch (data.getType()) {
            // These are the category cell types that toAdapterData produces; clicks on any other
            // type are ignored.
            case 1:
            case 2:
            case 4:
            case 6:
            case 7:
                NewRelic.setAttribute("Last clicked channel item", data.toString());
                final CategoryLightNM cdnm = dataToCategoryNDMap.get(data);
                if (cdnm == null) return;
                // Number of cells before the first deal cell
                int headerOffset = 0;
                // Counts the leading non-category cells, such as the filter row and banners. With
                // a filter row, a free-shipping cell and a banner first, the offset is 3, so a
                // click at position 5 is tracked as index 2.
                for (ChannelViewListAdapter.Data cell : adapterData) {
                    if (cell.getType() == 2
                        || cell.getType() == 4
                        || cell.getType() == 1
                        || cell.getType() == 6
                        || cell.getType() == 7
                    ) {
                        break;
                    } else {
                        headerOffset++;
                    }
                }
                analyticsTracker.trackSelectCategory(
                    userInteractor.getUserId(),
                    oldChannelId,
                    String.valueOf(cdnm.getId()),
                    cdnm.getTitle(),
                    filterIds.toArray(new String[0]),
                    position - headerOffset,
                    null,
                    AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage())
                );
                adjustAnalyticsHelper.trackPromotionClick(String.valueOf(cdnm.getId()), "category");
                // When handleBannerClick reports the click as handled, no activity is opened here.
                // Otherwise the sale type picks the screen, and each screen is started through the
                // deal queue with the category's queue id.
                if (!UtilsKt.handleBannerClick(
                    activity,
                    cdnm,
                    authenticationApi,
                    userInteractor,
                    throwable -> {
                        onError(throwable, activity);
                        return null;
                    }
                )) {
                    switch (cdnm.getSaleType()) {
                        case CITY:
                        case TRAVEL:
                            // CITY and TRAVEL share the travel/city screen; the trailing 0L is
                            // passed unchanged.
                            Intent cityIntent = TravelCityDealActivity.Companion.buildIntent(activity, oldChannelId, parentChannelId, cdnm.getId(), 0L);
                            activity.startActivityAfterDealQueue(cityIntent, cdnm.getQueueId());
                            break;
                        case PRODUCT:
                            Intent productIntent = CollectionActivity.Companion.buildIntent(activity, oldChannelId, parentChannelId, cdnm.getId());
                            activity.startActivityAfterDealQueue(productIntent, cdnm.getQueueId());
                            break;
                        case DEAL_OF_THE_DAY:
                            Intent dotdIntent = DotdActivity.Companion.buildIntent(activity, oldChannelId, parentChannelId, cdnm.getId());
                            activity.startActivityAfterDealQueue(dotdIntent, cdnm.getQueueId());
                            break;
                        default:
                            throw new IllegalStateException("Unknown sale type: " + cdnm.getSaleType());
                    }
                }
                break;
        }
    }

    @Override
    public void refreshData() {
        // Reuses the sale stored by setChannel.
        refreshData(selectedSale);
    }

    @Override
    public Single<ATOResponse> retrySubscribe(String otpInput, JsonObject otp) {
        // Without any OTP context the result is ERROR immediately, with no network call.
        if (this.otp == null && otp == null) {
            return Single.just(new ATOResponse(ATOResponse.Type.ERROR, null));
        } else {
            // An explicitly passed context takes precedence over the stored one; addProperty
            // writes the input into that same object.
            if (otp == null) {
                otp = this.otp;
            }
            otp.addProperty("otpInput", otpInput);
            // doOnSuccess sits before onErrorReturn, so the reload happens only after a real
            // success; mapped error responses skip it.
            return userInteractor.subscribeToCity(channelId, otp).andThen(Single.just(new ATOResponse(ATOResponse.Type.SUCCESS, null)))
                .subscribeOn(Schedulers.io())
                .doOnSuccess(atoResponse -> {
                    Timber.d("User subscription city changed to: %s", channelId);
                    refreshData();
                })
                .onErrorReturn(this::handleATOErrorResponse);
        }
    }

    @Override
    public void setChannel(String channelId, String channelParentId, List<String> mThemesIds, String selectedSale, boolean isCityChannel) {
        this.channelId = channelId;
        this.channelParentId = channelParentId;
        this.isCityChannel = isCityChannel;
        this.selectedSale = selectedSale;
        if (mThemesIds != null && mThemesIds.size() > 0) {
            filterIds.addAll(mThemesIds);
        }
        if (channelParentId != null && !channelParentId.equals(channelId)) {
            analyticsChannel = channelParentId;
            analyticsCity = channelId;
        } else {
            analyticsChannel = channelId;
            analyticsCity = null;
        }
        // Starts the first load; getData subscribers receive it through the subject.
        refreshData(selectedSale);
    }

    @Override
    public void setResources(Resources resources) {
        // The resources argument is ignored; the call only reloads the channel.
        refreshData(selectedSale);
    }

    @Override
    public Single<ATOResponse> subscribe() {
        // The first attempt sends no OTP context. onErrorReturn comes before doOnSuccess here, so
        // mapped errors also reach doOnSuccess, which is why the type is checked before reloading.
        return userInteractor.subscribeToCity(channelId, null)
            .andThen(Single.just(new ATOResponse(ATOResponse.Type.SUCCESS, null)))
            .subscribeOn(Schedulers.io())
            .onErrorReturn(this::handleATOErrorResponse)
            .doOnSuccess(atoResponse -> {
                if (ATOResponse.Type.SUCCESS == atoResponse.getType()) {
                    Timber.d("User subscription city changed to: %s", channelId);
                    refreshData();
                }
            })
            .doOnError(Timber::e);
    }

    @Override
    public void trackDisplayedItems() {
        // Sends the id of every cell in the last emitted list, whatever its type; a null or empty
        // list sends nothing.
        if (adapterData != null && adapterData.size() > 0) {
            String[] ids = new String[adapterData.size()];
            int i = 0;
            for (ChannelViewListAdapter.Data data : adapterData) {
                ids[i] = String.valueOf(data.getId());
                i++;
            }
            adjustAnalyticsHelper.trackProductDealList(ids);
        }
    }

    private ChannelViewListAdapter.Data toAdapterData(CategoryLightNM category) {
        // Requires the category's images and pricing to be present.
        if (category == null) return null;
        String image = category.getImages().getDefaultValue();
        String title = category.getTitle();
        String subtitle = category.getSubtitle();
        LabelValueTypeNM price = category.getPricing();
        String priceLabel = price.getLabel();
        String priceReduced = price.getValue();
        // The full price is shown only when it differs from the reduced price and is not the
        // formatted zero price. Reduced "20" with full "30" keeps "30"; equal values give null.
        String priceFull = (priceReduced == null || !priceReduced.equals(price.getFull())) && !StringUtils.formatPrice(0.0F).equals(price.getFull()) ? price.getFull() : null;
        // Precedence is Christmas (4), then flat without info (6), then flat without time (7),
        // then product or deal of the day (1), and otherwise 2.
        int type = category.isChristmasDeal() ? 4 : category.isFlatNoInfo() ? 6 : category.isFlatNoTime() ? 7 : category.getSaleType() == SaleType.PRODUCT || category.getSaleType() == SaleType.DEAL_OF_THE_DAY ? 1 : 2;
        ChannelViewListAdapter.Data data = ChannelViewListAdapter.Data.create(type, category.getId(), image, title, subtitle, priceLabel, priceReduced, priceFull, category.getExtraInfo(), category.getAvailableUntil(), category);
        // Registers the cell so that a later click can be resolved to its category.
        dataToCategoryNDMap.put(data, category);
        return data;
    }

    private DisplayData toDisplayData(ChannelFullNM channelNM) {
        List<ChannelViewListAdapter.Data> data = new ArrayList<>();
        // Stored so that getData can later detect a change in the message.
        currentFreeShippingMessage = getFreeShippingMessage();
        if (currentFreeShippingMessage != null) {
            data.add(ChannelViewListAdapter.Data.createFreeShipping(userInteractor.getFreeShippingMessage(), userInteractor.getFreeShippingDisclaimer()));
        }
        // Records whether the subscribe cell was added, for getData's comparison.
        if (isCityChannel && this.subscriptionInteractor.shouldShowSubscriptionFor(channelNM.getId())) {
            subscriptionBannerShown = true;
            data.add(ChannelViewListAdapter.Data.createSubscribe());
        } else {
            subscriptionBannerShown = false;
        }
        List<ItemFiltersView.ItemFilter> filters = new ArrayList<>();
        if (channelNM.getFacets() != null) {
            filters = toDisplayFilters(channelNM.getFacets());
            if (filters.size() > 0) {
                // The filter row is inserted at index 0, so it precedes the free-shipping and
                // subscribe cells added above.
                data.add(0, ChannelViewListAdapter.Data.createFilter(filters, filter -> {
                    // Tapping an unapplied filter selects and tracks it; tapping an applied one
                    // removes its id.
                    if (filter != null && !filter.isApplied()) {
                        filterIds.add(filter.getId());
                        analyticsTracker.trackSelectFacet(
                            filter.getLabel(),
                            filter.getId(),
                            userInteractor.getUserId(),
                            analyticsChannel,
                            analyticsCity,
                            AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage())
                        );

                    } else {
                        filterIds.remove(filter.getId());
                    }

                    // Rebuilds from the cached channel rather than reloading, then updates
                    // adapterData before emitting so that clicks use the new positions.
                    DisplayData newData = toDisplayData(channelNM);
                    adapterData = newData.getAdapterData();
                    subject.onNext(newData);
                }));
            }
        }
        // Runs after toDisplayFilters has read filterIds and trims ids the channel no longer
        // offers; with no facets, the filter list is empty and every selected id is dropped.
        ensureSelectedFiltersAreValid(filters);
        if (channelNM.getPromotionalBanners() != null && channelNM.getPromotionalBanners().size() > 0) {
            data.add(
                ChannelViewListAdapter.Data.createPromotionalBanner(
                    channelId,
                    channelParentId,
                    channelNM.getPromotionalBanners(),
                    channelNM.getPromotionalBannerAutoScrollDuration(),
                    (image, position, fragment) -> {
                        String analyticsBanner = image.getLinkUrl().getValue();
                        // The click is tracked only when the banner link has a value.
                        if (analyticsBanner != null) {
                            analyticsTracker.trackBannerClick(
                                userInteractor.getUserId(),
                                analyticsChannel,
                                analyticsCity,
                                position,
                                analyticsBanner,
                                AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage())
                            );
                        }
                        List<String> mThemesIds = channelBannerClickHelper.getFiltersForChannel(channelId, image.getLinkUrl().getValue());
                        // Theme ids for the link replace the current selection and rebuild the
                        // list locally; with no theme ids, the link is handled as a normal banner
                        // click from the fragment.
                        if (mThemesIds.size() > 0) {
                            filterIds.clear();
                            filterIds.addAll(mThemesIds);
                            DisplayData newData = toDisplayData(channelNM);
                            adapterData = newData.getAdapterData();
                            subject.onNext(newData);
                        } else {
                            UtilsKt.handleBannerClick(
                                fragment,
                                image.getLinkUrl().getValue(),
                                authenticationApi,
                                userInteractor,
                                null,
                                null,
                                null
                            );
                        }
                        return null;
                    })
            );
        }
        if (channelNM.getCategories() != null) {
            for (CategoryLightNM categoryNM : channelNM.getCategories()) {
                // A category is kept when any one of its themes matches any selected id; with ids
                // [x, y], a category with themes [y] is kept.
                if (filterIds.size() > 0) {
                    for (String filter : filterIds) {
                        if (categoryNM.getMyThemes().contains(filter)) {
                            data.add(toAdapterData(categoryNM));
                            break;
                        }
                    }
                } else {
                    data.add(toAdapterData(categoryNM));
                }
            }
        }
        // The flag tells the view whether a filter row is present.
        return new DisplayData(filters.size() > 0, data);
    }

    private List<ItemFiltersView.ItemFilter> toDisplayFilters(List<FacetNM> items) {
        if (items != null) {
            List<ItemFiltersView.ItemFilter> filters = new ArrayList<>();
            for (FacetNM facetNM : items) {
                ItemFiltersView.ItemFilter filter;
                filter = new ItemFiltersView.ItemFilter(
                    facetNM.getId(),
                    facetNM.getLabel(),
                    filterIds.isEmpty() ? facetNM.getSelected() : filterIds.contains(facetNM.getId()),
                    facetNM.getCount(),
                    facetNM.isPopular(),
                    facetNM.getIcon() != null ? facetNM.getIcon() : ""
                );
                filters.add(filter);
            }
            return filters;
        }
        // Null facets yield an empty, mutable list.
        return new ArrayList<>();
    }

    @SuppressLint("CheckResult")
    private void refreshData(String selectedSale) {
        // Fetches on io, builds the cells on the main thread, stores adapterData and then emits.
        // The subscription is not kept.
        getChannelData(channelId, selectedSale)
            .doOnNext(data -> adapterData = data.getAdapterData())
            .subscribeOn(Schedulers.io())
            .subscribe(
                displayData -> subject.onNext(displayData),
                throwable -> {
                    Timber.e(throwable);
                    // When the error delegate does not handle the error, an empty DisplayData is
                    // emitted so that observers still receive a value.
                    if (!handleError(throwable)) {
                        subject.onNext(new DisplayData());
                    }
                }
            );
    }

    @Override
    public void setHandledErrorViewModel(HandledErrorViewModel handledErrorViewModel) {
        // Must be set before getHandledErrorsObservable is called.
        this.handledErrorViewModel = handledErrorViewModel;
    }
}
