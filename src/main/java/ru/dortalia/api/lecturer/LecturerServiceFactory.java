package ru.dortalia.api.lecturer;

import ru.dortalia.api.BaseApiTokenServiceFactory;
import ru.dortalia.data.TokenRepository;

/**
 * Generates instances of Retrofit services.
 */
public class LecturerServiceFactory extends BaseApiTokenServiceFactory {

    public LecturerServiceFactory(String baseUrl, TokenRepository tokenRepository) {
        super(baseUrl, tokenRepository);
    }

    /**
     * Создание нового экземпляра сервиса.
     *
     * @return the new service instance.
     */
    public LecturerService create() {
        // Each call builds a new client carrying the headers, query and token interceptors. The
        // token itself is read per request, so it is not fixed at this point.
        return getRetrofit().create(LecturerService.class);
    }
}
