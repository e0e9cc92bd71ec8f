/*
 * Appends a fixed set of query parameters to each outgoing request's URL before passing it down
 * the OkHttp chain.
 */
package ru.dortalia.api;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds each of the given query parameters to every request URL.
 */
public class RequestQueryNetworkInterceptor implements Interceptor {

    private final Map<String, String> query;

    public RequestQueryNetworkInterceptor(Map<String, String> query) {
        this.query = query;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // addQueryParameter appends rather than replaces, so a URL with page=2 and an entry page=3
        // ends with "?page=2&page=3"; HttpUrl encodes each value.
        HttpUrl.Builder httpUrl = chain.request().url().newBuilder();
        for (Map.Entry<String, String> parameter : query.entrySet()) {
            httpUrl.addQueryParameter(parameter.getKey(), parameter.getValue());
        }
        return chain.proceed(chain.request().newBuilder().url(httpUrl.build()).build());
    }
}
