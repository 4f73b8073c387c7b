/*
 * Detects when the whole app goes to the background and when it comes back, using activity
 * lifecycle callbacks. A pause posts onAppInBackground on the handler after 800 ms, and any
 * create, start or resume of an activity cancels it, so moving between activities in time is not
 * counted as leaving. When the delay elapses, the app is marked as left, the cart
 * NotificationService is started and the city channel is updated. The next activity callback then
 * runs onAppInForeground once: it stops that service, refreshes consents, reference data, user and
 * cart unless a payment is in progress, and tracks an app open.
 */
package ch.mitaza.android.notification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import ch.mitaza.android.ConsentInteractor;
import ch.mitaza.android.analytics.OneSignalHelper;
import ch.mitaza.android.analyticsTracker.AnalyticsConstants;
import ch.mitaza.android.analyticsTracker.AnalyticsTracker;
import ch.mitaza.android.banners.domain.PromotionalBannersInteractor;
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.payment.PaymentInteractor;
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.presentation.ConsentActivity;
import ch.mitaza.android.presentation.main.view.MainActivity;
import ch.mitaza.android.util.VersionUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

@SuppressWarnings("CheckResult")
public class AppStateDetector implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts true so that the first activity callback after the process starts also runs the
     * foreground path; it is set back to false right after that path runs.
     */
    private boolean hasLeftApp = true;
    private Context context;
    private Handler handler;
    private ReferenceDataInteractor referenceDataInteractor;
    private PromotionalBannersInteractor promotionalBannersInteractor;
    private UserInteractor userInteractor;
    private ChannelInteractor channelInteractor;
    private CartInteractor cartInteractor;
    private ConsentInteractor consentInteractor;
    private AnalyticsTracker analyticsTracker;
    private LanguageInteractor languageInteractor;

    /**
     * Runs only if no activity was created, started or resumed within 800 ms of a pause; it arms
     * the next foreground pass and starts the cart notification service.
     */
    private Runnable onAppInBackground = () -> {
        Timber.d("You left the APP!!!");
        hasLeftApp = true;
        NotificationService.startService(context);

        // Fire-and-forget on the io scheduler; its result is not observed and errors are only logged.
        channelInteractor.setSelectedCityChannel(userInteractor.getUserCity())
                .subscribeOn(Schedulers.io()).subscribe(() -> {
                }, error -> Timber.e(error, "Error updating city channel"));
    };

    @SuppressLint("CheckResult")
    private Runnable onAppInForeground = () -> {
        Timber.d("You came back!!!");
        NotificationService.stopService(context);


        // While the payment flag is set, the resets and the consent, user and cart refresh are
        // skipped, but the app-open event below is still tracked.
        if (!PaymentInteractor.Companion.isPaymentInProgress().get()) {
            promotionalBannersInteractor.reset();
            referenceDataInteractor.reset();

            // Consents are applied first and reference data is fetched after them; its minimum and
            // recommended versions then decide between refreshing the user and cart, or calling
            // goToMainScreen and completing with nothing more to do.
            consentInteractor.ensureConsentsApplied()
                    .andThen(referenceDataInteractor.getReferenceData())
                    .flatMapCompletable(referenceDataNM -> {
                        // 2 means the app version is below the minimum version
                        if (VersionUtils.checkAppVersion("7.16.1", referenceDataNM.getMinAppVersion(),
                                referenceDataNM.getRecommendedAppVersion()) != 2) {
                            // andThen subscribes to the cart refresh only after the user update
                            // completes, so a failed user update skips the cart refresh and
                            // reaches the error log.
                            return userInteractor.updateUser().andThen(cartInteractor.refreshCart());
                        }else{
                            Timber.d("App version is older than min version");
                            goToMainScreen();
                            return Completable.complete();
                        }

                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                                Timber.d("User and cart updated");
                            }
                            , error -> {
                                Timber.e(error, "Error updating user and cart");
                            });
        }

        //Send App Open
        analyticsTracker.trackAppOpen(userInteractor.getUserId(),
                AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage()));
    };

    public AppStateDetector(Context context,
                            Handler handler,
                            ReferenceDataInteractor referenceDataInteractor,
                            PromotionalBannersInteractor promotionalBannersInteractor,
                            UserInteractor userInteractor,
                            ChannelInteractor channelInteractor,
                            CartInteractor cartInteractor,
                            ConsentInteractor consentInteractor,
                            AnalyticsTracker analyticsTracker,
                            LanguageInteractor languageInteractor) {
        this.context = context;
        this.handler = handler;
        this.referenceDataInteractor = referenceDataInteractor;
        this.promotionalBannersInteractor = promotionalBannersInteractor;
        this.userInteractor = userInteractor;
        this.channelInteractor = channelInteractor;
        this.cartInteractor = cartInteractor;
        this.consentInteractor = consentInteractor;
        this.analyticsTracker = analyticsTracker;
        this.languageInteractor = languageInteractor;
    }

    /**
     * Runs the foreground path only on the first activity callback after a leave; clearing
     * hasLeftApp stops the later started and resumed callbacks of the same activity from repeating
     * it. The push trigger is updated only when that activity is MainActivity.
     */
    private void checkIsUserComingBack(Activity activity) {
        if (hasLeftApp) {
            onAppInForeground.run();
            hasLeftApp = false;
            if (activity instanceof MainActivity) {
                OneSignalHelper.INSTANCE.updatePushTrigger();
            }
        }
    }

    /**
     * Starts ConsentActivity in a fresh task: NEW_TASK lets it start from a context that is not an
     * Activity, and CLEAR_TASK removes the activities the app had open.
     */
    private void goToMainScreen() {
        Intent intent = new Intent(context, ConsentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        checkIsUserComingBack(activity);
        // Cancels a background pass posted by an earlier pause, so switching activities within 800
        // ms is not taken as leaving the app.
        handler.removeCallbacks(onAppInBackground);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        checkIsUserComingBack(activity);
        handler.removeCallbacks(onAppInBackground);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        checkIsUserComingBack(activity);
        handler.removeCallbacks(onAppInBackground);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Each pause schedules the background pass. For example, pausing A at t=0 and resuming B
        // at t=300 ms cancels it, while no callback until t=800 ms lets it run.
        handler.postDelayed(onAppInBackground, 800);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
