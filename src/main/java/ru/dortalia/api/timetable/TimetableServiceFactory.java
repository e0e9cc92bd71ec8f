/*
 * Builds a TimetableService from the Retrofit instance of the base factory, which is given the API
 * base URL and the token repository.
 */
package ru.dortalia.api.timetable;

import ru.dortalia.api.BaseApiTokenServiceFactory;
import ru.dortalia.data.TokenRepository;

public class TimetableServiceFactory extends BaseApiTokenServiceFactory {
    public TimetableServiceFactory(String apiBaseUrl, TokenRepository tokenRepository) {
        super(apiBaseUrl, tokenRepository);
    }

    public TimetableService create() {
        return getRetrofit().create(TimetableService.class);
    }
}
