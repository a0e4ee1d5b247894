package app.di

import android.content.Context
import android.os.Bundle
import app.analytics.AnalyticsManager
import com.example.savefromNew.browser.quality.QualityPresenter
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object QualityPresenterDefinition : (Scope, DefinitionParameters) -> QualityPresenter {
  /**
   * Requires a Bundle parameter, or DefinitionParameterException is thrown. The other two come
   * from the scope.
   */
  override fun invoke(scope: Scope, params: DefinitionParameters): QualityPresenter = QualityPresenter(
    scope.get(Context::class, null, null),
    params.getOrNull(Bundle::class)
      ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'"),
    scope.get(AnalyticsManager::class, null, null)
  )
}
