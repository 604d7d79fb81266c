package com.meldelia.halawiyat.oumwalid.halawiyat.data.remote;

import java.util.concurrent.TimeUnit;

import k.d0;

import m.u;

import com.meldelia.halawiyat.oumwalid.config.BloggerConfig;

public class ApiClient {

    static u retrofit = null;
    static d0 httpClient;

    public static PostRepository createPostApi() {

        // Client timeouts
        d0.b b= new d0.b();
        b.c(5, TimeUnit.SECONDS);
        b.e(10, TimeUnit.SECONDS);
        b.d(30, TimeUnit.SECONDS);
        b.b(null);

        httpClient = b.a();

        u.b builder =
                new u.b()
                        .b(BloggerConfig.baseUrl)
                        .a(m.z.a.a.f())
                        .f(httpClient);


        retrofit = builder.d();


        return retrofit.b(PostRepository.class);

    }
}
