/*
 * Two downloads count as equal when status and rowId match; two nulls also match.
 */
package app.download.gateway

import app.download.data.DownloadEntity

object DownloadEqualityCheck : Function2<DownloadEntity?, DownloadEntity?, Boolean> {
    override fun invoke(old: DownloadEntity?, new: DownloadEntity?): Boolean {
        return (old?.status == new?.status && old?.rowId == new?.rowId)
    }
}
