package com.meldelia.halawiyat.oumwalid.halawiyat.data.source;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.r;

import com.meldelia.halawiyat.oumwalid.config.BloggerConfig;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.PostList;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.remote.PostRepository;

import java.io.IOException;

import m.d;
import m.f_2;
import m.t;

public class PostDataSource {

    private final PostRepository postApi;

    public PostDataSource(PostRepository postApi) {
        this.postApi = postApi;
    }

    public LiveData<PostList> searchPosts(String nextToken){
        final r<PostList> result = new r<>();

        postApi.searchPosts(BloggerConfig.apiKey,nextToken).M(new f_2<PostList>() {
            @Override
            public void a(d<PostList> call, Throwable t) {
                Log.d("error networking",t.getMessage());
            }

            @Override
            public void b(d<PostList> call, t<PostList> response) {
                if (response.e()) {
                    result.m(response.a());
                } else {
                    try {
                        Log.d("error networking",response.d().D());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return result;
    }
}
