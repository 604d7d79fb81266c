/*
 * Builds a Retrofit implementation of PostApi against BloggerConfig.BASE_URL, with Gson converting
 * JSON bodies and an OkHttp client carrying fixed timeouts.
 */
package com.meldelia.halawiyat.oumwalid.halawiyat.data.remote;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.meldelia.halawiyat.oumwalid.config.BloggerConfig;

public class ApiClient {

    static Retrofit retrofit = null;
    static OkHttpClient httpClient;

    /**
     * Each call builds a new OkHttp client and Retrofit instance and overwrites both static
     * fields, so nothing is reused between calls.
     */
    public static PostApi createPostApi() {

        // Client timeouts
        OkHttpClient.Builder b= new OkHttpClient.Builder();
        // Connecting may take up to 5 s, writing up to 10 s and reading up to 30 s; a slower step
        // makes the call fail with an exception.
        b.connectTimeout(5, TimeUnit.SECONDS);
        b.writeTimeout(10, TimeUnit.SECONDS);
        b.readTimeout(30, TimeUnit.SECONDS);
        // No HTTP response cache is set, so every request goes to the network.
        b.cache(null);

        httpClient = b.build();

        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl(BloggerConfig.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient);


        retrofit = builder.build();


        return retrofit.create(PostApi.class);

    }
}
