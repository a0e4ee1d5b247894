/*
 * Room database that exposes one accessor for download records and one for file notification
 * history.
 */
package com.example.savefromNew.common.db

import androidx.room.RoomDatabase
import app.download.data.DownloadDao
import app.notification.dao.FileNotificationRepository

abstract class Database : RoomDatabase() {
    abstract fun getDownloadDao(): DownloadDao
    abstract fun getHistoryDao(): FileNotificationRepository
}
