/*
 * Builds Retrofit instances for one base URL. getRetrofit joins a lenient Gson converter with an
 * OkHttp client that has the base settings plus the network interceptors from getInterceptors.
 * Each getX method is a hook for subclasses, and every getRetrofit call builds a new client and
 * Retrofit.
 */
package ru.dortalia.api;

import android.os.Build;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.dortalia.App;
import ru.dortalia.consts.BaseApiConst;

/**
 * Generates instances of Retrofit services.
 */
public abstract class BaseServiceFactory {

    protected String baseUrl;

    public BaseServiceFactory(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : (baseUrl + "/");
    }

    /**
     * @return a new Retrofit instance for the base URL.
     */
    protected Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .addConverterFactory(getConverterFactory())
                .baseUrl(getBaseUrl())
                .client(getHttpClient())
                       .build();
    }


    protected OkHttpClient getBaseHttpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // At level NONE the logging interceptor is installed but writes nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        httpClient.connectTimeout(BaseApiConst.HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClient.retryOnConnectionFailure(true);
        httpClient.readTimeout(BaseApiConst.HTTP_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClient.addInterceptor(logging);
        return httpClient.build();
    }


    protected OkHttpClient getHttpClient() {
        // newBuilder starts from the base client, so the timeouts, retry and logging carry over,
        // and the interceptors are added on top.
        OkHttpClient.Builder httpClientBuilder = getBaseHttpClient().newBuilder();
        for (Interceptor interceptor : getInterceptors()) {
            // Network interceptors run once per network attempt, so each redirect or retry gets
            // the headers, query and token again.
            httpClientBuilder.networkInterceptors().add(interceptor);
        }
        return httpClientBuilder.build();
    }

    protected List<Interceptor> getInterceptors() {
        // A new list on each call, so subclasses can append to it.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new RequestHeadersNetworkInterceptor(getRequestHeaders()));
        interceptors.add(new RequestQueryNetworkInterceptor(getRequestQuery()));
        return interceptors;
    }

    protected Map<String, String> getRequestHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", getUserAgent());
        headers.put(BaseApiConst.HEADER_ACCEPT, BaseApiConst.HEADER_ACCEPT_JSON);
        return headers;
    }

    protected Map<String, String> getRequestQuery() {
        return new HashMap<>();
    }


    protected Converter.Factory getConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder().setLenient().create());
    }


    protected String getUserAgent() {
        // Includes the Android release, the default locale's language code such as ru, and the
        // device name from App.
        return String.format(
                "%s/%s (android; N; %s; %s; %s)",
                "nsu",
                "1.0.0",
                Build.VERSION.RELEASE,
                Locale.getDefault().getLanguage(),
                App.getDeviceName()
        );
    }

    protected String getBaseUrl() {
        return baseUrl;
    }

}
