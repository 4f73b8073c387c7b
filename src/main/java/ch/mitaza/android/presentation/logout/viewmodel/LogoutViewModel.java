/*
 * Turns a logout request into a stream of LogoutEvent values for the view. Failures go through the
 * inherited error handler and become a failed event carrying a localized message.
 */
package ch.mitaza.android.presentation.logout.viewmodel;

import android.content.res.Resources;

import ch.mitaza.android.R;
import ch.mitaza.android.dagger.components.ApplicationComponent;
import ch.mitaza.android.domain.LoginInteractor;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl;
import ch.mitaza.android.presentation.logout.data.LogoutEvent;

import io.reactivex.Observable;

/**
 * Logout view model.
 */
public class LogoutViewModel extends HandledErrorViewModelImpl {

    private LoginInteractor loginInteractor;
    private Resources resources;

    /**
     * Instantiates a new Logout view model.
     *
     * @param component the component
     */
    public LogoutViewModel(ApplicationComponent component) {
        loginInteractor = component.provideLoginInteractor();
        // Resources are kept so the default error message can be looked up when a failure is
        // mapped to an event.
        resources = component.applicationContext().getResources();
    }

    /**
     * Logout observable.
     *
     * @return the observable
     */
    public Observable<LogoutEvent> logout() {
        // When the interactor completes, exactly one success event follows. On error, handleError
        // runs first and the error is then replaced by a failed event, so errors from the logout
        // call reach subscribers as a value rather than as onError.
        return loginInteractor.logout()
            .andThen(Observable.just(LogoutEvent.createSuccess()))
            .doOnError(this::handleError)
            .onErrorReturn(throwable -> LogoutEvent.createFailed(resources.getString(R.string.default_service_request_error_message)));
    }

}
