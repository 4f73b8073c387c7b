package ch.mitaza.android.presentation.handlederror;

import androidx.lifecycle.ViewModel;

import ch.mitaza.android.networking.models.DetailedErrorNM;
import ch.mitaza.android.networking.models.DetailedErrorNMKt;
import ch.mitaza.android.networking.models.MaintenanceResponseNM;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

import timber.log.Timber;

@Instrumented
public class HandledErrorViewModelImpl extends ViewModel implements HandledErrorViewModel {

    private ObservableTransformer<Throwable, HandledError> handledErrorTransformer;

    private BehaviorSubject<HandledError> errorSubject;

    private static final HandledError NO_ERROR = new HandledError(null,
            HandledErrorType.NO_ERROR, null, null, null);

    private JsonObject lastATOErrorContext;

    public HandledErrorViewModelImpl() {
        handledErrorTransformer = observable ->
                observable.flatMap((Function<Throwable, ObservableSource<HandledError>>) throwable -> {
                    HandledError handledError = handleErrorInternal(throwable, true, true);

                    if (handledError != null) {
                        return Observable.just(handledError);
                    } else {
                        return Observable.empty();
                    }
                });

        errorSubject = BehaviorSubject.create();
    }

    /**
     * Generates a HandledError based on the passed in error
     *
     * @param throwable Throwable to parse
     * @param showMaintenance Whether it is a showable maintenance screen or just a failed action
     * @param showDetailed whether to show the detailed error or not
     * @return null if not appropriate to show
     */
    private HandledError handleErrorInternal(Throwable throwable, boolean showMaintenance, boolean showDetailed) {
        if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            if (e.code() == HttpURLConnection.HTTP_UNAUTHORIZED || e.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                try {
                    // Parse error and if the error is ATO then determine its type
                    DetailedErrorNM error = DetailedErrorNMKt.toDetailedError(e.response().errorBody().string());
                    if (error != null && error.isATOError()) {
                        HandledErrorType type;
                        if (DetailedErrorNM.ATO_CHALLENGE.equals(error.errorCode())) {
                            type = HandledErrorType.ATO_CHALLENGE;
                        } else if (DetailedErrorNM.ATO_WRONG_EXPIRED_OTP.equals(error.errorCode())) {
                            type = HandledErrorType.ATO_WRONG_EXPIRED_OTP;
                        } else {
                            type = HandledErrorType.ATO_DENY;
                        }

                        if (error.getContext() != null) {
                            lastATOErrorContext = error.getContext();
                        }

                        return new HandledError(throwable, type, null,
                                error.getMessage(),
                                null);
                    } else {
                        return new HandledError(throwable, HandledErrorType.GENERIC_ERROR, null,
                                error != null ? error.getMessage() : null,
                                null);
                    }
                } catch (IOException ioException) {
                    Timber.e(ioException);
                    return null;
                }
            } else if (e.code() == HttpURLConnection.HTTP_UNAVAILABLE ||
                    e.code() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                HandledErrorType type = showMaintenance ? HandledErrorType.MAINTENANCE_NO_SCREEN_DATA :
                        HandledErrorType.MAINTENANCE_FAILED_ACTION;

                MaintenanceResponseNM maintenanceResponse = null;
                try {
                    Gson gson = new Gson();
                    String json = e.response().errorBody().string();
                    maintenanceResponse = GsonInstrumentation.fromJson(gson, json, MaintenanceResponseNM.class);
                } catch (IOException | NullPointerException | JsonSyntaxException ex) {
                    Timber.e(ex);
                }

                return maintenanceResponse != null ? new HandledError(throwable, type,
                        maintenanceResponse.getTitle(), maintenanceResponse.getMessage(),
                        maintenanceResponse.getButton()) :
                        new HandledError(throwable, type, null, null,
                        null);
            } else if (showDetailed) {
                return parseHandledError(e);
            } else {
                return null;
            }
        } else if (throwable instanceof HandledErrorException) {
            return HandledError.fromJSONString(throwable.getMessage());
        } else if (throwable instanceof SocketTimeoutException) {
            return HandledError.generatePoorNetworkError(throwable);
        } else {
            return null;
        }
    }

    @Override
    public void clearErrors() {
        errorSubject.onNext(NO_ERROR);
    }

    /**
     * Returns whether a new error has been wired into the subject
     *
     * @param throwable Throwable to parse
     * @return whether an error has been handled or not
     */
    @Override
    public boolean handleError(Throwable throwable) {
        return handleError(throwable, true);
    }

    protected HandledError parseHandledError(HttpException e) {
        try {
            Gson gson = new Gson();
            String json = e.response().errorBody().string();
            DetailedErrorNM detailedErrorResponse = GsonInstrumentation.fromJson(gson, json, DetailedErrorNM.class);

            if (detailedErrorResponse.getError() != null) {
                if (detailedErrorResponse.getError().getCode().equals(DetailedErrorNM.CHECKOUT_ADDRESS_NOT_IN_GEO_PERIMETER_MESSAGE_IDENTIFIER)) {
                    return new AddressNotInRangeError(detailedErrorResponse.getSaleIds(), e, null,
                            detailedErrorResponse.getMessage(), null);
                } else if (detailedErrorResponse.getError().getCode().equals(DetailedErrorNM.CHECKOUT_ADDRESS_NO_GEO_COORDINATES_MESSAGE_IDENTIFIER)) {
                    return new AddressNoCoordinatesError(e, null, detailedErrorResponse.getMessage(),
                            null);
                } else if (detailedErrorResponse.getError().getCode().equals(DetailedErrorNM.CHECKOUT_STOCK_ERROR)) {
                    return new StockError(DetailedHandledErrorKt.parseStockErrorContext(detailedErrorResponse), e,
                            null, "N/A", null);
                }
            }

            return new HandledError(e, HandledErrorType.GENERIC_ERROR, null, detailedErrorResponse.getMessage(),
                    null);
        } catch (IOException | NullPointerException | JsonSyntaxException ex) {
            Timber.e(ex);
        }

        return new HandledError(e, HandledErrorType.GENERIC_ERROR, null, null, null);
    }

    /**
     * Returns whether a new error has been wired into the subject
     *
     * @param throwable Throwable to parse
     * @param showMaintenance Whether it is a showable maintenance screen or just a failed action
     * @return whether an error has been handled or not
     */
    public boolean handleError(Throwable throwable, boolean showMaintenance) {
        return handleError(throwable, showMaintenance, true);
    }

    /**
     * Returns whether a new error has been wired into the subject
     *
     * @param throwable Throwable to parse
     * @param showMaintenance Whether it is a showable maintenance screen or just a failed action
     * @param showDetailed    whether to show the detailed error or not
     * @return whether an error has been handled or not
     */
    public boolean handleError(Throwable throwable, boolean showMaintenance, boolean showDetailed) {
        HandledError handledError = handleErrorInternal(throwable, showMaintenance, showDetailed);

        if (handledError != null) {
            onHandledErrorEmitted(handledError);

            errorSubject.onNext(handledError);

            return true;
        }

        return false;
    }

    protected void onHandledErrorEmitted(HandledError error) {
    }

    @Override
    public Observable<HandledError> getHandledErrorsObservable() {
        return errorSubject;
    }

    public JsonObject getLastATOErrorContext() {
        return lastATOErrorContext;
    }
}
