/*
 * Holds one lazily built Room database for the whole process and exposes its two DAOs. It is
 * created from the application context, so no activity is kept alive by it, and the builder allows
 * queries on the main thread.
 */
package com.meldelia.halawiyat.oumwalid.webview.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.meldelia.halawiyat.oumwalid.webview.data.dao.FavoriteDao;
import com.meldelia.halawiyat.oumwalid.webview.data.dao.PostDao;

public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class,"somosoco_db_w")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract PostDao postDao();
    public abstract FavoriteDao favoriteDao();

}
