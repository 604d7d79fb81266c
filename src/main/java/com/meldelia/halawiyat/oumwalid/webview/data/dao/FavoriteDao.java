/*
 * Declares the favorites operations: add or remove a Favorite, count rows matching an id, and
 * observe favorite posts as LiveData.
 */
package com.meldelia.halawiyat.oumwalid.webview.data.dao;

import androidx.lifecycle.LiveData;

import com.meldelia.halawiyat.oumwalid.webview.data.model.Favorite;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Post;

import java.util.List;

public interface FavoriteDao {

    void insertFavorite(Favorite favorite);

    int countFavorite(String id);

    LiveData<List<Post>> getFavorites();

    void deleteFavorite(Favorite favorite);
}
