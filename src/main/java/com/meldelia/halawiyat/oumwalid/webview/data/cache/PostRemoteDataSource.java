package com.meldelia.halawiyat.oumwalid.webview.data.cache;

import com.meldelia.halawiyat.oumwalid.webview.data.model.PostList;

import m.a0.f_2;
import m.a0.k_2;
import m.a0.t;
import m.d;

/**
 * Posts endpoint; callers pass the API key and an optional page token.
 */
public interface PostRemoteDataSource {
    @k_2("Cache-Control: no-cache")
    @f_2("posts")
    d<PostList> fetchPosts(@t("key") String api, @t("pageToken") String nextPage);
}
