/*
 * Drives a deal detail screen by loading a category of product variants from the data API,
 * choosing a selected product and turning both into display data. That data is pushed through a
 * BehaviorSubject, so each new subscriber first gets the latest state. Picking another variant
 * re-runs the same pipeline on the cached category without a new network call. Adding to cart
 * either opens an affiliate web page or calls the cart interactor, mapping success or failure to
 * an AddToCartDisplayData, and a cart that now holds exactly one item is signalled on a separate
 * stream. addToCart, goToCustomerReviews, onImageClick and onVariantSelected dereference
 * categoryNM or currentlyDisplayedData without a null check, so they expect a load started by
 * setItemIds to have succeeded.
 */
package ch.mitaza.android.presentation.dealproduct.viewmodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.URLUtil;

import ch.mitaza.android.R;
import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.analytics.GoogleAnalyticsHelper;
import ch.mitaza.android.domain.UrlInteractor;
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.AuthenticationApi;
import ch.mitaza.android.networking.api.DataApi;
import ch.mitaza.android.networking.models.ErrorNM;
import ch.mitaza.android.networking.models.GenericResponseNM;
import ch.mitaza.android.networking.models.cart.CartNM;
import ch.mitaza.android.networking.models.data.CategoryFullNM;
import ch.mitaza.android.networking.models.data.ProductNM;
import ch.mitaza.android.networking.models.data.SaleType;
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor;
import ch.mitaza.android.presentation.MitaZaActivity;
import ch.mitaza.android.presentation.dealproduct.data.AddToCartDisplayData;
import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion;
import ch.mitaza.android.presentation.dealproduct.data.DealDisplayData;
import ch.mitaza.android.presentation.dealproduct.data.DealVariant;
import ch.mitaza.android.presentation.dealproduct.view.AffiliateDealWebViewActivity;
import ch.mitaza.android.presentation.dealproduct.view.gallery.GalleryActivity;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl;
import ch.mitaza.android.presentation.reviews.view.ReviewsActivity;
import ch.mitaza.android.search.data.datasource.storage.ModelsKt;
import ch.mitaza.android.search.domain.RecentlyViewedInteractor;
import ch.mitaza.android.util.ActivityUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import retrofit2.HttpException;

public class DealViewModelImpl extends HandledErrorViewModelImpl implements DealViewModel {

    private final Context context;

    /**
     * A BehaviorSubject replays its last display data to late subscribers, but once onError is
     * called it is terminated and ignores any later onNext.
     */
    private Subject<DealDisplayData> subject;
    /**
     * A PublishSubject only reaches current subscribers, so a view must already be subscribed to
     * see the refresh event.
     */
    private Subject<Boolean> cartRefreshSubject;
    /**
     * Written just before each emission and passed back into the next conversion, so the previous
     * screen state is available when the new data is built.
     */
    private DealDisplayData currentlyDisplayedData;
    private CartInteractor cartInteractor;
    private DataApi dataApi;
    private GoogleAnalyticsHelper googleAnalyticsHelper;
    private AdjustAnalyticsHelper adjustAnalyticsHelper;
    private LanguageInteractor languageInteractor;
    private NotificationCenterInteractor notificationCenterInteractor;
    private RecentlyViewedInteractor recentlyViewedInteractor;
    private AuthenticationApi authenticationApi;
    private UserInteractor userInteractor;

    private long categoryId;
    /**
     * Zero means no product is chosen yet, which lets getCategoryObservable pick a default.
     */
    private long selectedProductId;
    private String channelSlug;
    /**
     * Cached response of the last successful load, reused by refreshSelectedVariant to rebuild the
     * screen without refetching.
     */
    private CategoryFullNM categoryNM;


