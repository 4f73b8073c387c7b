/*
 * Static helpers that each write one dependency straight into a MainActivity field, so those
 * fields cannot be private. Nothing here checks for null or enforces an order of calls.
 */
package ch.mitaza.android.presentation.main.view;

import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.rating.RatingInteractor;
import ch.mitaza.android.presentation.main.viewmodel.MainViewModel;

/**
 * Abstract with only static methods, so it cannot be instantiated itself. Each call overwrites its
 * field, so a repeated injection replaces the earlier instance.
 */
public abstract class MainActivity_MembersInjector {

    public static void injectCartInteractor(MainActivity mainActivity, CartInteractor cartInteractor) {
        mainActivity.cartInteractor = cartInteractor;
    }

    public static void injectLanguageInteractor(MainActivity mainActivity, LanguageInteractor languageInteractor) {
        mainActivity.languageInteractor = languageInteractor;
    }

    public static void injectAdjustAnalyticsHelper(MainActivity mainActivity, AdjustAnalyticsHelper adjustAnalyticsHelper) {
        mainActivity.adjustAnalyticsHelper = adjustAnalyticsHelper;
    }

    public static void injectRatingInteractor(MainActivity mainActivity, RatingInteractor ratingInteractor) {
        mainActivity.ratingInteractor = ratingInteractor;
    }

    public static void injectViewModel(MainActivity mainActivity, MainViewModel viewModel) {
        mainActivity.viewModel = viewModel;
    }
}
