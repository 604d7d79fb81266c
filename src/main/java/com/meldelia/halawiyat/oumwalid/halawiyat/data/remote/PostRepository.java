package com.meldelia.halawiyat.oumwalid.halawiyat.data.remote;

import m.a0.f_2;
import m.a0.k_2;
import m.a0.t;
import m.d;

import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.PostList;

public interface PostRepository {

    @k_2("Cache-Control: no-cache")
    @f_2("posts/search?q=label:حلويات&")
    d<PostList> searchPosts(@t("key") String apiKey,@t("pageToken") String nextToken);
}
