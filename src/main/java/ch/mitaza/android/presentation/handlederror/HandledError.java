/*
 * Holds one error to present: its cause, a HandledErrorType and an optional title, message and
 * button label, all final. Instances can be written to and read from JSON with Gson.
 * HandledErrorViewModelImpl uses fromJSONString to rebuild the error carried in a
 * HandledErrorException message. generatePoorNetworkError supplies fixed texts for socket
 * timeouts.
 */
package ch.mitaza.android.presentation.handlederror;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class HandledError {

    private final Throwable throwable;
    private final HandledErrorType type;
    private final String title;
    private final String message;
    private final String btnLabel;

    /**
     * Package-private, so outside this package instances come from the static factories,
     * fromJSONString, or subclasses in the package.
     */
    HandledError(Throwable throwable, HandledErrorType type, String title, String message, String btnLabel) {
        this.throwable = throwable;
        this.type = type;
        this.title = title;
        this.message = message;
        this.btnLabel = btnLabel;
    }

    /**
     * Gson fills the fields reflectively by their names; keys missing from the JSON leave those
     * fields null.
     */
    public static HandledError fromJSONString(String jsonString) {
        Gson gson = new Gson();
        return GsonInstrumentation.fromJson(gson, jsonString, HandledError.class);
    }

    /**
     * Called by HandledErrorViewModelImpl when the failure is a SocketTimeoutException.
     */
    public static HandledError generatePoorNetworkError(Throwable throwable) {
        return new HandledError(throwable, HandledErrorType.POOR_NETWORK, "Poor Network", "Please try again later", "Ok");
    }

    /**
     * Inverse of fromJSONString, serialising the same five fields by name.
     */
    public static String toJSONString(HandledError handledError) {
        Gson gson = new Gson();
        return GsonInstrumentation.toJson(gson, handledError);
    }

    @Override
    public String toString() {
        // The throwable is printed with its own toString, and text fields are quoted so that null
        // and empty values can be told apart.
        return "HandledError{" +
                "throwable=" + throwable +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", btnLabel='" + btnLabel + '\'' +
                '}';
    }

    public String getBtnLabel() {
        return btnLabel;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public String getTitle() {
        return title;
    }

    public HandledErrorType getType() {
        return type;
    }
}
