/*
 * Supplies the lecturer list to callers through Observer callbacks. It reads first from an
 * in-memory field, then from key-value storage, and only then from the network service. A
 * successful network response replaces both the memory copy and the stored copy through set, so
 * later any calls skip the request. Query variants wrap the caller's observer in FilterObserver,
 * which keeps only lecturers whose contains check passes. Successful callbacks always receive a
 * new list, so changing it leaves the cached one untouched.
 */
package ru.dortalia.data.lecturer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import ru.dortalia.api.AuthorizedRequestCallback;
import ru.dortalia.api.lecturer.LecturerListResponseBody;
import ru.dortalia.api.lecturer.LecturerService;
import ru.dortalia.api.response.ErrorResponseBody;
import ru.dortalia.data.KeyValueStorage;
import ru.dortalia.data.Lecturer;
import ru.dortalia.util.TextHelper;

public class LecturerListRepository {
    private static final String STORAGE_KEY = "lecturers";
    private final LecturerService service;
    private final KeyValueStorage storage;
    private List<Lecturer> lecturers;

    public LecturerListRepository(LecturerService service, KeyValueStorage storage) {
        this.service = service;
        this.storage = storage;
    }

    /**
     * Cache-first lookup: a storage miss (null) falls through to a network fetch, and the answer
     * then arrives asynchronously instead of before this method returns.
     */
    public void any(Observer observer) {
        if (lecturers == null) {
            lecturers = deserialize();
        }

        if (lecturers == null) {
            fresh(observer);
            return;
        }

        observer.onSuccess(new ArrayList<>(lecturers));
    }

    public void any(Observer observer, String query) {
        // An empty query means no filter, so the caller's observer is used directly instead of
        // being wrapped.
        if (TextHelper.isEmpty(query)) {
            any(observer);
            return;
        }

        any(new FilterObserver(observer, query));
    }

    private void serialize(List<Lecturer> lecturer_list) {
        storage.set(STORAGE_KEY, lecturer_list);
    }

    private ArrayList<Lecturer> deserialize() {
        return storage.get(STORAGE_KEY, ArrayListLecturer.class);
    }

    public void fresh(Observer observer) {
        // Always asks the service and bypasses both caches; the result reaches the observer
        // through OnCallback, which also refreshes the caches on success.
        service.all(-1).enqueue(new OnCallback(observer));
    }

    public void fresh(Observer observer, String query) {
        if (TextHelper.isEmpty(query)) {
            fresh(observer);
            return;
        }

        fresh(new FilterObserver(observer, query));
    }

    private void set(List<Lecturer> lecturer_list) {
        lecturers = lecturer_list;
        serialize(lecturer_list);
    }

    /**
     * This concrete subclass hands storage a class whose generic superclass names Lecturer, so the
     * element type is not lost to erasure when the list is read back.
     */
    private static class ArrayListLecturer extends ArrayList<Lecturer> {}

    /**
     * Both callbacks default to doing nothing, so callers override only the ones they need.
     */
    public static class Observer {
        public void onSuccess(List<Lecturer> lecturer_list) {}
        public void onFailure(Throwable error) {}
    }

    private static class FilterObserver extends Observer {
        private final Observer observer;
        private final String query;

        public FilterObserver(Observer observer, String query) {
            this.observer = observer;
            this.query = query;
        }

        @Override
        public void onSuccess(List<Lecturer> lecturer_list) {
            super.onSuccess(lecturer_list);

            ArrayList<Lecturer> filtered_lecturers = new ArrayList<>();
            for (Lecturer contact : lecturer_list) {
                // Keeps the source order and passes on only the entries whose contains(query) is
                // true.
                if (!contact.contains(query)) {
                    continue;
                }

                filtered_lecturers.add(contact);
            }

            observer.onSuccess(filtered_lecturers);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            observer.onFailure(error);
        }
    }

    private class OnCallback extends AuthorizedRequestCallback<LecturerListResponseBody> {
        private final Observer observer;

        OnCallback(Observer observer) {
            this.observer = observer;
        }

        @Override
        protected void onSuccessResponse(LecturerListResponseBody response_body, Response<LecturerListResponseBody> response, Call<LecturerListResponseBody> call) {
            // A successful status with no parsed body is reported as a connection error, and the
            // caches stay as they were.
            if (response_body == null) {
                observer.onFailure(getConnectionErrorException());
                return;
            }

            // A missing lecturer array is stored as an empty list, so the cache becomes non-null
            // and later any calls do not fetch again.
            if (response_body.getLecturers() != null) {
                set(response_body.getLecturers());
            } else {
                set(new ArrayList<>());
            }
            observer.onSuccess(new ArrayList<>(lecturers));
        }

        @Override
        protected void onErrorResponse(ErrorResponseBody error_response_body, Response<LecturerListResponseBody> response, Call<LecturerListResponseBody> call) {
            super.onErrorResponse(error_response_body, response, call);

            // With no usable error entry, the failure is reported as a connection error; otherwise
            // only the first error's message is passed on, wrapped in a RuntimeException.
            if (error_response_body == null || error_response_body.hasNoErrors()) {
                observer.onFailure(getConnectionErrorException());
                return;
            }

            ru.dortalia.api.response.Error error = error_response_body.getFirstError();
            observer.onFailure(new RuntimeException(error.getMessage()));
        }

        @Override
        public void onFailure(Call<LecturerListResponseBody> call, Throwable t) {
            // Transport failures reach the observer unchanged, and neither cache is touched.
            observer.onFailure(t);
        }
    }
}
