package app.filebrowser

import android.content.SharedPreferences
import app.files.model.SortType
import java.util.Calendar

/**
 * sortType falls back to DATE when the preference is unset, and a stored name not in SortType
 * makes valueOf throw IllegalArgumentException.
 */
class SortPreferences(private val sharedPreferences: SharedPreferences) {
    /**
     * Преобразование настройки пользователя в enum-класс [SortType] с предустановленными
     * типами сортировки
     */
    val sortType: SortType
        get() = SortType.valueOf(
            sharedPreferences.getString(
                "pref_sorting_key", SortType.DATE.name
            ) ?: SortType.DATE.name
        )

    // Календарь с годом, установленным на 1970
    val epoch = Calendar.getInstance().apply {
        set(Calendar.YEAR, 1970)
    }
}
