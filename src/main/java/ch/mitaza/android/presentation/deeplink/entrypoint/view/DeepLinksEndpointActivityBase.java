/*
 * Receives a deep link URL from its launching intent, asks the view model to turn it into a list
 * of screens, and then opens them after waiting in a queue. It opens either the whole back stack
 * or only the last screen. Setup order matters: onCreate builds the view model, and only
 * onPostCreate (and later refreshData) calls parseIntent. parseIntent subscribes both to the view
 * model's handled errors and to its back-stack result. If the result holds no screens the URL goes
 * to a browser instead, and a missing URL falls back to the main screen.
 */
package ch.mitaza.android.presentation.deeplink.entrypoint.view;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.TaskStackBuilder;

import ch.mitaza.android.R;
import ch.mitaza.android.analytics.OneSignalHelper;
import ch.mitaza.android.dagger.components.ApplicationComponent;
import ch.mitaza.android.dialogs.InfoDialog;
import ch.mitaza.android.presentation.MitaZaActivity;
import ch.mitaza.android.presentation.deeplink.entrypoint.data.DeepLinksData;
import ch.mitaza.android.presentation.deeplink.entrypoint.viewmodel.DeepLinksEndpointViewModel;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel;
import ch.mitaza.android.presentation.main.view.MainActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

import timber.log.Timber;

public abstract class DeepLinksEndpointActivityBase extends MitaZaActivity {

    /**
     * ViewModel for this view.
     */
    private DeepLinksEndpointViewModel viewModel;

