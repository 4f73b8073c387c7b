/*
 * Builds the main screen from intent extras and keeps the view model's channel and drawer state in
 * step with a ViewPager of channel tabs. onCreate reads the extras, wires the drawer toggle and
 * tab/page listeners, and asks the view model for the first load. On the first creation only, it
 * also opens any follow-up screens. subscribe routes each MainDisplayData to showData. showData
 * rebuilds the drawer every time but replaces the pager adapter only when the channel list
 * changes, then selects a tab. Page selection goes through onChannelPageSelected, which shares
 * channels, channelId, channelMainId and lastPagePosition with the rest of the class. When a jump
 * tab is picked, it opens the target and moves the pager back to the previous tab.
 */
package ch.mitaza.android.presentation.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ch.mitaza.android.R;
import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.analyticsTracker.AnalyticsConstants;
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.domain.channel.Channel;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.rating.RatingInteractor;
import ch.mitaza.android.presentation.BaseToolbarActivityCommon;
import ch.mitaza.android.presentation.ConsentActivity;
import ch.mitaza.android.presentation.NoInternetConnectionActivity;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel;
import ch.mitaza.android.presentation.main.data.DeepLinkAction;
import ch.mitaza.android.presentation.main.data.DrawerListItem;
import ch.mitaza.android.presentation.main.data.MainDisplayData;
import ch.mitaza.android.presentation.main.viewmodel.MainViewModel;
import ch.mitaza.android.util.ConnectionUtils;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The main screen: one tab per visible channel (a deal list or an embedded web page), and the
 * drawer with account, settings, language, information, help, contact, customer care and version.
 */
public class MainActivity extends BaseToolbarActivityCommon {

    /**
     * Keys for the extras that buildIntent writes and onCreate reads. The no-connection screen
     * gets all of them through putExtras.
     */
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_CHANNEL_MAIN_ID = "channel_main_id";
    private static final String KEY_APPLIED_FILTER_IDS = "applied_filter_ids";
    private static final String KEY_SELECTED_SALE = "selected_sale";
    private static final String KEY_DEEP_LINK_ACTION = "deep_link_action";
    private static final String KEY_SHOW_BACK_BUTTON = "show_back_button";
    private static final String KEY_FROM_CONSENT_SCREEN = "from_consent_screen";
    private static final String KEY_MESSAGE = "message";

    /**
     * Id of the channel whose tab is shown; PromotionalBannersView scrolls only that channel's
     * carousel.
     */
    public static String selectedChannelId;

    // written by MainActivity_MembersInjector
    CartInteractor cartInteractor;
    LanguageInteractor languageInteractor;
    AdjustAnalyticsHelper adjustAnalyticsHelper;
    RatingInteractor ratingInteractor;
    /**
     * Also returned as the handled-error view model, so errors it reports arrive in onHandledError
     * through the subscription made in subscribe.
     */
    MainViewModel viewModel;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private RecyclerView drawerList;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Channel list currently given to the pager adapter. It is null until the first emission that
     * carries channels, and onChannelPageSelected ignores selections until then.
     */
    private List<Channel> channels;
    /**
     * Starts from the intent and is overwritten by each selection of a non-jump tab. refreshData
     * and getData in subscribe read the current value.
     */
    private String channelId;
    private String channelMainId;
    /**
     * True means no drawer toggle is created, so drawerToggle stays null for the whole activity.
     */
    private boolean showBackButton;
    /**
     * Last tab that showed a list. After a jump tab opens its target, the pager returns here.
     */
    private int lastPagePosition = 0;

