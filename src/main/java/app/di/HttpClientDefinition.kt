/*
 * Builds the OkHttpClient for Koin with a 15-second connect timeout and a 20-second read timeout,
 * leaving other timeouts at their defaults.
 */
package app.di

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.koin.core.definition.Definition

val HttpClientDefinition: Definition<OkHttpClient> = {
    OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()
}
