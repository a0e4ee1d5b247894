package app.files.model

/**
 * Only video, audio, images and documents carry a badge here.
 */
data class CategoriesBadges(
    val videoBadge: BadgeCount,
    val audiosBadge: BadgeCount,
    val imagesBadge: BadgeCount,
    val docsBadge: BadgeCount
)
