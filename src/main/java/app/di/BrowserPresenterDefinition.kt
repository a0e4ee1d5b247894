/*
 * Creates the browser screen presenter from five collaborators resolved in the Koin scope, passed
 * in the constructor's order; it reads no caller parameters, so each type must be registered in
 * that scope.
 */
package app.di

import android.content.SharedPreferences
import app.analytics.AnalyticsManager
import app.remote.LocalServer
import app.remote.SavefromApi
import com.example.savefromNew.browser.browser.BrowserPresenter
import com.google.gson.Gson
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BrowserPresenterDefinition : (Scope, DefinitionParameters) -> BrowserPresenter {
  /**
   * Each lookup passes no qualifier and no parameters, so the unnamed definition of that type is
   * used.
   */
  override fun invoke(scope: Scope, params: DefinitionParameters): BrowserPresenter = BrowserPresenter(
    scope.get(SavefromApi::class, null, null),
    scope.get(LocalServer::class, null, null),
    scope.get(AnalyticsManager::class, null, null),
    scope.get(Gson::class, null, null),
    scope.get(SharedPreferences::class, null, null)
  )
}
