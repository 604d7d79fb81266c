/*
 * Turns the posts request into a LiveData holder that fills in later. loadPosts adds the API key
 * to the caller's page token, enqueues the call, and puts either the parsed page or null into the
 * holder. Observers therefore see one value per call and must treat null as any kind of failure.
 */
package com.meldelia.halawiyat.oumwalid.webview.data.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.meldelia.halawiyat.oumwalid.webview.data.remote.PostRemoteDataSource;
import com.meldelia.halawiyat.oumwalid.webview.data.model.PostList;
import com.meldelia.halawiyat.oumwalid.config.BloggerConfig;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostRepository {
    private final PostRemoteDataSource api;

    public PostRepository(PostRemoteDataSource api) {
        this.api = api;
    }

    /**
     * Returns at once, before any response arrives. The holder gets the page when the response
     * check passes; a failure is logged and gives it null.
     */
    public LiveData<PostList> loadPosts(String nextPage) {
        // A fresh holder per call, so an observer of one page never receives another call's
        // result.
        MutableLiveData<PostList> result = new MutableLiveData<>();
        // Always sends BloggerConfig.API_KEY; nextPage is forwarded exactly as given.
        api.fetchPosts(BloggerConfig.API_KEY, nextPage).enqueue(new Callback<PostList>() {
            @Override
            public void onFailure(Call<PostList> call, Throwable t) {
                Log.d("error networking", String.valueOf(t.getMessage()));
                result.setValue(null);
            }

            @Override
            public void onResponse(Call<PostList> call, Response<PostList> response) {
                // Success means a 2xx status, and the body passed on can itself be null, so
                // observers may get null here too.
                if (response.isSuccessful()) result.setValue(response.body());
                else {
                    try {
                        Log.d("error networking", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    result.setValue(null);
                }
            }
        });
        return result;
    }
}
