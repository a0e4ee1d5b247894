package app.di

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import app.analytics.AnalyticsManager
import com.example.savefromNew.browser.home.HomePresenter
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object HomePresenterDefinition : (Scope, DefinitionParameters) -> HomePresenter {
  /**
   * Requires a Bundle parameter, or DefinitionParameterException is thrown. Context, preferences
   * and analytics come from the scope.
   */
  override fun invoke(scope: Scope, params: DefinitionParameters): HomePresenter = HomePresenter(
    scope.get(Context::class, null, null),
    params.getOrNull(Bundle::class)
      ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'"),
    scope.get(SharedPreferences::class, null, null),
    scope.get(AnalyticsManager::class, null, null)
  )
}
