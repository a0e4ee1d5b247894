/*
 * Implements the notification repository over the Room table FileLocalNotification, whose columns
 * are mFileName, mState, mId and mStopTimeInMillis. The constructor builds three statements once:
 * an insert, a delete keyed on mFileName, and a delete of the whole table. Reads acquire a fresh
 * query and look up column indexes by name. They map each cursor row to a new
 * FileLocalNotification, then close the cursor and release the query in finally.
 */
package app.notification.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Every method calls database.assertNotMainThread() before touching the table. Writes run their
 * statement between database.beginTransaction() and database.endTransaction().
 */
public final class NotificationDaoImpl implements FileNotificationRepository {
    public final RoomDatabase database;
    /**
     * Reused for every insert; its bind callback fills one prepared statement per entity.
     */
    public final EntityInsertionAdapter<FileLocalNotification> insertAdapter;
    /**
     * Used only with a DELETE query, keyed on the entity's file name.
     */
    public final EntityDeletionOrUpdateAdapter<FileLocalNotification> deleteAdapter;
    /**
     * Shared statement that clearAll borrows with acquire() and hands back with release().
     */
    public final SharedSQLiteStatement clearAdapter;

    public NotificationDaoImpl(RoomDatabase database) {
        this.database = database;
        // Bind indexes 1 to 4 match the column order in the INSERT text below, so the two must
        // change together.
        insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                FileLocalNotification file = (FileLocalNotification) entity;
                String fileName = file.getMFileName();
                // A null file name is bound through bindNull and is never passed to bindString.
                if (fileName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, fileName);
                }
                statement.bindLong(2, file.getMState());
                statement.bindLong(3, file.getMId());
                statement.bindLong(4, file.getMStopTimeInMillis());
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw rather than replace the row, which
                // rolls back the transaction in insert().
                return "INSERT OR ABORT INTO `FileLocalNotification` (`mFileName`,`mState`,`mId`,`mStopTimeInMillis`) VALUES (?,?,?,?)";
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                String fileName = ((FileLocalNotification) entity).getMFileName();
                if (fileName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, fileName);
                }
            }

            @Override
            public String createQuery() {
                // Matches rows by exact name; since SQL treats a comparison with NULL using = as
                // unknown, an entity with a null name deletes no row.
                return "DELETE FROM `FileLocalNotification` WHERE `mFileName` = ?";
            }
        };
        clearAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it removes every row.
                return "DELETE FROM FileLocalNotification";
            }
        };
    }

    @Override
    public List<FileLocalNotification> getAll() {
        // The query comes from Room's pool with zero arguments and goes back through release() in
        // finally.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FileLocalNotification", 0);
        this.database.assertNotMainThread();
        // false asks Room not to copy the cursor into memory, and null passes no cancellation
        // signal.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // A missing column throws here, inside try, so the cursor is still closed and the
            // query released.
            int mFileNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFileName");
            int mStateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mState");
            int mIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mId");
            int mStopTimeInMillisColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mStopTimeInMillis");
            // An empty table gives an empty list, never null.
            List<FileLocalNotification> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Only mFileName is read as nullable; the other three columns are read as
                // primitives.
                String mFileName = cursor.isNull(mFileNameColumnIndex) ? null : cursor.getString(mFileNameColumnIndex);
                int mState = cursor.getInt(mStateColumnIndex);
                int mId = cursor.getInt(mIdColumnIndex);
                long mStopTimeInMillis = cursor.getLong(mStopTimeInMillisColumnIndex);
                FileLocalNotification fileLocalNotification = new FileLocalNotification(mFileName, mState, mId, mStopTimeInMillis);
                list.add(fileLocalNotification);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insert(FileLocalNotification fileLocalNotification) {
        // Checked before the transaction opens, so a disallowed main-thread call fails before
        // anything is written.
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        // setTransactionSuccessful() comes after the adapter call, so it is skipped when the insert
        // throws. endTransaction() in finally always runs.
        try {
            this.insertAdapter.insert(fileLocalNotification);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(FileLocalNotification fileLocalNotification) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        // Same bracket as insert: setTransactionSuccessful() runs only if the delete does not throw.
        try {
            this.deleteAdapter.handle(fileLocalNotification);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public FileLocalNotification findByFileName(String fileName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FileLocalNotification WHERE mFileName = ?", 1);
        // fileName fills the single placeholder in the WHERE clause.
        query.bindString(1, fileName);
        this.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int mFileNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFileName");
            int mStateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mState");
            int mIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mId");
            int mStopTimeInMillisColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mStopTimeInMillis");
            FileLocalNotification fileLocalNotification = null;
            // Only the first matching row is read, so other rows with the same name are ignored;
            // when nothing matches, the result stays null.
            if (cursor.moveToFirst()) {
                String mFileName = cursor.isNull(mFileNameColumnIndex) ? null : cursor.getString(mFileNameColumnIndex);
                int mState = cursor.getInt(mStateColumnIndex);
                int mId = cursor.getInt(mIdColumnIndex);
                long mStopTimeInMillis = cursor.getLong(mStopTimeInMillisColumnIndex);
                fileLocalNotification = new FileLocalNotification(mFileName, mState, mId, mStopTimeInMillis);
            }
            return fileLocalNotification;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void clearAll() {
        this.database.assertNotMainThread();
        // The statement is taken from the adapter before beginTransaction() and is given back on
        // both paths below.
        SupportSQLiteStatement clearAllStmt = this.clearAdapter.acquire();
        this.database.beginTransaction();
        try {
            clearAllStmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } catch (Throwable e) {
            this.database.endTransaction();
            this.clearAdapter.release(clearAllStmt);
            throw e;
        }
        // On success, the same two steps as the catch block run in the same order, after the
        // delete is committed.
        this.database.endTransaction();
        this.clearAdapter.release(clearAllStmt);
    }
}
