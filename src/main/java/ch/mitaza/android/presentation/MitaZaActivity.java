/*
 * Serves as the base activity for the app's screens. It ties Rx subscriptions and local broadcast
 * receivers to the started period, tracks screen views and OneSignal triggers, and holds
 * navigation until a queue is passed. Subclasses hook in by overriding subscribe, refreshData,
 * getHandleErrorViewModel, getScreenName, onPinEntered, onGenericErrorOkClicked and onCartExpired.
 * Errors are handed to onHandledError, which opens MaintenanceActivity, shows a dialog, logs the
 * user out or asks for a PIN. The MaintenanceActivity result then comes back through
 * onActivityResult to retry, finish or stay. The started flag, true between onStart and onStop,
 * decides whether a retry refreshes now or on the next start.
 */
package ch.mitaza.android.presentation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ch.mitaza.android.MyApp;
import ch.mitaza.android.R;
import ch.mitaza.android.analytics.OneSignalHelper;
import ch.mitaza.android.analyticsTracker.AnalyticsConstants;
import ch.mitaza.android.analyticsTracker.AnalyticsTracker;
import ch.mitaza.android.dagger.components.ApplicationComponent;
import ch.mitaza.android.dialogs.InfoDialog;
import ch.mitaza.android.dialogs.WaitDialog;
import ch.mitaza.android.domain.LoginInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.queueit.QueueItInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.logging.NewRelicEventDispatcher;
import ch.mitaza.android.presentation.handlederror.HandledError;
import ch.mitaza.android.presentation.handlederror.HandledErrorType;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel;
import ch.mitaza.android.presentation.loginregister.common.view.LoginRegisterActivity;
import ch.mitaza.android.presentation.loginregister.common.view.PinVerificationActivity;
import ch.mitaza.android.presentation.main.view.MainActivity;
import ch.mitaza.android.util.DialogUtilsKt;

import com.facebook.login.LoginManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.zeugmasolutions.localehelper.LocaleAwareCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

/**
 * Abstract base that every screen extends to get the shared lifecycle, error and queue handling.
 */
@Instrumented
public abstract class MitaZaActivity extends LocaleAwareCompatActivity {
    /**
     * Holds the subscriptions for the started period. It is cleared in onStop, so subclasses add
     * them again in subscribe on each onStart.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    @NonNull
    private Gson gson = new Gson();
    private LanguageInteractor languageInteractor;
    private LoginInteractor loginInteractor;
    protected QueueItInteractor queueItInteractor;
    /**
     * True between onStart and onStop; onActivityResult and isStarted read it.
     */
    private boolean started = false;
    /**
     * Set when a retry result arrives while the activity is stopped, so that refreshData runs once
     * on the next onStart.
     */
    private boolean shouldRefreshData = false;
    /**
     * Kept apart from the started-period container: queue subscriptions survive onStop and are
     * cleared only in onDestroy.
     */
    protected CompositeDisposable queueItDisposable = new CompositeDisposable();
    /**
     * Type of the error last shown. onHandledError ignores a repeat of the same type until this is
     * reset, either by a maintenance result in onActivityResult or by a different type arriving.
     */
    private HandledErrorType lastHandledErrorType = null;

    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * activity is started.
     */
    private ActivityResultLauncher<Intent> pinVerificationResultLauncher;
    // region lifecycle

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Plays the slide-in transition for this activity's opening.
        enterAnimation();

