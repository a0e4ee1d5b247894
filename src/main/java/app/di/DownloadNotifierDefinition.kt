/*
 * Builds DownloadNotifier for Koin from one dependency resolved by type.
 */
package app.di

import app.download.gateway.DownloadNotifier
import org.koin.core.definition.Definition

val DownloadNotifierDefinition: Definition<DownloadNotifier> = {
    DownloadNotifier(
        get()
    )
}
