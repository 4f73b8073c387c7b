/*
 * Screen for one city's channel content. buildIntent packs the city id, optional market filter ids
 * and a preselected sale id into extras, and onCreate reads them back under the same keys.
 * onCreate hands those values to a ChannelViewFragment and starts with an empty toolbar title. It
 * then loads reference data off the main thread and replaces the title with the name of the city
 * whose id matches.
 */
package ch.mitaza.android.presentation.deeplink.city.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ch.mitaza.android.R;
import ch.mitaza.android.domain.channel.Channel;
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

import timber.log.Timber;

public class CityActivity extends BaseToolbarActivity {
    public static Intent buildIntent(Context context, String cityId, List<String> marketIds, String selectedSaleId) {
        Intent intent = new Intent(context, CityActivity.class);
        intent.putExtra("city_id", cityId);
        intent.putExtra("selected_sale", selectedSaleId);
        // With no market ids the extra is left out, so onCreate reads null for it. The list is
        // copied into an ArrayList because that is the type the extra accepts.
        if (marketIds != null) {
            intent.putStringArrayListExtra("filter_id", new ArrayList<>(marketIds));
        }
        return intent;
    }

    @Override
    protected String getScreenName() {
        return "city";
    }

    @Override
    public HandledErrorViewModel getHandleErrorViewModel() {
        return new HandledErrorViewModelImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        String cityId = getIntent().getStringExtra("city_id");
        ArrayList<String> marketIds = getIntent().getStringArrayListExtra("filter_id");
        String selectedSaleId = getIntent().getStringExtra("selected_sale");
        setOneSignalTriggers("city", cityId, null, "", null, null, null, null, null, null, null, null, null, null);
        // The title starts empty and is filled only once reference data arrives with a matching
        // city.
        initToolbar("");
        ChannelViewFragment fragment = ChannelViewFragment.newInstance(cityId, Channel.Type.CITY, marketIds, selectedSaleId);
        // After recreation the FragmentManager restores the earlier fragment itself. Adding the
        // new one again would stack a duplicate, so the freshly built fragment is used only on
        // first creation.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
        }
        // This runs on every creation, including recreation after a configuration change.
        OneSignal.promptLocation();

        // The lookup runs on the io scheduler, and results come back on the main thread because
        // setToolbarTitle touches views. On failure the error is only logged and the title stays
        // empty.
        addSubscription(getApplicationComponent().provideReferenceDataInteractor()
                .getReferenceData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(referenceData -> {
                    for (SubnavNM city : ReferenceDataNMKt.getCities(referenceData)) {
                        // The first matching city wins. If none matches, the title stays empty.
                        if (city.getId().equals(cityId)) {
                            setToolbarTitle(city.getName());
                            break;
                        }
                    }
                }, Timber::e));
    }
}
