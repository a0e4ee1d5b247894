/*
 * Creates the tutorial presenter from the Context, SharedPreferences and AnalyticsManager resolved
 * in the Koin scope, in that constructor order; no caller parameters are needed.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import app.analytics.AnalyticsManager
import com.example.savefromNew.browser.tutorial.TutorialPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TutorialPresenterDefinition : (Scope, DefinitionParameters) -> TutorialPresenter {
  override fun invoke(scope: Scope, params: DefinitionParameters): TutorialPresenter = TutorialPresenter(
    scope.get(Context::class, null, null),
    scope.get(SharedPreferences::class, null, null),
    scope.get(AnalyticsManager::class, null, null)
  )
}
