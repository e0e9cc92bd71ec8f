package ru.dortalia.api.lecturer;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The relative paths resolve against the factory's base URL, which always ends with a slash.
 */
public interface LecturerService {
    /*
        list/index
     */
    String PATH_LECTURER_INDEX = "./";

    /*
        view/show
     */
    String PATH_LECTURER_SHOW = "{lecturer}";
    /**
     * Query key for the number of items on a page, used by all().
     */
    String QUERY_PAGE_SIZE = "page_size";

    /**
     * Возвращение списка преподавателей с заданным размером страницы
     *
     * @return список
     */
    @GET(PATH_LECTURER_INDEX)
    Call<LecturerListResponseBody> all(@Query(QUERY_PAGE_SIZE) int pageSize);

    /**
     * Возвращение списка преподавателей
     *
     * @param attributes параметры запроса
     * @return список
     */
    @GET(PATH_LECTURER_INDEX)
    Call<LecturerListResponseBody> list(@QueryMap Map<String, String> attributes);

    /**
     * @param id преподавателя
     *
     * @return экземпляр {@link LecturerResponseBody}.
     */
    @GET(PATH_LECTURER_SHOW)
    Call<LecturerResponseBody> show(@Path("lecturer") int id);


}
