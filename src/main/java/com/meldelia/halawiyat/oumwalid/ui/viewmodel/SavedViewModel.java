/*
 * Provides the saved posts as LiveData, read through the favorites DAO.
 */
package com.meldelia.halawiyat.oumwalid.ui.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.meldelia.halawiyat.oumwalid.webview.data.AppDatabase;
import com.meldelia.halawiyat.oumwalid.webview.data.dao.FavoriteDao;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Post;

import java.util.List;

public class SavedViewModel extends ViewModel {
    private FavoriteDao favoriteDao;

    public LiveData<List<Post>> getSavedPosts() {
        return favoriteDao.getFavorites();
    }

    /**
     * Must run before getSavedPosts, which reads this DAO.
     */
    public void init(Context context) {
        this.favoriteDao = AppDatabase.getInstance(context).favoriteDao();
    }
}
