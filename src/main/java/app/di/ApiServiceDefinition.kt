package app.di

import app.remote.SavefromApi
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the SavefromApi service with the OkHttpClient resolved from the scope; the body comes
 * back as a String. The system property "worker.base.url" replaces the base URL (runs and tests
 * point it at a worker on this machine); it must end in "/".
 */
internal object ApiServiceDefinition : (Scope, DefinitionParameters) -> SavefromApi {
  override fun invoke(scope: Scope, params: DefinitionParameters): SavefromApi = Retrofit.Builder()
    .baseUrl(System.getProperty("worker.base.url") ?: "https://worker.backend.example/")
    .client(scope.get(OkHttpClient::class, null, null))
    .addConverterFactory(ScalarsConverterFactory.create())
    .build()
    .create(SavefromApi::class.java)
}
