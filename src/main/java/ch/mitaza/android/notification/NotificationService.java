/*
 * Foreground service that shows a countdown of the cart's remaining time while the app is in the
 * background. After it is started by startService, it goes foreground at once with a placeholder
 * notification, then fetches the cart and starts a countdown whose updates arrive every 20 seconds
 * and replace the notification under NOTIFICATION_ID. The countdown ends and the service stops
 * itself when time runs out, when the remaining time is outside one second to one hour, when the
 * notification is no longer shown, or on error. onDestroy disposes the subscriptions and cancels
 * the notification.
 */
package ch.mitaza.android.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.app.TaskStackBuilder;

import ch.mitaza.android.MyApp;
import ch.mitaza.android.R;
import ch.mitaza.android.domain.cart.CartInteractor;
import ch.mitaza.android.presentation.cart.view.CartActivity;
import ch.mitaza.android.presentation.main.view.MainActivity;
import ch.mitaza.android.util.TimeUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

@Instrumented
public class NotificationService extends Service {

    /**
     * The same id is used for startForeground, the visibility check and the cancel in onDestroy;
     * all three act on one notification only because they share it.
     */
    private static final int NOTIFICATION_ID = 8055;
    private final Scheduler scheduler = Schedulers.computation();
    private final CompositeDisposable disposable = new CompositeDisposable();
    private CartInteractor cartInteractor;
    private NotificationManager notificationManager;
    /**
     * Set by startCountDown so that its first update always posts the notification; cleared after
     * that post, so later updates depend on the notification still being visible.
     */
    private boolean firstGo = false;

    /**
     * Builds the cart notification; tapping it opens CartActivity with MainActivity beneath it in
     * the back stack, and FLAG_ONE_SHOT lets that tap be used once.
     */
    private Notification buildNotification(String txt) {
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(MainActivity.buildIntent(this, null, null));
        stackBuilder.addNextIntent(CartActivity.Companion.buildIntent(this));

        int img = R.drawable.ic_stat_onesignal_default;

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists from API 23, and apps targeting API 31 and up must state
        // mutability, so it is added wherever it is available.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            pendingIntent = stackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
        }

