/*
 * Maps each gender to the string sent in requests; for NONE, getRequestParam returns null.
 */
package ch.mitaza.android.presentation.loginregister.common.view;

public enum Gender {
    MALE("male"), FEMALE("female"), NONE(null);

    private final String requestParam;

    Gender(String requestParam) {
        this.requestParam = requestParam;
    }

    public final String getRequestParam() {
        return requestParam;
    }
}
