package com.meldelia.halawiyat.oumwalid.webview.data.cache;

import com.meldelia.halawiyat.oumwalid.config.BloggerConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RemoteDataSources {

    static Retrofit service;
    static OkHttpClient httpClient;

    /**
     * Each call builds a new client and service and overwrites both static fields, so only the
     * most recent pair is kept.
     */
    public static PostRemoteDataSource createPostsApi() {
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.connectTimeout(5L, TimeUnit.SECONDS);
        b.writeTimeout(10L, TimeUnit.SECONDS);
        b.readTimeout(30L, TimeUnit.SECONDS);
        b.cache(null);
        httpClient = b.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BloggerConfig.BASE_URL);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(httpClient);
        service = builder.build();

        return service.create(PostRemoteDataSource.class);
    }

}
