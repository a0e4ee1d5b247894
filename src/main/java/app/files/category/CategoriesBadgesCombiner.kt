/*
 * Combines four badge counts, taken in the order videos, audios, images, documents, into one
 * CategoriesBadges value for RxJava's four-source operators such as combineLatest or zip.
 */
package app.files.category

import app.files.model.BadgeCount
import app.files.model.CategoriesBadges
import io.reactivex.functions.Function4

/**
 * The casts are unchecked: every input must be a BadgeCount and R must accept CategoriesBadges, or
 * a ClassCastException is thrown.
 */
class CategoriesBadgesCombiner<T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any> : Function4<T1, T2, T3, T4, R> {
    override fun apply(videos: T1, audios: T2, images: T3, documents: T4): R {
        return CategoriesBadges(videos as BadgeCount, audios as BadgeCount, images as BadgeCount, documents as BadgeCount) as R
    }
}
