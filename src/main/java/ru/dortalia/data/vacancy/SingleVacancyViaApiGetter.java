/*
 * Fetches a single vacancy through VacancyService.show and turns the asynchronous Retrofit outcome
 * into SingleVacancyGetter.Observer calls. get only enqueues the request. OnCallback, an
 * AuthorizedRequestCallback subclass, receives the result: a body that carries a vacancy goes to
 * onSuccess, and every other outcome becomes an exception passed to onFailure.
 */
package ru.dortalia.data.vacancy;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

import ru.dortalia.api.AuthorizedRequestCallback;
import ru.dortalia.api.response.ErrorResponseBody;
import ru.dortalia.api.vacancy.VacancyResponseBody;
import ru.dortalia.api.vacancy.VacancyService;
import ru.dortalia.data.exception.UnauthorizedException;

public class SingleVacancyViaApiGetter implements SingleVacancyGetter {
    private VacancyService service;

    public SingleVacancyViaApiGetter(VacancyService service) {
        this.service = service;
    }

    @Override
    public void get(int vacancyId, Observer observer) {
        service.show(vacancyId).enqueue(new OnCallback(observer));
    }

    public static class OnCallback extends AuthorizedRequestCallback<VacancyResponseBody> {
        private Observer observer;

        OnCallback(Observer observer) {
            this.observer = observer;
        }

        @Override
        protected void onSuccessResponse(VacancyResponseBody body, Response<VacancyResponseBody> response, Call<VacancyResponseBody> call) {

            // A successful HTTP response with no body, or with no vacancy inside it, is still
            // reported as a failure, using the base class's connection error exception.
            if (body == null || body.getVacancy() == null) {
                observer.onFailure(getConnectionErrorException());

            } else {
                observer.onSuccess(body.getVacancy());
            }

        }

        @Override
        protected void onErrorResponse(ErrorResponseBody errorBody, Response<VacancyResponseBody> response, Call<VacancyResponseBody> call) {
            // Status 401 is checked before the error body, so an unauthorized response always
            // yields UnauthorizedException whatever its body holds. Otherwise the first server
            // error message, if there is one, becomes a RuntimeException.
            if (HttpURLConnection.HTTP_UNAUTHORIZED == response.code()) {
                observer.onFailure(new UnauthorizedException());

            } else if (errorBody == null || errorBody.hasNoErrors()) {
                observer.onFailure(getConnectionErrorException());

            } else {
                observer.onFailure(new RuntimeException(errorBody.getFirstError().getMessage()));
            }

        }

        @Override
        public void onFailure(Call<VacancyResponseBody> call, Throwable t) {
            // Transport failures reach the observer unchanged.
            observer.onFailure(t);
        }
    }
}
