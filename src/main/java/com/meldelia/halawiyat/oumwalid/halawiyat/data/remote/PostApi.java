/*
 * Retrofit call that searches posts under a fixed label, sending the API key and page token with a
 * no-cache header. Retrofit leaves a null pageToken out of the URL.
 */
package com.meldelia.halawiyat.oumwalid.halawiyat.data.remote;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.PostList;

public interface PostApi {

    @Headers("Cache-Control: no-cache")
    @GET("posts/search?q=label:حلويات&")
    Call<PostList> searchPosts(@Query("key") String apiKey,@Query("pageToken") String nextToken);
}
