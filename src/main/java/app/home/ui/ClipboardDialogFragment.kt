/*
 * Shows a title-less dialog with a URL taken from its arguments, plus paste and cancel buttons.
 * newInstance stores the URL under ARGUMENT_URL, and onViewCreated reads it back into the URL text
 * and hands it to the paste listener. Views are reached through a view-binding delegate whose
 * factory looks up each required view by ID.
 */
package app.home.ui

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.example.savefromNew.R
import app.ui.binding.ClipboardDialogBinding
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * Диалог для вставки ссылки из буфера обмена.
 */

class ClipboardDialogFragment : DialogFragment(R.layout.fragment_dialog_home_clipboard) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so it is already in place when the dialog is
        // built later in the lifecycle.
        setStyle(STYLE_NO_TITLE, R.style.ClipboardDialog)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there are no arguments or no string under the key, the URL text keeps its layout
        // value and the paste button gets no listener, while cancel is still wired below.
        arguments?.getString(ARGUMENT_URL)?.let {
            binding.urlText.text = it
            binding.pasteButton.setOnClickListener(PasteClickListener(this, it))
        }

        binding.cancelButton.setOnClickListener(CancelClickListener(this))
    }

    /* Binding */

    private val bindingProperty = viewBinding(ClipboardBindingFactory())

    /**
     * Each access goes through the delegate, whose factory calls requireView, so this throws if
     * there is no view.
     */
    private val binding: ClipboardDialogBinding
        get() = bindingProperty.getValue(this, ClipboardDialogFragment::binding) as ClipboardDialogBinding

    private class ClipboardBindingFactory : (Fragment) -> ClipboardDialogBinding {
        override fun invoke(fragment: Fragment): ClipboardDialogBinding {
            fragment.requireView().run {
                // Fails with the resource name of the first missing view
                fun <T : View> required(id: Int): T = findViewById<T>(id)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
                // The root must be a ConstraintLayout or the cast throws, and the argument order
                // must match the binding constructor.
                return ClipboardDialogBinding(
                    this as ConstraintLayout,
                    required(R.id.btn_clipboard_dialog_paste),
                    required(R.id.btn_clipboard_dialog_cancel),
                    required(R.id.flow),
                    required(R.id.iv_clipboard_dialog),
                    required(R.id.tv_clipboard_dialog_title),
                    required(R.id.tv_clipboard_dialog_url)
                )
            }
        }
    }

    companion object {
        const val ARGUMENT_URL = "argument_url"

        fun newInstance(url: String): ClipboardDialogFragment =
            ClipboardDialogFragment().apply {
                // Keeping the URL in arguments lets a recreated dialog read it again in
                // onViewCreated.
                arguments = bundleOf(ARGUMENT_URL to url)
            }
    }
}
