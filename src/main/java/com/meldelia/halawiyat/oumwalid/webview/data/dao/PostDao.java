/*
 * Declares post storage: insert one post, observe all posts as LiveData, and count the stored
 * posts with a given id.
 */
package com.meldelia.halawiyat.oumwalid.webview.data.dao;

import androidx.lifecycle.LiveData;

import com.meldelia.halawiyat.oumwalid.webview.data.model.Post;

import java.util.List;

public interface PostDao {

    void insertPost(Post post);

    LiveData<List<Post>> getPosts();

    int countPost(String selectedID);
}
