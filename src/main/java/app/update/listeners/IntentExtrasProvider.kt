/*
 * Supplies Koin definition parameters holding the UpdateActivity's intent extras, substituting an
 * empty Bundle when the intent has none.
 */
package app.update.listeners

import android.os.Bundle
import com.example.savefromNew.update.UpdateActivity
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

class IntentExtrasProvider(private val activity: UpdateActivity) : () -> DefinitionParameters
{
  override fun invoke() = parametersOf(activity.intent.extras ?: Bundle.EMPTY)
}
