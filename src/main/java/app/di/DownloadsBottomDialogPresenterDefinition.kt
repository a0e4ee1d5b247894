/*
 * Creates the downloads bottom-sheet presenter from the Context, DownloadsManager and
 * FilesRepository resolved in the Koin scope, passed in that order.
 */
package app.di

import android.content.Context
import app.files.repository.FilesRepository
import com.example.savefromNew.common.service.downloads.DownloadsManager
import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DownloadsBottomDialogPresenterDefinition : (Scope, DefinitionParameters) -> DownloadsBottomDialogPresenter {
  /**
   * Each lookup names its type explicitly and passes no qualifier; the caller's params are never
   * read.
   */
  override fun invoke(scope: Scope, params: DefinitionParameters): DownloadsBottomDialogPresenter = DownloadsBottomDialogPresenter(
    scope.get<Context>(Context::class, null, null),
    scope.get<DownloadsManager>(DownloadsManager::class, null, null),
    scope.get<FilesRepository>(FilesRepository::class, null, null)
  )
}
