package com.meldelia.halawiyat.oumwalid.halawiyat.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.t.f_2;

import com.meldelia.halawiyat.oumwalid.halawiyat.data.dao.FavoritesDao;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.dao.FavoritesDaoImpl;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.dao.PostDao;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.dao.PostDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile PostDao postDaoInstance;

  private volatile FavoritesDao favoriteDaoInstance;

  @Override
  protected InvalidationTracker e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    // Observers are told about changes only for these two tables; any query on another table would
    // not refresh its LiveData.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "posts","favorites");
  }

  @Override
  protected g.q.a.c f(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1. A change to the entities without a migration will
    // fail the validation below.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void a(g.q.a.b _db) {
        // The id column is the primary key, so inserting an existing post follows whatever
        // conflict rule the DAO declares.
        _db.m("CREATE TABLE IF NOT EXISTS `posts` (`kind` TEXT, `id` TEXT NOT NULL, `blog` TEXT, `published` TEXT, `updated` TEXT, `etag` TEXT, `url` TEXT, `selfLink` TEXT, `title` TEXT, `content` TEXT, `author` TEXT, `replies` TEXT, PRIMARY KEY(`id`))");
        // The favorites table holds only post ids and no foreign key, so deleting a post leaves
        // its favorite row in place.
        _db.m("CREATE TABLE IF NOT EXISTS `favorites` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash stored here is matched against the one passed to RoomOpenHelper when
        // the database opens; changing either alone causes a mismatch.
        _db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2eb671b8a5ea642370de99ab12a9f387')");
      }

      @Override
      public void b(g.q.a.b _db) {
        // Dropping both tables discards all cached posts and favorites when the schema is
        // recreated.
        _db.m("DROP TABLE IF EXISTS `posts`");
        _db.m("DROP TABLE IF EXISTS `favorites`");
        if (AppDatabase_Impl.this.h != null) {
          final int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(g.q.a.b _db) {
        if (AppDatabase_Impl.this.h != null) {
          final int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(g.q.a.b _db) {
        // The database reference is stored before callbacks run, so callbacks can already use it.
        AppDatabase_Impl.this.a_4 = _db;
        AppDatabase_Impl.this.o(_db);
        if (AppDatabase_Impl.this.h != null) {
          final int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(g.q.a.b _db) {
      }

      @Override
      public void f(g.q.a.b _db) {
        androidx.room.t.c.a(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult g(g.q.a.b _db) {
        // Each column entry gives its name, type, not-null flag and primary-key position; the id
        // entry is primary-key column 1 and not null.
        final HashMap<String, f_2.a> _columnsPosts = new HashMap<String, f_2.a>(12);
        _columnsPosts.put("kind", new f_2.a("kind", "TEXT", false, 0, null, 1));
        _columnsPosts.put("id", new f_2.a("id", "TEXT", true, 1, null, 1));
        _columnsPosts.put("blog", new f_2.a("blog", "TEXT", false, 0, null, 1));
        _columnsPosts.put("published", new f_2.a("published", "TEXT", false, 0, null, 1));
        _columnsPosts.put("updated", new f_2.a("updated", "TEXT", false, 0, null, 1));
        _columnsPosts.put("etag", new f_2.a("etag", "TEXT", false, 0, null, 1));
        _columnsPosts.put("url", new f_2.a("url", "TEXT", false, 0, null, 1));
        _columnsPosts.put("selfLink", new f_2.a("selfLink", "TEXT", false, 0, null, 1));
        _columnsPosts.put("title", new f_2.a("title", "TEXT", false, 0, null, 1));
        _columnsPosts.put("content", new f_2.a("content", "TEXT", false, 0, null, 1));
        _columnsPosts.put("author", new f_2.a("author", "TEXT", false, 0, null, 1));
        _columnsPosts.put("replies", new f_2.a("replies", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b> _foreignKeysPosts = new HashSet<f_2.b>(0);
        final HashSet<f_2.d> _indicesPosts = new HashSet<f_2.d>(0);
        final f_2 _infoPosts = new f_2("posts", _columnsPosts, _foreignKeysPosts, _indicesPosts);
        final f_2 _existingPosts = f_2.a(_db, "posts");
        // Any difference between the expected and actual table shape makes the open fail with both
        // descriptions in the message.
        if (! _infoPosts.equals(_existingPosts)) {
          return new RoomOpenHelper.ValidationResult(false, "posts(com.meldelia.halawiyat.oumwalid.halawiyat.data.models.Post).\n"
                  + " Expected:\n" + _infoPosts + "\n"
                  + " Found:\n" + _existingPosts);
        }
        final HashMap<String, f_2.a> _columnsFavorites = new HashMap<String, f_2.a>(1);
        _columnsFavorites.put("id", new f_2.a("id", "TEXT", true, 1, null, 1));
        final HashSet<f_2.b> _foreignKeysFavorites = new HashSet<f_2.b>(0);
        final HashSet<f_2.d> _indicesFavorites = new HashSet<f_2.d>(0);
        final f_2 _infoFavorites = new f_2("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final f_2 _existingFavorites = f_2.a(_db, "favorites");
        if (! _infoFavorites.equals(_existingFavorites)) {
          return new RoomOpenHelper.ValidationResult(false, "favorites(com.meldelia.halawiyat.oumwalid.halawiyat.data.models.Favorite).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2eb671b8a5ea642370de99ab12a9f387", "76eab45aceab840879a875fda2d56697");
    final g.q.a.c.b.a _sqliteConfigBuilder = g.q.a.c.b.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final g.q.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
    final g.q.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public PostDao postDao() {
    // Double-checked locking on a volatile field builds each DAO at most once and shares it across
    // threads.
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
