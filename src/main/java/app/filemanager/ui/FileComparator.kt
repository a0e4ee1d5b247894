/*
 * Orders FileManagerItem values by date, size or name, ascending or descending, as fixed by the
 * mode given at construction.
 */
package app.filemanager.ui

import com.example.savefromNew.common.model.FileManagerItem

class FileComparator(private val sortType: Int) : Comparator<FileManagerItem> {

    companion object {
        const val MODE_BY_DATE_ASC = 0
        const val MODE_BY_SIZE_ASC = 1
        const val MODE_BY_NAME_ASC = 2
        const val MODE_BY_DATE_DESC = 3
        const val MODE_BY_SIZE_DESC = 4
        const val MODE_BY_NAME_DESC = 5
    }

    override fun compare(
        leftRoot: FileManagerItem,
        rightRoot: FileManagerItem
    ) = when (sortType) {

        // Descending modes swap the arguments instead of negating the result; compareValues puts a
        // null value before any non-null one.
        MODE_BY_DATE_ASC -> compareValues(leftRoot.modifiedDate, rightRoot.modifiedDate)
        MODE_BY_DATE_DESC -> compareValues(rightRoot.modifiedDate, leftRoot.modifiedDate)
        MODE_BY_SIZE_ASC -> compareValues(leftRoot.size, rightRoot.size)
        MODE_BY_SIZE_DESC -> compareValues(rightRoot.size, leftRoot.size)
        MODE_BY_NAME_ASC -> compareValues(leftRoot.name, rightRoot.name)
        MODE_BY_NAME_DESC -> compareValues(rightRoot.name, leftRoot.name)

        else -> throw NullPointerException()
    }
}
