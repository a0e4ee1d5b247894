/*
 * Creates the update presenter from a caller-supplied Bundle plus the Fetch instance and
 * AnalyticsManager resolved in the Koin scope.
 */
package app.di

import android.os.Bundle
import app.analytics.AnalyticsManager
import com.example.savefromNew.update.UpdatePresenter
import com.tonyodev.fetch2.Fetch
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpdatePresenterDefinition : (Scope, DefinitionParameters) -> UpdatePresenter {
  override fun invoke(scope: Scope, params: DefinitionParameters): UpdatePresenter {
    // The Bundle is read from params, so any request for this presenter must pass one.
    return UpdatePresenter(
      params.get<Bundle>(),
      scope.get<Fetch>(Fetch::class, null, null),
      scope.get<AnalyticsManager>(AnalyticsManager::class, null, null)
    )
  }
}
