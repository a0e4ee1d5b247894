package app.download.data

import com.example.savefromNew.common.service.downloads.DownloadsManager

/**
 * Модель данных о загрузке.
 *
 * @property status Статус загрузки.
 * @property downloadedSize Размер загруженной части файла.
 * @property totalSize Общий размер файла.
 * @property remainingTime Оставшееся время до завершения загрузки.
 * @property url URL-адрес, с которого загружается файл.
 * @property domain Домен сайта, с которого загружается файл.
 * @property name Имя файла.
 * @property extension Расширение файла.
 * @property hasAudio Содержит ли файл аудиодорожку.
 * @property needConvert Требуется ли конвертация файла.
 */
data class DownloadEntity(
    val status: DownloadsManager.DownloadState,
    val downloadedSize: Long,
    val totalSize: Long,
    val remainingTime: Long,
    val url: String,
    val domain: String,
    val name: String,
    val extension: String,
    val hasAudio: Boolean,
    val needConvert: Boolean,
) {
    /**
     * rowId is declared outside the constructor, so equals, hashCode, toString and copy ignore it,
     * and a copy starts again at 0.
     */
    var rowId: Long = 0
}
