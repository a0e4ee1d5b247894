/*
 * Shows a settings dialog whose window background is made transparent and whose support row gets a
 * click listener. Its binding is not generated: a companion factory builds it by hand from the
 * fragment's view. The factory finds each child by id and throws at once, naming the resource, if
 * any child is absent.
 */
package app.settings.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.ui.binding.SettingsDialogBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R

class SettingsDialog : DialogFragment(R.layout.fragment_dialog_setting) {

    private val binding: SettingsDialogBinding by viewBinding(DialogBindingFactory)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A transparent window background leaves only what the layout itself draws visible behind
        // its content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The listener receives this fragment, so any work it does can use the dialog's context.
        binding.supportLayout.setOnClickListener(SupportEmailClickListener(this))
    }

    companion object {

        /**
         * The viewBinding delegate calls this factory with the fragment when the binding is first
         * read, so that read must come after the view exists, because requireView throws
         * otherwise.
         */
        private object DialogBindingFactory : (Fragment) -> SettingsDialogBinding {
            override fun invoke(fragment: Fragment): SettingsDialogBinding {
                val view = fragment.requireView()
                // Arguments must follow the constructor's parameter order; the root must be a
                // ConstraintLayout or the cast throws.
                return SettingsDialogBinding(
                    view as ConstraintLayout,
                    view.findRequiredView(R.id.ll_send_to_support),
                    view.findRequiredView(R.id.rb_max_quality),
                    view.findRequiredView(R.id.rb_max_speed),
                    view.findRequiredView(R.id.rg_quality),
                    view.findRequiredView(R.id.textView),
                    view.findRequiredView(R.id.tv_quality_support_title)
                )
            }
        }
    }
}

// A missing view fails with the name of its resource id
private fun <T : View> View.findRequiredView(id: Int): T =
    findViewById<T>(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
