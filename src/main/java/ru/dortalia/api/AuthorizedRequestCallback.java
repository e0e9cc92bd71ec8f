/*
 * Turns 401 and 403 responses into a logout by posting a LogoutEvent, and leaves success handling
 * to subclasses. Only the HTTP status decides this; the parsed error body is ignored.
 */
package ru.dortalia.api;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

import ru.dortalia.App;
import ru.dortalia.api.response.ErrorResponseBody;
import ru.dortalia.event.main.LogoutEvent;

/**
 * {@link AuthorizedRequestCallback} расширяет {@link Callback}, обрабатывающий ошибки
 * of unauthorized requests.
 *
 * @param <SuccessResponseBody> response body of success response
 */
public abstract class AuthorizedRequestCallback<SuccessResponseBody>
        extends Callback<SuccessResponseBody> {

    @Override
    protected abstract void onSuccessResponse(SuccessResponseBody body,
                                              Response<SuccessResponseBody> response,
                                              Call<SuccessResponseBody> call);

    /**
     * A subclass that overrides this must call super to keep the logout on 401 or 403.
     */
    @Override
    protected void onErrorResponse(ErrorResponseBody body,
                                   Response<SuccessResponseBody> response,
                                   Call<SuccessResponseBody> call) {
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED || response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
            // The event is posted only while App reports the main activity as resumed; otherwise
            // the 401 or 403 has no effect here.
            if (App.getInstance().isMainActivityResumed()) {
                new LogoutEvent().post();
            }
        }
    }

}
