/*
 * Creates the downloads list presenter from the Context and Database resolved in the Koin scope;
 * caller parameters are ignored.
 */
package app.di

import android.content.Context
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.downloads.DownloadsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DownloadsPresenterDefinition : (Scope, DefinitionParameters) -> DownloadsPresenter {
  override fun invoke(scope: Scope, params: DefinitionParameters): DownloadsPresenter = DownloadsPresenter(
    scope.get<Context>(Context::class, null, null),
    scope.get<Database>(Database::class, null, null)
  )
}