        // On API 23 and later the status bar becomes white with dark icons, so the icons stay
        // readable.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.White));
            WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
            // Additionally set the light status bar appearance for better visibility
            windowInsetsController.setAppearanceLightStatusBars(true);
        }

        queueItInteractor = getApplicationComponent().provideQueueItInteractor();
        languageInteractor = getApplicationComponent().provideLanguageInteractor();
        loginInteractor = getApplicationComponent().provideLoginInteractor();

        // Only RESULT_OK is handled, so a cancelled PIN screen does nothing. The returned context
        // JSON is parsed back into a JsonObject, or null is passed when the extra is missing, and
        // both values go to onPinEntered.
        pinVerificationResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    // Extract the PIN code and new OTP context
                    String pinCode = data.getStringExtra("code");
                    String newOtpContextJson = data.getStringExtra("new_otp_context");

                    // Parse the new OTP context JSON back into a JsonObject
                    JsonObject newOtpContext = null;
                    if (newOtpContextJson != null) {
                        newOtpContext = gson.fromJson(newOtpContextJson, JsonObject.class);
                    }

                    // Pass the PIN code and new OTP context to onPinEntered
                    onPinEntered(pinCode, newOtpContext);
                } else {
                    Timber.e(new IllegalStateException("PinVerificationActivity did not return pin"));
                }
            }
        });
        // On re-creation a wait dialog restored by the fragment manager would stay on screen with
        // nothing to hide it, so it is removed here.
        if (savedInstanceState != null) {
            hideWaitDialog();
        }
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen tracks another screen view.
        sendScreenName();
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        // Lets subclasses add subscriptions to the shared container; these are disposed again in
        // onStop.
        subscribe(disposable);
        // The token-expired receiver is registered on each start because it unregisters itself
        // after its first event.
        LocalBroadcastManager.getInstance(MitaZaActivity.this).registerReceiver(messageReceiver, new IntentFilter("token_expired_event"));
        started = true;
        // A retry that arrived while the activity was stopped is applied here, and only once.
        if (shouldRefreshData) {
            refreshData();
            shouldRefreshData = false;
        }
        LocalBroadcastManager.getInstance(MitaZaActivity.this).registerReceiver(cartExpiredReceiver, new IntentFilter("cart_expired_event"));
    }

    @Override
    protected void onStop() {
        // Mirrors onStart: it drops the started-period subscriptions and both receivers before
        // super.onStop, so no callback reaches a stopped screen.
        disposable.clear();
        LocalBroadcastManager.getInstance(MitaZaActivity.this).unregisterReceiver(messageReceiver);
        LocalBroadcastManager.getInstance(MitaZaActivity.this).unregisterReceiver(cartExpiredReceiver);
        started = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Timber.d("Unsubscribe from QueueIt interactor");
        // Ends any queue wait still running when the activity is destroyed.
        queueItDisposable.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only MaintenanceActivity results are handled here; others go to super. Clearing
        // lastHandledErrorType lets the same error type open the maintenance screen again later.
        // RESULT_STAY_ON_SCREEN and any other code leave this screen as it is.
        if(requestCode == MaintenanceActivity.REQUEST_CODE) {
            lastHandledErrorType = null;
            // For example, POOR_NETWORK opens the screen with noScreenData false. Tapping retry
            // returns RESULT_RETRY, which calls refreshData now if the activity is started, or
            // sets the flag for the next onStart.
            if(resultCode == MaintenanceActivity.RESULT_RETRY) {
                if (started) {
                    refreshData();
                } else {
                    shouldRefreshData = true;
                }
            } else if(resultCode == MaintenanceActivity.RESULT_EXIT_SCREEN) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @CallSuper
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit slide runs after super so it applies to the closing transition.
        exitAnimation();
    }
    // endregion

    // region messageReceiver
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog is shown only while a user is logged in and the activity is not
            // finishing. The receiver then unregisters itself, so further token broadcasts are
            // ignored until the next onStart.
            if(!isFinishing() && getApplicationComponent().provideUserInteractor().isLoggedIn()) {
                showTokenExpiredDialog();
            }

            LocalBroadcastManager.getInstance(MitaZaActivity.this).unregisterReceiver(messageReceiver);
        }
    };

    /**
     * Confirming clears the stored user, signs out of Google, Facebook and OneSignal, and then
     * resets the whole application.
     */
    private void showTokenExpiredDialog() {
        InfoDialog dialog = InfoDialog.Companion.newInstance(null, getString(R.string.token_expired_error_message), getString(R.string.ok_button_label), null);
        dialog.show(getSupportFragmentManager(), null);
        dialog.setOnClickListener((dialog1, which) -> {
            getApplicationComponent().provideUserInteractor().clearUser();
            getApplicationComponent().provideGoogleSignInClient().signOut();
            LoginManager.getInstance().logOut();
            OneSignalHelper.INSTANCE.onUserLogout();
            ((MyApp) getApplicationContext()).resetApplication();
        });
    }
    //endregion

    // region listeners
    private BroadcastReceiver cartExpiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onCartExpired();
        }
    };

    /**
     * The default only logs. Subclasses override it to react to the cart_expired_event broadcast,
     * which arrives only between onStart and onStop.
     */
    protected void onCartExpired() {
        Timber.d("onCartExpired()");
    }
    //endregion

    // region utils
    protected void addSubscription(Disposable subscription) {
        // Subscriptions added here are disposed on the next onStop, so add them from subscribe or
        // after onStart.
        disposable.add(subscription);
    }

    protected void enterAnimation() {
        // API 34 introduced overrideActivityTransition; older versions fall back to
        // overridePendingTransition with the same animations.
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_nothing);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_nothing);
        }
    }

    protected void exitAnimation() {
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.slide_nothing, R.anim.slide_out_right);
        } else {
            overridePendingTransition(R.anim.slide_nothing, R.anim.slide_out_right);
        }
    }

    /**
     * Called on every onStart with the shared container.
     */
    protected void subscribe(CompositeDisposable disposable) {
        // To be overridden by classes that need to subscribe
    }

    public UserInteractor getUserInteractor() {
        return getApplicationComponent().provideUserInteractor();
    }

    /**
     * Casts the application to MyApp, so every interactor getter here depends on the app running
     * with that Application class.
     */
    public ApplicationComponent getApplicationComponent() {
        return ((MyApp) getApplication()).getApplicationComponent();
    }

    public AnalyticsTracker getAnalyticsTracker() {
        return getApplicationComponent().provideAnalyticsTracker();
    }

    /**
     * The listener is attached after show, and only the dialog's OK action triggers it.
     */
    public void showSuccessDialog(String message, DialogInterface.OnClickListener clickListener) {
        InfoDialog dialog = InfoDialog.Companion.newInstance(getString(R.string.dialog_success_title), message, getString(R.string.ok_button_label), null);
        dialog.show(getSupportFragmentManager(), null);
        dialog.setOnClickListener(clickListener);
    }
    // endregion

    // region template methods
    /**
     * Override to reload the screen's data, e.g. after a retry on the maintenance screen.
     */
    protected void refreshData() {

    }
    // endregion

    // region handle error
    public HandledErrorViewModel getHandleErrorViewModel() {
        // Returns null by default, in which case clearError clears nothing. Subclasses return
        // their view model so that an error, once shown, is cleared from it.
        return null;
    }

    /**
     * Handle error type displays corresponding error to user and clears it from the view model
     * @param handledError HandledError
     * @return True when the error can be handled by this function
     * False when the error is not handled, and should be bubbled to other UI components
     */
    public boolean onHandledError(HandledError handledError) {
        // Any real error hides the wait dialog first, even when it turns out to be a repeat of the
        // last one.
        if (handledError.getType() != HandledErrorType.NO_ERROR) {
            hideWaitDialog();
        }
        Timber.d("Handled Error: %s", handledError.getType().name());
        boolean handled = true;
        // A repeat of the type last shown returns true without showing it again. For example, a
        // view model that emits GENERIC_ERROR again while the dialog is still up gets no second
        // dialog.
        if (lastHandledErrorType == handledError.getType()) {
            Timber.d("Handled error, nothing to do");
            return true;
        }
        lastHandledErrorType = null;
        switch(handledError.getType()) {
            case MAINTENANCE_NO_SCREEN_DATA:
                NewRelicEventDispatcher.INSTANCE.sendHandledErrorEvent(handledError);
                // Passing true makes a back press on MaintenanceActivity return
                // RESULT_EXIT_SCREEN, so this activity finishes.
                startActivityForResult(MaintenanceActivity.buildIntent(this, handledError.getTitle(), handledError.getMessage(), handledError.getBtnLabel(), true),
                        MaintenanceActivity.REQUEST_CODE);
                clearError();
                lastHandledErrorType = HandledErrorType.MAINTENANCE_NO_SCREEN_DATA;
                break;
            case MAINTENANCE_FAILED_ACTION:
                NewRelicEventDispatcher.INSTANCE.sendHandledErrorEvent(handledError);
                // Passing false makes a back press return RESULT_STAY_ON_SCREEN, so this screen
                // stays open after a failed action.
                startActivityForResult(MaintenanceActivity.buildIntent(this, handledError.getTitle(), handledError.getMessage(), handledError.getBtnLabel(), false),
                        MaintenanceActivity.REQUEST_CODE);
                clearError();
                lastHandledErrorType = HandledErrorType.MAINTENANCE_FAILED_ACTION;
                break;
            case GENERIC_ERROR:
                NewRelicEventDispatcher.INSTANCE.sendHandledErrorEvent(handledError);
                // Falls back to the generic error text when the error has no message.
                String message = handledError.getMessage() != null ? handledError.getMessage() : getString(R.string.generic_error_message);
                DialogUtilsKt.showDialogWithLinks(message, getString(R.string.ok_button_label), getSupportFragmentManager(), (() -> {
                    onGenericErrorOkClicked();
                    return null;
                }), null);
                clearError();
                lastHandledErrorType = HandledErrorType.GENERIC_ERROR;
                break;
            case POOR_NETWORK:
                NewRelicEventDispatcher.INSTANCE.sendPoorNetworkDisplayed(handledError);
                Intent intent = MaintenanceActivity.buildIntent(this, getString(R.string.poor_network_title), getString(R.string.poor_network_message), getString(R.string.try_again), false);
                // NO_HISTORY removes the poor-network screen from the back stack once the user
                // leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivityForResult(intent, MaintenanceActivity.REQUEST_CODE);
                clearError();
                lastHandledErrorType = HandledErrorType.POOR_NETWORK;
                break;
            case ATO_DENY:
                NewRelicEventDispatcher.INSTANCE.sendHandledErrorEvent(handledError);
                // Logout runs on the IO scheduler. The logged-out task stack below starts at once
                // and does not wait for logout to complete.
                loginInteractor.logout()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> Timber.d("Logged out"),
                                Timber::e);
                LoginRegisterActivity.Companion.buildLoggedOutTaskStack(this).startActivities();
                clearError();
                lastHandledErrorType = HandledErrorType.ATO_DENY;
                break;
            case ATO_CHALLENGE:
                // PIN results come back through pinVerificationResultLauncher to onPinEntered.
                // lastHandledErrorType stays null here, so the method returns false for this case.
                Intent otpActivityIntent = PinVerificationActivity.Companion.newIntent(this, null);
                pinVerificationResultLauncher.launch(otpActivityIntent);
                clearError();
                break;
            case ATO_WRONG_EXPIRED_OTP:
                // For a wrong or expired code, the error's message is passed to the PIN screen.
                Intent otpActivityIntentThreat = PinVerificationActivity.Companion.newIntent(this, handledError.getMessage());
                pinVerificationResultLauncher.launch(otpActivityIntentThreat);
                clearError();
                break;
            case NO_ERROR:
                break;
            default:
                Timber.e("Unknown HandledError");
                handled = false;
        }
        // Only branches that record a type return true. NO_ERROR, both PIN cases and unknown types
        // return false, so callers may pass those on to other UI components.
        if (lastHandledErrorType == null) {
            return false;
        }
        return handled;
    }

    /**
     * Template hook run when the generic error dialog's OK button is tapped.
     */
    protected void onGenericErrorOkClicked() {

    }

    /**
     * Template hook that receives the code and the optional new context from the PIN screen.
     */
    protected void onPinEntered(String code, JsonObject newOtpContext) {

    }

    /**
     * Does nothing when the subclass exposes no view model.
     */
    private void clearError() {
        HandledErrorViewModel handleErrorViewModel = getHandleErrorViewModel();
        if(handleErrorViewModel != null) {
            handleErrorViewModel.clearErrors();
        }
    }
    // endregion

    protected void onError(Throwable throwable) {
        Timber.e(throwable);
    }

    protected AnalyticsConstants.ScreenName getScreenName() {
        return null;
    }

    /**
     * Final, so subclasses customise tracking only through getScreenName. Nothing is sent while
     * that returns null.
     */
    protected final void sendScreenName() {
        AnalyticsConstants.ScreenName screenName = getScreenName();
        if (screenName != null) {
            getAnalyticsTracker().trackScreenView(
                    screenName,
                    getUserInteractor().getUserId(),
                    null,
                    null,
                    null,
                    AnalyticsConstants.INSTANCE.getLoginType(getUserInteractor().getLoginType()),
                    null,
                    AnalyticsConstants.INSTANCE.mapLanguageCodeToEnum(languageInteractor.getAppLanguage().getLanguage())
            );
        }
    }

    public static String getScreenNameValue(AnalyticsConstants.ScreenName screen) {
        // A null screen maps to the literal "default_value", so the OneSignal triggers always get
        // a non-null screen name value.
        return screen != null ? screen.getValue() : "default_value";
    }

    protected void setOneSignalTriggers() {
        // Sends all fourteen screen-specific arguments as null; only the language and screen name
        // value are derived.
        setOneSignalTriggers(null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    protected void setOneSignalTriggers(@Nullable String screenName,
                                        @Nullable String dealId,
                                        @Nullable String categorySlug,
                                        @Nullable String brandSlug,
                                        @Nullable String brandCategorySubmenuGroupSlug,
                                        @Nullable List<String> brandCategorySubmenuSlugs,
                                        @Nullable String levelPageSlug,
                                        @Nullable String homeGroupSlug,
                                        @Nullable String homeCategoryFilterSlug,
                                        @Nullable Boolean topDeal,
                                        @Nullable String orderId,
                                        @Nullable String dealFilterSlugs,
                                        @Nullable String search,
                                        @Nullable String searchResult) {
        // The app language is lowercased before it is passed to OneSignal alongside the tracked
        // screen name.
        String userLanguage = languageInteractor.getAppLanguage().getLanguage().toLowerCase();
        String screenNameValue = getScreenNameValue(getScreenName());
        OneSignalHelper.INSTANCE.setScreenTriggers(screenName, dealId, categorySlug, brandSlug, brandCategorySubmenuGroupSlug, brandCategorySubmenuSlugs, levelPageSlug, homeGroupSlug, homeCategoryFilterSlug, topDeal, orderId, dealFilterSlugs, search, searchResult, userLanguage, screenNameValue);
    }

    public void showErrorDialog(String errorMessage) {
        InfoDialog dialog = InfoDialog.Companion.newInstance(null,
                errorMessage, getString(R.string.ok_button_label), null);
        dialog.show(getSupportFragmentManager(), null);
    }

    public void showGenericErrorSnackbar() {
        // Anchored to the content root, so it works on any subclass layout.
        Snackbar.make(findViewById(android.R.id.content), R.string.generic_error_message, Snackbar.LENGTH_LONG).show();
    }

    public boolean isStarted() {
        return started;
    }

    // region WaitDialog
    public void showWaitDialog() {
        // The tag check allows at most one wait dialog. An IllegalStateException, such as one
        // thrown when showing after the state is saved, is swallowed and no dialog appears.
        if (getSupportFragmentManager().findFragmentByTag("tag_wait_dialog") == null) {
            try {
                new WaitDialog().show(getSupportFragmentManager(), "tag_wait_dialog");
            } catch (IllegalStateException e) {
                // ignored
            }
        }
    }

    public void hideWaitDialog() {
        try {
            // Pending transactions run first so that a dialog just shown with show() can be found
            // by its tag and removed.
            getSupportFragmentManager().executePendingTransactions();
            Fragment fragment = getSupportFragmentManager()
                    .findFragmentByTag("tag_wait_dialog");
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        } catch (IllegalStateException e) {
            // ignored
        }
    }
    // endregion

    // region queue
    public void showGlobalQueue() {
        Timber.d("doAfterGlobalQueue");
        // onErrorReturnItem turns a failure into a final ERROR state, which hides the wait dialog
        // instead of leaving it up. This variant only manages the dialog and starts nothing
        // afterwards.
        queueItDisposable.add(queueItInteractor.waitInGlobalLine(this, true)
                .onErrorReturnItem(QueueItInteractor.QueueState.ERROR)
                .subscribe(
                        state -> {
                            Timber.d("QueueState: %s", state.name());
                            switch (state) {
                                case SHOWING_WEB_VIEW:
                                    hideWaitDialog();
                                    break;
                                case WAITING:
                                    showWaitDialog();
                                    break;
                                case PASSED:
                                case ERROR:
                                case DISABLED:
                                case UNAVAILABLE:
                                case PASSED_AFTER_WEB_VIEW:
                                    hideWaitDialog();
                                    break;
                            }
                        },
                        Timber::e)
        );
    }

    public void startActivityAfterGlobalQueue(@NonNull Intent intent) {
        Timber.d("startActivityAfterGlobalQueue");

        // Same queue handling as showGlobalQueue, except that reaching a final state starts the
        // given activity.
        queueItDisposable.add(queueItInteractor.waitInGlobalLine(this)
                .onErrorReturnItem(QueueItInteractor.QueueState.ERROR)
                .subscribe(
                        state -> {
                            Timber.d("QueueState: %s", state.name());
                            switch (state) {
                                case SHOWING_WEB_VIEW:
                                    hideWaitDialog();
                                    break;
                                case WAITING:
                                    showWaitDialog();
                                    break;
                                case PASSED:
                                case ERROR:
                                case DISABLED:
                                case UNAVAILABLE:
                                case PASSED_AFTER_WEB_VIEW:
                                    hideWaitDialog();
                                    // The target activity starts 300 ms after the wait dialog is
                                    // hidden. It also starts when the queue ends in ERROR,
                                    // DISABLED or UNAVAILABLE, not only when it is passed.
                                    new Handler().postDelayed(() -> startActivity(intent), 300);
                                    break;
                            }
                        },
                        Timber::e)
        );
    }

    public void startActivityAfterDealQueue(@NonNull Intent intent, @Nullable String dealId) {
        Timber.d("startActivityAfterDealQueue");

        // Without a deal id there is no deal queue, so the activity starts at once.
        if (dealId != null) {
            queueItDisposable.add(queueItInteractor.waitInDealLine(this, dealId)
                    .onErrorReturnItem(QueueItInteractor.QueueState.ERROR)
                    .subscribe(
                            state -> {
                                Timber.d("QueueState: %s", state.name());
                                switch (state) {
                                    case SHOWING_WEB_VIEW:
                                        hideWaitDialog();
                                        break;
                                    case WAITING:
                                        showWaitDialog();
                                        break;
                                    case PASSED:
                                    case ERROR:
                                    case DISABLED:
                                    case UNAVAILABLE:
                                    case PASSED_AFTER_WEB_VIEW:
                                        hideWaitDialog();
                                        new Handler().postDelayed(() -> startActivity(intent), 300);
                                        break;
                                }
                            },
                            Timber::e)
            );
        } else {
            startActivity(intent);
        }
    }
    // endregion

    protected void goToMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses a MainActivity already in the task and finishes every activity above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void hideSoftKeyBoard() {
        InputMethodManager keyboard = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when it is taking input and a view has focus, because the window
        // token comes from the focused view.
        if (keyboard.isAcceptingText() && getCurrentFocus() != null) {
            keyboard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

}
