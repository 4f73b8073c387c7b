/*
 * Loads a category and its products from the data API, combines it with reference data, and
 * publishes the resulting DotdDisplayData through a replaying subject that the view observes.
 * setItemIds must be called first: it stores the channel slug and the category, product and option
 * ids and starts the first load. After a load, categoryNM and currentlyDisplayedData hold the
 * latest response and display state. Variant and product selection rebuild from that cached
 * category without refetching it, while refreshData and the over-18 confirmation fetch it again.
 * Add-to-cart, sharing, reviews and the gallery read the same cached state, so they expect a load
 * to have completed.
 */
package ch.mitaza.android.presentation.dealproduct.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import ch.mitaza.android.R;
import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.analytics.GoogleAnalyticsHelper;
import ch.mitaza.android.domain.Over18Interactor;
import ch.mitaza.android.domain.UrlInteractor;
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.AuthenticationApi;
import ch.mitaza.android.networking.api.DataApi;
import ch.mitaza.android.networking.models.ErrorNM;
import ch.mitaza.android.networking.models.GenericResponseNM;
import ch.mitaza.android.networking.models.ReferenceDataNM;
import ch.mitaza.android.networking.models.cart.CartNM;
import ch.mitaza.android.networking.models.data.CategoryFullNM;
import ch.mitaza.android.networking.models.data.OptionNM;
import ch.mitaza.android.networking.models.data.ProductNM;
import ch.mitaza.android.networking.models.data.SaleType;
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor;
import ch.mitaza.android.presentation.MitaZaActivity;
import ch.mitaza.android.presentation.dealproduct.data.AddToCartDisplayData;
import ch.mitaza.android.presentation.dealproduct.data.CrossSellingSuggestion;
import ch.mitaza.android.presentation.dealproduct.data.DealVariant;
import ch.mitaza.android.presentation.dealproduct.data.DotdDisplayData;
import ch.mitaza.android.presentation.dealproduct.view.gallery.GalleryActivity;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl;
import ch.mitaza.android.presentation.reviews.view.ReviewsActivity;
import ch.mitaza.android.search.data.datasource.storage.ModelsKt;
import ch.mitaza.android.search.domain.RecentlyViewedInteractor;
import ch.mitaza.android.util.ActivityUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit2.HttpException;

public class DotdViewModelImpl extends HandledErrorViewModelImpl implements DotdViewModel {

    private final Context context;
    private UserInteractor userInteractor;
    private CartInteractor cartInteractor;
    private DataApi dataApi;
    private LanguageInteractor languageInteractor;
    private Over18Interactor over18Interactor;
    private ReferenceDataInteractor referenceDataInteractor;
    private GoogleAnalyticsHelper googleAnalyticsHelper;
    private AdjustAnalyticsHelper adjustAnalyticsHelper;
    private NotificationCenterInteractor notificationCenterInteractor;
    private RecentlyViewedInteractor recentlyViewedInteractor;
    private AuthenticationApi authenticationApi;

    private Subject<DotdDisplayData> subject;
    private Subject<Boolean> cartRefreshSubject;

    /**
     * Last category fetched, written on the main thread in getCategoryObservable and read by
     * selection, add-to-cart, share and reviews; it stays null until the first fetch succeeds.
     */
    private volatile CategoryFullNM categoryNM;

    /**
     * Display state from the last successful refresh; it is passed back into the conversion as the
     * previous state and indexed by position in onVariantSelected.
     */
    private volatile DotdDisplayData currentlyDisplayedData;

    private long categoryId;
    /**
     * A product id of 0 means none was chosen, so the next category fetch picks a default; an
     * option id of 0 makes addToCart fall back to the product's first option.
     */
    private long selectedProductId;
    private long selectedOptionId;
    private String channelSlug;

