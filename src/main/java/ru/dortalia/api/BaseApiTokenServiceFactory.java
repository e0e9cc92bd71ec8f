/*
 * Service factory whose clients carry the API token. It appends a token interceptor to the
 * parent's network interceptors.
 */
package ru.dortalia.api;

import java.util.List;

import okhttp3.Interceptor;

import ru.dortalia.data.TokenRepository;

/**
 * Base class for API-service factories that add the API token to every request.
 */
public abstract class BaseApiTokenServiceFactory extends BaseServiceFactory {

    protected TokenRepository tokenRepository;

    public BaseApiTokenServiceFactory(String baseUrl, TokenRepository tokenRepository) {
        super(baseUrl);
        this.tokenRepository = tokenRepository;
    }

    @Override
    protected List<Interceptor> getInterceptors() {
        // The parent returns a fresh mutable list, so appending puts the token interceptor after
        // the header and query ones.
        List<Interceptor> interceptors = super.getInterceptors();
        interceptors.add(new ApiTokenNetworkInterceptor(tokenRepository));
        return interceptors;
    }
}
