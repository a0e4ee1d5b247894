/*
 * Builds DownloadGateway for Koin from two dependencies resolved by type.
 */
package app.di

import app.download.gateway.DownloadGateway
import org.koin.core.definition.Definition

val DownloadGatewayDefinition: Definition<DownloadGateway> = {
    DownloadGateway(
        get(),
        get()
    )
}
