package app.files.category

import app.files.model.BadgeCount
import app.files.model.CategoriesBadges
import io.reactivex.functions.Function4

/**
 * The casts are unchecked: every input must be a BadgeCount and R must accept CategoriesBadges, or
 * a ClassCastException is thrown.
 */
class ItemCombiner<T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any> : Function4<T1, T2, T3, T4, R> {
    override fun apply(apk: T1, archive: T2, audio: T3, video: T4): R {
        return CategoriesBadges(apk as BadgeCount, archive as BadgeCount, audio as BadgeCount, video as BadgeCount) as R
    }
}
