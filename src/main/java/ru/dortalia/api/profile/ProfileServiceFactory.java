/*
 * Builds a ProfileService from the Retrofit instance of the base factory, which is given the API
 * base URL and the token repository.
 */
package ru.dortalia.api.profile;

import ru.dortalia.api.BaseApiTokenServiceFactory;
import ru.dortalia.data.TokenRepository;

public class ProfileServiceFactory extends BaseApiTokenServiceFactory {
    public ProfileServiceFactory(String apiBaseUrl, TokenRepository tokenRepository) {
        super(apiBaseUrl, tokenRepository);
    }

    public ProfileService create() {
        return getRetrofit().create(ProfileService.class);
    }
}
