/*
 * Shows a list of download entries and passes user actions to a presenter obtained through moxy
 * and koin. The presenter drives the screen through the view methods: it pushes new lists into the
 * adapter, toggles the empty-state container and the toolbar clear item, and asks for a
 * confirmation dialog or a per-item bottom sheet. The adapter exists only after onViewCreated has
 * run. Toolbar, button and dialog clicks go to listener objects that receive this fragment.
 */
package app.downloads.mvp

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.media.files.BaseMvpFragment
import app.ui.binding.ListScreenBinding
import app.downloads.mvp.item.DownloadsAdapter
import app.downloads.mvp.item.DownloadViewObject
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.example.savefromNew.downloads.DownloadsPresenter
import com.example.savefromNew.main.MainActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get

class DownloadsFragment : BaseMvpFragment(R.layout.fragment_downloads), DownloadsView {

    private val binding by viewBinding(ListScreenBinding::bind)

    val presenter by moxyPresenter { get<DownloadsPresenter>() }

    /**
     * Null until onViewCreated; updateDownloads calls made before then do nothing because of the safe
     * calls.
     */
    private var adapter: DownloadsAdapter? = null

    override fun setVisibleEmptyState(visible: Boolean) {
        binding.listContainer.isVisible = visible
    }

    override fun updateDownloads(downloads: List<DownloadViewObject>) {
        // The adapter's items are cleared and refilled in place, and then every row is redrawn
        // with no diffing.
        adapter?.items?.run {
            clear()
            addAll(downloads)
        }
        adapter?.notifyDataSetChanged()
    }

    override fun openBrowser() {
        (activity as? MainActivity)?.bottomNavigation?.selectedItemId = R.id.navigation_browser
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding.toolbar) {
            navigationIcon = null
            inflateMenu(R.menu.menu_downloads)
            setOnMenuItemClickListener(
                ToolbarMenuListener(this@DownloadsFragment)
            )
        }
        binding.recyclerView.apply {
            // The field is assigned first, so the RecyclerView and the fragment share the same
            // adapter instance. Item clicks from that adapter go to presenter.onItemClick.
            this@DownloadsFragment.adapter = DownloadsAdapter(presenter::onItemClick)
            adapter = this@DownloadsFragment.adapter
            layoutManager = LinearLayoutManager(context)
        }
        binding.actionButton.setOnClickListener(
            OpenBrowserClickListener(this)
        )
    }

    override fun showClearDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.downloads_remove_title)
            .setPositiveButton(
                R.string.ok,
                ClearDownloadsDialogListener(this)
            )
            .setNegativeButton(
                R.string.cancel,
                null
            )
            .create()
            .show()
    }

    override fun setVisibleClearButton(visible: Boolean) {
        // This depends on the menu inflated in onViewCreated, because findItem is dereferenced
        // without a null check.
        binding.toolbar.menu.findItem(R.id.action_clear).isVisible = visible
    }

    override fun showBottomDialog(item: DownloadViewObject) {
        val id = item.id
        val title = item.title
        val status = item.status.code
        // The extension is lowercased before it is passed on, so "MP4" becomes "mp4".
        val extension = item.extension.lowercase()
        DownloadsBottomSheet().apply {
            arguments = bundleOf(
                "argument_id" to id,
                "argument_name" to title,
                "argument_status" to status,
                "argument_extension" to extension
            )
            // The sheet uses the child fragment manager and has no tag, so it belongs to this
            // fragment.
            show(
                this@DownloadsFragment.childFragmentManager,
                null
            )
        }
    }
}
