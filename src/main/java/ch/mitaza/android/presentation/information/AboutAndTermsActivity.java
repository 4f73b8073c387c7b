/*
 * Shows the terms and the privacy text as two tabs of a ViewPager, with a TabLayout bound to the
 * pager for titles. Each page is an InformationWebViewFragment built from a relative path. Callers
 * choose the starting tab with one of the two intent builders, which store index 0 or 1 under
 * KEY_OPEN_TAB, and onCreate reads it back with 0 as the default. A screen view goes to the
 * analytics tracker when a page is selected and again on each onResume for the current page. Both
 * of these need languageInteractor, which is filled by component injection in onCreate.
 */
package ch.mitaza.android.presentation.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ch.mitaza.android.R;
import ch.mitaza.android.analyticsTracker.AnalyticsConstants;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.presentation.BaseToolbarActivity;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AboutAndTermsActivity extends BaseToolbarActivity {

    /**
     * Intent extra holding the page index to open; its values must match the page order in
     * getDisplayData.
     */
    private static final String KEY_OPEN_TAB = "key_open_tab";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PagerAdapter adapter;

    @Inject
    LanguageInteractor languageInteractor;

    public static Intent buildIntentTerms(Context context) {
        Intent intent = new Intent(context, AboutAndTermsActivity.class);
        intent.putExtra(KEY_OPEN_TAB, 0);
        return intent;
    }

    public static Intent buildIntentConfidentiality(Context context) {
        Intent intent = new Intent(context, AboutAndTermsActivity.class);
        intent.putExtra(KEY_OPEN_TAB, 1);
        return intent;
    }

    /**
     * The order fixes the indices: 0 is terms and 1 is privacy. This matches the intent builders
     * and the position checks in the analytics listener, so reordering here changes the meaning in
     * all three places.
     */
    private List<PagerData> getDisplayData() {
        List<PagerData> data = new ArrayList<>(2);
        data.add(new PagerData(getString(R.string.agb_tab_label), "webview/terms-and-conditions"));
        data.add(new PagerData(getString(R.string.privacy_tab_label), "webview/privacy"));
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_and_terms_layout);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        initToolbarWithTabs(getString(R.string.app_name));

        // Must run before any page selection is reported, since the listener reads
        // languageInteractor; it also runs before the listener is attached below.
        getApplicationComponent().inject(this);

        int openTab = getIntent().getIntExtra(KEY_OPEN_TAB, 0);

        adapter = new PagerAdapter(getSupportFragmentManager(), getDisplayData());

        viewPager = findViewById(R.id.channels_view_pager);
        viewPager.setAdapter(adapter);
        // The listener is not attached yet, so this initial jump is not reported here; onResume
        // reports it instead.
        viewPager.setCurrentItem(openTab, false);

        tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(analyticsOnPageChangeListener);
    }

    /**
     * Only onPageSelected does work, and positions other than 0 and 1 send nothing.
     */
    ViewPager.OnPageChangeListener analyticsOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                getAnalyticsTracker().trackScreenView(AnalyticsConstants.ScreenName.INFORMATION_TERMS,
                        getUserInteractor().getUserId(),
                        null,
                        null,
                        null,
                        AnalyticsConstants.INSTANCE.getLoginType(getUserInteractor().getLoginType()),
                        null,
                        AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage()));
            } else if (position == 1) {
                getAnalyticsTracker().trackScreenView(AnalyticsConstants.ScreenName.INFORMATION_PRIVACY,
                        getUserInteractor().getUserId(),
                        null,
                        null,
                        null,
                        AnalyticsConstants.INSTANCE.getLoginType(getUserInteractor().getLoginType()),
                        null,
                        AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage()));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Called directly so a screen view is sent each time the activity resumes, including the
        // first start, for whichever tab is showing.
        this.analyticsOnPageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    private static final class PagerAdapter extends FragmentPagerAdapter {
        private List<PagerData> mData;

        private PagerAdapter(FragmentManager fragmentManager, List<PagerData> data) {
            super(fragmentManager);
            mData = data;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, giving zero pages.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so each call builds a new fragment from that page's path.
            PagerData pagerData = mData.get(position);
            return InformationWebViewFragment.newInstance(pagerData.url);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mData.get(position).title;
        }
    }

    /**
     * Tab title and the path handed to the fragment, for one page.
     */
    private static class PagerData {
        private String title;
        private String url;

        PagerData(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }
}
