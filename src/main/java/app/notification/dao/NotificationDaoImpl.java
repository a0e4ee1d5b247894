package app.notification.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import o.a0.a.f;
import o.y.j;
import o.y.k;
import o.y.p_2;
import o.y.r_2;
import o.y.t_2;

/**
 * Every method calls database.b() before touching the table. Writes run their statement between
 * database.c() and database.f().
 */
public final class NotificationDaoImpl implements FileNotificationRepository {
    public final p_2 database;
    public final k<FileLocalNotification> insertAdapter;
    public final j<FileLocalNotification> deleteAdapter;
    public final t_2 clearAdapter;

    public NotificationDaoImpl(p_2 database) {
        this.database = database;
        insertAdapter = new k(database) {
            @Override
            public void e(f statement, Object obj) {
                FileLocalNotification file = (FileLocalNotification) obj;
                String fileName = file.fileName;
                // A null file name is bound through A0 and is never passed to w.
                if (fileName == null) {
                    statement.A0(1);
                } else {
                    statement.w(1, fileName);
                }
                statement.V(2, file.state);
                statement.V(3, file.notificationId);
                statement.V(4, file.stopTimeInMillis);
            }

            @Override
            public String c() {
                // With OR ABORT, a row that breaks a table constraint fails the statement, and the
                // exception reaches the caller of insert.
                return "INSERT OR ABORT INTO `FileLocalNotification` (`mFileName`,`mState`,`mId`,`mStopTimeInMillis`) VALUES (?,?,?,?)";
            }
        };
        deleteAdapter = new j(database) {
            @Override
            public void e(f statement, Object obj) {
                String fileName = ((FileLocalNotification) obj).fileName;
                if (fileName == null) {
                    statement.A0(1);
                } else {
                    statement.w(1, fileName);
                }
            }

            @Override
            public String c() {
                // Rows are matched on file name only, and the other fields of the passed object
                // are ignored. In SQL, = never matches NULL, so a null name deletes nothing.
                return "DELETE FROM `FileLocalNotification` WHERE `mFileName` = ?";
            }
        };
        clearAdapter = new t_2(database) {
            @Override
            public String c() {
                // There is no WHERE clause, so every row is removed.
                return "DELETE FROM FileLocalNotification";
            }
        };
    }

    /**
     * Returns every row, or an empty list when the table is empty. It never returns null.
     */
    @Override
    public List<FileLocalNotification> getAll() {
        r_2 query = r_2.m("SELECT * FROM FileLocalNotification", 0);
        this.database.b();
        Cursor cursor = o.y.x.b_2.c(this.database, query, false, null);
        try {
            // Columns are looked up by name, so the column order that SELECT * yields does not
            // matter.
            int mFileNameColumnIndex = o.x.a.t(cursor, "mFileName");
            int mStateColumnIndex = o.x.a.t(cursor, "mState");
            int mIdColumnIndex = o.x.a.t(cursor, "mId");
            int mStopTimeInMillisColumnIndex = o.x.a.t(cursor, "mStopTimeInMillis");
            List<FileLocalNotification> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String mFileName = cursor.isNull(mFileNameColumnIndex) ? null : cursor.getString(mFileNameColumnIndex);
                int mState = cursor.getInt(mStateColumnIndex);
                int mId = cursor.getInt(mIdColumnIndex);
                long mStopTimeInMillis = cursor.getLong(mStopTimeInMillisColumnIndex);
                FileLocalNotification fileLocalNotification = new FileLocalNotification(mFileName, mState, mId, mStopTimeInMillis);
                list.add(fileLocalNotification);
            }
            return list;
        } finally {
            // Both calls run on every exit, including an exception thrown while reading rows.
            cursor.close();
            query.u();
        }
    }

    @Override
    public void insert(FileLocalNotification fileLocalNotification) {
        this.database.b();
        this.database.c();
        // n() comes after the adapter call, so it is skipped when the insert throws. f() in
        // finally always runs.
        try {
            this.insertAdapter.f(fileLocalNotification);
            this.database.n();
        } finally {
            this.database.f();
        }
    }

    @Override
    public void delete(FileLocalNotification fileLocalNotification) {
        this.database.b();
        this.database.c();
        // Same bracket as insert: n() runs only if the delete does not throw.
        try {
            this.deleteAdapter.f(fileLocalNotification);
            this.database.n();
        } finally {
            this.database.f();
        }
    }

    @Override
    public FileLocalNotification findByFileName(String fileName) {
        // Only the first matching row is returned. The result is null when no row matches.
        r_2 query = r_2.m("SELECT * FROM FileLocalNotification WHERE mFileName = ?", 1);
        query.w(1, fileName);
        this.database.b();
        Cursor cursor = o.y.x.b_2.c(this.database, query, false, null);
        try {
            int mFileNameColumnIndex = o.x.a.t(cursor, "mFileName");
            int mStateColumnIndex = o.x.a.t(cursor, "mState");
            int mIdColumnIndex = o.x.a.t(cursor, "mId");
            int mStopTimeInMillisColumnIndex = o.x.a.t(cursor, "mStopTimeInMillis");
            FileLocalNotification fileLocalNotification = null;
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
            query.u();
        }
    }

    @Override
    public void clearAll() {
        this.database.b();
        // The statement is taken from the adapter before c() and is given back on both paths
        // below.
        f clearAllStmt = this.clearAdapter.a();
        this.database.c();
        try {
            clearAllStmt.z();
            this.database.n();
        } catch (Throwable e) {
            this.database.f();
            this.clearAdapter.d(clearAllStmt);
            throw e;
        }
        this.database.f();
        t_2 clearStatement = this.clearAdapter;
        // a_4 is set to false only when the statement is the adapter's own instance c.
        if (clearAllStmt == clearStatement.c) {
            clearStatement.a_4.set(false);
        }
    }
}
