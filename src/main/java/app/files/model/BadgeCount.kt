package app.files.model

/**
 * countOfNewFiles is a var, so equals and hashCode change whenever it is updated.
 */
data class BadgeCount(
    var countOfNewFiles: Int,
    val lastItemDate: Long,
)
