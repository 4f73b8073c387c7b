/*
 * Drives the search screen. bindUiEvents turns each submitted query into a gender-filter selection
 * and runs product and deal searches in parallel through SearchInteractor. The two results are
 * merged into one DisplayData, and a newer query cancels an older one. Search failures reach
 * getHandledErrorsObservable through the interactor's error subject, so the result stream itself
 * keeps running. Click handlers log analytics and open the matching screen, in some cases after a
 * network lookup. init must be called before the first query, because the filter tree it builds is
 * read on every event.
 */
package ch.mitaza.android.presentation.search.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import ch.mitaza.android.R;
import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.analytics.GoogleAnalyticsHelper;
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.domain.channel.Channel;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.DataApi;
import ch.mitaza.android.networking.models.data.CategoryFullNM;
import ch.mitaza.android.networking.models.data.CategoryLightNM;
import ch.mitaza.android.networking.models.data.OptionNM;
import ch.mitaza.android.networking.models.data.ProductNM;
import ch.mitaza.android.presentation.MitaZaActivity;
import ch.mitaza.android.presentation.collection.main.view.CollectionActivity;
import ch.mitaza.android.presentation.customviews.CollectionItem;
import ch.mitaza.android.presentation.customviews.categoryfilter.data.CategoryFilterData;
import ch.mitaza.android.presentation.customviews.categoryfilter.data.TreeNode;
import ch.mitaza.android.presentation.dealproduct.view.CityDealActivity;
import ch.mitaza.android.presentation.dealproduct.view.DotdActivity;
import ch.mitaza.android.presentation.dealproduct.view.ProductActivity;
import ch.mitaza.android.presentation.dealproduct.view.TravelDealActivity;
import ch.mitaza.android.presentation.deeplink.city.view.CityActivity;
import ch.mitaza.android.presentation.handlederror.HandledError;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl;
import ch.mitaza.android.presentation.main.view.MainActivity;
import ch.mitaza.android.presentation.search.data.DealData;
import ch.mitaza.android.presentation.search.data.DisplayData;
import ch.mitaza.android.util.ActivityUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class SearchViewModel extends HandledErrorViewModelImpl {

    private final DataApi dataApi;
    private final CartInteractor cartInteractor;
    private final ChannelInteractor channelInteractor;
    private final UserInteractor userInteractor;
    private final GoogleAnalyticsHelper googleAnalyticsHelper;
    private final AdjustAnalyticsHelper adjustAnalyticsHelper;
    private final SearchInteractor searchInteractor;

    /**
     * The last submitted query, written in bindUiEvents before the searches start.
     */
    private String query;
    /**
     * The root "all" node (id 0) has children for male (1) and female (2), built by init. The same
     * tree object goes into every DisplayData and is changed in place by updateFilters.
     */
    private TreeNode<CategoryFilterData> filterOptions;

    public SearchViewModel(UserInteractor userInteractor, DataApi dataApi,
                           CartInteractor cartInteractor, ChannelInteractor channelInteractor,
                           GoogleAnalyticsHelper googleAnalyticsHelper,
                           AdjustAnalyticsHelper adjustAnalyticsHelper,
                           SearchInteractor searchInteractor) {
        this.userInteractor = userInteractor;
        this.dataApi = dataApi;
        this.cartInteractor = cartInteractor;
        this.channelInteractor = channelInteractor;
        this.googleAnalyticsHelper = googleAnalyticsHelper;
        this.adjustAnalyticsHelper = adjustAnalyticsHelper;
        this.searchInteractor = searchInteractor;
    }

    /**
     * Walks the whole tree depth-first and sets each node's applied flag to whether its id equals
     * selection. As a result, at most one node stays applied, and none if the selection matches no
     * id.
     */
    private void updateFilters(TreeNode<CategoryFilterData> item, long selection) {
        item.getData().setApplied((selection == item.getData().getId()));
        for (TreeNode<CategoryFilterData> child : item.getChildren()) {
            updateFilters(child, selection);
        }
    }

    /**
     * Adds the product with its first option, so the product must have at least one option or
     * get(0) throws. ignoreElements keeps only completion or error. Analytics are recorded only on
     * success, and failures go to handleError.
     */
    public Completable addToCart(ProductNM product) {
        OptionNM option = product.getOptions().get(0);
        return cartInteractor.addToCart(product.getId(), option.getAttributeId(), option.getOptionId())
                .ignoreElements()
                .doOnError(this::handleError)
                .doOnComplete(() -> {
                    googleAnalyticsHelper.trackAddToCart(product);
                    adjustAnalyticsHelper.trackAddToCart(product);
                });
    }

    /**
     * Binds the search submit observable to this view model
     *
     * @param querySelectedObservable Observable for query submit
     * @return Observable which emits display models
     */
    public Observable<DisplayData> bindUiEvents(Observable<SearchSubmitedUiEvent> querySelectedObservable) {
        return querySelectedObservable
                .doOnNext(event -> {
                    // Runs before switchMap for each event, so the query and the filter tree are
                    // updated before the searches are built. Men maps to 1, Women to 2 and
                    // anything else, including null, to 0, matching the ids built in init; 0 marks
                    // only the All node applied.
                    query = event.getQuery();
                    String genderStr = event.getGender();
                    long gender = 0;
                    if ("Men".equals(genderStr)) {
                        gender = 1;
                    } else if ("Women".equals(genderStr)) {
                        gender = 2;
                    }
                    updateFilters(filterOptions, gender);
                    googleAnalyticsHelper.trackCustomDimension(15, query);
                })
                .switchMap(event -> {
                    // The interactor must hold the query before getProducts and getDeals are
                    // built, because both throw when it is unset. A newer query drops the search
                    // still running for an older one, so stale results never replace newer ones.
                    searchInteractor.setQuery(event.getQuery(), event.getGender());
                    // Emits only when both searches succeed. A failure in either one fails the zip;
                    // that query then emits nothing and the returned stream keeps serving later
                    // queries. The same error also reaches
                    // the handled-error stream through the interactor.
                    return Single
                            .zip(
                                    searchInteractor.getProducts(),
                                    searchInteractor.getDeals(),
                                    (products, cities) -> new DisplayData(event.getQuery(), cities.getDeals(),
                                            products.getProducts(), cities.getTotalDeals(),
                                            products.getTotalProducts(), products.getTotalProductCategories(),
                                            filterOptions))
                            .subscribeOn(Schedulers.io())
                            .toObservable()
                            .doOnError(Timber::e)
                            .onErrorResumeNext(Observable.<DisplayData>empty());
                })
                .doOnError(Timber::e);
    }

    @Override
    public Observable<HandledError> getHandledErrorsObservable() {
        // The only errors handled here are those getProducts and getDeals push into the
        // interactor's subject. The base class transformer turns them into HandledError values,
        // and errors raised before subscription are not replayed.
        return searchInteractor.getErrorObservable()
                .doOnNext(error -> Timber.d("Trying to handle error: %s", error.toString()))
                .compose(getHandledErrorTransformer());
    }

    /**
     * Builds the filter tree with "all" applied by default. It must run before bindUiEvents
     * receives its first event, and calling it again replaces the tree used by later results.
     */
    public void init(Resources res) {
        filterOptions = new TreeNode<>(new CategoryFilterData(0, res.getString(R.string.all), true, null));
        filterOptions.addChild(new CategoryFilterData(1, res.getString(R.string.male_label), false, null));
        filterOptions.addChild(new CategoryFilterData(2, res.getString(R.string.female_label), false, null));
    }

    /**
     * When the deal's category has a typed banner, the banner decides the destination: an external
     * URL, a URL with a user hash, a category looked up by id, or a channel. The method then
     * records analytics and returns. Without a banner, the category's own sale type picks the
     * screen. Both paths open deal screens through startActivityAfterDealQueue with the category's
     * queue id.
     */
    public void onDealClick(MitaZaActivity act, DealData deal, int position) {
        Intent intent = null;
        CategoryLightNM category = deal.getCategoryNM();
        if (category.getBanner() != null && category.getBanner().getType() != null) {
            CategoryLightNM.BannerNM banner = category.getBanner();
            switch (banner.getType()) {
                case URL:
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(banner.getValue()));
                    act.startActivity(i);
                    break;
                case PERFECT_STAY:
                    Uri uri = Uri.parse(banner.getValue());
                    // The hash parameter is added only for logged-in users; anonymous users open
                    // the bare banner URL.
                    if (userInteractor.isLoggedIn()) {
                        String hash = userInteractor.getPSHash();
                        uri = uri.buildUpon().appendQueryParameter("hash", hash).build();
                    }
                    Intent perfectStayIntent = new Intent(Intent.ACTION_VIEW);
                    perfectStayIntent.setData(uri);
                    act.startActivity(perfectStayIntent);
                    break;
                case CATEGORY:
                    // The banner value must be a numeric category id. Otherwise parseLong throws
                    // NumberFormatException before the wait dialog is shown.
                    long categoryId = Long.parseLong(banner.getValue());
                    act.showWaitDialog();
                    // The sale type of the target category is fetched off the main thread. The
                    // result is handled on the main thread, where the wait dialog is hidden on
                    // both the success and the error path.
                    dataApi.getCategorySaleType(categoryId)
                            .map(CategoryFullNM::getSaleType)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(type -> {
                                act.hideWaitDialog();
                                switch (type) {
                                    case PRODUCT:
                                        act.startActivityAfterDealQueue(CollectionActivity.Companion.buildIntent(act, null, null, categoryId), category.getQueueId());
                                        break;
                                    case CITY:
                                        act.startActivityAfterDealQueue(CityDealActivity.buildIntent(act, null, null, null, categoryId, 0), category.getQueueId());
                                        break;
                                    case TRAVEL:
                                        act.startActivityAfterDealQueue(TravelDealActivity.buildIntent(act, null, null, null, categoryId, 0), category.getQueueId());
                                        break;
                                    case DEAL_OF_THE_DAY:
                                        act.startActivityAfterDealQueue(DotdActivity.buildIntent(act, null, null, categoryId), category.getQueueId());
                                        break;
                                    default:
                                        throw new IllegalStateException("Unknown sale type: " + type);
                                }
                            }, error -> {
                                Timber.e(error);
                                act.hideWaitDialog();
                            });
                    break;
                case CHANNEL:
                    // Loads the city channels to choose the destination. A null or empty id opens
                    // the main screen with no channel, an id matching a city opens that city, and
                    // any other id opens the main screen with it. With cities A and B, id B opens
                    // the city screen and id C the main screen for C.
                    final String channelId = category.getBanner().getValue();
                    channelInteractor.getCityChannels()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(channels -> {
                                boolean isValidCity = false;
                                for (Channel city : channels) {
                                    if (city.getId().equals(channelId)) {
                                        isValidCity = true;
                                        break;
                                    }
                                }
                                Intent newIntent;
                                if (TextUtils.isEmpty(channelId)) {
                                    newIntent = MainActivity.buildIntent(act, null, null);
                                } else if (isValidCity) {
                                    newIntent = CityActivity.buildIntent(act, channelId, null, null);
                                } else {
                                    newIntent = MainActivity.buildIntent(act, channelId, null);
                                }
                                ActivityUtils.startWithTransition(act, newIntent);
                            }, Timber::e);
                    break;
                default:
                    throw new IllegalStateException("Unknown banner type");
            }
            // Analytics fire right after dispatch, so for CATEGORY and CHANNEL banners they are
            // recorded before the async lookup has finished or failed.
            googleAnalyticsHelper.trackCollectionClick(category, position);
            adjustAnalyticsHelper.trackPromotionClick(String.valueOf(category.getId()), "search result");
            if (intent != null) {
                act.startActivityAfterDealQueue(intent, category.getQueueId());
            }
            return;
        }
        // Without a usable banner, no network call is made: the sale type maps straight to a
        // screen, and an unmapped type throws.
        switch (category.getSaleType()) {
            case PRODUCT:
                intent = CollectionActivity.Companion.buildIntent(act, null, null, category.getId());
                break;
            case CITY:
                intent = CityDealActivity
                        .buildIntent(act, null, null, null, category.getId(), 0);
                break;
            case TRAVEL:
                intent = TravelDealActivity
                        .buildIntent(act, null, null, null, category.getId(), 0);
                break;
            case DEAL_OF_THE_DAY:
                intent = DotdActivity.buildIntent(act, null, null, category.getId());
                break;
            default:
                throw new IllegalStateException("Unknown sale type: " + category.getSaleType());
        }
        googleAnalyticsHelper.trackCollectionClick(category, position);
        adjustAnalyticsHelper.trackPromotionClick(String.valueOf(category.getId()), "search result");
        if (intent != null) {
            act.startActivityAfterDealQueue(intent, category.getQueueId());
        }
    }

    /**
     * Opens the collection screen for the category directly, with no deal queue and no analytics.
     */
    public void onMoreClick(Activity activity, long categoryId, int position) {
        activity.startActivity(CollectionActivity.Companion.buildIntent(activity, null, null, categoryId));
    }

    /**
     * Both analytics helpers record the click with its list position before the product screen
     * opens for the product's category and id.
     */
    public void onProductClick(Activity activity, CollectionItem product, int position) {
        ProductNM productNM = product.getProduct();
        googleAnalyticsHelper.trackProductClick(productNM, position);
        adjustAnalyticsHelper.trackProductClick(String.valueOf(productNM.getId()),
                productNM.getProductType(), "search result");

        activity.startActivity(ProductActivity
                .buildIntent(activity, null, null, productNM.getCategoryId(), productNM.getId(), 0));
    }
}
