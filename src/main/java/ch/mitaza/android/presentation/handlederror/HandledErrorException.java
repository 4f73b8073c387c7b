package ch.mitaza.android.presentation.handlederror;

import java.io.IOException;

/**
 * Thrown from inside an OkHttp interceptor with a HandledError serialised as JSON in its message;
 * HandledErrorViewModelImpl turns it back into a HandledError with HandledError.fromJSONString.
 * It is an IOException so OkHttp passes it on to the caller of the call.
 */
public class HandledErrorException extends IOException {

    public HandledErrorException(String json) {
        super(json);
    }
}
