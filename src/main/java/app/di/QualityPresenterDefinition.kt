/*
 * Creates the quality presenter from the scope's Context and AnalyticsManager and a
 * caller-supplied Bundle, which is second in the constructor's arguments.
 */
package app.di

import android.content.Context
import android.os.Bundle
import app.analytics.AnalyticsManager
import com.example.savefromNew.browser.quality.QualityPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QualityPresenterDefinition : (Scope, DefinitionParameters) -> QualityPresenter {
  /**
   * A Bundle must be passed in the parameters when this presenter is requested.
   */
  override fun invoke(scope: Scope, params: DefinitionParameters): QualityPresenter = QualityPresenter(
    scope.get(Context::class, null, null),
    params.get<Bundle>(),
    scope.get(AnalyticsManager::class, null, null)
  )
}
