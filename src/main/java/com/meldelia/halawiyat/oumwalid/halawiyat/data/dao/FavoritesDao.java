/*
 * Operations on the favorites table: add or remove a favorite, count rows with a given id, and
 * observe the favorite posts as LiveData.
 */
package com.meldelia.halawiyat.oumwalid.halawiyat.data.dao;

import androidx.lifecycle.LiveData;

import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Favorite;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Post;

import java.util.List;

public interface FavoritesDao {

    void insert(Favorite favorite);

    void delete(Favorite favorite);

    int countById(String id);

    LiveData<List<Post>> getFavoritePosts();
}