        // The channel id must match the one registered in createNotificationChannel for the
        // notification to show on API 26 and up.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Cart notification")
                .setSmallIcon(img)
                .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(getString(R.string.cart_notification_title))
                .setContentIntent(pendingIntent);
        // Only the exact text "0" selects the seconds message; any other text, including the "0
        // min" placeholder from onStartCommand, is put into the formatted message.
        if ("0".equals(txt)) {
            builder.setContentText(getString(R.string.cart_notification_message_seconds));
        } else {
            builder.setContentText(getString(R.string.cart_notification_message, txt));
        }
        return builder.build();
    }

    /**
     * Notification channels exist from API 26; the channel is built with default importance, but
     * setImportance lowers it to low before it is registered.
     */
    private void createNotificationChannel(NotificationManager notificationManager) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String name = getString(R.string.notification_cart);
            String description = getString(R.string.notification_cart);
            NotificationChannel channel = new NotificationChannel("Cart notification", name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            channel.setImportance(NotificationManager.IMPORTANCE_LOW);

            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Emits the formatted remaining time until endDate, or nothing when the time left is under one
     * second or over one hour. For example, with 300000 ms left, ticks at 0, 20, 40 s and so on
     * each recompute the real remaining time (300000, 280000, ...), and takeWhile completes the
     * stream once 1000 ms or less are left. With two hours left the stream is empty and completes
     * at once.
     */
    private Observable<String> getUpdates(long endDate) {
        long diff = endDate - Calendar.getInstance().getTimeInMillis();
        long UPDATE_INTERVAL = 20;
        if (diff >= TimeUnit.SECONDS.toMillis(1) && diff <= TimeUnit.HOURS.toMillis(1))
            return Observable
                    .interval(0, UPDATE_INTERVAL, TimeUnit.SECONDS, scheduler)
                        .map(tick -> UPDATE_INTERVAL*tick)
                        .takeWhile(i -> (endDate - Calendar.getInstance().getTimeInMillis() > TimeUnit.SECONDS.toMillis(1)))
                        .map(i -> endDate - Calendar.getInstance().getTimeInMillis())
                        .map(TimeUtils::formatRemainingTimeInMinutes);
        else
            return Observable.empty();
    }

    /**
     * Looks for NOTIFICATION_ID among the active notifications; before API 23 they cannot be
     * queried, so it reports the notification as visible and the countdown keeps updating.
     */
    private boolean isNotificationVisible() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
            if (notifications != null && notifications.length > 0) {
                for (StatusBarNotification notification : notifications) {
                    if (notification.getId() == NOTIFICATION_ID) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    private void startCountDown(long duration) {
        firstGo = true;
        long end = Calendar.getInstance().getTimeInMillis() + duration;

        disposable.add(
                getUpdates(end)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(remainingTime -> {
                                    Timber.d("Remaining time update: " + remainingTime + " instance: " + NotificationService.this);
                                    // Show the notification on the first update, afterwards only update it while it is still visible
                                    if (firstGo || isNotificationVisible()) {
                                        if (firstGo) {
                                            Timber.d("Displaying first cart notification...");
                                        } else {
                                            Timber.d("Updating existing cart notification...");
                                        }
                                        int flags = 0;
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                                            flags = ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE;
                                        }
                                        // Calling startForeground again with the same id replaces
                                        // the notification's text rather than posting a second
                                        // notification.
                                        ServiceCompat.startForeground(NotificationService.this, NOTIFICATION_ID, buildNotification(remainingTime), flags);
                                        firstGo = false;
                                    } else if (!isNotificationVisible()) {
                                        Timber.d("Notification no longer visible. Stopping service & unsubscribing...");
                                        stopForeground(true);
                                        stopSelf();
                                        disposable.clear();
                                    }
                                },
                                error -> {
                                    Timber.e(error);
                                    stopForeground(true);
                                    stopSelf();
                                },
                                () -> {
                                    // Completion, whether the time ran out or getUpdates was
                                    // empty, removes the notification and stops the service.
                                    Timber.d("onComplete");
                                    stopForeground(true);
                                    stopSelf();
                                }));
    }

    /**
     * On API 26 and up the service is started as a foreground service, which obliges it to call
     * startForeground soon; onStartCommand does that first. Any exception from starting is logged
     * and recorded in Crashlytics instead of reaching the caller.
     */
    public static void startService(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, NotificationService.class));
            } else {
                context.startService(new Intent(context, NotificationService.class));
            }
        } catch (Exception e) {
            Timber.e(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, NotificationService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Requires the application to be MyApp, because the cart interactor comes from its
        // application component.
        cartInteractor = ((MyApp) getApplication()).getApplicationComponent().provideCartInteractor();
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(notificationManager);
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");
        // Disposing first means no pending update posts the notification again after it is
        // cancelled.
        disposable.clear();
        notificationManager.cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The service is starting, due to a call to startService()
            int notifFlags = 0;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                notifFlags = ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE;
            }
            // Going foreground before the cart arrives meets the startForeground deadline that
            // startForegroundService sets; the countdown later replaces this placeholder.
            ServiceCompat.startForeground(NotificationService.this, NOTIFICATION_ID, buildNotification("0 min"), notifFlags);
            disposable.add(
                    cartInteractor.getCart()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(nm -> {
                                        // The cart's remaining seconds become the countdown length
                                        // in milliseconds; for example, 300 seconds gives 300000
                                        // ms.
                                        startCountDown(TimeUnit.SECONDS.toMillis(nm.getRemainingSeconds()));
                                    }
                                    , error -> {
                                        Timber.e(error, "Error getting cart. Stopping NotificationService...");
                                        stopForeground(true);
                                        stopSelf();
                                    }));
        } catch (Exception e) {
            Timber.e(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // With START_NOT_STICKY, a service killed by the system is not recreated until
        // startService is called again.
        return START_NOT_STICKY;
    }

    /**
     * Returning null means the service cannot be bound; it is only started and stopped.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // A client is binding to the service with bindService()
        return null;
    }

}
