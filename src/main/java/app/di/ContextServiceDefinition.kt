package app.di

import android.content.Context
import app.files.repository.FilesRepository

internal object ContextServiceDefinition : (y.b.b.n.e, y.b.b.k.a) -> Any {
  /**
   * Builds a FilesRepository from the scoped Context; the parameters are unused.
   */
  override fun invoke(scope: y.b.b.n.e, params: y.b.b.k.a): Any =
    FilesRepository(scope.a<Context>(Context::class, null, null))
}
