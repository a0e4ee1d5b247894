/*
 * Lists the six categories that files can be grouped under.
 */
package app.files.model

enum class FileCategory {
    VIDEO,
    AUDIO,
    IMAGES,
    DOWNLOADS,
    DOCUMENTS,
    FILES,
}
