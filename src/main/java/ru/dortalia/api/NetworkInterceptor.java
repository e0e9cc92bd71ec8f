package ru.dortalia.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor of the old API's client; passes each request on unchanged.
 */
public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Forwards each request unchanged; nothing is read or altered.
        return chain.proceed(chain.request());
    }
}
