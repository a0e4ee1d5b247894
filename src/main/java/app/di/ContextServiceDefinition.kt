package app.di

import android.content.Context
import app.files.repository.FilesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContextServiceDefinition : (Scope, DefinitionParameters) -> FilesRepository {
  /**
   * Builds a FilesRepository from the scoped Context; the parameters are unused.
   */
  override fun invoke(scope: Scope, params: DefinitionParameters): FilesRepository =
    FilesRepository(scope.get<Context>(Context::class, null, null))
}
