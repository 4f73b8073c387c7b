package ch.mitaza.android.presentation.handlederror;

import io.reactivex.Observable;

/**
 * A view model that turns request errors into HandledErrors for its screen
 * (MitaZaActivity.onHandledError shows them).
 */
public interface HandledErrorViewModel {

    /**
     * Emits NO_ERROR so the screen forgets the error it shows.
     */
    void clearErrors();

    /**
     * @return true when the error was recognised and sent to the handled errors stream
     */
    boolean handleError(Throwable throwable);

    Observable<HandledError> getHandledErrorsObservable();
}
