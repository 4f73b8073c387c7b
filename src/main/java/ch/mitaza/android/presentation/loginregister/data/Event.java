/*
 * Describes an event by an int type, an error string resource looked up from that type, and an
 * optional email, API message, API error code and JSON error context. The general factories index
 * errorMessageResMap by type. The Facebook and Google factories store -1 and skip the table.
 * shouldLogoutUser compares the stored API error code with three numeric codes.
 */
package ch.mitaza.android.presentation.loginregister.data;

import ch.mitaza.android.R;

import com.google.gson.JsonObject;

public class Event {
    private int type;
    private int errorMessage;
    private String email;
    private String apiMessage;
    private String apiErrorCode;
    private JsonObject errorContext;

    // Error message resource per event type, -1 where there is none
    private static int[] errorMessageResMap = new int[] {
            -1,
            R.string.bc_3_buyer_not_found,
            R.string.default_service_request_error_message,
            -1,
            R.string.pr_1_email_user_not_exist,
            R.string.default_service_request_error_message,
            R.string.common_3_email_already_exist,
            R.string.default_service_request_error_message,
            -1,
            -1,
            R.string.generic_error_message,
            R.string.default_service_request_error_message,
            R.string.default_service_request_error_message,
            R.string.dialog_msg_challenge_deny_blocked,
            R.string.dialog_msg_challenge_deny_suspicious,
            -1,
            -1
    };

    private Event(int type, int errorMessage, String email, String apiMessage, String apiErrorCode, JsonObject errorContext) {
        this.type = type;
        this.errorMessage = errorMessage;
        this.email = email;
        this.apiMessage = apiMessage;
        this.apiErrorCode = apiErrorCode;
        this.errorContext = errorContext;
    }

    /**
     * Leaves apiErrorCode and errorContext null.
     */
    public static Event createEvent(int eventType, String email, String apiMessage) {
        return createEvent(eventType, email, apiMessage, null, null);
    }

    /**
     * Stores -1 as the resource for any type, without reading the table.
     */
    public static Event createFacebookEvent(int type) {
        return new Event(type, -1, null, null, null, null);
    }

    public static Event createGoogleEvent(int type) {
        return new Event(type, -1, null, null, null, null);
    }

    public static Event createEvent(int eventType, String email, String apiMessage, JsonObject errorContext) {
        return createEvent(eventType, email, apiMessage, null, errorContext);
    }

    public static Event createEvent(int eventType, String email, String apiMessage, String apiErrorCode, JsonObject errorContext) {
        // A type outside 0 to 16 throws ArrayIndexOutOfBoundsException here.
        return new Event(eventType, errorMessageResMap[eventType], email, apiMessage, apiErrorCode, errorContext);
    }

    public Boolean shouldLogoutUser() {
        // True when the code string equals "2203", "2202" or "2205". It calls equals on
        // apiErrorCode, so the event must carry a code, and only the five-argument createEvent
        // sets one.
        return apiErrorCode.equals(String.valueOf(2203)) ||
                apiErrorCode.equals(String.valueOf(2202)) ||
                apiErrorCode.equals(String.valueOf(2205));
    }

    public String getApiMessage() {
        return apiMessage;
    }

    public JsonObject getErrorContext() {
        return errorContext;
    }

    public int getErrorMessageRes() {
        return errorMessage;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Prints only type and email; messages, code and context are left out.
        return "Event{" +
                "type=" + type +
                ", email='" + email + '\'' +
                '}';
    }
}
