package com.meldelia.halawiyat.oumwalid.webview.data.cache;

import java.util.concurrent.TimeUnit;

import k.d0;

import m.u;

public class RemoteDataSources {

    static u service;
    static d0 httpClient;

    /**
     * Each call builds a new client and service and overwrites both static fields, so only the
     * most recent pair is kept.
     */
    public static PostRemoteDataSource createPostsApi() {
        d0.b b = new d0.b();
        b.c(5L, TimeUnit.SECONDS);
        b.e(10L, TimeUnit.SECONDS);
        b.d(30L, TimeUnit.SECONDS);
        b.b(null);
        httpClient = b.a();
        u.b builder = new u.b();
        builder.b(com.meldelia.halawiyat.oumwalid.webview.ui.helpers.Constants.BASE_URL);
        builder.a(m.z.a.a.f());
        builder.f(httpClient);
        service = builder.d();

        return service.b(PostRemoteDataSource.class);
    }

}
