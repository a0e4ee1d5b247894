/*
 * Pairs a file manager item with a date string label.
 */
package app.files.model

import com.example.savefromNew.common.model.FileManagerItem

data class DocumentModel(
    val date: String,
    var document: FileManagerItem
)
