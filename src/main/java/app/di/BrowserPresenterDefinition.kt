package app.di

import android.content.SharedPreferences
import app.analytics.AnalyticsManager
import app.remote.LocalServer
import app.remote.RemoteApi
import com.example.savefromNew.browser.browser.BrowserPresenter
import com.google.gson.Gson

internal object BrowserPresenterDefinition : (y.b.b.n.e, y.b.b.k.a) -> Any {
  /**
   * All five dependencies come from the scope. No parameters are read, so callers need not pass
   * any.
   */
  override fun invoke(scope: y.b.b.n.e, params: y.b.b.k.a): Any = BrowserPresenter(
    scope.a<RemoteApi>(RemoteApi::class, null, null),
    scope.a<LocalServer>(LocalServer::class, null, null),
    scope.a<AnalyticsManager>(AnalyticsManager::class, null, null),
    scope.a<Gson>(Gson::class, null, null),
    scope.a<SharedPreferences>(SharedPreferences::class, null, null)
  )
}
