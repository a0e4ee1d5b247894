package app.di

import android.content.Context
import android.content.SharedPreferences
import app.analytics.AnalyticsManager
import com.example.savefromNew.browser.tutorial.TutorialPresenter

internal object TutorialPresenterDefinition : (y.b.b.n.e, y.b.b.k.a) -> Any {
  /**
   * Resolves its three dependencies from the scope; the parameters are ignored.
   */
  override fun invoke(scope: y.b.b.n.e, params: y.b.b.k.a): Any = TutorialPresenter(
    scope.a<Context>(Context::class, null, null),
    scope.a<SharedPreferences>(SharedPreferences::class, null, null),
    scope.a<AnalyticsManager>(AnalyticsManager::class, null, null)
  )
}
