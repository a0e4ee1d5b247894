package app.di

import android.content.Context
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.downloads.DownloadsPresenter

internal object DownloadsPresenterDefinition : (y.b.b.n.e, y.b.b.k.a) -> Any {
  /**
   * Context and Database come from the scope; the parameters are unused.
   */
  override fun invoke(scope: y.b.b.n.e, params: y.b.b.k.a): Any = DownloadsPresenter(
    scope.a<Context>(Context::class, null, null),
    scope.a<Database>(Database::class, null, null)
  )
}
