/*
 * Opens the screen for one city channel. buildIntent packs the city id, parent id, optional filter
 * ids and sale into extras, and onCreate reads them back under the same keys. onCreate then tells
 * the notification center which channel is open, tracks a channel screen view, and adds a
 * CITY-type ChannelViewFragment. It also asks OneSignal for location permission and later sets the
 * toolbar title to the city name found in the reference data.
 */
package ch.mitaza.android.presentation.channel.singlechannel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ch.mitaza.android.R;
import ch.mitaza.android.analyticsTracker.AnalyticsConstants;
import ch.mitaza.android.domain.channel.Channel;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.models.ReferenceDataNMKt;
import ch.mitaza.android.networking.models.data.SubnavNM;
import ch.mitaza.android.presentation.BaseToolbarActivity;
import ch.mitaza.android.presentation.channel.regular.view.ChannelViewFragment;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl;

import com.onesignal.OneSignal;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.rx2.RxSingleKt;

import timber.log.Timber;

public class CityActivity extends BaseToolbarActivity {

    private UserInteractor userInteractor;
    private LanguageInteractor languageInteractor;

    /**
     * The extra keys here must match the ones read in onCreate. When ids is null, no "filter_id"
     * extra is written, so onCreate gets null for it. The list is copied into an ArrayList because
     * putStringArrayListExtra accepts only that type.
     */
    public static Intent buildIntent(Context context, String channelId, String parentId, List<String> ids, String sale) {

        Intent intent = new Intent(context, CityActivity.class);
        intent.putExtra("city_id", channelId);
        intent.putExtra("parent_id", parentId);

        if (ids != null) {
            intent.putStringArrayListExtra("filter_id", new ArrayList<>(ids));
        }
        intent.putExtra("selected_sale", sale);

        return intent;
    }

    @Override
    public HandledErrorViewModel getHandleErrorViewModel() {
        // Each call returns a new instance, so no error state is kept between calls.
        return new HandledErrorViewModelImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        String channelId = getIntent().getStringExtra("city_id");
        String parentId = getIntent().getStringExtra("parent_id");
        ArrayList<String> ids = getIntent().getStringArrayListExtra("filter_id");
        String sale = getIntent().getStringExtra("selected_sale");

        // Reports the screen type "city" and the channel id to the OneSignal triggers. Every other
        // argument is left empty.
        setOneSignalTriggers("city", channelId, null, "",
                null, null, null, null, null, null, null, null, null, null);

        getApplicationComponent().provideNotificationCenterInteractor().onChannelChanged(channelId);

        userInteractor = getApplicationComponent().provideUserInteractor();
        languageInteractor = getApplicationComponent().provideLanguageInteractor();
        getApplicationComponent()
                .provideAnalyticsTracker()
                .trackScreenView(AnalyticsConstants.ScreenName.CHANNEL, null, null, null, null,
                        AnalyticsConstants.INSTANCE.getLoginType(userInteractor.getLoginType()), channelId,
                        AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage()));

        // The title starts empty and is filled in only when the reference data arrives and
        // contains a matching city.
        initToolbar("");

        // The fragment is built on every onCreate but added only on first creation. After a
        // recreation, the fragment manager restores the earlier fragment, and adding this one too
        // would stack a second copy in the container.
        ChannelViewFragment channelViewFragment = ChannelViewFragment.newInstance(channelId, parentId,
                Channel.Type.CITY, ids, sale);

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.add(R.id.fragment_container, channelViewFragment);
            fragmentTransaction.commit();
        }

        // rxSingle wraps the suspending requestPermission call in a Single so it can run from
        // Java. The subscription has no handlers, so the result is not used here.
        RxSingleKt.rxSingle(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> OneSignal.getLocation().requestPermission(continuation)).subscribe();

        // Reference data is fetched on the io scheduler and delivered on the main thread, because
        // setToolbarTitle touches views. Errors go to Timber and leave the title empty.
        addSubscription(
                getApplicationComponent().provideReferenceDataInteractor().getReferenceData()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(referenceDataNM -> {
                            // Scans the city entries for the first id equal to channelId and stops
                            // there. If none matches, the title stays empty.
                            for (SubnavNM cityNM : ReferenceDataNMKt.getCities(referenceDataNM)) {
                                if (cityNM.getId().equals(channelId)) {
                                    setToolbarTitle(cityNM.getName());
                                    break;
                                }
                            }
                        }, Timber::e));
    }

}
