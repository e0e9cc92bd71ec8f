package ru.dortalia.util;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.api.ServiceGenerator;
import ru.dortalia.data.KeyValueError;
import ru.dortalia.data.ResponseError;

/**
 * Reads the old API's error body, {"errors":[{"param": ..., "message": ...}]}, into a ResponseError.
 */
public class ErrorUtils {

    /**
     * Never returns null: a missing or unreadable body gives a ResponseError holding the
     * connection error text.
     */
    public static ResponseError parseError(Response<?> response) {
        try {
            // Uses the app's own Retrofit, so the error body is read with the same JSON setup as
            // normal responses.
            Converter<ResponseBody, ResponseError> converter = ServiceGenerator.getRetrofit()
                    .responseBodyConverter(ResponseError.class, new Annotation[0]);
            // A body that fails to convert, or converts without an errors list, falls through to
            // the fallback below.
            ResponseError error = converter.convert(response.errorBody());
            if (error != null && error.getErrors() != null) {
                return error;
            }
        } catch (Exception ignored) {
        }

        ResponseError error = new ResponseError();
        KeyValueError keyValueError = new KeyValueError();
        // The only entry of the fallback, so callers always find one message to show.
        keyValueError.setValue(App.getInstance().getString(R.string.connection_error));
        error.addError(keyValueError);
        return error;
    }
}
