/*
 * Backs the posts and favorites tables. createOpenHelper gives the configured SQLite helper
 * factory a RoomOpenHelper delegate, which creates, drops, opens and validates the schema at
 * version 1. The invalidation tracker watches both tables so that observed queries run again after
 * a change. The two DAOs are built on first request and kept for the database's lifetime, and
 * clearAllTables empties both tables in one transaction.
 */
package com.meldelia.halawiyat.oumwalid.halawiyat.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.meldelia.halawiyat.oumwalid.halawiyat.data.dao.FavoritesDao;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.dao.FavoritesDaoImpl;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.dao.PostDao;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.dao.PostDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile, so the unlocked read in postDao sees a fully built instance.
  private volatile PostDao postDaoInstance;

  private volatile FavoritesDao favoriteDaoInstance;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so both maps are empty and the tracker watches just the
    // two table names.
    final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "posts","favorites");
  }

  @Override
  public void clearAllTables() {
    // Rejects a call from the main thread unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so if either fails, both tables stay as they were.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `posts`");
      _db.execSQL("DELETE FROM `favorites`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs whether or not the transaction succeeded. The checkpoint flushes the write-ahead log,
      // and VACUUM is skipped while an outer transaction is still open because SQLite cannot
      // vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the delegate's methods run as the helper creates, opens or migrates the
    // file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the non-null primary key, so each post id appears at most once; every other column
        // is nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `posts` (`kind` TEXT, `id` TEXT NOT NULL, `blog` TEXT, `published` TEXT, `updated` TEXT, `etag` TEXT, `url` TEXT, `selfLink` TEXT, `title` TEXT, `content` TEXT, `author` TEXT, `replies` TEXT, PRIMARY KEY(`id`))");
        // Holds only ids, one row per id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Row 42 stores the schema hash that Room later checks against the hashes passed to
        // RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2eb671b8a5ea642370de99ab12a9f387')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration; registered callbacks are told afterwards, using the
        // same handle.
        _db.execSQL("DROP TABLE IF EXISTS `posts`");
        _db.execSQL("DROP TABLE IF EXISTS `favorites`");
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the tracker set up before the callbacks run, so the callbacks
        // already see a working database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before a migration; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected layout of each table and compares it with what TableInfo.read finds
        // on disk. The first mismatch returns a failed result that names the entity and shows both
        // the expected and the found layout.
        final HashMap<String, TableInfo.Column> _columnsPosts = new HashMap<String, TableInfo.Column>(12);
        _columnsPosts.put("kind", new TableInfo.Column("kind", "TEXT", false, 0, null, 1));
        // The arguments are name, type, not-null flag and primary key position; id is the only
        // not-null column and the sole primary key column.
        _columnsPosts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPosts.put("blog", new TableInfo.Column("blog", "TEXT", false, 0, null, 1));
        _columnsPosts.put("published", new TableInfo.Column("published", "TEXT", false, 0, null, 1));
        _columnsPosts.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, 1));
        _columnsPosts.put("etag", new TableInfo.Column("etag", "TEXT", false, 0, null, 1));
        _columnsPosts.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsPosts.put("selfLink", new TableInfo.Column("selfLink", "TEXT", false, 0, null, 1));
        _columnsPosts.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsPosts.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsPosts.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsPosts.put("replies", new TableInfo.Column("replies", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPosts = new TableInfo("posts", _columnsPosts, _foreignKeysPosts, _indicesPosts);
        final TableInfo _existingPosts = TableInfo.read(_db, "posts");
        if (! _infoPosts.equals(_existingPosts)) {
          return new RoomOpenHelper.ValidationResult(false, "posts(com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Post).\n"
                  + " Expected:\n" + _infoPosts + "\n"
                  + " Found:\n" + _existingPosts);
        }
        final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(1);
        _columnsFavorites.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorites = new TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final TableInfo _existingFavorites = TableInfo.read(_db, "favorites");
        if (! _infoFavorites.equals(_existingFavorites)) {
          return new RoomOpenHelper.ValidationResult(false, "favorites(com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Favorite).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
        // Reached only when both tables match exactly, with no foreign keys and no indices.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2eb671b8a5ea642370de99ab12a9f387", "76eab45aceab840879a875fda2d56697");
    // The helper gets the configured database name and sends its lifecycle events to the callback
    // above.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public PostDao postDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // check under the lock ensures two racing threads build just one PostDaoImpl.
    if (postDaoInstance != null) {
      return postDaoInstance;
    } else {
      synchronized(this) {
        if(postDaoInstance == null) {
          postDaoInstance = new PostDaoImpl(this);
        }
        return postDaoInstance;
      }
    }
  }

  @Override
  public FavoritesDao favoriteDao() {
    // Same pattern as postDao, using the database object as the lock.
    if (favoriteDaoInstance != null) {
      return favoriteDaoInstance;
    } else {
      synchronized(this) {
        if(favoriteDaoInstance == null) {
          favoriteDaoInstance = new FavoritesDaoImpl(this);
        }
        return favoriteDaoInstance;
      }
    }
  }
}
