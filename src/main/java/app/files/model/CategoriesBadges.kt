/*
 * Pairs each of the four media categories with its badge.
 */
package app.files.model

data class CategoriesBadges(
    val videos: BadgeCount,
    val audios: BadgeCount,
    val images: BadgeCount,
    val documents: BadgeCount
)
