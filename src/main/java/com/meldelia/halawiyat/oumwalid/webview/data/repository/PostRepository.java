package com.meldelia.halawiyat.oumwalid.webview.data.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.r;

import com.meldelia.halawiyat.oumwalid.webview.data.cache.PostRemoteDataSource;
import com.meldelia.halawiyat.oumwalid.webview.data.model.PostList;
import com.meldelia.halawiyat.oumwalid.webview.ui.helpers.Constants;

import java.io.IOException;

import m.f_2;
import m.t;

public class PostRepository {
    private final PostRemoteDataSource api;

    public PostRepository(PostRemoteDataSource api) {
        this.api = api;
    }

    /**
     * Returns at once, before any response arrives. The holder gets a value only when the response
     * check passes, so failures leave it empty and are only logged.
     */
    public LiveData<PostList> loadPosts(String nextPage) {
        r<PostList> result = new r<>();
        // Always sends Constants.API_KEY; nextPage is forwarded exactly as given.
        api.fetchPosts(Constants.API_KEY, nextPage).M(new f_2<PostList>() {
            @Override
            public void a(m.d<PostList> call, Throwable t) {
                Log.d("error networking", t.getMessage());
            }

            @Override
            public void b(m.d<PostList> call, t<PostList> response) {
                if (response.e()) result.m(response.a());
                else {
                    try {
                        Log.d("error networking", response.d().D());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return result;
    }
}
