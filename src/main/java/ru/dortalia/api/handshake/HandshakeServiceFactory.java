package ru.dortalia.api.handshake;

import ru.dortalia.api.BaseServiceFactory;

/**
 * Generates instances of Retrofit services.
 */
public class HandshakeServiceFactory extends BaseServiceFactory {

    /**
     * The handshake is requested without the API token, because this factory extends
     * BaseServiceFactory directly.
     */
    public HandshakeServiceFactory(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Создание нового экземпляра сервиса.
     *
     * @return the new service instance.
     */
    public HandshakeService create() {
        // Each call builds a new Retrofit and HTTP client.
        return getRetrofit().create(HandshakeService.class);
    }

}
