/*
 * Creates the splash presenter, which takes no dependencies; neither the scope nor the parameters
 * are read.
 */
package app.di

import com.example.savefromNew.splash.SplashPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SplashPresenterDefinition : (Scope, DefinitionParameters) -> SplashPresenter {
  override fun invoke(scope: Scope, params: DefinitionParameters): SplashPresenter = SplashPresenter()
}
