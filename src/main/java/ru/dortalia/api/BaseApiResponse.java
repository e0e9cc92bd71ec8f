/*
 * Gson model of the envelope shared by API responses. It holds the URL that produced the response,
 * the next and previous page URLs, each with its query arguments as a map, and counters. It
 * extends ResponseError, so error fields are parsed from the same JSON.
 */
package ru.dortalia.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import ru.dortalia.data.ResponseError;
import ru.dortalia.data.profile.Counters;

/**
 * Ответ API для всех запросов
 */
public class BaseApiResponse extends ResponseError implements Serializable {

    /**
     * Ссылка, использованная для получения ответа
     */
    @Expose
    @SerializedName("self_url")
    private String selfUrl;

    /**
     * аргументы ссылки self_url
     */
    @Expose
    @SerializedName("self_url_query_args")
    private Map<String, Object> selfUrlQueryArgs;

    /**
     * ссылка для получения следующей(след) страницы
     */
    @Expose
    @SerializedName("next_url")
    private String nextUrl;

    /**
     * аргументы ссылки next_url
     */
    @Expose
    @SerializedName("next_url_query_args")
    private Map<String, Object> nextUrlQueryArgs;

    /**
     * Ссылка для получения предыдущей(пред) страницы
     */
    @Expose
    @SerializedName("prev_url")
    private String prevUrl;

    /**
     * аргументы ссылки prev_url
     */
    @Expose
    @SerializedName("prev_url_query_args")
    private Map<String, Object> prevUrlQueryArgs;

    /**
     * счетчики
     */
    @Expose
    @SerializedName("counters")
    protected Counters counters;

    public String getSelfUrl() {
        return selfUrl;
    }

    /**
     * Null when the JSON has no next_url key, because Gson leaves absent fields unset.
     */
    public String getNextUrl() {
        return nextUrl;
    }

    /**
     * Values are typed Object, so Gson maps JSON numbers to Double; a page argument of 2 comes
     * back as 2.0.
     */
    public Map<String, Object> getNextUrlQueryArgs() {
        return nextUrlQueryArgs;
    }

    public String getPrevUrl() {
        return prevUrl;
    }

    public Map<String, Object> getPrevUrlQueryArgs() {
        return prevUrlQueryArgs;
    }

    /**
     * Protected rather than private, so subclasses can set or read counters directly.
     */
    public Counters getCounters() {
        return counters;
    }
}
