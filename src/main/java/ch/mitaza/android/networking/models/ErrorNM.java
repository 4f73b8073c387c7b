package ch.mitaza.android.networking.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * An error body of the API: a message, and the error codes with their messages. Passed between
 * screens as a Parcelable.
 */
public class ErrorNM extends GenericResponseNM implements Parcelable {

    private String[] errorCodes;
    private String[] errorMessages;

    public ErrorNM() {
    }

    protected ErrorNM(Parcel in) {
        setMessage(in.readString());
        errorCodes = in.createStringArray();
        errorMessages = in.createStringArray();
    }

    /**
     * Reads the error body of the response. A body that is missing or is no JSON gives an ErrorNM
     * without message and codes.
     */
    public static ErrorNM fromHttpException(HttpException exception) {
        ErrorNM errorNM = null;
        Response<?> response = exception.response();
        ResponseBody body = response != null ? response.errorBody() : null;
        if (body != null) {
            try {
                errorNM = new Gson().fromJson(body.string(), ErrorNM.class);
            } catch (IOException | JsonParseException e) {
                errorNM = null;
            }
        }
        return errorNM != null ? errorNM : new ErrorNM();
    }

    public String[] getErrorCodes() {
        return errorCodes;
    }

    public String[] getErrorMessages() {
        return errorMessages;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getMessage());
        dest.writeStringArray(errorCodes);
        dest.writeStringArray(errorMessages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ErrorNM> CREATOR = new Creator<ErrorNM>() {
        @Override
        public ErrorNM createFromParcel(Parcel in) {
            return new ErrorNM(in);
        }

        @Override
        public ErrorNM[] newArray(int size) {
            return new ErrorNM[size];
        }
    };
}
