/*
 * Appends the stored API token as a query parameter to each request passing through the OkHttp
 * chain, then sends the rewritten request on.
 */
package ru.dortalia.api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

import ru.dortalia.consts.BaseApiConst;
import ru.dortalia.data.TokenRepository;

public class ApiTokenNetworkInterceptor implements Interceptor {

    private final TokenRepository tokenRepository;

    public ApiTokenNetworkInterceptor(TokenRepository tokenRepository) {
        this.tokenRepository = tokenRepository;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl.Builder httpUrl = chain.request().url().newBuilder();
        // The token is read from the repository on every request, so a changed token applies to
        // later calls without rebuilding the client.
        httpUrl.addQueryParameter(BaseApiConst.QUERY_API_TOKEN, tokenRepository.get());
        return chain.proceed(chain.request().newBuilder().url(httpUrl.build()).build());
    }
}
