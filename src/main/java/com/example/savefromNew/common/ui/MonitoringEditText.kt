/*
 * An EditText that reports pastes by handing the field's whole text, not just the pasted part, to
 * a listener.
 */
package com.example.savefromNew.common.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class MonitoringEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {

    private var pasteListener: ((String) -> Unit)? = null

    override fun onTextContextMenuItem(id: Int): Boolean {
        val consumed = super.onTextContextMenuItem(id)
        when (id) {
            // Runs after super, so the text already contains the pasted content; null text becomes
            // "".
            android.R.id.paste -> pasteListener?.invoke(text?.toString() ?: "")
        }
        return consumed
    }

    fun setPasteListener(listener: (String) -> Unit) {
        pasteListener = listener
    }
}
