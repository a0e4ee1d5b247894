package app.di

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import app.analytics.AnalyticsManager
import com.example.savefromNew.browser.home.HomePresenter
import org.koin.core.error.DefinitionParameterException

internal object HomePresenterDefinition : (y.b.b.n.e, y.b.b.k.a) -> Any {
  /**
   * Requires a Bundle parameter, or DefinitionParameterException is thrown. Context, preferences
   * and analytics come from the scope.
   */
  override fun invoke(scope: y.b.b.n.e, params: y.b.b.k.a): Any = HomePresenter(
    scope.a<Context>(Context::class, null, null),
    params.a(Bundle::class)
      ?: throw DefinitionParameterException("No value found for type '${y.b.c.a.a(Bundle::class)}'"),
    scope.a<SharedPreferences>(SharedPreferences::class, null, null),
    scope.a<AnalyticsManager>(AnalyticsManager::class, null, null)
  )
}
