package com.meldelia.halawiyat.oumwalid.webview.data.remote;

import com.meldelia.halawiyat.oumwalid.config.BloggerConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RemoteDataSources {

    static Retrofit retrofit;
    static OkHttpClient httpClient;

    /**
     * Each call builds a new client and Retrofit instance and overwrites both static fields, so
     * only the most recent pair is kept.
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
        retrofit = builder.build();

        return retrofit.create(PostRemoteDataSource.class);
    }

}
