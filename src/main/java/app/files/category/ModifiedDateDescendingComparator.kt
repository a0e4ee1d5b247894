/*
 * Orders file items newest first: o1 dated 5 and o2 dated 9 give a positive result, so o2 comes
 * first, and null dates sort last.
 */
package app.files.category

import com.example.savefromNew.common.model.FileManagerItem

/**
 * o2 is passed before o1, so the order compareValues gives on modifiedDate is reversed.
 */
class ModifiedDateDescendingComparator : Comparator<FileManagerItem> {
    override fun compare(o1: FileManagerItem, o2: FileManagerItem): Int {
        return compareValues(o2.modifiedDate, o1.modifiedDate)
    }
}
