package app.filebrowser

import android.content.SharedPreferences
import app.files.model.SortOrder
import java.util.Calendar

/**
 * sortType falls back to DATE when the preference is unset, and a stored name not in SortOrder
 * makes valueOf throw IllegalArgumentException.
 */
class SortPreferences(
    /** The preferences file the sort order and the categories' seen dates live in. */
    @JvmField val preferences: SharedPreferences
) {

    /**
     * Преобразование настройки пользователя в enum-класс [SortOrder] с предустановленными
     * типами сортировки
     */
    var sortType: SortOrder
        get() = SortOrder.valueOf(
            preferences.getString(
                "pref_sorting_key", SortOrder.DATE.name
            ) ?: SortOrder.DATE.name
        )
        // The sort menu stores the picked order here.
        set(value) = preferences.edit().putString("pref_sorting_key", value.name).apply()

    // Календарь с годом, установленным на 1970
    val epoch = Calendar.getInstance().apply {
        set(Calendar.YEAR, 1970)
    }
}
