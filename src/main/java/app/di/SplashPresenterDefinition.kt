package app.di

import com.example.savefromNew.splash.SplashPresenter

internal object SplashPresenterDefinition : (y.b.b.n.e, y.b.b.k.a) -> Any {
  /**
   * Takes no dependencies and no parameters; each resolution returns a new presenter.
   */
  override fun invoke(scope: y.b.b.n.e, params: y.b.b.k.a): Any = SplashPresenter()
}
