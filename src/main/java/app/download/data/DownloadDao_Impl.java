/*
 * Maps DownloadEntity objects to rows of the downloads table through Room. Writes run in explicit
 * transactions through CoroutinesRoom.execute. Reads share the private read method, which turns a
 * cursor into entities. observeDownloads returns a flow that Room re-runs when the table changes,
 * while getById, insert and the deletes run once per suspending call.
 */
package app.download.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.savefromNew.common.service.downloads.DownloadsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room access to the downloads table. A row is kept under its rowId (_id): inserting an entity
 * whose rowId is already stored replaces that row, and rowId 0 gets a new id. The status is stored
 * as the enum name.
 */
public final class DownloadDao_Impl implements DownloadDao {
    /**
     * Every query and transaction below goes through this database.
     */
    public final RoomDatabase database;
    /**
     * Created once and reused for every insert and insertAll.
     */
    public final EntityInsertionAdapter<DownloadEntity> insertAdapter;
    /**
     * These compiled statements are shared; runStatement acquires and releases them around each
     * use.
     */
    public final SharedSQLiteStatement deleteByIdAdapter;
    public final SharedSQLiteStatement clearAdapter;

    public DownloadDao_Impl(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<DownloadEntity>(database) {
            @Override
            protected void bind(SupportSQLiteStatement statement, DownloadEntity entity) {
                // The status is written as the enum constant's name, which read turns back with
                // valueOf. Renaming a constant would make existing rows fail to load.
                statement.bindString(1, entity.getStatus().name());
                statement.bindLong(2, entity.getDownloadedSize());
                statement.bindLong(3, entity.getTotalSize());
                statement.bindLong(4, entity.getRemainingTime());
                statement.bindString(5, entity.getUrl());
                statement.bindString(6, entity.getDomain());
                statement.bindString(7, entity.getName());
                statement.bindString(8, entity.getExtension());
                // Booleans are stored as 1 or 0, and read treats any nonzero value as true.
                statement.bindLong(9, entity.getHasAudio() ? 1 : 0);
                statement.bindLong(10, entity.getNeedConvert() ? 1 : 0);
                // Index 11 must match the nullif placeholder; the bind order follows the column
                // list in createQuery.
                statement.bindLong(11, entity.getRowId());
            }

            @Override
            protected String createQuery() {
                // nullif turns rowId 0 into NULL, so a new entity gets the next AUTOINCREMENT id.
                return "INSERT OR REPLACE INTO `downloads` (`status`,`downloaded_size`,`total_size`,`remaining_time`,`url`,`domain`,`name`,`extension`,`has_audio`,`need_convert`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }
        };
        deleteByIdAdapter = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM downloads WHERE _id = ?";
            }
        };
        clearAdapter = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM downloads";
            }
        };
    }

    /**
     * Reads every remaining row into a list; both the flow and getById use it.
     */
    private static List<DownloadEntity> read(Cursor cursor) {
        // Indexes are looked up once by column name, so the column order of SELECT * does not
        // matter, and a missing column throws.
        int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        int downloadedSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded_size");
        int totalSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_size");
        int remainingTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remaining_time");
        int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        int domainIndex = CursorUtil.getColumnIndexOrThrow(cursor, "domain");
        int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        int extensionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extension");
        int hasAudioIndex = CursorUtil.getColumnIndexOrThrow(cursor, "has_audio");
        int needConvertIndex = CursorUtil.getColumnIndexOrThrow(cursor, "need_convert");
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
        // getCount sizes the list up front, and an empty result gives an empty list.
        List<DownloadEntity> list = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            // valueOf throws IllegalArgumentException for a status name that no constant matches.
            DownloadEntity entity = new DownloadEntity(
                    DownloadsManager.DownloadState.valueOf(cursor.getString(statusIndex)),
                    cursor.getLong(downloadedSizeIndex),
                    cursor.getLong(totalSizeIndex),
                    cursor.getLong(remainingTimeIndex),
                    cursor.getString(urlIndex),
                    cursor.getString(domainIndex),
                    cursor.getString(nameIndex),
                    cursor.getString(extensionIndex),
                    cursor.getInt(hasAudioIndex) != 0,
                    cursor.getInt(needConvertIndex) != 0);
            // rowId is not a constructor argument, so it is set after construction.
            entity.setRowId(cursor.getLong(idIndex));
            list.add(entity);
        }
        return list;
    }

    @Override
    public Flow<List<DownloadEntity>> observeDownloads() {
        // Acquired once and kept for the whole life of the flow, because the callable runs again
        // on each change.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM downloads", 0);
        // The false argument runs the query outside a transaction. The downloads table name is
        // what Room watches to re-run the callable.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"downloads"}, new Callable<List<DownloadEntity>>() {
            @Override
            public List<DownloadEntity> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    return read(cursor);
                } finally {
                    cursor.close();
                }
            }

            // The query can't be released after one run because the flow re-runs it, so it is
            // freed only when the callable is garbage-collected.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object getById(final long id, Continuation<? super DownloadEntity> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM downloads WHERE _id = ?", 1);
        query.bindLong(1, id);
        return CoroutinesRoom.execute(this.database, false, new Callable<DownloadEntity>() {
            @Override
            public DownloadEntity call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    List<DownloadEntity> list = read(cursor);
                    // _id is the key, so at most one row matches, and no match gives null.
                    return list.isEmpty() ? null : list.get(0);
                } finally {
                    cursor.close();
                    // Released here because this query runs only once.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final DownloadEntity download, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // insert returns nothing, so the id that an entity with rowId 0 receives is
                    // not written back to the entity.
                    insertAdapter.insert(download);
                    // Without setTransactionSuccessful, endTransaction rolls the insert back, so
                    // an exception thrown by insert leaves the table unchanged.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(final List<DownloadEntity> downloads, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // The whole list goes in one transaction, so a failure on any entity rolls
                    // back all of them; an empty list writes nothing.
                    insertAdapter.insert(downloads);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteById(final long id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The id is boxed to Long so runStatement can tell a bound delete from the unbound
                // clear; an id with no row deletes nothing.
                return runStatement(deleteByIdAdapter, id);
            }
        }, continuation);
    }

    @Override
    public Object clearAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // null skips binding, since DELETE FROM downloads has no placeholder.
                return runStatement(clearAdapter, null);
            }
        }, continuation);
    }

    /**
     * Runs a shared statement in a transaction, binding id to its one parameter when given.
     */
    private Unit runStatement(SharedSQLiteStatement adapter, Long id) {
        // acquire hands out the shared compiled statement. The release in the finally block
        // returns it for the next caller even if the update fails.
        SupportSQLiteStatement statement = adapter.acquire();
        if (id != null) {
            statement.bindLong(1, id);
        }
        database.beginTransaction();
        try {
            // The count of affected rows is not used.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
            adapter.release(statement);
        }
    }
}
