package com.meldelia.halawiyat.oumwalid.post.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.meldelia.halawiyat.oumwalid.halawiyat.data.AppDatabase;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Post;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.PostList;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.dao.PostDao;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.source.PostDataSource;

import java.util.ArrayList;
import java.util.List;

public class PostViewModel extends ViewModel {

    private PostDataSource dataSource;
    private SharedPreferences prefs;
    private String nextPageToken;
    private PostDao dao;

    /**
     * The page token is read back from prefs, so paging resumes where the last session stopped.
     */
    public void init(Context context, PostDataSource dataSource) {
        this.dataSource = dataSource;
        this.prefs = context.getSharedPreferences("com.meldelia.halawiyat.oumwalid.halawiyat", Context.MODE_PRIVATE);
        this.nextPageToken = prefs.getString("token", null);
        this.dao = AppDatabase.getInstance(context).postDao();
    }

    public LiveData<List<Post>> fetchPosts(Boolean refresh) {
        // A null token requests the first page. After the last page there is no next token, so
        // nothing more is fetched.
        if (!refresh && nextPageToken == null) {
            return new MutableLiveData<List<Post>>(new ArrayList<Post>());
        }
        String token = refresh ? null : nextPageToken;
        return Transformations.switchMap(dataSource.searchPosts(token),
            page -> { return this.storePage(page); }
        );
    }

    /**
     * Saves the page's posts and the next page token, then returns every stored post, not only
     * this page.
     */
    private LiveData<List<Post>> storePage(PostList page) {
        // A failed request gives no page; the empty result still ends the caller's wait.
        if (page == null) {
            return new MutableLiveData<List<Post>>(new ArrayList<Post>());
        }
        //Store posts in local db
        //Set next page token to prefs
        for (int i=0; i<page.getItems().size(); i++) {
            Post post = page.getItems().get(i);
            // The token is written once per item; an empty page stores no token and leaves the old
            // one in place.
            this.nextPageToken = page.getNextPageToken();
            this.prefs.edit().putString("token", this.nextPageToken).apply();
            dao.insert(post);
        }
        return dao.getAllPosts();
    }
}
