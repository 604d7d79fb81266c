/*
 * Keeps one lazily built Room database per process, made from the application context, and offers
 * DAO accessors for posts and favorites; queries may run on the main thread.
 */
package com.meldelia.halawiyat.oumwalid.halawiyat.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.meldelia.halawiyat.oumwalid.halawiyat.data.dao.FavoritesDao;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.dao.PostDao;

public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        // The application context is used so the cached database holds no Activity.
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class,"somosoco_db_h")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract FavoritesDao favoriteDao();
    public abstract PostDao postDao();

}
