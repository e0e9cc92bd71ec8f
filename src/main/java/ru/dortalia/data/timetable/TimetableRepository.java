/*
 * Fetches a group's weekly timetable and keeps each successful response in key-value storage,
 * under a key built from the group and the Monday of that week. any serves a stored copy when
 * there is one and otherwise falls through to fresh. fresh always queries the service, and through
 * OnCallback stores the result and then reports it. Every requested date is first rewound to its
 * Monday, so all calls for the same week share one key. Building the repository starts a
 * background sweep of entries for past weeks.
 */
package ru.dortalia.data.timetable;

import android.os.AsyncTask;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

import ru.dortalia.App;
import ru.dortalia.api.AuthorizedRequestCallback;
import ru.dortalia.api.response.ErrorResponseBody;
import ru.dortalia.api.timetable.TimetableService;
import ru.dortalia.api.timetable.TimetableWeekResponseBody;
import ru.dortalia.data.KeyValueStorage;
import ru.dortalia.util.DateTimeHelper;
import ru.dortalia.util.ObjectHelper;

public class TimetableRepository {
    private static final String STORAGE_KEY_PREFIX = "timetable";

    private final TimetableService service;

    private final KeyValueStorage storage;

    public TimetableRepository(TimetableService service, KeyValueStorage storage) {
        this.service = service;
        this.storage = storage;

        this.clean();
    }

    /**
     * On a cache hit the observer is called synchronously on the caller's thread. On a miss it is
     * called later from the network callback.
     */
    public void any(int groupId, @Nullable Date date, @NotNull Observer observer) {
        Date startDate = this.getStartOfTheWeek(date);

        Timetable timetable = this.storage.get(this.getStorageKey(groupId, startDate), Timetable.class);

        if (timetable != null) {
            observer.onSuccess(timetable);

            return;
        }

        this.fresh(groupId, startDate, observer);
    }

    public void fresh(int groupId, @Nullable Date date, @NotNull Observer observer) {
        Date startDate = this.getStartOfTheWeek(date);

        this.service
                .getTimetable(groupId, DateTimeHelper.getInstance().toIso8601DateFromJavaDate(startDate))
                .enqueue(new OnCallback(groupId, startDate, observer));
    }

    /**
     * Uses the timetable's own date, which OnCallback sets to the rewound Monday, so the key
     * matches the one any looks up.
     */
    private void set(@NotNull Timetable timetable) {
        this.storage.set(this.getStorageKey(timetable.getGroupId(), timetable.getDate()), timetable);
    }

    /**
     * The key is the prefix, the group id and the ISO 8601 date joined by hyphens. clean relies on
     * this same shape.
     */
    private String getStorageKey(int groupId, @NotNull Date date) {
        return String.format("%s-%s-%s", STORAGE_KEY_PREFIX, groupId, DateTimeHelper.getInstance().toIso8601DateFromJavaDate(date));
    }

    /**
     * Same shape as getStorageKey, but the group comes in as a string. This lets clean put "*" in
     * the group position when it asks storage.getAll for one week's entries.
     */
    private String getStorageKeyPrefixSearchPattern(@NotNull String groupIdString, @NotNull String date) {
        return String.format("%s-%s-%s", STORAGE_KEY_PREFIX, groupIdString, date);
    }

    /**
     * A null date means the current week, taken from the service container's clock.
     */
    private Date getStartOfTheWeek(@Nullable Date date) {
        if (date == null) {
            return this.getInitialDate();
        }

        return this.rewindDateToBeginningOfTheWeek(date);
    }

    private Date getInitialDate() {
        return this.getCalendar(App.getInstance().getServiceContainer().getNow().get()).getTime();
    }

    private Date rewindDateToBeginningOfTheWeek(@NotNull Date date) {
        return this.getCalendar(date).getTime();
    }

