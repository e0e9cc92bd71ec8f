package ru.dortalia.api;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets each of the given headers on every request, replacing a header of the same name.
 */
public class RequestHeadersNetworkInterceptor implements Interceptor {

    private final Map<String, String> headers;

    public RequestHeadersNetworkInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any existing value with that name, and addHeader() would append.
            // Names are case-insensitive, so of two keys differing only in case, the later one in
            // iteration wins.
            request.header(header.getKey(), header.getValue());
        }
        return chain.proceed(request.build());
    }
}
