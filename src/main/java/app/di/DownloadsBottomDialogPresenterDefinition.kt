package app.di

import android.content.Context
import app.files.repository.FilesRepository
import com.example.savefromNew.common.service.downloads.DownloadsManager
import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter

internal object DownloadsBottomDialogPresenterDefinition : (y.b.b.n.e, y.b.b.k.a) -> Any {
  /**
   * Context, DownloadsManager and FilesRepository are all resolved from the scope. No resolution
   * parameters are read.
   */
  override fun invoke(scope: y.b.b.n.e, params: y.b.b.k.a): Any = DownloadsBottomDialogPresenter(
    scope.a<Context>(Context::class, null, null),
    scope.a<DownloadsManager>(DownloadsManager::class, null, null),
    scope.a<FilesRepository>(FilesRepository::class, null, null)
  )
}
