package ch.mitaza.android.presentation.customviews.countdown.viewmodel;

import io.reactivex.Observable;

/**
 * Turns a remaining time into the texts a countdown view shows, one per tick. Null means that
 * nothing is to be shown for that remaining time.
 */
public interface CountDownViewModel {

    Observable<String> getUpdates(long millisInFuture);
}
