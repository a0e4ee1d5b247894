/*
 * Builds DownloadsManager for Koin, resolving each of its three constructor arguments by type.
 */
package app.di

import com.example.savefromNew.common.service.downloads.DownloadsManager
import org.koin.core.definition.Definition

val DownloadsManagerDefinition: Definition<DownloadsManager> = {
    DownloadsManager(
        get(),
        get(),
        get()
    )
}
