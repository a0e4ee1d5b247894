/*
 * Creates the home presenter from the scope's Context, SharedPreferences and AnalyticsManager,
 * plus a Bundle the caller supplies at resolution time.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import app.analytics.AnalyticsManager
import com.example.savefromNew.browser.home.HomePresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomePresenterDefinition : (Scope, DefinitionParameters) -> HomePresenter {
  /**
   * The Bundle comes from params, not the scope, so a request that passes none cannot build this
   * presenter.
   */
  override fun invoke(scope: Scope, params: DefinitionParameters): HomePresenter = HomePresenter(
    scope.get(Context::class, null, null),
    params.get<Bundle>(),
    scope.get(SharedPreferences::class, null, null),
    scope.get(AnalyticsManager::class, null, null)
  )
}
