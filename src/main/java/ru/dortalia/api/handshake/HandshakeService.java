package ru.dortalia.api.handshake;

import retrofit2.Call;
import retrofit2.http.GET;

public interface HandshakeService {

    /**
     * "./" resolves to the base URL itself, which requires the base URL to end with a slash.
     */
    String PATH = "./";
    
    /**
     * Возвращает Handshake для текущей версии API
     *
     * @return экземпляр {@link HandshakeResponseBody}.
     */
    @GET(PATH)
    Call<HandshakeResponseBody> get();

}
