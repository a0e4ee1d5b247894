/*
 * Builds UpdateNoticeBinding by hand for the update screen. invoke finds the activity's root view,
 * then looks up each required view in turn, each lookup nested in the success of the one before.
 * viewId always holds the id of the lookup last tried. When a check fails, control drops out of
 * the nesting and the exception names exactly that view. The activity must be a ComponentActivity
 * and the root a ConstraintLayout, or the casts throw.
 */
package com.example.savefromNew.update

import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.UpdateNoticeBinding
import com.example.savefromNew.R
import by.kirich1409.viewbindingdelegate.internal.findRootView

class ViewBindingFactory : Function1<Any, UpdateNoticeBinding> {

    // Binds the views of the activity's root layout; fails on the first missing view
    override fun invoke(activity: Any): UpdateNoticeBinding {
        val rootView = findRootView(activity as ComponentActivity)
        // viewId is set before each lookup. Example: if btn_update and ll_info are found but
        // ll_progress is not, viewId is R.id.ll_progress when control reaches the throw, so the
        // message ends with that view's resource name.
        var viewId = R.id.btn_update
        val btnUpdate: Button? = rootView.findViewById(viewId)
        if (btnUpdate != null) {
            viewId = R.id.ll_info
            val llInfo: LinearLayout? = rootView.findViewById(viewId)
            if (llInfo != null) {
                viewId = R.id.ll_progress
                val llProgress: LinearLayout? = rootView.findViewById(viewId)
                if (llProgress != null) {
                    viewId = R.id.pb_downloading
                    val pbDownloading: ProgressBar? = rootView.findViewById(viewId)
                    if (pbDownloading != null) {
                        viewId = R.id.tv_downloading_title
                        val tvDownloadingTitle: TextView? = rootView.findViewById(viewId)
                        if (tvDownloadingTitle != null) {
                            viewId = R.id.tv_progress
                            val tvProgress: TextView? = rootView.findViewById(viewId)
                            if (tvProgress != null) {
                                viewId = R.id.tv_update_description
                                val tvUpdateDescription: TextView? = rootView.findViewById(viewId)
                                if (tvUpdateDescription != null) {
                                    viewId = R.id.tv_update_title
                                    val tvUpdateTitle: TextView? = rootView.findViewById(viewId)
                                    if (tvUpdateTitle != null) {
                                        // The root comes first, then the views in the order they
                                        // were looked up.
                                        return UpdateNoticeBinding(
                                            rootView as ConstraintLayout,
                                            btnUpdate,
                                            llInfo,
                                            llProgress,
                                            pbDownloading,
                                            tvDownloadingTitle,
                                            tvProgress,
                                            tvUpdateDescription,
                                            tvUpdateTitle,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName gives the full
        // package:type/entry name of that id.
        val resourceName = rootView.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
}
