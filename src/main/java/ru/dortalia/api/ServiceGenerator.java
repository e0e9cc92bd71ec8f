/*
 * Creates Retrofit services against the base URL from app resources. The Retrofit builder is made
 * once and reused. Each createService call builds a new OkHttp client with network, user-agent and
 * logging interceptors, timeouts and retry. It stores the resulting Retrofit in sRetrofit, which
 * getRetrofit returns.
 */
package ru.dortalia.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.consts.BaseApiConst;

public class ServiceGenerator {

    /**
     * Shared static state; createService is synchronized, so calls from several threads take
     * turns.
     */
    private static Retrofit.Builder builder;
    private static Retrofit sRetrofit;

    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    private static Gson sGson = new GsonBuilder().setLenient().create();

    private static Retrofit.Builder getRetrofitBuilder() {
        if (builder == null) {
            // Read lazily on the first createService call, so App must be initialised by then.
            String baseUrl = App.getInstance().getResources().getString(R.string.api_base_url);
            builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(sGson));
        }
        return builder;
    }


    public static synchronized <S> S createService(Class<S> serviceClass) {
        // A new builder on each call, so each client gets these interceptors and the logging
        // interceptor once.
        httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.networkInterceptors().add(new NetworkInterceptor());
        httpClientBuilder.networkInterceptors().add(new UserAgentInterceptor(Api.getUserAgent()));

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        httpClientBuilder.connectTimeout(BaseApiConst.HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClientBuilder.retryOnConnectionFailure(true);
        httpClientBuilder.readTimeout(BaseApiConst.HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClientBuilder.addInterceptor(logging);
        // The shared builder's client is replaced each call, and the newly built Retrofit
        // overwrites sRetrofit.
        sRetrofit = getRetrofitBuilder().client(httpClientBuilder.build()).build();

        return sRetrofit.create(serviceClass);
    }


    /**
     * Returns null before the first createService call; after that it returns the Retrofit from
     * the most recent call.
     */
    public static Retrofit getRetrofit() {
        return sRetrofit;
    }


}
