package app.di

import android.os.Bundle
import app.analytics.AnalyticsManager
import com.example.savefromNew.update.UpdatePresenter
import org.koin.core.error.DefinitionParameterException

internal object UpdatePresenterDefinition : (y.b.b.n.e, y.b.b.k.a) -> Any {
  override fun invoke(scope: y.b.b.n.e, params: y.b.b.k.a): Any {
    UpdatePresenter.Companion
    // A Bundle must be passed as a resolution parameter. Without it, DefinitionParameterException
    // names the missing type.
    return UpdatePresenter(
      params.a(Bundle::class)
        ?: throw DefinitionParameterException("No value found for type '${y.b.c.a.a(Bundle::class)}'"),
      scope.a<b.a.a.e>(b.a.a.e::class, null, null),
      scope.a<AnalyticsManager>(AnalyticsManager::class, null, null)
    )
  }
}
