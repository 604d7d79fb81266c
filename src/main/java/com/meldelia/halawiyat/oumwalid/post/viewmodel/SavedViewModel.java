/*
 * Exposes the favorited posts from the app database's favorites DAO as LiveData; init must run
 * first, since getFavorites reads the DAO that init stores.
 */
package com.meldelia.halawiyat.oumwalid.post.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.meldelia.halawiyat.oumwalid.halawiyat.data.AppDatabase;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Post;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.dao.FavoritesDao;

import java.util.List;

public class SavedViewModel extends ViewModel {
    private FavoritesDao dao;

    public void init(Context context) {
        this.dao = AppDatabase.getInstance(context).favoriteDao();
    }

    /**
     * No LiveData is kept here; each call goes to the DAO.
     */
    public LiveData<List<Post>> getFavorites() {
        return this.dao.getFavoritePosts();
    }
}
