/*
 * Stores and reads favorite post ids through a RoomDatabase. Writes use an insertion adapter and a
 * deletion adapter, both built once in the constructor, and each write runs inside its own
 * transaction; a favorites row carries only an id. countFavorite is a one-shot COUNT on the
 * calling thread. getFavorites joins posts to favorites and returns LiveData that the invalidation
 * tracker re-queries when either table changes, rebuilding each Post with the converter classes.
 */
package com.meldelia.halawiyat.oumwalid.webview.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meldelia.halawiyat.oumwalid.webview.data.converters.AuthorConverter;
import com.meldelia.halawiyat.oumwalid.webview.data.converters.BlogConverter;
import com.meldelia.halawiyat.oumwalid.webview.data.converters.RepliesConverter;
import com.meldelia.halawiyat.oumwalid.webview.data.converters.TimestampConverter;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Author;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Blog;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Favorite;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Post;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Replies;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDaoImpl implements FavoriteDao {
  // Database handle shared by the adapters and the queries; every write opens a transaction on it,
  // and getFavorites subscribes to its invalidation tracker.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Favorite> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<Favorite> deletionAdapter;

  public FavoriteDaoImpl(RoomDatabase database) {
    this.__db = database;
    // With OR REPLACE, SQLite replaces the stored row instead of failing when the id collides with
    // a unique or primary key, so adding a favorite twice does not throw.
    this.insertionAdapter = new EntityInsertionAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `favorites` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
        // A null id is bound as SQL NULL because bindString does not accept null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Deletes by id only; `id = ?` never matches NULL, so a Favorite with a null id deletes
    // nothing and does not fail.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `favorites` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  @Override
  public void insertFavorite(Favorite favorite) {
    // The database allows main-thread queries, so this check passes on the UI thread too, where
    // the adapter calls it.
    this.__db.assertNotMainThread();
    // endTransaction in finally commits only if setTransactionSuccessful was reached, so an
    // exception from insert rolls the write back.
    this.__db.beginTransaction();
    try {
      this.insertionAdapter.insert(favorite);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteFavorite(Favorite favorite) {
    this.__db.assertNotMainThread();
    this.__db.beginTransaction();
    try {
      // handle binds the id through the deletion adapter and runs the DELETE; an id that is not
      // stored changes no rows and is not an error.
      this.deletionAdapter.handle(favorite);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public int countFavorite(String id) {
    // Pooled statement that must be released after the cursor is done; a null id binds NULL, which
    // matches nothing, so the count is 0.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM favorites WHERE id = ?", 1);
    if (id == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, id);
    }
    this.__db.assertNotMainThread();
    final Cursor cursor = DBUtil.query(__db, statement, false, null);
    try {
      final int result;
      // COUNT without GROUP BY yields exactly one row, so the 0 fallback only covers an empty
      // cursor; for example, an id stored once gives 1 and an unknown id gives 0.
      if (cursor.moveToFirst()) {
        result = cursor.getInt(0);
      } else {
        result = 0;
      }
      return result;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public LiveData<List<Post>> getFavorites() {
    // The comma join keeps only posts whose id also appears in favorites, and posts.* limits the
    // columns to the posts table, so the reader below sees no second id column; the greatest
    // updated value comes first.
    final String sql = "SELECT posts.* FROM posts,favorites WHERE posts.id = favorites.id ORDER BY posts.updated DESC";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    // Listing both tables re-runs the query when posts or favorites change, so adding, removing or
    // editing either one refreshes observers; false runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"posts","favorites"}, false, new Callable<List<Post>>() {
      @Override
      public List<Post> call() {
        // Runs again on each refresh while the LiveData is observed, reusing the same statement
        // and opening a fresh cursor each time.
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
          // Indexes are resolved by name once per run, so column order in posts does not matter; a
          // missing column throws IllegalArgumentException.
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          final int _cursorIndexOfBlog = CursorUtil.getColumnIndexOrThrow(cursor, "blog");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(cursor, "published");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
          final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(cursor, "etag");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
          final int _cursorIndexOfSelfLink = CursorUtil.getColumnIndexOrThrow(cursor, "selfLink");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
          final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(cursor, "replies");
          // Sized to the row count; having no favorites yields an empty list rather than null.
          final List<Post> _result = new ArrayList<Post>(cursor.getCount());
          while(cursor.moveToNext()) {
            final Post _item;
            _item = new Post();
            final String _tmpKind;
            _tmpKind = cursor.getString(_cursorIndexOfKind);
            _item.setKind(_tmpKind);
            final String _tmpId;
            _tmpId = cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Blog _tmpBlog;
            // Blog, published, author and replies are stored as strings and rebuilt by the
            // converters; the other eight fields are copied as stored, with NULL arriving as null.
            _tmpBlog = BlogConverter.fromJson(cursor.getString(_cursorIndexOfBlog));
            _item.setBlog(_tmpBlog);
            final Timestamp _tmpPublished;
            _tmpPublished = TimestampConverter.fromJson(cursor.getString(_cursorIndexOfPublished));
            _item.setPublished(_tmpPublished);
            final String _tmpUpdated;
            _tmpUpdated = cursor.getString(_cursorIndexOfUpdated);
            _item.setUpdated(_tmpUpdated);
            final String _tmpEtag;
            _tmpEtag = cursor.getString(_cursorIndexOfEtag);
            _item.setEtag(_tmpEtag);
            final String _tmpUrl;
            _tmpUrl = cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpSelfLink;
            _tmpSelfLink = cursor.getString(_cursorIndexOfSelfLink);
            _item.setSelfLink(_tmpSelfLink);
            final String _tmpTitle;
            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpContent;
            _tmpContent = cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final Author _tmpAuthor;
            _tmpAuthor = AuthorConverter.fromJson(cursor.getString(_cursorIndexOfAuthor));
            _item.setAuthor(_tmpAuthor);
            final Replies _tmpReplies;
            _tmpReplies = RepliesConverter.fromJson(cursor.getString(_cursorIndexOfReplies));
            _item.setReplies(_tmpReplies);
            _result.add(_item);
          }
          return _result;
        } finally {
          cursor.close();
        }
      }

      // The query is kept for every re-run of the LiveData and released only when this callable is collected
      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }
}
