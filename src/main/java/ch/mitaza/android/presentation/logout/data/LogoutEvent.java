/*
 * Success carries a null message and failure carries the given text. Both are built only through
 * createSuccess and createFailed because the constructor is private. Readers compare getType with
 * TYPE_SUCCESS or TYPE_FAILED before reading getErrorMessage.
 */
package ch.mitaza.android.presentation.logout.data;

/**
 * Outcome of a logout: type 0 on success, 1 on failure with the message to show.
 */
public class LogoutEvent {

    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_FAILED = 1;

    private final int type;
    private final String errorMessage;

    private LogoutEvent(int type, String errorMessage) {
        this.type = type;
        this.errorMessage = errorMessage;
    }

    public static LogoutEvent createSuccess() {
        return new LogoutEvent(TYPE_SUCCESS, null);
    }

    public static LogoutEvent createFailed(String errorMessage) {
        return new LogoutEvent(TYPE_FAILED, errorMessage);
    }

    public int getType() {
        return type;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
