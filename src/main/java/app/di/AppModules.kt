/*
 * Groups the app's Koin definitions into three modules. Network and data objects are kept as one
 * shared instance per container, while presenters are rebuilt on every request. Each entry passes
 * its scope and parameters to a definition lambda, whose get() calls resolve dependencies by type,
 * so each requested type must be declared in some loaded module.
 */
package app.di

import org.koin.dsl.module

object AppModules {
    val networkModule = module {
        single { HttpClientDefinition.invoke(this, it) }
        single { ApiServiceDefinition.invoke(this, it) }
        single { FetchDefinition.invoke(this, it) }
    }

    val dataModule = module {
        single { SharedPreferencesDefinition.invoke(this, it) }
        single { SortPreferencesDefinition.invoke(this, it) }
        single { RemoteConfigDefinition.invoke(this, it) }
        single { LocalServerDefinition.invoke(this, it) }
        single { AnalyticsManagerDefinition.invoke(this, it) }
        single { DatabaseDefinition.invoke(this, it) }
        single { GsonDefinition.invoke(this, it) }
        single { FilesRepositoryDefinition.invoke(this, it) }
        single { DownloadsManagerDefinition.invoke(this, it) }
        single { DownloadGatewayDefinition.invoke(this, it) }
        single { DownloadNotifierDefinition.invoke(this, it) }
    }

    /**
     * factory gives each screen a fresh presenter rather than a shared one.
     */
    val presentersModule = module {
        factory { SplashPresenterDefinition.invoke(this, it) }
        factory { UpdatePresenterDefinition.invoke(this, it) }
        factory { HomePresenterDefinition.invoke(this, it) }
        factory { QualityPresenterDefinition.invoke(this, it) }
        factory { BrowserPresenterDefinition.invoke(this, it) }
        factory { TutorialPresenterDefinition.invoke(this, it) }
        factory { DownloadsPresenterDefinition.invoke(this, it) }
        factory { DownloadsBottomDialogPresenterDefinition.invoke(this, it) }
    }
}
