package ch.mitaza.android.analyticsTracker;

import java.util.List;
import java.util.Map;

/**
 * Contract for sending analytics events. Most calls take the current Language so every event
 * carries it. Where a value does not apply, the parameter docs ask for an empty string rather than
 * leaving it out: deeplinkSource with no deeplink, category on non-item screens, and loginBy for
 * users who are not logged in. userId is the customer ID when logged in and the Google Analytics
 * client ID otherwise, so it is never meant to be blank. loggedIn in trackSearch is a String, not
 * a boolean. trackPurchase should list only the products that are in the order, not the whole
 * cart. setConsent is meant to be called whenever the user accepts or declines consent.
 * setAnalyticsCollectionEnabled turns collection on or off for this app on this device.
 */
public interface AnalyticsTracker {

    /**
     * Track app open event. This event is sent when application is open.
     *
     * @param deeplinkSource Deeplink source, empty if no deeplink
     * @param language       Current selected language
     */
    void trackAppOpen(String deeplinkSource, AnalyticsConstants.Language language);

    /**
     * Track screen view event. This event is sent when page is open.
     *
     * @param screenName   Screen name
     * @param title        Title of the page
     * @param category     Accessed non-item categories. Empty if not applicable.
     * @param subCategory  The sub-category being accessed.
     * @param path         Name of the page
     * @param loginBy      The login method used by the user if logged in, if not applicable this parameter is empty.
     * @param userId       User Id (customer ID if logged in, otherwise GA client ID).
     * @param language     Current language
     */
    void trackScreenView(AnalyticsConstants.ScreenName screenName,
                         String title,
                         String category,
                         String subCategory,
                         String path,
                         AnalyticsConstants.SigninMethod loginBy,
                         String userId,
                         AnalyticsConstants.Language language);

    /**
     * Track search event. Track user search event.
     *
     * @param searchTerm     Search term entered by user.
     * @param loggedIn       Determines whether user is logged in or not
     * @param language       Current language
     */
    void trackSearch(String searchTerm, String loggedIn, AnalyticsConstants.Language language);

    /**
     * Track share event. This event is sent when user shares to another person, page.
     *
     * @param postId         Post (article, page) ID. Optional for only article/deal page
     * @param contentType    Content type - page or deal
     * @param method         Method by which user shares.
     * @param loginBy        Login method.
     * @param userId         Customer id if logged in otherwise Google analytics id
     * @param language       Current language
     */
    void trackShare(String postId,
                    AnalyticsConstants.ShareContentType contentType,
                    String method,
                    AnalyticsConstants.SigninMethod loginBy,
                    String userId,
                    AnalyticsConstants.Language language);

    /**
     * Track banner click event. This event is sent when user click on banner
     *
     * @param bannerId        Banner row id
     * @param bannerTitle     Banner title
     * @param bannerType      Banner type
     * @param bannerPosition  Position in slider.
     * @param targetUrl       Url to banner targeted location
     * @param language        Current language
     */
    void trackBannerClick(String bannerId,
                          String bannerTitle,
                          String bannerType,
                          int bannerPosition,
                          String targetUrl,
                          AnalyticsConstants.Language language);

    /**
     * Track banner swipe event. This event is sent when user swipe banner
     *
     * @param bannerId        Banner row id
     * @param bannerTitle     Banner title
     * @param bannerType      Banner type
     * @param bannerPosition  Position in slider.
     * @param targetUrl       Url to banner targeted location
     * @param forward         Determines whether user swiped forward
     * @param language        Current language
     */
    void trackBannerSwipe(String bannerId,
                          String bannerTitle,
                          String bannerType,
                          int bannerPosition,
                          String targetUrl,
                          boolean forward,
                          AnalyticsConstants.Language language);

    /**
     * Track login event. This event is sent when user successfully logged in.
     *
     * @param userId         User id
     * @param signinMethod   Sign in method
     * @param language       Current language
     */
    void trackLogin(String userId, AnalyticsConstants.SigninMethod signinMethod, AnalyticsConstants.Language language);

    /**
     * Track signup event. This event is sent when user successfully signup.
     *
     * @param userId         User id
     * @param signupMethod   Sign up method
     * @param language       Current language
     */
    void trackSignUp(String userId, AnalyticsConstants.SignupMethod signupMethod, AnalyticsConstants.Language language);

    /**
     * Track view item event. This event is sent when user open item detail page.
     *
     * @param value       Current price of item
     * @param item        ATItem
     * @param currency   Base currency of item price
     * @param category    Item category
     * @param language    Current language
     */
    void trackViewItem(double value,
                       ATItem item,
                       String currency,
                       String category,
                       AnalyticsConstants.Language language);

    /**
     * Track add to cart event. This event is sent when user add item to cart.
     *
     * @param value       Item price
     * @param items       List of added items
     * @param currency    Base currency of item price
     * @param couponCode  Promo code
     * @param language    Current language
     */
    void trackAddToCart(double value,
                        List<ATItem> items,
                        String currency,
                        String couponCode,
                        AnalyticsConstants.Language language);

