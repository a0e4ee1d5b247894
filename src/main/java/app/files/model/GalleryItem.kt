/*
 * Holds one or two file items that share a date label.
 */
package app.files.model

import com.example.savefromNew.common.model.FileManagerItem

data class GalleryItem(
    val date: String,
    val first: FileManagerItem,
    var second: FileManagerItem? = null
)
