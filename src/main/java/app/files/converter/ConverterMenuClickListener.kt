/*
 * Opens a converter row's action popup when its menu icon is tapped. The popup layout is inflated
 * through the adapter's context and shown as a dropdown under the tapped view. Its delete entry
 * gets a DeleteConverterClickListener that holds the row's holder, the adapter and the popup, so
 * that one tap can remove the row and close the menu.
 */
package app.files.converter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.example.savefromNew.R

class ConverterMenuClickListener(private val holder: ConverterAdapter.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        (holder.parentAdapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.popup_converter, null).run {
            // The popup is sized to its content and opens below the tapped menu view.
            val popupWindow = PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // A focusable popup takes key input, so back closes it first.
                isFocusable = true
                elevation = 10f
                showAsDropDown(view)
            }
            // The delete listener gets the popup itself, not just the row.
            findViewById<View>(R.id.delete).setOnClickListener(DeleteConverterClickListener(holder, holder.parentAdapter, popupWindow))
        }
    }
}
