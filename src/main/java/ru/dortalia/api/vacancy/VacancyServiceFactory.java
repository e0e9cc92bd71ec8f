/*
 * Builds a VacancyService from the Retrofit instance of the base factory, which is given the API
 * base URL and the token repository.
 */
package ru.dortalia.api.vacancy;

import ru.dortalia.api.BaseApiTokenServiceFactory;
import ru.dortalia.data.TokenRepository;

public class VacancyServiceFactory extends BaseApiTokenServiceFactory {
    public VacancyServiceFactory(String apiBaseUrl, TokenRepository tokenRepository) {
        super(apiBaseUrl, tokenRepository);
    }

    public VacancyService create() {
        return getRetrofit().create(VacancyService.class);
    }
}
