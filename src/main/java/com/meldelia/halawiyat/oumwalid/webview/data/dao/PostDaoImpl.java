/*
 * Stores and reads blog posts through a RoomDatabase. insertPost writes all twelve Post fields
 * through one insertion adapter inside a transaction, using the converter classes to turn blog,
 * published, author and replies into strings. countPost is a one-shot COUNT by id on the calling
 * thread. getPosts returns LiveData that re-runs the full-table query whenever posts changes,
 * decoding those four columns back into objects.
 */
package com.meldelia.halawiyat.oumwalid.webview.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import com.meldelia.halawiyat.oumwalid.webview.data.model.Post;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Replies;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PostDaoImpl implements PostDao {
  // Database handle used for every transaction, count query and LiveData subscription.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Post> insertionAdapter;

  public PostDaoImpl(RoomDatabase database) {
    this.__db = database;
    // Twelve placeholders are bound in column-list order; changing a Post column means updating
    // this SQL, the bind indexes, and the readers here and in FavoriteDaoImpl.getFavorites.
    this.insertionAdapter = new EntityInsertionAdapter<Post>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets a post whose id collides with a unique or primary key overwrite the
        // stored row instead of failing, so inserting the same post again refreshes it.
        return "INSERT OR REPLACE INTO `posts` (`kind`,`id`,`blog`,`published`,`updated`,`etag`,`url`,`selfLink`,`title`,`content`,`author`,`replies`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Post value) {
        // Plain string fields are bound as NULL when absent, because bindString rejects null.
        if (value.getKind() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKind());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        final String _tmp;
        // Object fields are first turned into strings by their converter; whatever string comes
        // back is stored, and a null return becomes NULL.
        _tmp = BlogConverter.toJson(value.getBlog());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        // published is a Timestamp and needs a converter, while updated, the sort key for both
        // list queries, is stored as the raw string it was given.
        _tmp_1 = TimestampConverter.toJson(value.getPublished());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdated());
        }
        if (value.getEtag() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEtag());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
        if (value.getSelfLink() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSelfLink());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContent());
        }
        final String _tmp_2;
        _tmp_2 = AuthorConverter.toJson(value.getAuthor());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = RepliesConverter.toJson(value.getReplies());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
      }
    };
  }

  @Override
  public void insertPost(Post post) {
    // The database allows main-thread queries, so the view model may call this on the UI thread;
    // a failed insert is rolled back by endTransaction in finally.
    this.__db.assertNotMainThread();
    this.__db.beginTransaction();
    try {
      this.insertionAdapter.insert(post);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public int countPost(String selectedID) {
    // Pooled one-argument query that is released in finally; a null selectedID binds NULL, which
    // `id = NULL` never matches, so the count is 0.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM posts WHERE id = ?", 1);
    if (selectedID == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, selectedID);
    }
    this.__db.assertNotMainThread();
    // Runs once on the calling thread and returns a snapshot; later inserts are not reflected in
    // the value already returned.
    final Cursor cursor = DBUtil.query(__db, statement, false, null);
    try {
      final int result;
      // COUNT yields one row even when nothing matches, so an absent id gives 0 and a stored id
      // gives its number of rows; the else only covers an empty cursor.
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
  public LiveData<List<Post>> getPosts() {
    // Returns all stored posts with no limit, greatest updated value first.
    final String sql = "SELECT * FROM posts ORDER BY updated DESC";
    // Has no bind arguments, so the same statement can run unchanged on every refresh.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    // Only posts is watched, so changes to favorites never re-run this query; false runs it
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"posts"}, false, new Callable<List<Post>>() {
      @Override
      public List<Post> call() {
        // Each run opens a fresh cursor and closes it in finally, even if a converter throws.
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
          // Column indexes are looked up by name once per run; a missing column throws
          // IllegalArgumentException instead of reading the wrong value.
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
          // Pre-sized to the row count; an empty posts table gives an empty list, never null.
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
            // The four converted columns are decoded back into objects; the eight string columns
            // are copied as stored, with NULL arriving as null.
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
