package app.files.model

/**
 * count is a var, so equals and hashCode change whenever it is updated.
 */
data class BadgeCount(
    var count: Int,
    val date: Long,
)
