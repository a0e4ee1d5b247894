/*
 * Shows the outdated-app notice and runs the update download. The button listener, the permission
 * launcher and the presenter all lead back into UpdateView methods. checkPermission either shows
 * progress and starts the presenter's download, or asks for storage write permission. The
 * presenter then calls updateProgress, showDownloadError or installApp. The presenter comes from
 * Koin with the intent extras as parameters, and as a Moxy presenter it outlives configuration
 * changes.
 */
package com.example.savefromNew.update

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.ui.binding.UpdateNoticeBinding
import app.update.listeners.IntentExtrasProvider
import app.update.listeners.OutdatedUpdateClickListener
import app.update.listeners.MediaPermissionConsumer
import app.update.listeners.UpdateView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import java.io.File

open class UpdateActivity : MvpAppCompatActivity(R.layout.activity_update_notice), UpdateView {


    /**
     * ViewBindingFactory builds the binding from the root of the layout given to the constructor,
     * so it is usable only once onCreate has set that layout.
     */
    private val binding: UpdateNoticeBinding by viewBinding { activity: UpdateActivity -> ViewBindingFactory().invoke(activity) }

    /**
     * Registered as a field so it exists before the activity is started, as the result API
     * requires. The grant result goes to MediaPermissionConsumer.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        MediaPermissionConsumer(this)
    )

    private val presenterDelegate = moxyPresenter {
        get<UpdatePresenter>(parameters = IntentExtrasProvider(this@UpdateActivity))
    }
    val presenter by presenterDelegate




    override fun checkPermission() {
        // Only write access is checked, because the apk is saved under external storage.
        val hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (hasStoragePermission){
            // These calls go through the presenter's view state, the same path the presenter's own
            // commands take.
            presenter.viewState.showProgress()
            presenter.startDownload()
        }else {
            presenter.viewState.requestPermission()
        }
    }

    override fun requestPermission() {
        // null means no launch options.
        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, null)
    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.button.setOnClickListener(OutdatedUpdateClickListener(this))
    }

    override fun showProgress() {
        binding.infoLayout.visibility = View.GONE
        binding.progressLayout.visibility = View.VISIBLE
    }

    /** A failed download gives the Update button back, so the user can try again. */
    override fun showDownloadError() {
        binding.progressLayout.visibility = View.GONE
        binding.infoLayout.visibility = View.VISIBLE
        Toast.makeText(this, R.string.update_error, Toast.LENGTH_SHORT).show()
    }

    override fun updateProgress(progress: Int) {
        binding.progressBar.progress = progress
        binding.statusText.text = getString(R.string.update_progress, progress)
    }

    override fun installApp(filePath: String) {
         val file = File(filePath)
        val contentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, "com.example.savefromNew.provider", file)
        } else Uri.fromFile(file)
        val intent = Intent(Intent.ACTION_VIEW, contentUri).apply {
            putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
            // setDataAndType adds the package-archive type that the installer matches on; the
            // constructor set only the data.
            setDataAndType(contentUri, "application/vnd.android.package-archive")
            // Assigning flags replaces any earlier ones; the read grant is added after it, so both
            // stay set.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
         startActivity(intent)
    }
}
