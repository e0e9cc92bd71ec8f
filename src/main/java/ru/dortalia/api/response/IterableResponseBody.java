/*
 * Base for paged list replies; a "next_url_query_args" object in the JSON means another page
 * exists and supplies its query parameters.
 */
package ru.dortalia.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.dortalia.data.Cursor;

public class IterableResponseBody extends BaseResponseBody {

    public static final String TAG = "IterableResponseBody";

    @Expose @SerializedName("next_url_query_args")
    private Cursor.ParamBag nextUrlQueryArgs;

    public boolean hasNextPage() {
        return null != nextUrlQueryArgs;
    }

    /**
     * Hands out a clone rather than the stored bag, or null when there is no next page.
     */
    public Cursor.ParamBag getNextPageParamBag() {
        return null != nextUrlQueryArgs ? (Cursor.ParamBag) nextUrlQueryArgs.clone() : null;
    }
}
