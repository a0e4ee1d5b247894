/*
 * Sets up the SQLite database behind two tables, downloads and FileLocalNotification, through
 * Room's open helper. createOpenHelper wraps a delegate whose createAllTables, onValidateSchema
 * and onOpen callbacks RoomOpenHelper runs as the file is created, checked and opened.
 * createInvalidationTracker names the same two tables for change tracking. The two DAO getters
 * each build a single instance on first use and share it through a volatile field, guarded by a
 * lock on this. clearAllTables empties both tables in one transaction, then checkpoints the
 * write-ahead log and vacuums the file.
 */
package com.example.savefromNew.common.db;

import android.content.Context;

import app.download.data.DownloadDao_Impl;
import app.download.data.DownloadDao;
import app.notification.dao.FileNotificationRepository;
import app.notification.dao.NotificationDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class Database_Impl extends Database {
  /**
   * Written at most once, inside getDownloadDao's synchronized block; volatile so a thread that
   * reads it without the lock sees a fully built instance.
   */
  public volatile DownloadDao downloadDao;

  public volatile FileNotificationRepository fileLocalNotificationDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views, so only the
    // two listed tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names must stay identical to the ones created in createAllTables() and checked
    // in onValidateSchema() below.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "downloads","FileLocalNotification");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 8 passed to the delegate is the schema version that RoomOpenHelper compares with the
    // version stored in the file to decide whether migration is needed.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns declared here must match the descriptions built in onValidateSchema(). A column
        // changed in only one place makes it report a mismatch for that table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`status` TEXT NOT NULL, `downloaded_size` INTEGER NOT NULL, `total_size` INTEGER NOT NULL, `remaining_time` INTEGER NOT NULL, `url` TEXT NOT NULL, `domain` TEXT NOT NULL, `name` TEXT NOT NULL, `extension` TEXT NOT NULL, `has_audio` INTEGER NOT NULL, `need_convert` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FileLocalNotification` (`mFileName` TEXT NOT NULL, `mState` INTEGER NOT NULL, `mId` INTEGER NOT NULL, `mStopTimeInMillis` INTEGER NOT NULL, PRIMARY KEY(`mFileName`))");
        // Room stores the identity hash in row 42 of this table; the value must stay equal to the
        // first hash string passed to RoomOpenHelper at the end of this delegate, or opening the
        // file fails the identity check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6fd18d4af263ca1edd5372f66ed13fe8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `downloads`");
        _db.execSQL("DROP TABLE IF EXISTS `FileLocalNotification`");
        if (Database_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = Database_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // Only checks each entry of mCallbacks: a null entry throws NullPointerException; non-null
            // entries are not called.
            Objects.requireNonNull(Database_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (Database_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = Database_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(Database_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker and the callbacks run with the same handle.
        Database_Impl.this.mDatabase = _db;
        // Starts change tracking on this handle for the tables named in createInvalidationTracker,
        // before any user callback's onOpen sees the database.
        Database_Impl.this.internalInitInvalidationTracker(_db);
        if (Database_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = Database_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            Database_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migration steps; it has no effect on tables here because the schema has no
        // FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The fourth argument is 1 only for the primary-key columns (_id here, mFileName below),
        // matching the PRIMARY KEY clauses in createAllTables().
        final HashMap<String, TableInfo.Column> _columnsDownloads = new HashMap<String, TableInfo.Column>(11);
        _columnsDownloads.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsDownloads.put("downloaded_size", new TableInfo.Column("downloaded_size", "INTEGER", true, 0, null, 1));
        _columnsDownloads.put("total_size", new TableInfo.Column("total_size", "INTEGER", true, 0, null, 1));
        _columnsDownloads.put("remaining_time", new TableInfo.Column("remaining_time", "INTEGER", true, 0, null, 1));
        _columnsDownloads.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsDownloads.put("domain", new TableInfo.Column("domain", "TEXT", true, 0, null, 1));
        _columnsDownloads.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsDownloads.put("extension", new TableInfo.Column("extension", "TEXT", true, 0, null, 1));
        _columnsDownloads.put("has_audio", new TableInfo.Column("has_audio", "INTEGER", true, 0, null, 1));
        _columnsDownloads.put("need_convert", new TableInfo.Column("need_convert", "INTEGER", true, 0, null, 1));
        _columnsDownloads.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloads = new TableInfo("downloads", _columnsDownloads, _foreignKeysDownloads, _indicesDownloads);
        // Reads the table's real layout from the open file; equals compares it with the expected
        // description built above.
        final TableInfo _existingDownloads = TableInfo.read(_db, "downloads");
        if (!_infoDownloads.equals(_existingDownloads)) {
          // A false result stops the open, and the message carries both descriptions so the
          // differing column can be read off directly.
          return new RoomOpenHelper.ValidationResult(false, "downloads(com.example.savefromNew.common.db.downloads.DownloadEntity).\n"
                  + " Expected:\n" + _infoDownloads + "\n"
                  + " Found:\n" + _existingDownloads);
        }
        final HashMap<String, TableInfo.Column> _columnsFileLocalNotification = new HashMap<String, TableInfo.Column>(4);
        _columnsFileLocalNotification.put("mFileName", new TableInfo.Column("mFileName", "TEXT", true, 1, null, 1));
        _columnsFileLocalNotification.put("mState", new TableInfo.Column("mState", "INTEGER", true, 0, null, 1));
        _columnsFileLocalNotification.put("mId", new TableInfo.Column("mId", "INTEGER", true, 0, null, 1));
        _columnsFileLocalNotification.put("mStopTimeInMillis", new TableInfo.Column("mStopTimeInMillis", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileLocalNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileLocalNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileLocalNotification = new TableInfo("FileLocalNotification", _columnsFileLocalNotification, _foreignKeysFileLocalNotification, _indicesFileLocalNotification);
        final TableInfo _existingFileLocalNotification = TableInfo.read(_db, "FileLocalNotification");
        // This table is checked only when downloads has already passed, so a failure reports just
        // the first table that differs.
        if (!_infoFileLocalNotification.equals(_existingFileLocalNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "FileLocalNotification(com.example.savefromNew.common.db.fileLocalNotification.FileLocalNotification).\n"
                  + " Expected:\n" + _infoFileLocalNotification + "\n"
                  + " Found:\n" + _existingFileLocalNotification);
        }
        // Reached only when both tables match their expected descriptions exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6fd18d4af263ca1edd5372f66ed13fe8", "563c82a912d45323c7a73b59b64f774c");
    final Context _context = config.context;
    final String _name = config.name;
    // The delegate is already built at this point, but no helper is created without a context; a
    // null one throws IllegalArgumentException.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
    // The factory from the configuration creates the helper; the file is opened and the delegate
    // runs only when a readable or writable database is first requested.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DownloadDao.class, Collections.emptyList());
    _typeConvertersMap.put(FileNotificationRepository.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If either DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls
      // back, so both tables are emptied together or not at all; the finally block still runs.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `downloads`");
      _db.execSQL("DELETE FROM `FileLocalNotification`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint copies the log into the main file before VACUUM rebuilds it; VACUUM is
      // skipped while an outer transaction is still open, since SQLite refuses VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DownloadDao getDownloadDao() {
    // Double-checked locking: the unlocked read serves later calls, and the second check under the
    // lock makes two racing first callers share one DownloadDao_Impl.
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

  @Override
  public FileNotificationRepository getHistoryDao() {
    // Same pattern as getDownloadDao: one NotificationDaoImpl per database instance, returned as a
    // FileNotificationRepository.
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