    /**
     * setFirstDayOfWeek must come before the set so that DAY_OF_WEEK resolves within a
     * Monday-based week. A Sunday then moves back six days to its Monday rather than forward one.
     * The time of day is left as it was.
     */
    private Calendar getCalendar(@NotNull Date date) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        return calendar;
    }

    private void clean() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Date initialDate = getInitialDate();

                // удаление начинается с недели, отстоящей от текущей на столько недель назад
                int startPeriodOffset = 3;

                // до какой недели назад проверять как минимум, дальше - пока находятся записи
                int minPeriodOffset = 10;

                // Runs from three weeks back through at least ten weeks back. Past that, it
                // continues only while the week just checked still had entries. With entries down
                // to twelve weeks back, weeks 3 to 12 are cleared, week 13 finds none, and the
                // loop ends.
                for (int offset = startPeriodOffset, existsRecords = 1; offset <= minPeriodOffset || existsRecords != 0; offset++) {
                    // Calendar weeks, so a daylight-saving shift cannot move a Monday onto the
                    // Sunday before.
                    Calendar rewindCalendar = getCalendar(initialDate);
                    rewindCalendar.add(Calendar.WEEK_OF_YEAR, -offset);
                    Date rewindDate = rewindCalendar.getTime();

                    String keysPattern = getStorageKeyPrefixSearchPattern("*", DateTimeHelper.getInstance().toIso8601DateFromJavaDate(rewindDate));

                    Map<String,?> keys = storage.getAll(keysPattern);

                    for (Map.Entry<String,?> entry : keys.entrySet()) {
                        storage.remove(entry.getKey());
                    }

                    existsRecords = keys.size() > 0 ? 1 : 0;
                }
            }
        });
    }

    private class OnCallback extends AuthorizedRequestCallback<TimetableWeekResponseBody> {
        private final int groupId;
        private final Date date;
        private final Observer observer;

        OnCallback(int groupId, @NotNull Date date, @NotNull Observer observer) {
            this.groupId = groupId;
            this.date = date;
            this.observer = observer;
        }

        @Override
        protected void onSuccessResponse(
            @Nullable TimetableWeekResponseBody responseBody,
            @NotNull Response<TimetableWeekResponseBody> response,
            @NotNull Call<TimetableWeekResponseBody> call
        ) {
            // A successful status with no body is reported to the observer as the inherited
            // connection error.
            if (responseBody == null) {
                this.observer.onFailure(this.getConnectionErrorException());

                return;
            }

            Timetable timetable = new Timetable(
                    this.groupId,
                    this.date,
                    ObjectHelper.nonNull(responseBody.getWeeks(), new Weeks()),
                    ObjectHelper.nonNull(responseBody.getClazzes(), new ArrayList<>())
            );

            // Stored before notifying, so an observer that calls any again for this week is served
            // from storage.
            TimetableRepository.this.set(timetable);

            this.observer.onSuccess(timetable);
        }

        @Override
        protected void onErrorResponse(
            @Nullable ErrorResponseBody errorResponseBody,
            @NotNull Response<TimetableWeekResponseBody> response,
            @NotNull Call<TimetableWeekResponseBody> call
        ) {
            super.onErrorResponse(errorResponseBody, response, call);

            // Without usable error details, the failure is reported as a connection error.
            // Otherwise only the first error's message reaches the observer, wrapped in a
            // RuntimeException.
            if (errorResponseBody == null || errorResponseBody.hasNoErrors()) {
                this.observer.onFailure(this.getConnectionErrorException());

                return;
            }

            this.observer.onFailure(new RuntimeException(Objects.requireNonNull(errorResponseBody.getFirstError()).getMessage()));
        }

        @Override
        public void onFailure(@NotNull Call<TimetableWeekResponseBody> call, @NotNull Throwable throwable) {
            this.observer.onFailure(throwable);
        }
    }

    /**
     * Both callbacks do nothing by default, so callers override only the ones they need.
     */
    public static class Observer {
        public void onSuccess(Timetable timetable) {
        }

        public void onFailure(Throwable throwable) {
        }
    }
}
