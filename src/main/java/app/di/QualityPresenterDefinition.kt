package app.di

import android.content.Context
import android.os.Bundle
import app.analytics.AnalyticsManager
import com.example.savefromNew.browser.quality.QualityPresenter
import org.koin.core.error.DefinitionParameterException

internal object QualityPresenterDefinition : (y.b.b.n.e, y.b.b.k.a) -> Any {
  /**
   * Requires a Bundle parameter, or DefinitionParameterException is thrown. The other two come
   * from the scope.
   */
  override fun invoke(scope: y.b.b.n.e, params: y.b.b.k.a): Any = QualityPresenter(
    scope.a<Context>(Context::class, null, null),
    params.a(Bundle::class)
      ?: throw DefinitionParameterException("No value found for type '${y.b.c.a.a(Bundle::class)}'"),
    scope.a<AnalyticsManager>(AnalyticsManager::class, null, null)
  )
}