    public DealViewModelImpl(Context context,
                             DataApi dataApi,
                             CartInteractor cartInteractor,
                             GoogleAnalyticsHelper googleAnalyticsHelper,
                             AdjustAnalyticsHelper adjustAnalyticsHelper,
                             LanguageInteractor languageInteractor,
                             NotificationCenterInteractor notificationCenterInteractor,
                             RecentlyViewedInteractor recentlyViewedInteractor,
                             AuthenticationApi authenticationApi,
                             UserInteractor userInteractor) {
        this.context = context;
        this.cartInteractor = cartInteractor;
        this.dataApi = dataApi;
        this.googleAnalyticsHelper = googleAnalyticsHelper;
        this.adjustAnalyticsHelper = adjustAnalyticsHelper;
        this.languageInteractor = languageInteractor;
        this.notificationCenterInteractor = notificationCenterInteractor;
        this.recentlyViewedInteractor = recentlyViewedInteractor;
        this.authenticationApi = authenticationApi;
        this.userInteractor = userInteractor;
        subject = BehaviorSubject.create();
        cartRefreshSubject = PublishSubject.create();
    }

    /**
     * Converts the category for the currently selected product, then sends the impression, the
     * category tag as custom dimension 40 and the selected variant's full price as custom metric
     * 2.
     */
    private DealDisplayData extractRelevantInfo(CategoryFullNM bundledDealNM) {
        DealDisplayData data = new DealDisplayData();
        DealDisplayData.categoryToDealDisplayData(context, data, currentlyDisplayedData, bundledDealNM, selectedProductId);

        googleAnalyticsHelper.trackProductDetailImpressionsMain(bundledDealNM.getProductWithId(selectedProductId));
        googleAnalyticsHelper.trackCustomDimension(40, bundledDealNM.getTag());
        // track the full price of the selected variant from the variants list
        for (DealVariant variant : data.variants) {
            // Only the first selected variant is tracked; if none is selected, no price metric is
            // sent.
            if (variant.isSelected) {
                googleAnalyticsHelper.trackCustomMetric(2, variant.fullPrice);
                break;
            }
        }

        return data;
    }

    /**
     * Every optional query argument is passed as null, so the request is made by category id
     * alone.
     */
    private Single<CategoryFullNM> getCategoryObservable() {
        // load the category, then select a product and save it as recently viewed
        return dataApi.getCategory(categoryId, null, null, null, null, null, null, null)
                .doOnSuccess(c -> {
                    // Cached before any other step so later calls have the category even if the
                    // product selection below fails.
                    categoryNM = c;
                    // select a product only if none is set yet
                    if (selectedProductId == 0 && c.getProducts() != null && c.getProducts().size() > 0) {
                        // default the first product in case there is no one active
                        ProductNM defaultProduct = c.getProducts().get(0);
                        selectedProductId = defaultProduct.getId();
                        // iterate over the products to find the first active one
                        for (ProductNM productNM : c.getProducts()) {
                            if (!"sold_out".equals(productNM.getAvailability().getType())) {
                                defaultProduct = productNM;
                                selectedProductId = defaultProduct.getId();
                                break;
                            }
                        }
                        SaleType saleType = c.getSaleType();
                        // Throwing inside doOnSuccess turns the Single into an error, which
                        // refreshData then routes to its error handling.
                        Objects.requireNonNull(saleType);
                        recentlyViewedInteractor.saveItem(ModelsKt.toRecentlyViewedItem(defaultProduct, c.getId(), saleType));
                    }
                });

    }

