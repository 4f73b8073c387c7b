/*
 * Builds a ticking stream of formatted remaining-time strings for countdowns between one second
 * and one hour, using the string resource given to the constructor. Ticks run on the computation
 * scheduler.
 */
package ch.mitaza.android.presentation.customviews.countdown.viewmodel;

import android.content.res.Resources;

import ch.mitaza.android.util.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CartCountDownViewModelImpl implements CountDownViewModel {

    private Scheduler scheduler = Schedulers.computation();
    private Resources resources;
    private int format;

    public CartCountDownViewModelImpl(Resources resources, int format) {
        this.resources = resources;
        this.format = format;
    }

    @Override
    public Observable<String> getUpdates(long millisInFuture) {
        // Example: with 90000 ms the ticks emit 90000, 89000 … 1000 from 0 to 89 s, and tick 90
        // gives 0, which ends the stream. Outside the range of just over one second up to one
        // hour, null is returned, so callers must check for it.
        if (millisInFuture > TimeUnit.SECONDS.toMillis(1) && millisInFuture <= TimeUnit.HOURS.toMillis(1)) {
            return Observable.interval(0, 1, TimeUnit.SECONDS, scheduler)
                    .takeWhile(number -> millisInFuture - TimeUnit.SECONDS.toMillis(number) > 0)
                    .map(number -> millisInFuture - TimeUnit.SECONDS.toMillis(number))
                    .map(remainingTime -> TimeUtils.formatRemainingTimeHours(resources, format, remainingTime));
        }
        return null;
    }
}
