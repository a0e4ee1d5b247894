/*
 * Mutable record of one file notification: file name, state, id, stop time.
 */
package app.notification.dao

data class FileLocalNotification(
    var mFileName: String,
    var mState: Int,
    var mId: Int,
    var mStopTimeInMillis: Long,
)
