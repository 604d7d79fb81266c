/*
 * Wraps the PostApi search call in LiveData. searchPosts starts the request asynchronously and
 * returns a MutableLiveData at once, which is filled when the response or failure arrives. A
 * successful response posts the parsed PostList. A network failure or a non-2xx status posts null
 * after logging, so observers must treat null as "no page".
 */
package com.meldelia.halawiyat.oumwalid.halawiyat.data.source;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.meldelia.halawiyat.oumwalid.config.BloggerConfig;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.PostList;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.remote.PostApi;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostDataSource {

    private final PostApi postApi;

    public PostDataSource(PostApi postApi) {
        this.postApi = postApi;
    }

    /**
     * nextToken selects the page; the config API key is sent with every request, and each call
     * makes a new request and a new LiveData.
     */
    public LiveData<PostList> searchPosts(String nextToken){
        final MutableLiveData<PostList> result = new MutableLiveData<>();

        postApi.searchPosts(BloggerConfig.API_KEY,nextToken).enqueue(new Callback<PostList>() {
            @Override
            public void onFailure(Call<PostList> call, Throwable t) {
                Log.d("error networking",String.valueOf(t.getMessage()));
                // setValue is allowed here because Retrofit on Android delivers these callbacks on
                // the main thread.
                result.setValue(null);
            }

            @Override
            public void onResponse(Call<PostList> call, Response<PostList> response) {
                if (response.isSuccessful()) {
                    result.setValue(response.body());
                } else {
                    try {
                        // Reading the error body can throw IOException; it is caught so that null
                        // is still posted below.
                        Log.d("error networking",response.errorBody().string());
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