    /**
     * Track remove from cart event. This event is sent when user remove item from cart.
     *
     * @param value       Item price
     * @param items       List of removed items
     * @param currency    Base currency of item price
     * @param language    Current language
     */
    void trackRemoveFromCart(double value, List<ATItem> items, String currency, AnalyticsConstants.Language language);

    /**
     * Track view cart event. This event is sent when user view Shopping Cart.
     *
     * @param cartAmount  Total cart price
     * @param items       Items in cart
     * @param currency    Base currency of item prices
     * @param language    Current language
     */
    void trackViewCart(double cartAmount, List<ATItem> items, String currency, AnalyticsConstants.Language language);

    /**
     * Track view items list event. This event is sent when user opens some screen with products list
     * or when user apply filters.
     *
     * @param listId      Item list id
     * @param listName    Item list name
     * @param items       Items on page
     * @param language    Current language
     */
    void trackViewItemsImpression(String listId,
                                  String listName,
                                  List<ATItem> items,
                                  AnalyticsConstants.Language language);

    /**
     * Track select item event. This event is sent when user selects some item in items list
     *
     * @param item        Selected item
     * @param listId      Item list id
     * @param listName    Item list name
     * @param language    Current language
     */
    void trackSelectItem(ATItem item, String listId, String listName, AnalyticsConstants.Language language);

    /**
     * Track begin checkout event. This event is sent when user starts checkout procedure
     *
     * @param value       Current cart price
     * @param items       Items in cart
     * @param currency   Base currency of item prices
     * @param language    Current language
     */
    void trackBeginCheckout(double value, List<ATItem> items, String currency, AnalyticsConstants.Language language);

    /**
     * Track purchase event. This event is sent when user finish order payment call. This event contains only those
     * products which are present on order
     *
     * @param transactionId Order id
     * @param shipping      Shipping price
     * @param tax           Tax price
     * @param value         Current cart price
     * @param currency      Base currency of item prices
     * @param items         Purchased products
     * @param couponCode    Promo code
     * @param language      Current language
     */
    void trackPurchase(String transactionId,
                       double shipping,
                       double tax,
                       double value,
                       String currency,
                       List<ATItem> items,
                       String couponCode,
                       AnalyticsConstants.Language language);

    /**
     * Track category click event.
     *
     * @param categoryId      category row id
     * @param categoryName    Category name
     * @param listName        Category name
     * @param listId          Category id
     * @param filters         Array of filter names which are in currently selected filter group
     * @param positionInList  Position in list
     * @param sortType        Description of selected sort type
     * @param language        Current language
     */
    void trackSelectCategory(String categoryId,
                             String categoryName,
                             String listName,
                             String listId,
                             String[] filters,
                             Integer positionInList,
                             String sortType,
                             AnalyticsConstants.Language language);

    /**
     * Track view of category listing event. This event is sent when user land on category page
     *
     * @param categoryId      category row id
     * @param categoryName    Category name
     * @param listName        Category name
     * @param listId          Category id
     * @param filters         Array of filter names which are in currently selected filter group
     * @param positionInList  Position in list
     * @param sortType        Description of selected sort type
     * @param language        Current language
     */
    void trackViewCategory(String categoryId,
                           String categoryName,
                           String listName,
                           String listId,
                           String[] filters,
                           Integer positionInList,
                           String sortType,
                           AnalyticsConstants.Language language);

    /**
     * Track select facet event. Track event when user apply a filter.
     *
     * @param filterGroupName    Filter group name
     * @param filterName         Name of applied filter
     * @param categoryId         Category ID
     * @param categoryName       Category Name
     * @param keyword            Current search query
     * @param language           Current language
     */
    void trackSelectFacet(String filterGroupName,
                          String filterName,
                          String categoryId,
                          String categoryName,
                          String keyword,
                          AnalyticsConstants.Language language);

    /**
     * Track an affiliate offer click. Invoke this method when the user opens the affiliate website
     *
     * @param offerId   The ID of the affiliate offer
     * @param offerName The name of the affiliate offer
     * @param offerUrl The URL of the affiliate offer to open
     * @param language The current language which the user used when opening the affiliate desk
     */
    void trackAffiliateOffer(String offerId, String offerName, String offerUrl, AnalyticsConstants.Language language);

    /**
     * Track user consent for analytics. This method has to be invoked
     * when the user accepted or declined the consent.
     *
     * @param consentMap Map of consent types and their status
     */
    void setConsent(Map<AnalyticsConstants.ConsentType, ? extends AnalyticsConstants.ConsentStatus> consentMap);

    /**
     * Sets whether analytics collection is enabled for this app on this device.
     *
     * @param value true to enable analytics collection, false to disable it
     */
    void setAnalyticsCollectionEnabled(boolean value);

    /**
     * Log a signup.
     *
     * @param userEmail User Id
     */
    void onUserSignup(String userEmail);

    /**
     * Log a login.
     *
     * @param userEmail User Id
     */
    void onUserLogin(String userEmail);

    /**
     * Log a logout.
     */
    void onUserLogout();
}
