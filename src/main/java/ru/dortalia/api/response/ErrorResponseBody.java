/*
 * Error reply body that merges the top-level "message" and the "errors" list into one list of
 * Error entries, built once on first access and reused by every accessor.
 */
package ru.dortalia.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.dortalia.util.TextHelper;

public class ErrorResponseBody extends BaseResponseBody implements Serializable {

    public static final String TAG = "ErrorResponseBody";

    @Expose @SerializedName("message")
    private String message;

    @Expose @SerializedName("errors")
    private List<Error> errors;

    /**
     * Holds the merged list; it stays null until getCollection first runs.
     */
    private List<Error> collection;

    private List<Error> getCollection() {
        if (null != collection) {
            return collection;
        }

        collection = new ArrayList<>();

        // The message goes first, as an Error keyed "message", and each raw field is nulled once
        // it is copied in. For example, message "Bad" plus two errors gives three entries with
        // "Bad" at index 0.
        if (TextHelper.isNotEmpty(message)) {
            collection.add(new Error("message", message));
            message = null;
        }

        if (null != errors) {
            collection.addAll(errors);
            errors = null;
        }

        return collection;
    }

    public List<Error> getErrors() {
        return getCollection();
    }

    public Error getFirstError() {
        return getCollection().isEmpty() ? null : getCollection().get(0);
    }

    public boolean hasErrors() {
        return !getCollection().isEmpty();
    }

    public boolean hasNoErrors() {
        return !hasErrors();
    }
}