    public DotdViewModelImpl(
            Context context,
            UserInteractor userInteractor,
            DataApi dataApi,
            CartInteractor cartInteractor,
            GoogleAnalyticsHelper googleAnalyticsHelper,
            LanguageInteractor languageInteractor,
            AdjustAnalyticsHelper adjustAnalyticsHelper,
            Over18Interactor over18Interactor,
            ReferenceDataInteractor referenceDataInteractor,
            NotificationCenterInteractor notificationCenterInteractor,
            RecentlyViewedInteractor recentlyViewedInteractor,
            AuthenticationApi authenticationApi) {
        this.context = context;
        this.userInteractor = userInteractor;
        this.cartInteractor = cartInteractor;
        this.dataApi = dataApi;
        this.languageInteractor = languageInteractor;
        this.over18Interactor = over18Interactor;
        this.referenceDataInteractor = referenceDataInteractor;
        this.googleAnalyticsHelper = googleAnalyticsHelper;
        this.adjustAnalyticsHelper = adjustAnalyticsHelper;
        this.notificationCenterInteractor = notificationCenterInteractor;
        this.recentlyViewedInteractor = recentlyViewedInteractor;
        this.authenticationApi = authenticationApi;

        // The BehaviorSubject replays the latest display data to late subscribers, while cart
        // refresh events go only to observers subscribed when they fire.
        subject = BehaviorSubject.create();
        cartRefreshSubject = PublishSubject.create();
    }

    @Override
    public Observable<DotdDisplayData> getData() {
        return subject;
    }

    @Override
    public Observable<Boolean> cartRefreshEvents() {
        return cartRefreshSubject;
    }

    @Override
    public void setItemIds(String channelSlug, long categoryId, long productId, long optionId) {
        // All four values must be set before refreshData, because the fetch and the conversion
        // read them.
        this.channelSlug = channelSlug;
        this.categoryId = categoryId;
        this.selectedProductId = productId;
        this.selectedOptionId = optionId;
        refreshData();
    }

    @Override
    public void onSuggestedItemClick(MitaZaActivity activity, CrossSellingSuggestion item, View clickable, int listPosition) {
        // The callbacks show and hide the activity's wait dialog around the suggestion handling.
        UtilsKt.onDealSuggestionClick(
                activity,
                item,
                authenticationApi,
                userInteractor,
                () -> {
                    activity.showWaitDialog();
                    return null;
                },
                () -> {
                    activity.hideWaitDialog();
                    return null;
                },
                throwable -> {
                    // Errors from a suggestion click go to the shared error handling.
                    handleError(throwable);
                    return null;
                }
        );
    }

    @Override
    public void onVariantSelected(int position) {
        // The position indexes the options of the currently shown data; the rebuild reuses the
        // cached category, so only reference data is requested again.
        selectedOptionId = currentlyDisplayedData.options.get(position).getId();
        refreshSelectedVariant();
    }

    @Override
    public void trackWithAdjust() {
        // Every product matching the selected id is tracked, since the loop has no break.
        if (selectedProductId > 0 && categoryNM != null && categoryNM.getProducts() != null) {
            for (ProductNM product : categoryNM.getProducts()) {
                if (product.getId() == selectedProductId) {
                    adjustAnalyticsHelper.trackProductDealDetails(product);
                }
            }
        }
    }

    @Override
    public void onProductSelected(DealVariant variant) {
        // Selection flags are updated in place on the shown variants, even when the id is not
        // found among the category's products.
        for (DealVariant variantCopy : currentlyDisplayedData.variants) {
            variantCopy.isSelected = variantCopy.id == variant.id;
        }
        if (categoryNM.getProducts() != null) {
            for (ProductNM product : categoryNM.getProducts()) {
                if (product.getId() == variant.id) {
                    // The option id is reset so that no option of the previous product carries
                    // over to the new one.
                    selectedProductId = variant.id;
                    selectedOptionId = 0;
                    refreshSelectedVariant();
                    return;
                }
            }
        }
    }

