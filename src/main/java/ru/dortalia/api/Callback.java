package ru.dortalia.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.api.response.ErrorResponseBody;
import ru.dortalia.util.TextHelper;

/**
 * Расширяет Retrofit callback's functionality for parsing response body error into a generic object.
 *
 * @param <SuccessResponseBody> response body of success response
 */
public abstract class Callback<SuccessResponseBody>
        implements retrofit2.Callback<SuccessResponseBody> {

    @Override
    public void onResponse(Call<SuccessResponseBody> call,
                           Response<SuccessResponseBody> response) {
        // isSuccessful means a status code from 200 to 299. Every other code, including a redirect
        // that was not followed, goes to onErrorResponse.
        if (response.isSuccessful()) {
            // On success the body may still be null, for example with 204, so implementations must
            // handle null.
            onSuccessResponse(response.body(), response, call);
        } else {
            // errorBody may be null when the body cannot be parsed. Implementations get the raw
            // Response to inspect the status code.
            onErrorResponse(parseErrorBodyIntoErrorResponse(response.errorBody()), response, call);
        }
    }

    protected abstract void onSuccessResponse(SuccessResponseBody body,
                                              Response<SuccessResponseBody> response,
                                              Call<SuccessResponseBody> call);

    protected abstract void onErrorResponse(ErrorResponseBody errorBody,
                                            Response<SuccessResponseBody> response,
                                            Call<SuccessResponseBody> call);

    /**
     * Парсит ошибку из тела ответа.
     *
     * @param responseBody экземпляр {@link ResponseBody}
     * @return экземпляр {@link ErrorResponseBody}; null, если тело пустое или не разбирается
     */
    private ErrorResponseBody parseErrorBodyIntoErrorResponse(ResponseBody responseBody) {
        String errorText = parseResponseErrorBodyToString(responseBody);

        // An empty or missing body yields null rather than an empty ErrorResponseBody.
        if (errorText.isEmpty()) {
            return null;
        } else {
            try {
                // Uses a plain Gson, not the lenient one, so slightly malformed error JSON gives
                // null.
                return new Gson().fromJson(errorText, ErrorResponseBody.class);
            } catch (JsonSyntaxException e) {
                // Only JsonSyntaxException is caught. Other runtime exceptions from parsing still
                // propagate to the Retrofit callback.
                return null;
            }
        }
    }

    /**
     * Создан для обнаружения пустых (NPE) ошибок анализа из errorText null.
     *
     * @param responseBody экземпляр {@link ResponseBody}
     * @return экземпляр {@link String}
     */
    private static String parseResponseErrorBodyToString(ResponseBody responseBody) {
        if (responseBody == null) {
            return "";
        }

        String errorResult;
        try {
            // string() consumes the body, so the error body cannot be read again after this.
            errorResult = responseBody.string();
        } catch (IOException ignored) {
            return "";
        }

        // Normalises whatever TextHelper treats as empty into "", so the caller only needs to
        // check isEmpty.
        if (!TextHelper.isNotEmpty(errorResult)) {
            errorResult = "";
        }

        return errorResult;
    }

    protected Throwable getConnectionErrorException() {
        return new RuntimeException(App.getInstance().getString(R.string.connection_error_try_again_later));
    }

}