    @Override
    public Single<AddToCartDisplayData> addToCart(Activity activity, String gdprWithdrawnProducts, int gdprWithdrawnTotalItems) {
        // Null when the selected id is not in the category; the affiliate branch is then skipped
        // and the null product reaches the tracking calls.
        ProductNM product = categoryNM.getProductWithId(selectedProductId);
        // if the product has affiliate tag we show dialog and go to the product URL
        if (product != null && product.getAffiliate() != null && product.getAffiliate().isActive()) {
            if (URLUtil.isValidUrl(product.getAffiliate().getUrl())) {
                String url = product.getAffiliate().getUrl();
                googleAnalyticsHelper.trackAffiliateOffer(url);
                adjustAnalyticsHelper.trackAffiliateOffer(url);
                activity.startActivity(AffiliateDealWebViewActivity.buildIntent(activity, url));
            } else {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.msg_invalid_url)
                        .setPositiveButton(R.string.ok_button_label, null)
                        .show();
            }
            // Re-emits the unchanged display data, since this path leaves the cart and the shown
            // deal as they were.
            subject.onNext(currentlyDisplayedData);
            return Single.just(new AddToCartDisplayData(false, null));
        } else { // add product to cart
            googleAnalyticsHelper.trackAddToCart(product);
            adjustAnalyticsHelper.trackAddToCart(product);
            // firstOrError takes the cart's first emission only and turns an empty stream into an
            // error that goes to onErrorReturn.
            return cartInteractor.addToCart(selectedProductId, gdprWithdrawnProducts, gdprWithdrawnTotalItems)
                    .firstOrError()
                    .map((CartNM cart) -> {
                        //Cart has been refreshed, notify this to trigger behavior
                        if (cart.getTotalItems() == 1) {
                            // Example: the cart was empty, the add leaves totalItems at 1, so a
                            // refresh event fires and the flag is false; with 2 or more items the
                            // flag is true.
                            cartRefreshSubject.onNext(true);
                            return new AddToCartDisplayData(false, null);
                        }
                        return new AddToCartDisplayData(true, null);
                    })
                    .onErrorReturn(throwable -> {
                        // When the shared handler reports the error as handled, the result carries
                        // no message.
                        if (handleError(throwable, false, false)) {
                            return new AddToCartDisplayData(
                                    false,
                                    null);
                        }
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            // Integer division groups status codes: 503 / 100 = 5 gives the
                            // generic text, while 404 / 100 = 4 falls through to the message
                            // parsed from the body.
                            if (httpException.code() / 100 == 5) {
                                // a 5xx code means a general server-side error, so a generic
                                // error message is displayed
                                return new AddToCartDisplayData(
                                        false,
                                        activity.getString(R.string.generic_error_message));
                            }
                            GenericResponseNM errorDto = ErrorNM.fromHttpException(httpException);
                            return new AddToCartDisplayData(
                                    false,
                                    errorDto.getMessage());
                        }
                        // Errors that are not HTTP responses, such as I/O failures, also get the
                        // generic message.
                        return new AddToCartDisplayData(
                                false,
                                activity.getString(R.string.generic_error_message));
                    });
        }
    }

    @Override
    public Observable<Boolean> cartRefreshEvents() {
        return cartRefreshSubject;
    }

    @Override
    public Observable<DealDisplayData> getData() {
        return subject;
    }

    @Override
    public String getShareUrl() {
        // Share events are tracked on every call, even if the URL is never used.
        adjustAnalyticsHelper.trackShare(String.valueOf(categoryId), String.valueOf(selectedProductId));
        googleAnalyticsHelper.trackShare(String.valueOf(selectedProductId));

        // The slug is null when no category has loaded yet; the id is always passed.
        return UrlInteractor.getCollectionShareUrl(channelSlug,
                languageInteractor.getAppLanguage().getLanguage(),
                categoryNM != null ? categoryNM.getSlug() : null,
                categoryId);
    }

    @Override
    public void goToCustomerReviews(Activity activity) {
        String categoryTitle = categoryNM.getTitle();
        activity.startActivity(ReviewsActivity.buildIntent(activity, categoryId, categoryTitle));
    }

    @Override
    public void onImageClick(Activity activity, int index, View... sharedElements) {
        // Copies the pager image URLs into a list sized to match, built from the display data of
        // the last load.
        ArrayList<String> imageUrls = new ArrayList<>(currentlyDisplayedData.pagerDatas.size());
        imageUrls.addAll(currentlyDisplayedData.pagerDatas);

        // The gallery is started for a result with request code 8055, animating the passed shared
        // elements.
        ActivityUtils.startWithTransitionForResult(activity,
                GalleryActivity.buildIntent(context,
                        currentlyDisplayedData.title,
                        imageUrls,
                        index,
                        String.valueOf(categoryId)), 8055,
                sharedElements);
    }

    @Override
    public void onSuggestedItemClick(MitaZaActivity activity, CrossSellingSuggestion suggestion, View view, int productSalesRole) {
        // Each callback returns null to satisfy a Kotlin function type returning Unit; the first
        // two show and hide the wait dialog around the click handling.
        UtilsKt.onDealSuggestionClick(activity, suggestion, authenticationApi, userInteractor,
                () -> {
                    activity.showWaitDialog();
                    return null;
                },
                () -> {
                    activity.hideWaitDialog();
                    return null;
                },
                throwable -> {
                    // A failure from the suggestion click goes to the shared error handling and
                    // leaves the display data stream open.
                    handleError(throwable);
                    return null;
                });
    }

    @Override
    public void onVariantSelected(DealVariant variant) {
        // Marks exactly the variant with a matching id as selected, changing the displayed variant
        // objects in place.
        for (DealVariant v : currentlyDisplayedData.variants) {
            v.isSelected = v.id == variant.id;
        }
        if (categoryNM.getProducts() != null) {
            // the default product in case the selected one isn't found
            ProductNM product = categoryNM.getProducts().get(0);
            // If no product matches the variant id, selectedProductId and the screen stay
            // unchanged and the first product is still saved as recently viewed.
            for (ProductNM productNM : categoryNM.getProducts()) {
                if (productNM.getId() == variant.id) {
                    selectedProductId = variant.id;
                    // a new variant has been selected, need to reload data so the deal info has
                    // the value of that variant as main value
                    refreshSelectedVariant();
                    product = productNM;
                    break;
                }
            }
            SaleType saleType = categoryNM.getSaleType();
            Objects.requireNonNull(saleType);
            recentlyViewedInteractor.saveItem(ModelsKt.toRecentlyViewedItem(product, categoryNM.getId(), saleType));
        }
    }

    /**
     * Re-runs the display pipeline on the cached category so the new selectedProductId is
     * reflected without a network request.
     */
    private void refreshSelectedVariant() {
        refreshData(Single.just(categoryNM));
    }

    @Override
    public void refreshData() {
        refreshData(getCategoryObservable());
    }

    /**
     * A productId of 0 lets the load choose the first available product.
     */
    @Override
    public void setItemIds(String channelSlug, long categoryId, long productId) {
        this.channelSlug = channelSlug;
        this.categoryId = categoryId;
        this.selectedProductId = productId;
        // Loads immediately, so the ids must be set before any subscriber expects data.
        refreshData();
    }

    @Override
    public void trackWithAdjust() {
        // Does nothing until a product is selected and a category with products has loaded; every
        // product whose id matches is tracked.
        if (selectedProductId > 0 && categoryNM != null && categoryNM.getProducts() != null) {
            for (ProductNM product : categoryNM.getProducts()) {
                if (product.getId() == selectedProductId) {
                    adjustAnalyticsHelper.trackProductDealDetails(product);
                }
            }
        }
    }

    /**
     * Shared pipeline: report the category and its sale type ("city" for CITY, "travel" for any
     * other value) to the notification center, convert to display data, cache it, then emit.
     */
    private void refreshData(Single<CategoryFullNM> observable) {
        observable
                .doOnSuccess(category -> notificationCenterInteractor.onContextChanged(null,
                        String.valueOf(category.getId()),
                        null,
                        category.getSaleType() == SaleType.CITY ? "city" : "travel"))
                .map(this::extractRelevantInfo) // from now on emit data suitable for
                // data in view
                .doOnSuccess(data -> currentlyDisplayedData = data) // save currently displayed
                // data
                .subscribeOn(Schedulers.io())
                .subscribe(data -> subject.onNext(data), throwable -> {
                    // Only errors the shared handler does not handle terminate the display stream.
                    if (!handleError(throwable)) {
                        subject.onError(throwable);
                    }
                });
    }
}