    /**
     * Null ids are stored as null extras, so onCreate passes null on to the view model.
     */
    public static Intent buildIntent(Context context, String channelId, String channelMainId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_CHANNEL_ID, channelId);
        intent.putExtra(KEY_CHANNEL_MAIN_ID, channelMainId);
        return intent;
    }

    public static Intent buildIntent(Context context, String channelId, String channelMainId,
                                     List<String> appliedFilterIds, String selectedSale,
                                     DeepLinkAction deepLinkAction, boolean showBackButton,
                                     boolean fromConsentScreen, String message) {
        Intent intent = buildIntent(context, channelId, channelMainId);
        // putStringArrayListExtra needs an ArrayList, hence the copy. With a null list no extra is
        // written, so onCreate reads null back.
        if (appliedFilterIds != null) {
            intent.putStringArrayListExtra(KEY_APPLIED_FILTER_IDS, new ArrayList<>(appliedFilterIds));
        }
        intent.putExtra(KEY_SELECTED_SALE, selectedSale);
        intent.putExtra(KEY_DEEP_LINK_ACTION, deepLinkAction);
        intent.putExtra(KEY_SHOW_BACK_BUTTON, showBackButton);
        intent.putExtra(KEY_FROM_CONSENT_SCREEN, fromConsentScreen);
        intent.putExtra(KEY_MESSAGE, message);
        return intent;
    }

    /**
     * After the consent check at app start: Main becomes the only screen of the task.
     */
    public static Intent buildIntentFromConsentScreen(Context context) {
        // Every channel, filter, sale, deep-link and message argument is null. showBackButton is
        // false, so the drawer toggle is set up, and fromConsentScreen is true.
        Intent intent = buildIntent(context, null, null, null, null, null, false, true, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first: viewModel and ratingInteractor are used further down in
        // onCreate.
        getApplicationComponent().inject(this);
        setContentView(R.layout.activity_main);
        initToolbar(getString(R.string.app_name));

        Intent intent = getIntent();
        channelId = intent.getStringExtra(KEY_CHANNEL_ID);
        channelMainId = intent.getStringExtra(KEY_CHANNEL_MAIN_ID);
        showBackButton = intent.getBooleanExtra(KEY_SHOW_BACK_BUTTON, false);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.drawer_list);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        // With the back button requested, no toggle is attached, so onOptionsItemSelected falls
        // through to the superclass.
        if (!showBackButton) {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, findViewById(R.id.toolbar),
                    R.string.open_drawer, R.string.close_drawer);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }

        viewPager = findViewById(R.id.channels_view_pager);
        tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The listener fires for swipes and tab taps, and also for setCurrentItem calls made in
        // showData and onChannelPageSelected.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onChannelPageSelected(position);
            }
        });

        // The resources are handed over before refreshData, ahead of the first load.
        viewModel.setResources(getResources());
        // The first load, with the channel, filters and sale the intent asks for.
        viewModel.refreshData(channelId, channelMainId,
                intent.getStringArrayListExtra(KEY_APPLIED_FILTER_IDS), intent.getStringExtra(KEY_SELECTED_SALE));

        // Guarded so that a recreation with saved state, such as rotation, does not show the
        // message again, reopen consent, count another rating launch or open the offline screen
        // again.
        if (savedInstanceState == null) {
            String message = intent.getStringExtra(KEY_MESSAGE);
            if (message != null) {
                showErrorDialog(message);
            }
            if (intent.getSerializableExtra(KEY_DEEP_LINK_ACTION) == DeepLinkAction.SHOW_CONSENT_POPUP) {
                startActivity(ConsentActivity.Companion.buildIntent(this));
            }
            if (ratingInteractor != null) {
                ratingInteractor.incrementRatingCount();
            }
            // Offline: the no-connection screen comes over this one and, once online, brings Main
            // back with the same extras.
            if (!ConnectionUtils.getInternetConnection(this)) {
                startActivity(new Intent(this, NoInternetConnectionActivity.class).putExtras(intent));
            }
        }
    }

    @Override
    protected void subscribe(CompositeDisposable disposable) {
        super.subscribe(disposable);
        disposable.add(viewModel.getData(channelId, channelMainId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showData, Timber::e));
        disposable.add(viewModel.getHandledErrorsObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHandledError, Timber::e));
    }

    @Override
    public HandledErrorViewModel getHandleErrorViewModel() {
        return viewModel;
    }

    @Override
    protected AnalyticsConstants.ScreenName getScreenName() {
        return AnalyticsConstants.ScreenName.HOME;
    }

    @Override
    protected void refreshData() {
        // Filters and sale from the intent are passed only on the first load in onCreate. Later
        // refreshes pass null for both.
        viewModel.refreshData(channelId, channelMainId, null, null);
    }

    private void showData(MainDisplayData data) {
        // A new drawer adapter is built on every emission, including loading ones, so drawer
        // changes appear even before the channels arrive.
        DrawerAdapter drawerAdapter = new DrawerAdapter(data.getDrawerItems());
        drawerAdapter.setDrawerCallback(new DrawerAdapter.DrawerCallback() {
            @Override
            public void onDrawerItemClick(DrawerListItem item) {
                drawerLayout.closeDrawer(GravityCompat.START);
                viewModel.onDrawerItemClick(MainActivity.this, item);
            }

            @Override
            public void onSpinnerItemSelected(int position) {
                changeLanguage(position);
            }
        });
        drawerList.setAdapter(drawerAdapter);

        // A rebuild-only emission carries the drawer alone; the channels stay as shown.
        if (data.isLoading() || data.getChannels() == null) {
            return;
        }
        // Comparing the lists with equals keeps the existing adapter, its fragments and the
        // current page when an emission brings the same channels. Tabs are hidden when only one
        // channel exists.
        if (!data.getChannels().equals(channels)) {
            channels = data.getChannels();
            viewPager.setAdapter(new ChannelPagerAdapter(getSupportFragmentManager(), channels));
            tabLayout.setVisibility(channels.size() > 1 ? View.VISIBLE : View.GONE);
        }
        // A negative index means no preference, so the current tab is kept. For example, with
        // three channels, an index of 2 selects the third tab and -1 keeps whichever tab is shown.
        int selected = data.getSelectedChannelIndex() >= 0 ? data.getSelectedChannelIndex() : viewPager.getCurrentItem();
        if (selected < channels.size()) {
            // setCurrentItem dispatches onPageSelected only when the page actually changes. When
            // the target is already showing, onChannelPageSelected is called directly so the view
            // model still learns the selection.
            if (viewPager.getCurrentItem() != selected) {
                viewPager.setCurrentItem(selected, false);
            } else {
                onChannelPageSelected(selected);
            }
        }
    }

    private void onChannelPageSelected(int position) {
        // Guards against selections made before channels arrive, or at an index beyond a list that
        // has shrunk.
        if (channels == null || position >= channels.size()) {
            return;
        }
        Channel channel = channels.get(position);
        if (channel.getJumpType() != null) {
            // A jump tab opens its target (product, category, URL...) instead of showing a list.
            viewModel.onChannelClick(this, channel);
            // Example: on tab 0, the user swipes to jump tab 2. The target opens, and the pager
            // returns to 0, which fires onPageSelected(0) and selects channel 0 again. The size
            // check skips the return when the list has shrunk below lastPagePosition.
            if (position != lastPagePosition && lastPagePosition < channels.size()) {
                viewPager.setCurrentItem(lastPagePosition, false);
            }
            return;
        }
        // Only list tabs reach this point. They become the tab to return to and the channel used
        // by later refreshes and by PromotionalBannersView.
        lastPagePosition = position;
        selectedChannelId = channel.getId();
        channelId = channel.getId();
        channelMainId = channel.getMainId();
        viewModel.onChannelSelected(channel);
    }

    /**
     * The drawer spinner position indexes LanguageInteractor.AVAILABLE_LANGUAGES, so the spinner's
     * order must match that array.
     */
    private void changeLanguage(int position) {
        addSubscription(viewModel.changeLanguage(position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> updateLocale(LanguageInteractor.AVAILABLE_LANGUAGES[position]),
                        throwable -> {
                            Timber.e(throwable);
                            // the stored language changed even when the user update failed
                            updateLocale(LanguageInteractor.AVAILABLE_LANGUAGES[position]);
                        }));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toggle handles the home button when it exists. Otherwise, or when it does not
        // consume the item, the superclass decides.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens opened through the view model are forwarded to it.
        viewModel.onActivityResult(requestCode, resultCode, data);
    }
}
