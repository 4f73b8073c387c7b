/*
 * Turns search API responses into display lists of deals and products and records analytics for
 * the first results. setQuery must be called before getDeals or getProducts, since both read the
 * stored query and gender. Each of those returns a Single that maps the response to display data,
 * tracks up to three ids on success and, on failure, also pushes the error to a shared subject
 * exposed by getErrorObservable. Items flagged as hidden for anonymous users are dropped unless
 * the user is logged in.
 */
package ch.mitaza.android.presentation.search.viewmodel;

import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.SearchApi;
import ch.mitaza.android.networking.models.LabelValueTypeNM;
import ch.mitaza.android.networking.models.data.CategoryLightNM;
import ch.mitaza.android.networking.models.data.ProductNM;
import ch.mitaza.android.networking.models.search.SearchResultNM;
import ch.mitaza.android.presentation.dealproduct.data.ProductDisplayData;
import ch.mitaza.android.presentation.search.data.DealData;
import ch.mitaza.android.presentation.search.data.DealsSearchResult;
import ch.mitaza.android.presentation.search.data.ProductData;
import ch.mitaza.android.presentation.search.data.ProductsSearchResult;
import ch.mitaza.android.util.StringUtils;
import ch.mitaza.android.util.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class SearchInteractor {

    private final SearchApi searchApi;

    private final UserInteractor userInteractor;
    private final AdjustAnalyticsHelper adjustAnalyticsHelper;

    /**
     * getDeals and getProducts share this subject: each pushes its failure here as well as failing
     * its own Single. As a PublishSubject, it delivers errors only to observers already subscribed
     * when they happen.
     */
    private final Subject<Throwable> errorSubject;

    /**
     * Written by setQuery and read when getDeals or getProducts builds its request. Only query is
     * checked, so gender may stay null.
     */
    private String query;
    private String gender;

    public SearchInteractor(SearchApi searchApi, AdjustAnalyticsHelper adjustAnalyticsHelper,
                            UserInteractor userInteractor) {
        this.searchApi = searchApi;
        this.userInteractor = userInteractor;
        this.adjustAnalyticsHelper = adjustAnalyticsHelper;
        this.errorSubject = PublishSubject.create();
    }

    /**
     * Runs while the Single is being built, not on subscription, so a missing query throws
     * straight out of getDeals or getProducts.
     */
    private void checkQuerySet() {
        if (query == null) {
            throw new IllegalStateException("Query not set");
        }
    }

    /**
     * Each kept deal gets position plus its index in the source list, so skipped deals still
     * advance the count. With deals at indexes 0, 1 and 2 and deal 1 hidden, the kept ones get
     * positions 0 and 2. A null or empty list yields an empty list.
     */
    private List<DealData> dealsToDisplayData(List<CategoryLightNM> deals, int position) {
        List<DealData> dealData = new ArrayList<>();
        if (deals != null && deals.size() > 0) {
            for (int i = 0; i < deals.size(); i++) {
                CategoryLightNM deal = deals.get(i);
                if (userInteractor.isLoggedIn() || !deal.isHiddenForAnonymousUsers()) {
                    String image = deal.getImages().getCover();
                    String title = deal.getTitle();
                    String subtitle = deal.getSubtitle();
                    LabelValueTypeNM pricing = deal.getPricing();
                    String extraPrice = pricing.getLabel();
                    String promoPrice = pricing.getValue();
                    String anchorPrice = pricing.getFull();
                    long millis = TimeUtils.INSTANCE.calculateTimeInMillisUntil(deal.getAvailableUntil());
                    dealData.add(new DealData(deal.getId(), image, title, subtitle, extraPrice, promoPrice,
                            anchorPrice, millis, deal.getExtraInfo(), position + i, deal.isChristmasDeal(), deal));
                }
            }
        }
        return dealData;
    }

    /**
     * Flattens the categories into one list: for each visible category, a section header, then one
     * entry per hit, then a "more" entry. Two categories with 3 and 1 hits give 5 + 3 = 8 items.
     * The capacity of size times five is only a starting hint, not a limit.
     */
    private List<ProductData> productsToDisplayData(List<SearchResultNM.ProductCategoryResultNM> productDatas,
                                                    int position) {
        List<ProductData> products = new ArrayList<>(productDatas.size() * 5);
        if (productDatas.size() > 0) {
            for (int i = 0; i < productDatas.size(); i++) {
                SearchResultNM.ProductCategoryResultNM product = productDatas.get(i);
                if (userInteractor.isLoggedIn() || !product.isHiddenForAnonymousUsers()) {
                    // The header, the products and the trailing "more" entry of one category all
                    // share this position, which skipped categories still advance.
                    int currentPosition = position + i;
                    products.add(ProductData.createSectionHeader(product.getCollectionTitle(), currentPosition));
                    List<ProductNM> productsList = product.getHits();
                    for (int j = 0; j < productsList.size(); j++) {
                        ProductNM productNM = productsList.get(j);
                        String anchorPrice = null;
                        // An anchor price is shown only when it is positive and differs from the
                        // price; otherwise it stays null.
                        if (productNM.getPrice() != productNM.getAnchorPrice() && productNM.getAnchorPrice() > 0) {
                            anchorPrice = StringUtils.formatPrice(productNM.getAnchorPrice());
                        }
                        LabelValueTypeNM availability = productNM.getAvailability();
                        String available = null;
                        // The label is kept for any type other than "available", so sold-out and
                        // other states carry their text.
                        if (!availability.getType().equals("available")) {
                            available = availability.getLabel();
                        }

                        // Defaults to OPEN when there is no food-delivery info or its state is
                        // neither "closed" nor "preorder".
                        ProductDisplayData.RestaurantState state = ProductDisplayData.RestaurantState.OPEN;
                        if (productNM.getFoodDelivery() != null) {
                            if ("closed".equals(productNM.getFoodDelivery().getState())) {
                                state = ProductDisplayData.RestaurantState.CLOSED;
                            } else if ("preorder".equals(productNM.getFoodDelivery().getState())) {
                                state = ProductDisplayData.RestaurantState.PREORDER;
                            }
                        }

                        // The boolean after the availability label is false only when the type is
                        // "sold_out". Any other non-available type still passes its label but gets
                        // true here.
                        products.add(ProductData.createProduct(productNM, productNM.getImages().getGallery(),
                                productNM.getTitle(), anchorPrice,
                                StringUtils.formatPrice(productNM.getPrice()), available,
                                !availability.getType().equals("sold_out"), state, productNM.isUniqueSize(), false, -1, productNM.getId(), currentPosition));

                    }
                    // Carries the whole category result so the click handler can open that
                    // category.
                    products.add(ProductData.createMore(currentPosition, product));
                }
            }
        }
        return products;
    }

    public Single<DealsSearchResult> getDeals() {
        checkQuerySet();
        // The total is the size of the raw item list, counted before hidden deals are filtered
        // out, so it can exceed the number of DealData returned.
        return searchApi.searchDeals(query, gender)
                .map(data -> new DealsSearchResult(dealsToDisplayData(data.getDealResult().getItems(), 0),
                        data.getDealResult().getItems().size()))
                .doOnSuccess(this::trackDealsList)
                .doOnError(errorSubject::onNext);
    }

    public Observable<Throwable> getErrorObservable() {
        return errorSubject;
    }

    public Single<ProductsSearchResult> getProducts() {
        checkQuerySet();
        // Both totals come from the response stats, not from the filtered list, so they ignore
        // categories hidden for anonymous users.
        return searchApi.searchProducts(query, gender)
                .map(data -> new ProductsSearchResult(
                        productsToDisplayData(data.getProductResult().getItems(), 0),
                        data.getProductResult().getStats().getMatchedProducts(),
                        data.getProductResult().getStats().getMatchedProductsCollectionsCount()))
                .doOnSuccess(this::trackProductsList)
                .doOnError(errorSubject::onNext);
    }

    /**
     * Must be called before getDeals or getProducts. The values stay in force for every later call
     * until they are replaced.
     */
    public void setQuery(String query, String gender) {
        this.query = query;
        this.gender = gender;
    }

    /**
     * Collects the ids of the first three deals whose id is positive and sends them as one list
     * event. Slots not filled stay null: ids 0, 5, 8 give {"5", "8", null}. An empty list sends
     * nothing, but a non-empty list with no positive id still sends an all-null array.
     */
    public void trackDealsList(DealsSearchResult deals) {
        List<DealData> dealList = deals.getDeals();
        if (dealList.size() > 0) {
            String[] elements = new String[3];
            int i = 0;
            for (DealData dealData : dealList) {
                if (dealData.getId() > 0) {
                    elements[i] = String.valueOf(dealData.getId());
                    i++;
                }
                if (i == 3) {
                    break;
                }
            }
            adjustAnalyticsHelper.trackProductDealList(elements);
        }
    }

    /**
     * The list includes section headers and "more" entries, and only entries whose id is positive
     * are counted. Ids 0, 12, 7, 0, 9, 4 give {"12", "7", "9"}, and the scan stops at the third
     * match.
     */
    public void trackProductsList(ProductsSearchResult productsSearchResult) {
        List<ProductData> productsList = productsSearchResult.getProducts();
        if (productsList.size() > 0) {
            String[] elements = new String[3];
            int i = 0;
            for (ProductData productData : productsList) {
                if (productData.getId() > 0) {
                    elements[i] = String.valueOf(productData.getId());
                    i++;
                }
                if (i == 3) {
                    break;
                }
            }
            adjustAnalyticsHelper.trackProductDealList(elements);
        }
    }
}
