/*
 * Retrofit interface that requests one week of timetable for a group, sending the group id and the
 * date string as the "group_id" and "date" query parameters.
 */
package ru.dortalia.api.timetable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TimetableService {
    String PATH_TIMETABLE_WEEK = "./week";
    String QUERY_PARAM_GROUP_ID = "group_id";
    String QUERY_PARAM_DATE = "date";

    @GET(PATH_TIMETABLE_WEEK) Call<TimetableWeekResponseBody> getTimetable(
        @Query(QUERY_PARAM_GROUP_ID) int groupId,
        @Query(QUERY_PARAM_DATE) String date);
}
