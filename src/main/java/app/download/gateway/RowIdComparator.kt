/*
 * Gives ascending rowId order; SortedDownloadsFlow uses it to sort every download list it
 * forwards.
 */
package app.download.gateway

import app.download.data.DownloadEntity

/**
 * Orders by rowId, not by any time field. Lower row ids come ent1.
 */
class RowIdComparator : Comparator<DownloadEntity> {
    override fun compare(ent1: DownloadEntity, ent2: DownloadEntity): Int {
        return compareValues(ent1.rowId, ent2.rowId)
    }
}