    @Override
    public void onImageClick(Activity activity, int position, View... sharedViews) {
        // The image URLs are copied into a new list sized to the pager data before building the
        // gallery intent.
        ArrayList<String> list = new ArrayList<>(currentlyDisplayedData.pagerDatas.size());
        list.addAll(currentlyDisplayedData.pagerDatas);

        Intent intent = GalleryActivity.buildIntent(context, currentlyDisplayedData.title, list, position, String.valueOf(categoryId));
        // The gallery is started for a result with a transition over the given shared views.
        ActivityUtils.startWithTransitionForResult(activity, intent, 8055, sharedViews);
    }

    @Override
    public Single<AddToCartDisplayData> addToCart(final Activity activity, String signature, int quantity) {

        ProductNM selectedProduct = categoryNM.getProductWithId(selectedProductId);
        OptionNM optionNM = null;

        // An explicit option id is looked up in the product's options; with no positive id the
        // first option is used, e.g. id 0 with options [A, B] picks A. An unmatched explicit id
        // leaves optionNM null.
        if (selectedProduct != null && selectedProduct.getOptions() != null && selectedOptionId > 0) {
            for (OptionNM option : selectedProduct.getOptions()) {
                if (option.getOptionId() == selectedOptionId) {
                    optionNM = option;
                    break;
                }
            }
        } else if (selectedProduct != null && selectedProduct.getOptions() != null && selectedProduct.getOptions().size() > 0) {
            optionNM = selectedProduct.getOptions().get(0);
        }

        // These exceptions are thrown synchronously while building the call, so callers see them
        // directly rather than as an error from the returned Single.
        if (optionNM == null) {
            if (selectedProduct != null) {
                throw new IllegalStateException(String.format("Selected optionId %s for product [%s, %s] not found!", selectedOptionId, selectedProduct.getCategoryId(), selectedProduct.getId()));
            }
            throw new IllegalStateException("Selected product is NULL");
        }
        googleAnalyticsHelper.trackAddToCart(selectedProduct);
        adjustAnalyticsHelper.trackAddToCart(selectedProduct);
        // Only the first cart emission is used; firstOrError turns an empty source into an error,
        // which the handler below converts.
        return cartInteractor.addToCart(selectedProductId, optionNM.getAttributeId(), optionNM.getOptionId(), quantity)
                .firstOrError()
                .map(cartNM -> {
                    // A cart total of exactly 1 emits a cart-refresh event and returns a result
                    // with false; any other total returns true, e.g. total 3 gives (true, null).
                    if (cartNM.getTotalItems() == 1) {
                        cartRefreshSubject.onNext(true);
                        return new AddToCartDisplayData(false, null);
                    }
                    return new AddToCartDisplayData(true, null);
                })
                .onErrorReturn(throwable -> {
                    if (handleError(throwable, false, false)) {
                        return new AddToCartDisplayData(false, null);
                    }
                    if (throwable instanceof HttpException) {
                        HttpException e = (HttpException) throwable;
                        if (e.code() / 100 != 5) {
                            return new AddToCartDisplayData(false, ErrorNM.fromHttpException(e).getMessage());
                        } else {
                            return new AddToCartDisplayData(false, activity.getString(R.string.generic_error_message));
                        }
                    } else {
                        return new AddToCartDisplayData(false, activity.getString(R.string.generic_error_message));
                    }
                });
    }

    @Override
    public void goToCustomerReviews(Activity activity) {
        // The review screen title comes from the cached category.
        String dotdName = categoryNM.getTitle();
        activity.startActivity(ReviewsActivity.buildIntent(activity, categoryId, dotdName));
    }

    @Override
    public String getShareUrl() {
        // Each call records a share before the URL is built from the channel slug, the app
        // language code, the category slug and the category id.
        adjustAnalyticsHelper.trackShare(String.valueOf(categoryId), String.valueOf(selectedProductId));
        googleAnalyticsHelper.trackShare(String.valueOf(selectedProductId));
        return UrlInteractor.getCollectionShareUrl(channelSlug, languageInteractor.getAppLanguage().getLanguage(), categoryNM.getSlug(), categoryId);
    }

