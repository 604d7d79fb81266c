/*
 * Implements the favorites operations on a Room database, where a favorite is only a post id
 * stored in the favorites table. The two write methods and countById run synchronously on the
 * caller's thread. getFavoritePosts instead returns LiveData that re-runs its join of posts and
 * favorites whenever either table changes. The insertion and deletion adapters are built once in
 * the constructor and reused by every call, and each write runs inside its own transaction.
 */
package com.meldelia.halawiyat.oumwalid.halawiyat.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meldelia.halawiyat.oumwalid.halawiyat.data.converters.AuthorConverter;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.converters.BlogConverter;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.converters.RepliesConverter;
import com.meldelia.halawiyat.oumwalid.webview.data.converters.TimestampConverter;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Author;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Blog;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Favorite;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Post;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Replies;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoritesDaoImpl implements FavoritesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Favorite> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<Favorite> deletionAdapter;

  public FavoritesDaoImpl(RoomDatabase database) {
    this.__db = database;
    // Writes the favorite's resource id as the only column. Because of INSERT OR REPLACE, an id
    // that collides with an existing key replaces that row instead of raising a constraint error,
    // so adding the same favorite twice is harmless.
    this.insertionAdapter = new EntityInsertionAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `favorites` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
        if (value.getResourceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getResourceId());
        }
      }
    };
    // Deletes by id alone, so any Favorite carrying the same resource id removes the stored row;
    // deleting an id that is not stored changes nothing.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `favorites` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
        if (value.getResourceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getResourceId());
        }
      }
    };
  }

  @Override
  public void insert(Favorite favorite) {
    // assertNotMainThread throws on the main thread unless the database was built to allow
    // main-thread queries. The transaction commits only if the insert returns normally; otherwise
    // endTransaction rolls it back.
    this.__db.assertNotMainThread();
    this.__db.beginTransaction();
    try {
      this.insertionAdapter.insert(favorite);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(Favorite favorite) {
    this.__db.assertNotMainThread();
    this.__db.beginTransaction();
    try {
      // handle returns how many rows were removed, which is ignored here.
      this.deletionAdapter.handle(favorite);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public int countById(String id) {
    // COUNT always yields exactly one row, so the moveToFirst fallback to 0 is only a guard. With
    // a null id the comparison id = NULL never matches and the count is 0.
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
      if (cursor.moveToFirst()) {
        result = cursor.getInt(0);
      } else {
        result = 0;
      }
      return result;
    } finally {
      cursor.close();
      // Returns the statement to Room's shared query pool once the cursor is done with it.
      statement.release();
    }
  }

  @Override
  public LiveData<List<Post>> getFavoritePosts() {
    // posts.updated is compared as text, so DESC sorts by string order, which follows time order
    // only when every value uses the same fixed-width format.
    final String sql = "SELECT posts.* FROM posts,favorites WHERE posts.id = favorites.id ORDER BY posts.updated DESC";
    // The statement is acquired once per LiveData and reused for every re-run of the query. It
    // goes back to the pool only in finalize, when the callable is garbage-collected.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    // Naming both tables makes the LiveData re-query when either posts or favorites changes, so
    // removing a favorite or refreshing a post both update observers.
    return __db.getInvalidationTracker().createLiveData(new String[] {"posts","favorites"}, false, new Callable<List<Post>>() {
      @Override
      public List<Post> call() {
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
          // Columns are looked up by name on each run, so the order of columns produced by posts.*
          // does not matter; a missing column makes getColumnIndexOrThrow throw.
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
            // blog, author and replies are stored as JSON text and rebuilt through the Gson
            // converters; a null column gives a null object.
            _tmpBlog = BlogConverter.fromJson(cursor.getString(_cursorIndexOfBlog));
            _item.setBlog(_tmpBlog);
            final Timestamp _tmpPublished;
            // published is stored as milliseconds text: "1500" becomes a Timestamp 1500 ms after
            // the epoch, and a non-numeric value makes Long.parseLong throw.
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

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }
}
