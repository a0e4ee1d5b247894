package com.example.savefromNew.common.db;

import android.content.Context;

import app.download.data.DownloadDao_Impl;
import app.download.data.DownloadRepository;
import app.notification.dao.FileNotificationRepository;
import app.notification.dao.NotificationDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import o.y.h;
import o.y.n_2;
import o.y.q_2;
import o.y.x.d;

/**
 * Generated database class that creates and checks two tables and hands out one lazily created
 * repository of each kind.
 */
public final class Database_Impl extends Database {
  public volatile DownloadRepository downloadDao;

  public volatile FileNotificationRepository fileLocalNotificationDao;

  @Override
  public n_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names must stay identical to the ones created in a() and checked in g() below.
    return new n_2(this, _shadowTablesMap, _viewTables, "downloads","FileLocalNotification");
  }

  @Override
  public o.a0.a.c e(h config) {
    final q_2 _openCallback = new q_2(config, new q_2.a(8) {
      @Override
      public void a(o.a0.a.b_2 _db) {
        // Columns declared here must match the descriptions built in g(). A column changed in only
        // one place makes g() report a mismatch for that table.
        _db.v("CREATE TABLE IF NOT EXISTS `downloads` (`status` TEXT NOT NULL, `downloaded_size` INTEGER NOT NULL, `total_size` INTEGER NOT NULL, `remaining_time` INTEGER NOT NULL, `url` TEXT NOT NULL, `domain` TEXT NOT NULL, `name` TEXT NOT NULL, `extension` TEXT NOT NULL, `has_audio` INTEGER NOT NULL, `need_convert` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.v("CREATE TABLE IF NOT EXISTS `FileLocalNotification` (`mFileName` TEXT NOT NULL, `mState` INTEGER NOT NULL, `mId` INTEGER NOT NULL, `mStopTimeInMillis` INTEGER NOT NULL, PRIMARY KEY(`mFileName`))");
        _db.v("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This literal is the same string passed as the first one at the end of this callback's
        // construction. Keep the two identical when editing either.
        _db.v("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6fd18d4af263ca1edd5372f66ed13fe8')");
      }

      @Override
      public void b(o.a0.a.b_2 _db) {
        // Drops both tables, so every stored download and notification row is lost.
        _db.v("DROP TABLE IF EXISTS `downloads`");
        _db.v("DROP TABLE IF EXISTS `FileLocalNotification`");
        if (Database_Impl.this.h != null) {
          for (int _i = 0, _size = Database_Impl.this.h.size(); _i < _size; _i++) {
            // Only checks each entry of h: a null entry throws NullPointerException; non-null
            // entries are not called.
            Objects.requireNonNull(Database_Impl.this.h.get(_i));
          }
        }
      }

      @Override
      public void c(o.a0.a.b_2 _db) {
        if (Database_Impl.this.h != null) {
          for (int _i = 0, _size = Database_Impl.this.h.size(); _i < _size; _i++) {
            Objects.requireNonNull(Database_Impl.this.h.get(_i));
          }
        }
      }

      @Override
      public void d(o.a0.a.b_2 _db) {
        // a_4 is assigned before k and the entries of h run with the same handle.
        Database_Impl.this.a_4 = _db;
        Database_Impl.this.k(_db);
        if (Database_Impl.this.h != null) {
          for (int _i = 0, _size = Database_Impl.this.h.size(); _i < _size; _i++) {
            Database_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void e(o.a0.a.b_2 _db) {
      }

      @Override
      public void f(o.a0.a.b_2 _db) {
        o.y.x.b_2.a(_db);
      }

      @Override
      public q_2.b_2 g(o.a0.a.b_2 _db) {
        // The fourth argument is 1 only for the primary-key columns (_id here, mFileName below),
        // matching the PRIMARY KEY clauses in a().
        final HashMap<String, d.a> _columnsDownloads = new HashMap<String, d.a>(11);
        _columnsDownloads.put("status", new d.a("status", "TEXT", true, 0, null, 1));
        _columnsDownloads.put("downloaded_size", new d.a("downloaded_size", "INTEGER", true, 0, null, 1));
        _columnsDownloads.put("total_size", new d.a("total_size", "INTEGER", true, 0, null, 1));
        _columnsDownloads.put("remaining_time", new d.a("remaining_time", "INTEGER", true, 0, null, 1));
        _columnsDownloads.put("url", new d.a("url", "TEXT", true, 0, null, 1));
        _columnsDownloads.put("domain", new d.a("domain", "TEXT", true, 0, null, 1));
        _columnsDownloads.put("name", new d.a("name", "TEXT", true, 0, null, 1));
        _columnsDownloads.put("extension", new d.a("extension", "TEXT", true, 0, null, 1));
        _columnsDownloads.put("has_audio", new d.a("has_audio", "INTEGER", true, 0, null, 1));
        _columnsDownloads.put("need_convert", new d.a("need_convert", "INTEGER", true, 0, null, 1));
        _columnsDownloads.put("_id", new d.a("_id", "INTEGER", true, 1, null, 1));
        final HashSet<d.b_2> _foreignKeysDownloads = new HashSet<d.b_2>(0);
        final HashSet<d.d_2> _indicesDownloads = new HashSet<d.d_2>(0);
        final d _infoDownloads = new d("downloads", _columnsDownloads, _foreignKeysDownloads, _indicesDownloads);
        final d _existingDownloads = d.a(_db, "downloads");
        // A mismatch returns false with both descriptions and stops, so FileLocalNotification is
        // not checked when downloads already differs.
        if (!_infoDownloads.equals(_existingDownloads)) {
          return new q_2.b_2(false, "downloads(com.example.savefromNew.common.db.downloads.DownloadEntity).\n"
                  + " Expected:\n" + _infoDownloads + "\n"
                  + " Found:\n" + _existingDownloads);
        }
        final HashMap<String, d.a> _columnsFileLocalNotification = new HashMap<String, d.a>(4);
        _columnsFileLocalNotification.put("mFileName", new d.a("mFileName", "TEXT", true, 1, null, 1));
        _columnsFileLocalNotification.put("mState", new d.a("mState", "INTEGER", true, 0, null, 1));
        _columnsFileLocalNotification.put("mId", new d.a("mId", "INTEGER", true, 0, null, 1));
        _columnsFileLocalNotification.put("mStopTimeInMillis", new d.a("mStopTimeInMillis", "INTEGER", true, 0, null, 1));
        final HashSet<d.b_2> _foreignKeysFileLocalNotification = new HashSet<d.b_2>(0);
        final HashSet<d.d_2> _indicesFileLocalNotification = new HashSet<d.d_2>(0);
        final d _infoFileLocalNotification = new d("FileLocalNotification", _columnsFileLocalNotification, _foreignKeysFileLocalNotification, _indicesFileLocalNotification);
        final d _existingFileLocalNotification = d.a(_db, "FileLocalNotification");
        if (!_infoFileLocalNotification.equals(_existingFileLocalNotification)) {
          return new q_2.b_2(false, "FileLocalNotification(com.example.savefromNew.common.db.fileLocalNotification.FileLocalNotification).\n"
                  + " Expected:\n" + _infoFileLocalNotification + "\n"
                  + " Found:\n" + _existingFileLocalNotification);
        }
        return new q_2.b_2(true, null);
      }
    }, "6fd18d4af263ca1edd5372f66ed13fe8", "563c82a912d45323c7a73b59b64f774c");
    final Context _context = config.b;
    final String _name = config.c;
    // Only the context is checked; a null _name passes through unchanged.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final o.a0.a.c.b_2 _sqliteConfig = new o.a0.a.c.b_2(_context, _name, _openCallback, false);
    final o.a0.a.c _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> g() {
    // Neither repository lists any type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DownloadRepository.class, Collections.emptyList());
    _typeConvertersMap.put(FileNotificationRepository.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public DownloadRepository getDownloadDao() {
    // The fields are volatile, so an instance assigned inside the lock is fully visible to this
    // unlocked read. The second null check inside the lock stops two racing threads from each
    // creating one.
    if (downloadDao != null) {
      return downloadDao;
    } else {
      synchronized(this) {
        if(downloadDao == null) {
          downloadDao = new DownloadDao_Impl(this);
        }
        return downloadDao;
      }
    }
  }

  /**
   * Returns the notification repository, whatever the method name suggests.
   */
  @Override
  public FileNotificationRepository getHistoryDao() {
    if (fileLocalNotificationDao != null) {
      return fileLocalNotificationDao;
    } else {
      synchronized(this) {
        if(fileLocalNotificationDao == null) {
          fileLocalNotificationDao = new NotificationDaoImpl(this);
        }
        return fileLocalNotificationDao;
      }
    }
  }
}
