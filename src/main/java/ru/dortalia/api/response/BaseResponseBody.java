/*
 * Common base for API response bodies, holding the "context" map and the "counters" object that
 * every subclass inherits.
 */
package ru.dortalia.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ru.dortalia.data.profile.Counters;

public class BaseResponseBody implements Serializable {

    public static final String TAG = "BaseResponseBody";

    /**
     * Both fields start out empty rather than null, so their getters return usable objects when
     * the JSON leaves the keys out.
     */
    @Expose @SerializedName("context")
    private Map<String, Object> context = new HashMap<>();

    @Expose @SerializedName("counters")
    private Counters counters = new Counters();

    public Map<String, Object> getContext() {
        return context;
    }

    public Counters getCounters() {
        return counters;
    }
}