    /**
     * Execute callback after dealqueue deeplinks if needed.
     *
     * @param dealQueueId deal queue id to check if we need to wait in deal queue for user.
     * @param callback    method that we should call
     * @param message     message shown in a dialog before calling the callback, if any
     */
    @SuppressLint("CheckResult")
    private void doAfterDealQueueDeepLink(String dealQueueId, Runnable callback, String message) {
        // Each state in the case list below releases the callback. Any other emitted state falls
        // to default and leaves it unrun, so only a later emission can start navigation. A stream
        // error still runs the callback, so a failing queue check does not stop the deep link from
        // opening.
        queueItInteractor.waitInDealLine(this, dealQueueId)
                .subscribe(state -> {
                            Timber.d("QueueState: %s", state.name());
                            switch (state) {
                                case PASSED:
                                case PASSED_AFTER_WEB_VIEW:
                                case ERROR:
                                case DISABLED:
                                case UNAVAILABLE:
                                    if (message != null) {
                                        // Html.fromHtml(...).toString() drops the markup so the
                                        // dialog shows plain text. The callback then waits for the
                                        // dialog button to be clicked instead of running right
                                        // away.
                                        InfoDialog dialog = InfoDialog.Companion
                                                .newInstance(null, Html.fromHtml(message).toString(),
                                                        getString(android.R.string.ok), null);
                                        dialog.show(getSupportFragmentManager(), null);
                                        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                callback.run();
                                            }
                                        });
                                    } else {
                                        callback.run();
                                    }
                                    break;
                                default:
                            }
                        },
                        error -> {
                            Timber.e(error);
                            callback.run();
                        });
    }

    /**
     * Execute callback after global queue deeplinks if needed.
     *
     * @param callback method that we should call
     * @param message  message shown in a dialog before calling the callback, if any
     */
    @SuppressLint("CheckResult")
    private void doAfterGlobalQueueDeepLink(Runnable callback, String message) {
        // Handles states the same way as the deal queue variant but waits in the global line.
        // parseIntent takes this path whenever it found no deal queue id, which includes every
        // only-last launch.
        queueItInteractor.waitInGlobalLine(this)
                .subscribe(state -> {
                            Timber.d("QueueState: %s", state.name());
                            switch (state) {
                                case PASSED:
                                case PASSED_AFTER_WEB_VIEW:
                                case ERROR:
                                case DISABLED:
                                case UNAVAILABLE:
                                    if (message != null) {
                                        InfoDialog dialog = InfoDialog.Companion
                                                .newInstance(null, Html.fromHtml(message).toString(),
                                                        getString(android.R.string.ok), null);
                                        dialog.show(getSupportFragmentManager(), null);
                                        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                callback.run();
                                            }
                                        });
                                    } else {
                                        callback.run();
                                    }
                                    break;
                                default:
                            }
                        },
                        error -> {
                            Timber.e(error);
                            callback.run();
                        });
    }

    /**
     * Try to open the provided link in the on-device browser
     *
     * @param url url to open in browser
     */
    @SuppressWarnings("deprecation")
    private void openInBrowser(String url) {
        // Before API 33, a selector intent asks for any app in the browser category and hands it
        // the URL.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
                    Intent.CATEGORY_APP_BROWSER);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else {
            // From API 33 on, the default handler for a bare https URI is resolved first. The real
            // URL is then sent explicitly to that component.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
            ResolveInfo resolveInfo = this.getPackageManager()
                    .resolveActivity(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY));
            if (resolveInfo != null) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK opens the browser in its own task rather than on top of this one, which
                // the caller finishes right after.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                newIntent.setComponent(componentName);
                startActivity(newIntent);
            } else {
                // Nothing is opened here, but the caller still finishes the activity.
                Timber.e("No browser found!");
            }
        }
    }

    /* Life Cycle */

    //region Life Cycle

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows a loading layout while the link is resolved. The view model is built here so it
        // exists before onPostCreate calls parseIntent.
        setContentView(R.layout.loading);

        ApplicationComponent applicationComponent = getApplicationComponent();
        this.viewModel = new DeepLinksEndpointViewModel(applicationComponent.provideAdjustAnalyticsHelper(),
                OneSignalHelper.INSTANCE,
                getResources(),
                applicationComponent.provideDeepLinkParser(),
                applicationComponent.provideNotificationCenterInteractor());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Timber.i("onPostCreate");

        // Runs after onCreate, so the view model is already set when parseIntent uses it.
        parseIntent();
    }

    //endregion

    /* Methods */

    //region Methods

    /**
     * Parse the current intent
     */
    @SuppressLint({"CheckResult"})
    protected void parseIntent() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // Defaults to false, meaning the full back stack. It is true only when the intent was
        // built with the OnlyLast extra.
        boolean onlyLast = intent.getBooleanExtra(DeepLinksEndpointIntentBuilder.OnlyLast, false);
        if (data == null) {
            Timber.e("The intent data is null");

            // With no URL, the main screen is opened with null arguments. This activity is not
            // finished on this path.
            Intent main = MainActivity.buildIntent(this, null, null);
            startActivity(main);
        } else {
            String url = intent.getData().toString();
            Timber.d("Handling deep link url: %s", url);
            // Errors given to the view model's handleError arrive on this stream and are shown
            // through onHandledError. Each call of parseIntent adds another subscription here and
            // below.
            addSubscription(viewModel.getHandledErrorsObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(handledError -> {
                                onHandledError(handledError);
                            },
                            error -> onError(error)));

            // The back stack is computed on an IO thread and delivered on the main thread, where
            // activities and dialogs can be started.
            addSubscription(viewModel.buildBackStack(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(deepLinksData -> {
                                if (deepLinksData.getActivities().size() > 0) {
                                    Runnable callback = null;
                                    Runnable tmpCallback;
                                    String dealQueueId = null;
                                    String message = null;
                                    // In only-last mode no deal queue id or message is read, so
                                    // the flow always takes the global queue and shows no dialog.
                                    if (onlyLast) {
                                        Intent lastActivity = DeepLinksData.toIntent(this,deepLinksData.getLastActivity(),false);
                                        // Starts the intent for the last activity alone, without
                                        // the screens before it.
                                        tmpCallback = ()->startActivity(lastActivity);
                                    } else {
                                        // The full-stack path also looks for a deal queue id among
                                        // the activities and reads a message for the dialog. The
                                        // whole stack is started at once when the callback runs.
                                        TaskStackBuilder taskStackBuilder = DeepLinksData.toTaskStackBuilder(this, deepLinksData.getActivities());
                                        dealQueueId = DeepLinksData.extractDealQueueId(deepLinksData.getActivities());
                                        message = deepLinksData.getMultipleAddToCartMessage();
                                        tmpCallback = taskStackBuilder::startActivities;
                                    }
                                    callback = tmpCallback;

                                    // TextUtils.isEmpty treats null and "" alike, so a missing id
                                    // selects the global queue.
                                    if (!TextUtils.isEmpty(dealQueueId)) {
                                        doAfterDealQueueDeepLink(dealQueueId, callback, message);
                                    } else {
                                        doAfterGlobalQueueDeepLink(callback, message);
                                    }
                                } else {
                                    // With no screens to open, the URL is handed to a browser and
                                    // this activity closes.
                                    Timber.d("Showing in browser...");
                                    openInBrowser(url);
                                    finish();
                                }
                            },
                            error -> {
                                Timber.e(error, "Error building taskStack");
                                // On HTTP 503 the activity stays open instead of finishing. Every
                                // other error closes it.
                                if (error instanceof HttpException && ((HttpException) error).code() == 503) {
                                    return;
                                }
                                finish();
                            }));
        }
    }

    //endregion

    /* MitaZaActivity */

    //region MitaZaActivity

    /**
     * {@inheritDoc}
     */
    @Override
    protected void refreshData() {
        // Refreshing reruns the whole parse, which repeats the tracking done in buildBackStack and
        // adds new subscriptions.
        parseIntent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HandledErrorViewModel getHandleErrorViewModel() {
        // Returns the deep link view model, which extends the handled error implementation that
        // parseIntent listens to.
        return viewModel;
    }


    //endregion
}
