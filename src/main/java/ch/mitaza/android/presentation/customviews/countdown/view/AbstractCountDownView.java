package ch.mitaza.android.presentation.customviews.countdown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ch.mitaza.android.presentation.customviews.countdown.viewmodel.CountDownViewModel;
import ch.mitaza.android.util.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * A label that counts down to the end of a sale. Subclasses give the text view and may give
 * their own formatting; the view hides itself when its view model has nothing to show.
 */
public abstract class AbstractCountDownView extends LinearLayout {

    /**
     * Called once the countdown has reached zero.
     */
    public interface OnCountDownFinished {
        void onCountDownFinished();
    }

    private Disposable disposable;

    public AbstractCountDownView(Context context) {
        super(context);
    }

    public AbstractCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    abstract TextView getTextView();

    /**
     * Default: days while at least one day is left, else hours, minutes and seconds; nothing for
     * more than 7 days or when the time is already over.
     */
    protected CountDownViewModel getViewModel() {
        return millisInFuture -> {
            if (millisInFuture <= 0 || millisInFuture > TimeUnit.DAYS.toMillis(8)) {
                return null;
            }
            return Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.computation())
                    .map(tick -> millisInFuture - TimeUnit.SECONDS.toMillis(tick))
                    .takeWhile(remaining -> remaining > 0)
                    .map(remaining -> {
                        String text = TimeUtils.formatRemainingTimeDays(getResources(), remaining);
                        return text != null ? text : "";
                    });
        };
    }

    /**
     * Starts counting down from the given remaining time, replacing any earlier countdown.
     */
    public void setRemainingTimeInMillis(long remainingTimeInMillis, @Nullable OnCountDownFinished listener) {
        stop();
        Observable<String> updates = getViewModel().getUpdates(remainingTimeInMillis);
        if (updates == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        disposable = updates
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        text -> getTextView().setText(text),
                        Timber::e,
                        () -> {
                            if (listener != null) {
                                listener.onCountDownFinished();
                            }
                        });
    }

    private void stop() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
