/*
 * Declares the one Retrofit call: a no-cache GET on the posts path with key and pageToken query
 * parameters, yielding a PostList.
 */
package com.meldelia.halawiyat.oumwalid.webview.data.remote;

import com.meldelia.halawiyat.oumwalid.webview.data.model.PostList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface PostRemoteDataSource {
    @Headers("Cache-Control: no-cache")
    @GET("posts")
    Call<PostList> fetchPosts(@Query("key") String apiKey, @Query("pageToken") String nextPage);
}
