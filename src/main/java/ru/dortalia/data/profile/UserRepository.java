/*
 * Keeps the signed-in user's profile cached in PrefWrapper and refreshes it from ProfileService
 * with asynchronous Retrofit calls. Results reach an Observer: a successful fetch is stored,
 * handed to the observer and posted as ProfileUpdated, while a 401 or 403 response clears the
 * cache.
 */
package ru.dortalia.data.profile;

import java.net.HttpURLConnection;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

import ru.dortalia.api.AuthorizedRequestCallback;
import ru.dortalia.api.profile.ProfileService;
import ru.dortalia.api.profile.UserResponseBody;
import ru.dortalia.api.response.ErrorResponseBody;
import ru.dortalia.data.exception.UnauthorizedException;
import ru.dortalia.event.profile.ProfileUpdated;
import ru.dortalia.pref.PrefWrapper;

public class UserRepository {

    private final ProfileService service;

    public UserRepository(ProfileService service) {
        this.service = service;
    }

    public User get() {
        return PrefWrapper.getInstance().getProfile();
    }

    private void set(User profile) {
        // A null profile clears the stored one instead of writing null.
        if (profile != null) {
            PrefWrapper.getInstance().putProfile(profile);
        } else {
            forget();
        }
    }

    public void fresh() {
        fresh(new Observer());
    }

    public void fresh(Observer observer) {
        // Returns at once; the observer is called later from the Retrofit callback.
        service.getProfile().enqueue(new OnCallback(observer));
    }

    public void any(Observer observer) {
        User profile = get();

        // Serves the cached profile without any request; it fetches only when nothing is cached.
        if (profile != null) {
            observer.onSuccess(profile);
        } else {
            fresh(observer);
        }
    }

    public void forget() {
        PrefWrapper.getInstance().clearProfile();
    }

    private class OnCallback extends AuthorizedRequestCallback<UserResponseBody> {

        private final Observer observer;

        OnCallback(Observer observer) {
            this.observer = observer;
        }

        @Override
        protected void onSuccessResponse(UserResponseBody body, Response<UserResponseBody> response, Call<UserResponseBody> call) {
            // An empty body, or one without a user, is reported as a connection error and leaves
            // the cache unchanged.
            if (body == null || body.getUser() == null) {
                observer.onFailure(getConnectionErrorException());
            } else {
                set(body.getUser());
                // The profile is stored before the observer runs, so calling get() inside
                // onSuccess already returns the new one.
                observer.onSuccess(body.getUser());
                new ProfileUpdated(body.getUser()).post();
            }
        }

        @Override
        protected void onErrorResponse(ErrorResponseBody body, Response<UserResponseBody> response, Call<UserResponseBody> call) {
            super.onErrorResponse(body, response, call);

            // Unauthorized or forbidden responses drop the cached profile before reporting
            // UnauthorizedException.
            if (HttpURLConnection.HTTP_UNAUTHORIZED == response.code() || HttpURLConnection.HTTP_FORBIDDEN == response.code()) {
                forget();
                observer.onFailure(new UnauthorizedException());
            } else if (body == null || body.hasNoErrors()) {
                observer.onFailure(getConnectionErrorException());
            } else {
                // hasNoErrors was false, yet requireNonNull throws NullPointerException if
                // getFirstError still returns null.
                String message = Objects.requireNonNull(body.getFirstError()).getMessage();
                observer.onFailure(new RuntimeException(message));
            }
        }

        @Override
        public void onFailure(Call<UserResponseBody> call, Throwable t) {
            // Transport failures reach the observer unchanged and keep the cached profile.
            observer.onFailure(t);
        }

    }

    /**
     * Both callbacks do nothing by default, so subclasses override only what they need; fresh()
     * with no arguments uses it to refresh without listening.
     */
    public static class Observer {

        public void onSuccess(User profile) {
        }

        public void onFailure(Throwable e) {
        }

    }

}