    @Override
    public void refreshData() {
        // A full refresh fetches the category again instead of reusing categoryNM.
        refreshData(getCategoryObservable());
    }

    @Override
    public void onOver18Confirmed() {
        // Confirmation is stored before the refresh, because the conversion receives
        // over18Interactor and reads its state while building the new data.
        over18Interactor.setConfirmed();
        refreshData();
    }

    private DotdDisplayData extractRelevantInfo(ReferenceDataNM referenceDataNM, CategoryFullNM category) {
        DotdDisplayData dotdData = new DotdDisplayData();

        // The conversion fills dotdData in place, using the previous display state and the
        // currently selected product and option ids.
        DotdDisplayData.categoryToDotdDisplayData(referenceDataNM, context, userInteractor, dotdData, currentlyDisplayedData, category, selectedProductId, selectedOptionId, over18Interactor);

        googleAnalyticsHelper.trackProductDetailImpressionsMain(category.getProductWithId(selectedProductId));
        googleAnalyticsHelper.trackCustomDimension(40, category.getTag());

        // Only the first selected variant's full price is reported; the break stops at it.
        for (DealVariant variant : dotdData.variants) {
            if (variant.isSelected) {
                googleAnalyticsHelper.trackCustomMetric(2, variant.fullPrice);
                break;
            }
        }

        return dotdData;
    }

    private Single<CategoryFullNM> getCategoryObservable() {
        // The category is requested with all optional filters left null.
        return dataApi.getCategory(categoryId, null, null, null, null, null, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(categoryNM -> {
                    this.categoryNM = categoryNM;

                    // A default is chosen only when no product id was given: start with the first
                    // product, then take the first whose availability type is not "sold_out". For
                    // [P1 sold_out, P2 available] P2 is chosen; if all are sold out P1 stays.
                    if (selectedProductId == 0 && categoryNM.getProducts() != null && categoryNM.getProducts().size() > 0) {
                        ProductNM productNM = categoryNM.getProducts().get(0);
                        selectedProductId = productNM.getId();
                        for (ProductNM productNM1 : categoryNM.getProducts()) {
                            String availabilityType = productNM1.getAvailability().getType();
                            if (!"sold_out".equals(availabilityType)) {
                                selectedProductId = productNM1.getId();
                                productNM = productNM1;
                                break;
                            }
                        }
                        // Recently viewed and notification context are updated only in this
                        // default branch, so an explicit product id skips both.
                        recentlyViewedInteractor.saveItem(ModelsKt.toRecentlyViewedItem(productNM, categoryNM.getId(), SaleType.DEAL_OF_THE_DAY));
                        notificationCenterInteractor.onContextChanged(null, String.valueOf(categoryNM.getId()), productNM.getBrand(), "mixed");
                    }
                });
    }

    private void refreshSelectedVariant() {
        // Wraps the cached category so a selection change rebuilds the display without a category
        // request.
        refreshData(Single.just(categoryNM));
    }

    /**
     * Reference data and the category are combined only when both arrive. Both are observed on the
     * main thread, so the zip function, the shared fields and the subject are only touched there.
     * An error that handleError does not take terminates the subject, and later refreshes no longer
     * reach observers.
     */
    private void refreshData(Single<CategoryFullNM> categoryObservable) {
        Single.zip(
                referenceDataInteractor.getReferenceData().firstOrError().observeOn(AndroidSchedulers.mainThread()),
                categoryObservable.observeOn(AndroidSchedulers.mainThread()),
                this::extractRelevantInfo)
                .doOnSuccess(dotdDisplayData -> currentlyDisplayedData = dotdDisplayData)
                .subscribeOn(Schedulers.io())
                .subscribe(dotdDisplayData -> {
                    subject.onNext(dotdDisplayData);
                }, throwable -> {
                    if (!handleError(throwable)) {
                        subject.onError(throwable);
                    }
                });
    }
}
