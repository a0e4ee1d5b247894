/*
 * Storage contract for file notifications: lookup by name, listing, insert, delete and clear all.
 * Insert and delete accept null.
 */
package app.notification.dao

interface FileNotificationRepository {
    fun findByFileName(name: String): FileLocalNotification?
    fun getAll(): List<FileLocalNotification>
    fun insert(notification: FileLocalNotification?)
    fun delete(notification: FileLocalNotification?)
    fun clearAll()
}
