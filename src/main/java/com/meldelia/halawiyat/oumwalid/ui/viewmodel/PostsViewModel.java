/*
 * Pages posts from the repository into the local database and returns the stored list to the UI.
 * Each response's items are inserted through the post DAO. Its next-page token is kept in memory
 * and in shared preferences, so paging resumes where it stopped after the view model is made
 * again.
 */
package com.meldelia.halawiyat.oumwalid.ui.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.meldelia.halawiyat.oumwalid.webview.data.AppDatabase;
import com.meldelia.halawiyat.oumwalid.webview.data.dao.PostDao;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Post;
import com.meldelia.halawiyat.oumwalid.webview.data.model.PostList;
import com.meldelia.halawiyat.oumwalid.webview.data.repository.PostRepository;

import java.util.ArrayList;
import java.util.List;

public class PostsViewModel extends ViewModel {
    private PostRepository repository;
    private String token;
    private SharedPreferences prefs;
    private PostDao postDao;

    /**
     * Example: a page with three items and next token T inserts three posts, writes T three times,
     * and returns the LiveData of every stored post, not just this page's posts.
     */
    private LiveData saveResponse(PostList postList) {
        // A failed request gives no page; the empty result still ends the caller's wait.
        if (postList == null) {
            return new MutableLiveData<List<Post>>(new ArrayList<Post>());
        }
        Post post;
        for (int i = 0; i < postList.getItems().size(); i++) {
            post = postList.getItems().get(i);
            token = postList.getNextPageToken();
            prefs.edit().putString("token", token).apply();
            postDao.insertPost(post);
        }
        return postDao.getPosts();
    }

    public LiveData<List<Post>> loadPosts(Boolean initial) {
        if (initial) {
            // switchMap waits for the repository's LiveData and, for each value it sends, uses the
            // result of saveResponse instead.
            return Transformations.switchMap(this.repository.loadPosts(null), this::saveResponse);
        } else if (token == null) {
            // After the last page there is no next token, so nothing more is fetched.
            return new MutableLiveData<List<Post>>(new ArrayList<Post>());
        } else {
            return Transformations.switchMap(this.repository.loadPosts(token), this::saveResponse);
        }
    }

    /**
     * Must run before loadPosts, which uses the repository, prefs and postDao.
     */
    public void init(Context context, PostRepository repository) {
        this.repository = repository;
        prefs = context.getSharedPreferences("com.meldelia.halawiyat.oumwalid.webview", Context.MODE_PRIVATE);
        token = prefs.getString("token", null);
        postDao = AppDatabase.getInstance(context).postDao();
    }
}
