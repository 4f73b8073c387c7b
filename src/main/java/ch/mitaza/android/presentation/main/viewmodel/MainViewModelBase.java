/*
 * View model behind the main screen. It loads the visible channels and the reference data, builds
 * the side-drawer items to match the login state, and pushes each result as MainDisplayData
 * through one BehaviorSubject that getData hands to the view. refreshData starts the load and
 * cancels any load still running. getData decides from recorded state (login flag, last reference
 * data, last city channel) whether a new load is needed. Channel and drawer clicks start other
 * screens, send analytics screen views, or open URLs. setResources must be called before any
 * drawer is built, because the drawer labels and the language spinner read the stored Resources.
 */
package ch.mitaza.android.presentation.main.viewmodel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Pair;

import ch.mitaza.android.ConsentInteractor;
import ch.mitaza.android.R;
import ch.mitaza.android.analytics.OneSignalHelper;
import ch.mitaza.android.analyticsTracker.AnalyticsConstants;
import ch.mitaza.android.analyticsTracker.AnalyticsTracker;
import ch.mitaza.android.domain.channel.Channel;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.AuthenticationApi;
import ch.mitaza.android.networking.api.MiscApi;
import ch.mitaza.android.networking.models.PsHashNM;
import ch.mitaza.android.networking.models.ReferenceDataNM;
import ch.mitaza.android.networking.models.data.SaleType;
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor;
import ch.mitaza.android.presentation.MitaZaActivity;
import ch.mitaza.android.presentation.collection.presentation.view.CollectionActivity;
import ch.mitaza.android.presentation.contact.view.ContactActivity;
import ch.mitaza.android.presentation.dealproduct.view.DotdActivity;
import ch.mitaza.android.presentation.dealproduct.view.ProductActivity;
import ch.mitaza.android.presentation.dealproduct.view.TravelCityDealActivity;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl;
import ch.mitaza.android.presentation.information.InformationActivity;
import ch.mitaza.android.presentation.information.InformationWebViewActivity;
import ch.mitaza.android.presentation.loginregister.common.view.LoginRegisterActivity;
import ch.mitaza.android.presentation.logout.view.LogoutActivity;
import ch.mitaza.android.presentation.main.data.DrawerListItem;
import ch.mitaza.android.presentation.main.data.MainDisplayData;
import ch.mitaza.android.presentation.myaccount.main.MyAccountActivity;
import ch.mitaza.android.presentation.settings.SettingsActivity;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public abstract class MainViewModelBase extends HandledErrorViewModelImpl implements MainViewModel {

    /**
     * Login state at the time the drawer was last built; getData compares it with the current
     * state and rebuilds the drawer when the user has logged in or out since then.
     */
    private boolean wasLoggedIn = false;
    /**
     * Reference data behind the last emitted display data, or null after an error fallback or a
     * resource-only rebuild; getData compares it by equals with freshly cached data to decide on a
     * refresh.
     */
    private ReferenceDataNM currentRD = null;

    /**
     * Holds the subscription of the refresh currently running; refreshData clears it before each
     * new load and onCleared disposes it for good.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private MiscApi miscApi;
    private LanguageInteractor languageInteractor;
    private ChannelInteractor channelInteractor;
    private ReferenceDataInteractor referenceDataInteractor;
    private UserInteractor userInteractor;
    private AuthenticationApi authenticationApi;
    private NotificationCenterInteractor notificationCenterInteractor;
    private ConsentInteractor consentInteractor;
    private AnalyticsTracker analyticsTracker;

    /**
     * Created as a BehaviorSubject in the constructor, so every subscriber of getData at once
     * receives the most recent MainDisplayData.
     */
    private Subject<MainDisplayData> subject;

    /**
     * Id of the first channel in the last non-empty channel list; passed to the login screen when
     * a guest taps the account entry.
     */
    private String currentChannel;
    /**
     * Id of the first CITY channel in the last non-empty channel list, or null if there has been
     * none; getData compares it with the currently selected city channel.
     */
    private String currentCityChannel;

    /**
     * Supplied through setResources; builDrawer and getLanguageSpinnerItem read labels from it, so
     * they need it set first.
     */
    private Resources resources;

    public MainViewModelBase(MiscApi miscApi, LanguageInteractor languageInteractor, ChannelInteractor channelInteractor, ReferenceDataInteractor referenceDataInteractor, UserInteractor userInteractor, AuthenticationApi authenticationApi, NotificationCenterInteractor notificationCenterInteractor, ConsentInteractor consentInteractor, AnalyticsTracker analyticsTracker) {
        this.miscApi = miscApi;
        this.languageInteractor = languageInteractor;
        this.channelInteractor = channelInteractor;
        this.referenceDataInteractor = referenceDataInteractor;
        this.userInteractor = userInteractor;
        this.authenticationApi = authenticationApi;
        this.notificationCenterInteractor = notificationCenterInteractor;
        this.consentInteractor = consentInteractor;
        this.analyticsTracker = analyticsTracker;

        this.subject = BehaviorSubject.create();

        if (userInteractor.isLoggedIn()) { //if the user is already logged in
            OneSignalHelper.INSTANCE.sendUserId(userInteractor.getUserId()); //send the user id to OneSignal
        }
    }

    /**
     * Shorthand for a full (not rebuild-only) display value, used for loaded results and for error
     * fallbacks.
     */
    private MainDisplayData buildMainDisplayData(List<DrawerListItem> drawerItems, List<Channel> channels, int selectedIndex, ReferenceDataNM referenceData) {
        return buildMainDisplayData(drawerItems, channels, selectedIndex, referenceData, false);
    }

    /**
     * Loads the channels and the reference data, applies the given filters and sale to the
     * matching channel, finds the index of the selected channel, and combines all three into one
     * MainDisplayData built on the io scheduler.
     */
    @SuppressLint("CheckResult")
    private Single<MainDisplayData> fetchDataToDisplay(String channelId, String mainChannelId, ArrayList<String> appliedFilters, String selectedSale, String userEmail) {
        // A channel whose main id equals its own id is a main channel, so main-id matching is
        // dropped: for channelId "a" and mainChannelId "a" the value is null and the lookup
        // matches by id; for channelId "b" and mainChannelId "a" it stays "a" and the lookup
        // matches the first channel whose main id is "a".
        String mChannelId = (mainChannelId != null && mainChannelId.equals(channelId)) ? null : mainChannelId;

        Single<List<Channel>> channels = channelInteractor.getChannels().firstOrError() //get the channels
                .map(this::filterOutHiddenChannels); //return only the visible channels
        Single<ReferenceDataNM> referenceDataNM = referenceDataInteractor.getReferenceData().firstOrError(); //get the reference data

        // Zip waits for all three sources. A null channelId skips the search and yields index -1,
        // and the combiner builds the drawer from the reference data's customer-care block and the
        // user email.
        return Single.zip(
                referenceDataNM,
                channels.map(list -> setAppliedFilterAndSelectedSale(list, channelId, mChannelId, appliedFilters, selectedSale)), //apply the filter and the selected sale to the selected channel
                channelId == null ? Single.just(-1) : channels.map(list -> { //find the index of the selected channel
                    for (int i = 0; i < list.size(); i++) {
                        Channel channel = list.get(i);
                        // When mChannelId is null the second test compares against null, which
                        // equals always rejects, so only the id test can match.
                        if ((mChannelId == null && channel.getId().equals(channelId)) || channel.getMainId().equals(mChannelId)) {
                            return i;
                        }
                    }
                    // No match is reported the same way as no selected channel.
                    return -1;
                }),
                ((referenceData, channels1, selectedItemPosition) -> buildMainDisplayData(
                        builDrawer(referenceData.getCustomerCare(), userEmail),
                        channels1,
                        selectedItemPosition,
                        referenceData)))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Copies only the visible channels into a new list, keeping their order.
     */
    private List<Channel> filterOutHiddenChannels(List<Channel> channels) {
        List<Channel> visibleChannels = new ArrayList<>();
        for (Channel visibleChannel : channels) {
            if (visibleChannel.isVisible()) {
                visibleChannels.add(visibleChannel);
            }
        }
        return visibleChannels;
    }

    private DrawerListItem getLanguageSpinnerItem() {
        // The localized labels are copied into an ArrayList because the spinner item takes a list.
        String[] languageList = resources.getStringArray(R.array.language_labels);
        ArrayList<String> adapterArray = new ArrayList<>(languageList.length);
        Collections.addAll(adapterArray, languageList);

        String currentLanguage = languageInteractor.getAppLanguage().getLanguage();
        // If the app language matches none of AVAILABLE_LANGUAGES, position stays at the array
        // length, past every language index.
        int position = LanguageInteractor.AVAILABLE_LANGUAGES.length;
        for (int i = 0; i < LanguageInteractor.AVAILABLE_LANGUAGES.length; i++) {
            if (LanguageInteractor.AVAILABLE_LANGUAGES[i].getLanguage().equals(currentLanguage)) {
                position = i;
                break;
            }
        }

        return DrawerListItem.createSpinner(adapterArray, position);
    }

    /*
    Applies the filters and the selected sale to the matching channel
     */
    private List<Channel> setAppliedFilterAndSelectedSale(List<Channel> channels, String channelId, String mainId, ArrayList<String> appliedFilters, String selectedSale) {
        // Only the first channel that matches is changed; with a null mainId the match is by id
        // alone. Passing null filters and sale, as changeSubChannel does, writes those nulls onto
        // the matched channel.
        for (Channel channel : channels) { //for each channel
            if (channel.getId().equals(channelId) && (mainId == null || channel.getMainId().equals(mainId))) { //find the channel which was changed
                channel.setAppliedFilters(appliedFilters); //change its filter
                channel.setSelectedSale(selectedSale);
                break;
            }
        }
        return channels;
    }

    /**
     * The first number of each regular item is the id that onDrawerItemClick switches on, for
     * example 0 for account or login and 6 for logout. The list order is header, account entries,
     * divider, language spinner, divider, information, help and contact, divider, customer care,
     * version.
     */
    protected List<DrawerListItem> builDrawer(ReferenceDataNM.CustomerCare customerCare, String userEmail) {
        List<DrawerListItem> drawerItems = new ArrayList<>();
        drawerItems.add(DrawerListItem.createHeader(R.drawable.ic_logo));

        // Recorded here so that getData can notice a later login or logout and rebuild the drawer.
        wasLoggedIn = userInteractor.isLoggedIn();

        if (userInteractor.isLoggedIn()) {
            // The email is shown only on the account entry; it is null when the drawer is built by
            // setResources or an error path.
            drawerItems.add(DrawerListItem.createRegular(0, R.id.drawer_item_account, R.drawable.ic_user_account, resources.getString(R.string.profile_tab_title), userEmail));
            drawerItems.add(DrawerListItem.createRegular(2, R.id.drawer_item_orders, R.drawable.ic_orders, resources.getString(R.string.orders_tab_title), null));
            drawerItems.add(DrawerListItem.createRegular(3, R.id.drawer_item_coupons, R.drawable.ic_coupons, resources.getString(R.string.coupons_tab_title), null));
            drawerItems.add(DrawerListItem.createRegular(12, R.id.drawer_item_returns, R.drawable.ic_returns, resources.getString(R.string.returns_tab_title), null));
            drawerItems.add(DrawerListItem.createRegular(4, R.id.drawer_item_gifts, R.drawable.ic_my_gifts, resources.getString(R.string.gifts_tab_title), null));
            drawerItems.add(DrawerListItem.createRegular(5, R.id.drawer_item_settings, R.drawable.ic_settings, resources.getString(R.string.overflow_settings), null));
            drawerItems.add(DrawerListItem.createRegular(6, R.id.drawer_item_logout, R.drawable.ic_logout, resources.getString(R.string.logout), null));
        } else {
            drawerItems.add(DrawerListItem.createRegular(0, R.id.drawer_item_login, R.drawable.ic_user_account, resources.getString(R.string.overflow_login), null));
            drawerItems.add(DrawerListItem.createRegular(5, R.id.drawer_item_settings, R.drawable.ic_settings, resources.getString(R.string.overflow_settings), null));
        }

        drawerItems.add(DrawerListItem.createDivider());

        drawerItems.add(getLanguageSpinnerItem());

        drawerItems.add(DrawerListItem.createDivider());

        // These entries are created with icon 0.
        drawerItems.add(DrawerListItem.createRegular(8, R.id.drawer_item_information, 0, resources.getString(R.string.overflow_information), null));
        drawerItems.add(DrawerListItem.createRegular(7, R.id.drawer_item_help, 0, resources.getString(R.string.side_menu_help), null));
        // Contact appears only for logged-in users, so click id 13 can only come from a logged-in
        // drawer.
        if (userInteractor.isLoggedIn()) {
            drawerItems.add(DrawerListItem.createRegular(13, R.id.drawer_item_contact, 0, resources.getString(R.string.side_menu_contact_label), null));
        }
        drawerItems.add(DrawerListItem.createDivider());

        // Fallback builds pass null, so the customer-care block is left out until reference data
        // has loaded.
        if (customerCare != null) {
            drawerItems.add(DrawerListItem.createCustomerCare(customerCare.getOpenHours(), customerCare.getPhone(), customerCare.getEmail()));
        }

        drawerItems.add(DrawerListItem.createVersion());

        return drawerItems;
    }

    @Override
    public Completable changeLanguage(int index) {
        // index is a position in AVAILABLE_LANGUAGES and must be within its bounds.
        Locale locale = LanguageInteractor.AVAILABLE_LANGUAGES[index];

        // Consent gets the new language code as soon as this method runs; the app language change
        // is whatever the returned Completable does.
        consentInteractor.changeLanguage(locale.getLanguage());
        return languageInteractor.updateLanguage(locale);
    }

    @Override
    public void changeSubChannel(Channel channel) {
        // The choice is stored before the refresh, which then matches this channel by id and main
        // id and resets its filters and sale to null.
        channelInteractor.setSelectedSubChannel(channel.getMainId(), channel.getId());
        refreshData(channel.getId(), channel.getMainId(), null, null);
    }

    /**
     * Always returns the same subject. It refreshes when the login state changed or the reference
     * data expired; otherwise it compares the cached reference data and the selected city channel
     * with the last build and refreshes only on a difference.
     */
    @SuppressLint({"CheckResult"})
    @Override
    public Observable<MainDisplayData> getData(String channelId, String mainId) {
        if(wasLoggedIn != userInteractor.isLoggedIn() || referenceDataInteractor.hasExpired()){
            Timber.d("refresh data in case user was logged in/out"); //the login state changed or the reference data expired, so the side menu has to be rebuilt
            refreshData(channelId, mainId, null, null); //refresh all data to update the side menu
        } else { //otherwise check whether the cached reference data or the selected city channel has changed
            // Maybe.zip completes empty if either source is empty, for example when no city
            // channel is selected; then nothing is rebuilt and the subscriber just gets the
            // subject's last value.
            Maybe.zip( //get the current cached reference data and the selected city channel
                    referenceDataInteractor.getReferenceData().firstElement(),
                    channelInteractor.getSelectedCityChannel(),
                    Pair::new)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((pair -> {
                        ReferenceDataNM rd = pair.first;
                        Channel cityChannel = pair.second;

                        // After setResources or an error fallback, currentRD is null, so equals
                        // fails and the first getData afterwards always refreshes.
                        if (!rd.equals(currentRD)) { //if the new reference data is not equal to the current(old) one
                            Timber.d("RD changed");
                            refreshData(channelId, mainId, null, null); //refresh data to show the latest reference data
                        }
                        else if ((currentCityChannel != null) && (!currentCityChannel.equals(cityChannel.getId()))) { //if the new city channel is not equal to the old one, then city has been changed
                            Channel lastSelectedCity = cityChannel;
                            // Example: with mainId "city" and a newly selected city whose main id
                            // is "city", the refresh selects that city's id; otherwise the
                            // caller's channelId is kept.
                            if (mainId != null && mainId.equals(lastSelectedCity.getMainId())) { //if the selected main channel belongs to the new selected city
                                Timber.d("City channel changed");
                                refreshData(lastSelectedCity.getId(), mainId, null, null); //refresh with the new selected city channel
                            } else { //the new selected city has nothing to do with the old selected channel
                                Timber.d("Non-city channel changed");
                                refreshData(channelId, mainId, null, null);
                            }
                        }
                    }), e -> {
                        Timber.e(e);
                        handleError(e);
                        // Fallback: drawer without email or customer care, no channels, index -1.
                        // currentRD becomes null, so the next getData refreshes again.
                        subject.onNext(buildMainDisplayData(builDrawer(null, null), null, -1, null));
                    });
        }
        return subject;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 8055 and 8056 are the request codes onDrawerItemClick uses for the login and logout
        // screens; a full refresh rebuilds the drawer for the new login state.
        if (requestCode == 8055 && resultCode == Activity.RESULT_OK) { //login result
            refreshData();
        } else if (requestCode == 8056 && resultCode == Activity.RESULT_OK) { //logout result
            refreshData();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onChannelClick(MitaZaActivity activity, Channel channel) {
        // Channels without a jump target do nothing when clicked.
        if (channel.getJumpType() == null) {
            return;
        }

        switch (channel.getJumpType()) {
            case PRODUCT: {
                String jumpValue = channel.getJumpValue();

                // The jump value is read as a numeric product id.
                long productId = Long.parseLong(jumpValue);
                activity.startActivity(ProductActivity.Companion.buildIntent(activity, null, null, productId, null));
                break;
            }
            case CATEGORY: {
                String jumpValue = channel.getJumpValue();

                long categoryId = Long.parseLong(jumpValue);

                // Without a sale type the category opens as a product collection.
                SaleType saleType = channel.getJumpToSaleType() != null ? channel.getJumpToSaleType() : SaleType.PRODUCT;

                switch (saleType) {
                    case DEAL_OF_THE_DAY:
                        activity.startActivityAfterDealQueue(DotdActivity.Companion.buildIntent(activity, null, null, categoryId), channel.getJumpQueueId());
                        break;
                    case PRODUCT:
                        activity.startActivityAfterDealQueue(CollectionActivity.Companion.buildIntent(activity, null, null, categoryId), channel.getJumpQueueId());
                        break;
                    case CITY:
                    // City and travel categories share the travel screen; the last argument is
                    // passed as 0.
                    case TRAVEL:
                        activity.startActivityAfterDealQueue(TravelCityDealActivity.Companion.buildIntent(activity, null, null, categoryId, 0L), channel.getJumpQueueId());
                        break;
                    default:
                        throw new IllegalStateException("Unknown sale type: " + saleType);
                }

                break;
            }
            case URL: {
                String url = channel.getJumpValue();
                activity.showWaitDialog();
                // The page is requested first and the HTML is not passed on; only when the request
                // succeeds is the same URL opened in a browser. On failure the wait dialog is just
                // hidden.
                miscApi.getHtmlString(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(stringResponse -> {
                            activity.hideWaitDialog();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            activity.startActivity(i);
                        }
                        , throwable -> {
                            activity.hideWaitDialog();
                        });
                break;
            }
            case PERFECT_STAY: {
                Uri psUri = Uri.parse(channel.getJumpValue());

                Intent i = new Intent(Intent.ACTION_VIEW);

                // Logged-in users get a hash from getPsHash, appended as the "hash" query
                // parameter; a failed request goes to onError and no browser opens.
                if (userInteractor.isLoggedIn()) {
                    activity.showWaitDialog();
                    authenticationApi.getPsHash().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                                activity.hideWaitDialog();
                                PsHashNM hashResponse = response;

                                i.setData(psUri.buildUpon().appendQueryParameter("hash", hashResponse.mglh).build());
                                activity.startActivity(i);
                            }
                            , t -> onError(t, activity));
                } else {
                    // Guests open the jump URI unchanged.
                    i.setData(psUri);
                    activity.startActivity(i);
                }

                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onChannelSelected(Channel channel) {
        // The notification center is told only the main id of the selected channel.
        notificationCenterInteractor.onChannelChanged(channel.getMainId());
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Disposing cancels a refresh still in flight; after this, any disposable added to the
        // container is disposed immediately.
        compositeDisposable.dispose();
    }

    @Override
    public void onDrawerItemClick(Activity activity, DrawerListItem item) {
        // Ids are the first arguments given to DrawerListItem.createRegular in builDrawer.
        switch (item.getId()) {
            case 0: //account when logged in, login otherwise
                // Logged-in users get two screen views (account, then profile) before the profile
                // tab opens; guests go to login with request code 8055, handled in
                // onActivityResult.
                if (userInteractor.isLoggedIn()) {
                    analyticsTracker.trackScreenView(
                            AnalyticsConstants.ScreenName.ACCOUNT,
                            userInteractor.getUserId(),
                            null,
                            null,
                            null,
                            AnalyticsConstants.INSTANCE.getLoginType(userInteractor.getLoginType()),
                            null,
                            AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage())
                    );
                    analyticsTracker.trackScreenView(
                            AnalyticsConstants.ScreenName.PROFILE,
                            userInteractor.getUserId(),
                            null,
                            null,
                            null,
                            AnalyticsConstants.INSTANCE.getLoginType(userInteractor.getLoginType()),
                            null,
                            AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage())
                    );
                    activity.startActivity(MyAccountActivity.Companion.buildIntent(activity, MyAccountActivity.Tab.TAB_PROFILE));
                } else {
                    activity.startActivityForResult(LoginRegisterActivity.Companion.buildIntent(activity, currentChannel, true), 8055);
                }
                break;
            case 6: //logout
                // The result comes back to onActivityResult under 8056 and triggers a refresh.
                activity.startActivityForResult(LogoutActivity.buildIntent(activity), 8056);
                break;
            // Ids 4, 2, 3 and 12 exist only in the logged-in drawer. Each sends its screen view,
            // with the user id, login type and app language, and then opens the matching account
            // tab.
            case 4: //gifts
                analyticsTracker.trackScreenView(
                        AnalyticsConstants.ScreenName.ACCOUNT_CREDIT,
                        userInteractor.getUserId(),
                        null,
                        null,
                        null,
                        AnalyticsConstants.INSTANCE.getLoginType(userInteractor.getLoginType()),
                        null,
                        AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage())
                );
                activity.startActivity(MyAccountActivity.Companion.buildIntent(activity, MyAccountActivity.Tab.TAB_GIFTS));
                break;
            case 2: //orders
                analyticsTracker.trackScreenView(
                        AnalyticsConstants.ScreenName.ACCOUNT_ORDERS,
                        userInteractor.getUserId(),
                        null,
                        null,
                        null,
                        AnalyticsConstants.INSTANCE.getLoginType(userInteractor.getLoginType()),
                        null,
                        AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage())
                );
                activity.startActivity(MyAccountActivity.Companion.buildIntent(activity, MyAccountActivity.Tab.TAB_ORDERS));
                break;
            case 3: //coupons
                analyticsTracker.trackScreenView(
                        AnalyticsConstants.ScreenName.ACCOUNT_COUPONS,
                        userInteractor.getUserId(),
                        null,
                        null,
                        null,
                        AnalyticsConstants.INSTANCE.getLoginType(userInteractor.getLoginType()),
                        null,
                        AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage())
                );
                activity.startActivity(MyAccountActivity.Companion.buildIntent(activity, MyAccountActivity.Tab.TAB_COUPONS));
                break;
            case 12: //returns
                analyticsTracker.trackScreenView(
                        AnalyticsConstants.ScreenName.ACCOUNT_RETURNS,
                        userInteractor.getUserId(),
                        null,
                        null,
                        null,
                        AnalyticsConstants.INSTANCE.getLoginType(userInteractor.getLoginType()),
                        null,
                        AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage())
                );
                activity.startActivity(MyAccountActivity.Companion.buildIntent(activity, MyAccountActivity.Tab.TAB_RETURNS));
                break;
            // Settings exists in both drawers and opens without a screen view.
            case 5: //settings
                activity.startActivity(SettingsActivity.buildIntent(activity));
                break;
            case 7: //help
                analyticsTracker.trackScreenView(
                        AnalyticsConstants.ScreenName.HELP,
                        userInteractor.getUserId(),
                        null,
                        null,
                        null,
                        AnalyticsConstants.INSTANCE.getLoginType(userInteractor.getLoginType()),
                        null,
                        AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage())
                );
                // Help opens the web view on the relative path "webview/faq" after tracking the
                // help screen.
                activity.startActivity(InformationWebViewActivity.buildIntent(activity, "webview/faq"));
                break;
            case 13: //contact
                analyticsTracker.trackScreenView(
                        AnalyticsConstants.ScreenName.CONTACT_FORM,
                        userInteractor.getUserId(),
                        null,
                        null,
                        null,
                        AnalyticsConstants.INSTANCE.getLoginType(userInteractor.getLoginType()),
                        null,
                        AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage())
                );
                activity.startActivity(ContactActivity.Companion.buildIntent(activity));
                break;
            // Information opens without a screen view.
            case 8: //information
                activity.startActivity(InformationActivity.Companion.buildIntent(activity));
                break;
            default:
                break;
        }
    }

    /**
     * Error handler for channel clicks that showed a wait dialog; it hides the dialog first so the
     * screen is not left blocked, then logs.
     */
    protected void onError(Throwable t, MitaZaActivity activity) {
        activity.hideWaitDialog();
        Timber.e(t);
    }

    @Override
    public void refreshData() {
        // With every argument null no channel is selected (index -1), and since no channel id
        // equals null, no channel's filters or sale are changed.
        refreshData(null, null, null, null);
    }

    @Override
    public void setResources(Resources resources) {
        // Stored before the rebuild below, which reads labels from it.
        this.resources = resources;
        // Emits a drawer-only value marked rebuildOnly with no channels; it also sets currentRD to
        // null, so the next getData refreshes.
        subject.onNext(buildMainDisplayData(builDrawer(null, null), null, -1, null, true));
    }

    private MainDisplayData buildMainDisplayData(List<DrawerListItem> drawerItems, List<Channel> channels, int selectedIndex, ReferenceDataNM referenceData, boolean rebuildOnly) {
        // Overwritten on every build, including with null, which is what makes getData refresh
        // after a fallback or rebuild.
        currentRD = referenceData;

        // A null or empty channel list keeps the previously recorded current and city channel ids.
        if (channels != null && channels.size() > 0) {
            currentChannel = channels.get(0).getId();

            for (Channel channel : channels) {
                // Only the first CITY channel is recorded.
                if (channel.getType() == Channel.Type.CITY) {
                    currentCityChannel = channel.getId();
                    break;
                }
            }
        }

        // Without reference data both app versions are null; the beamer flag is true only when
        // reference data and its beamer exist and the beamer is active.
        return new MainDisplayData(drawerItems, channels, selectedIndex,
                referenceData != null ? referenceData.getMinAppVersion() : null,
                referenceData != null ? referenceData.getRecommendedAppVersion() : null,
                referenceData != null && referenceData.getBeamer() != null && referenceData.getBeamer().getActive(),
                rebuildOnly);
    }

    @SuppressLint("CheckResult")
    @Override
    public void refreshData(String channelId, String mainId, ArrayList<String> appliedFilters, String selectedSale) {
        Timber.d("Refreshing data...");
        // clear disposes the old subscription but, unlike dispose, leaves the container usable for
        // the one added below.
        compositeDisposable.clear(); //first stop the previous requests so that next refreshes don't conflict

        // Each email emission starts a new fetch, so the drawer subtitle follows email changes
        // while this subscription lives.
        Disposable disposable = userInteractor.getUserEmailObservable()
                .subscribeOn(Schedulers.io())
                .flatMapSingle((userEmail) -> fetchDataToDisplay(channelId, mainId, appliedFilters, selectedSale, userEmail))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    subject.onNext(data);

                    clearErrors();
                }, e -> {
                    Timber.e(e);
                    handleError(e);
                    subject.onNext(buildMainDisplayData(builDrawer(null, null), null, -1, null));
                });

        // Kept so that the next refresh or onCleared can cancel it.
        compositeDisposable.add(disposable);
    }
}
