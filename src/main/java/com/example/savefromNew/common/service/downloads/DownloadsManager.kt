/*
 * Links a stored downloads table to a download gateway through flows that start when the object is
 * built. Construction launches two pipelines on MainScope: one watches stored downloads and feeds
 * each new list through sorting, need-check and start steps; the other turns each gateway status
 * into save and event steps. remove and resume return cold flows that do nothing until collected,
 * and both look up the row by id first. DownloadDto carries a download request through a Parcel,
 * and the nested types describe actions, states and progress.
 */
package com.example.savefromNew.common.service.downloads

import android.os.Parcel
import android.os.Parcelable
import app.analytics.AnalyticsManager
import app.download.data.DownloadEntity
import app.download.gateway.DownloadEqualityCheck
import app.download.gateway.DownloadGateway
import app.download.gateway.RemoveDownloadCoroutine
import app.download.gateway.RemoveEventCoroutine
import app.download.gateway.ResumeUpdateCoroutine
import app.download.gateway.AddDownloadsCoroutine
import app.download.gateway.StartDownloadMapper
import app.download.gateway.CheckNeedDownloadMapper
import app.download.gateway.SortedDownloadsFlow
import app.download.gateway.SaveStatusMapper
import app.download.gateway.SendEventMapper
import com.example.savefromNew.common.db.Database
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn

class DownloadsManager(
    val database: Database,
    val gateway: DownloadGateway,
    val analyticsManager: AnalyticsManager
) {

    /**
     * Each construction starts both collectors in a new MainScope, so two instances mean two of
     * each pipeline running at once.
     */
    init {
        // The table is read on Dispatchers.IO, and a list equal to the one just before it is
        // dropped, so later steps run only when the stored rows change.
        val downloadsFlow = database.getDownloadDao().observeDownloads()
                .flowOn(Dispatchers.IO)
                .distinctUntilChanged()
        // flatMapLatest cancels the inner flow still running for an older list as soon as a newer
        // one arrives, so only the newest list reaches StartDownloadMapper.
        SortedDownloadsFlow(downloadsFlow)
                .flatMapLatest { CheckNeedDownloadMapper().invoke(it) }
                .flatMapLatest { entity ->
                    StartDownloadMapper(this).invoke(entity)
                }
                .launchIn(MainScope())

        // Each status goes through SaveStatusMapper; the custom distinctUntilChanged then drops a
        // result whenever DownloadEqualityCheck returns true for it and the one just before, so
        // SendEventMapper only sees changes.
        gateway.statusFlow.flatMapLatest {
            SaveStatusMapper(this).invoke(it)
        }
                .distinctUntilChanged { old, new ->
                    DownloadEqualityCheck(old, new)
                }
                .flatMapLatest { entity ->
                    SendEventMapper(this).invoke(entity)
                }
                .launchIn(MainScope())
    }

    /**
     * Steps run in a fixed order: read the row, run RemoveEventCoroutine, remove from the gateway,
     * then delete the row. For an id with no row, the flow completes without emitting and nothing
     * is removed.
     */
    fun remove(id: Long): Flow<Unit> {
        val getEntityFlow = flow<DownloadEntity?> {
            emit(database.getDownloadDao().getById(id))
        }
        // This flow is cold, so deleteById runs once for each value the gateway step emits.
        val removeEntityFlow = flow {
            emit(database.getDownloadDao().deleteById(id))
        }

        return getEntityFlow
                .flatMapLatest { entity ->
                    if (entity == null) {
                        emptyFlow()
                    } else {
                        flow(RemoveEventCoroutine(this, entity)::run)
                    }
                }
                .flatMapLatest {
                    flow(RemoveDownloadCoroutine(gateway, id)::run)
                }
                .flatMapLatest {
                    removeEntityFlow
                }
    }

    /**
     * Unlike remove, a missing row still yields a single Unit, so a collector always receives one
     * value.
     */
    fun resume(id: Long): Flow<Unit> {
        val getEntityFlow = flow<DownloadEntity?> {
            emit(database.getDownloadDao().getById(id))
        }
        return getEntityFlow.flatMapLatest {
            if (it != null) {
                flow(ResumeUpdateCoroutine(it, this)::run)
            } else {
                flowOf(Unit)
            }
        }
    }

    /**
     * Sets the callback that receives the gateway's download actions.
     */
    fun setListener(listener: (DownloadAction) -> Unit) {
        gateway.listener = listener
    }

    /**
     * Stores each DownloadDto as a PENDING row; other parcelables are skipped.
     */
    fun addDownloads(downloads: List<Parcelable>): Flow<Unit> =
        flow(AddDownloadsCoroutine(downloads.filterIsInstance<DownloadDto>(), this)::run)

    /**
     * writeToParcel and createFromParcel must read and write fields in the same order; the
     * booleans travel as 1 or 0.
     */
    data class DownloadDto(
            val url: String,
            val domain: String,
            val name: String,
            val extension: String,
            val quality: String,
            val hasAudio: Boolean,
            val needConvert: Boolean
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
            parcel.writeString(domain)
            parcel.writeString(name)
            parcel.writeString(extension)
            parcel.writeString(quality)
            parcel.writeInt(if (hasAudio) 1 else 0)
            parcel.writeInt(if (needConvert) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        // Naming the companion CREATOR exposes the static CREATOR field that Parcelable lookup
        // requires.
        companion object CREATOR : Parcelable.Creator<DownloadDto> {
            /**
             * Each readString is asserted non-null, so a parcel holding a null string here throws
             * NullPointerException.
             */
            override fun createFromParcel(parcel: Parcel): DownloadDto {
                return DownloadDto(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<DownloadDto?> {
                return arrayOfNulls(size)
            }
        }

    }

    sealed class DownloadAction {
        object CancelledAction : DownloadAction()
        class ProgressAction(val name: String, val progress: Int) : DownloadAction()
        class CompletedAction(val name: String) : DownloadAction()
        class StartedAction(val name: String) : DownloadAction()
    }

    /**
     * code differs from ordinal: ERROR has ordinal 0 but code -1, so stored or compared values
     * must use code.
     */
    enum class DownloadState(val code: Int) {
        ERROR(-1),
        PENDING(0),
        PREPARING(1),
        RUNNING(2),
        PAUSED(3),
        CONVERTING(4),
        SUCCESS(5);
    }

    /**
     * All fields are mutable vars; the numeric defaults are -1, status defaults to RUNNING and
     * extension to webm.
     */
    data class DownloadStatus(
            var id: Long = -1,
            var status: DownloadState = DownloadState.RUNNING,
            var downloadedSize: Long = -1,
            var totalSize: Long = -1,
            var remainingTime: Long = -1,
            var extension: String = "webm"

    )

}
