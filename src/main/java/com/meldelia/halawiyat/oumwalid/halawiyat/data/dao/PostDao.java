/*
 * Saves a single post and observes every stored post as LiveData.
 */
package com.meldelia.halawiyat.oumwalid.halawiyat.data.dao;

import androidx.lifecycle.LiveData;

import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Post;

import java.util.List;

public interface PostDao {

    void insert(Post post);

    LiveData<List<Post>> getAllPosts();
}
