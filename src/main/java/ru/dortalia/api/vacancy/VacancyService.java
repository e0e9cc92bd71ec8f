/*
 * Retrofit interface for vacancies: index sends any map of query options, and show fetches one
 * vacancy by its id placed in the path.
 */
package ru.dortalia.api.vacancy;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface VacancyService {
    String PATH_VACANCY_INDEX = "./";
    /**
     * The path holds only the id, so show(7) requests "7" resolved against the base URL.
     */
    String PATH_VACANCY_SHOW = "{vacancy}";

    @GET(PATH_VACANCY_INDEX) Call<VacancyListResponseBody> index(@QueryMap Map<String, String> options);

    @GET(PATH_VACANCY_SHOW) Call<VacancyResponseBody> show(@Path("vacancy") int vacancyId);
}
