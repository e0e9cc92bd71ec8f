/*
 * Loads one page of vacancies through VacancyService.index and wraps the result in a Cursor. get
 * sends the parameter bag as the request's query map and hands the same bag to OnCallback. On
 * success, OnCallback builds a Cursor from the returned items, the bag that produced them and the
 * next-page bag taken from the response body. Failures are mapped to UnauthorizedException, a
 * connection error exception or a RuntimeException carrying the server's first error message.
 */
package ru.dortalia.data.vacancy;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import ru.dortalia.api.AuthorizedRequestCallback;
import ru.dortalia.api.response.ErrorResponseBody;
import ru.dortalia.api.vacancy.VacancyListResponseBody;
import ru.dortalia.api.vacancy.VacancyService;
import ru.dortalia.data.Cursor;
import ru.dortalia.data.Vacancy;
import ru.dortalia.data.exception.UnauthorizedException;

public class VacancyListViaApiGetter implements VacancyListGetter {
    private VacancyService service;

    public VacancyListViaApiGetter(VacancyService service) {
        this.service = service;
    }

    @Override
    public void get(Cursor.ParamBag paramBag, Observer observer) {
        // ParamBag is assigned to a HashMap here, so it is a HashMap subtype. A null bag sends an
        // empty map instead.
        final HashMap params = paramBag != null ? paramBag : new HashMap<>();
        // The callback receives the original paramBag, not params, so a null request bag stays
        // null as the cursor's current-page bag.
        service.index(params).enqueue(new OnCallback(observer, paramBag));
    }

    private static class OnCallback extends AuthorizedRequestCallback<VacancyListResponseBody> {
        private Observer observer;
        private Cursor.ParamBag currentPageParamBag;

        OnCallback(Observer observer, Cursor.ParamBag currentPageParamBag) {
            this.observer = observer;
            this.currentPageParamBag = currentPageParamBag;
        }

        @Override
        protected void onSuccessResponse(VacancyListResponseBody body, Response<VacancyListResponseBody> response, Call<VacancyListResponseBody> call) {
            if (body == null || body.getVacancies() == null) {
                observer.onFailure(getConnectionErrorException());

            } else {
                final List<Vacancy> vacancies = body.getVacancies();
                // The cursor pairs the items with the bag of the request that produced them and
                // with the bag for the following page as reported by the server.
                Cursor<Vacancy> page = Cursor.<Vacancy>newBuilder().setItems(vacancies).setCurrentPageParamBag(currentPageParamBag).setNextPageParamBag(body.getNextPageParamBag()).build();
                observer.onSuccess(page);
            }

        }

        @Override
        protected void onErrorResponse(ErrorResponseBody errorBody, Response<VacancyListResponseBody> response, Call<VacancyListResponseBody> call) {
            // The base class handling runs first. After that the response is mapped in this order:
            // 401 first, then an empty or absent error body, then the first listed error.
            super.onErrorResponse(errorBody, response, call);

            if (HttpURLConnection.HTTP_UNAUTHORIZED == response.code()) {
                observer.onFailure(new UnauthorizedException());

            } else if (errorBody == null || errorBody.hasNoErrors()) {
                observer.onFailure(getConnectionErrorException());

            } else {
                observer.onFailure(new RuntimeException(errorBody.getFirstError().getMessage()));
            }

        }

        @Override
        public void onFailure(Call<VacancyListResponseBody> call, Throwable t) {
            observer.onFailure(t);
        }
    }
}
