/*
 * Bottom sheet of actions for one download: pause or resume, open in files, share, and delete. It
 * reads the download's id, name, type and status from its arguments. It uses the status to choose
 * which rows to show, through the presenter's view state, and wires each row to a click listener
 * built from those values. The presenter calls back into the remaining methods to switch tabs,
 * show a toast, dismiss the sheet or open the file action dialog.
 */
package app.downloads.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.files.dialog.FileActionDialog
import app.ui.binding.BottomDownloadsBinding
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter
import com.example.savefromNew.main.MainActivity
import moxy.MvpBottomSheetDialogFragment
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoin
import java.io.File

class DownloadsBottomSheet : MvpBottomSheetDialogFragment(), DownloadsBottomDialogView {

    /**
     * Moxy keeps this presenter across configuration changes, and Koin supplies it with no
     * qualifier or parameters.
     */
    val presenter: DownloadsBottomDialogPresenter by moxyPresenter {
        getKoin().get(DownloadsBottomDialogPresenter::class, null, null)
    }

    /**
     * The binding is built lazily from the fragment's root view, so it is only usable after
     * onCreateView has returned; the views are passed in the order the BottomDownloadsBinding
     * constructor takes them.
     */
    private val binding: BottomDownloadsBinding by viewBinding { fragment: Fragment ->
        val view = fragment.requireView()

        // Throws with the resource name of the missing id instead of passing null into the
        // binding.
        fun <T : View> required(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${view.resources.getResourceName(id)}"
                )

        BottomDownloadsBinding(
            view as ConstraintLayout,
            required(R.id.cl_group_downloads),
            required(R.id.divider_open_downloads),
            required(R.id.divider_pause_downloads),
            required(R.id.divider_top_downloads),
            required(R.id.iv_open_downloads),
            required(R.id.iv_pause_downloads),
            required(R.id.iv_remove_downloads),
            required(R.id.iv_share_downloads_bottom_dialog),
            required(R.id.ll_delete_downloads),
            required(R.id.ll_open_downloads),
            required(R.id.ll_pause_downloads),
            required(R.id.ll_share_downloads),
            required(R.id.tv_open_downloads),
            required(R.id.tv_pause_downloads),
            required(R.id.tv_remove_downloads),
            required(R.id.tv_share_downloads),
        )
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetTransparentDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_dialog_bottom_downloads, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing key reads as 0 or null from the Bundle, and these defaults also cover a null
        // arguments bundle; so a sheet without a status, for example, gets 0 and shows the pending
        // layout.
        val fileId = arguments?.getLong(ARG_ID) ?: 0L
        val fileName = arguments?.getString(ARG_NAME) ?: ""
        val state = arguments?.getInt(ARG_STATE) ?: 0
        val type = arguments?.getString(ARG_TYPE) ?: ""
        // the download status picks which options the sheet shows
        when (state) {
            -1 -> presenter.viewState.setVisibleError()
            // Codes outside -1 to 5 match no branch, and every row keeps the visibility it was
            // inflated with.
            0 -> presenter.viewState.setVisiblePending()
            1 -> presenter.viewState.setVisiblePreparing()
            2 -> presenter.viewState.setVisibleRunning()
            3 -> presenter.viewState.setVisiblePause()
            4 -> presenter.viewState.setVisibleConverting()
            5 -> presenter.viewState.setVisibleSuccess()
        }
        // Each click builds a fresh listener from the values read above, so it always gets the
        // status the sheet was opened with.
        binding.pauseOption.setOnClickListener {
            DownloadActionListener(this, state, fileId).onClick(it)
        }
        binding.openOption.setOnClickListener {
            ShowInFilesClickListener(this, type).onClick(it)
        }
        binding.deleteOption.setOnClickListener {
            DeleteDownloadListener(this, fileId).onClick(it)
        }
        binding.shareOption.setOnClickListener {
            ShareDownloadClickListener(this, fileName, type).onClick(it)
        }
    }

    /**
     * Switches MainActivity's bottom navigation to the storage tab; nothing happens when the host
     * is another activity or the navigation is null.
     */
    override fun showInFiles() {
        (activity as? MainActivity)?.bottomNavigation?.selectedItemId = R.id.navigation_storage
    }

    override fun showError() {
        Toast
            .makeText(context, R.string.downloads_share_error, Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Only delete remains; unlike setVisiblePreparing, this also hides dividerPause.
     */
    override fun setVisibleConverting() {
        binding.openOption.isGone = true
        binding.pauseOption.isGone = true
        binding.shareOption.isGone = true
        binding.dividerOpen.isGone = true
        binding.dividerPause.isGone = true
    }

    /**
     * Open and share are shown with dividerOpen between them, while the pause row and its divider
     * are hidden.
     */
    override fun setVisibleSuccess() {
        binding.shareOption.isVisible = true
        binding.pauseOption.isGone = true
        binding.dividerPause.isGone = true
        binding.dividerOpen.isVisible = true
        binding.openOption.isVisible = true
    }

    /**
     * The pause row turns into a resume action with a play icon, and open and share stay hidden.
     */
    override fun setVisiblePause() {
        binding.openOption.isGone = true
        binding.shareOption.isGone = true
        binding.dividerOpen.isGone = true
        binding.pauseOption.isVisible = true
        binding.pauseLabel.text = context?.getString(R.string.downloads_menu_resume)
        binding.pauseIcon.setImageResource(R.drawable.ic_downloads_play)
    }

    /**
     * Same layout as setVisiblePending: the pause row shows pause, and open and share are hidden.
     */
    override fun setVisibleRunning() {
        binding.openOption.isGone = true
        binding.shareOption.isGone = true
        binding.dividerOpen.isGone = true
        binding.pauseOption.isVisible = true
        binding.pauseLabel.text = context?.getString(R.string.downloads_menu_pause)
        binding.pauseIcon.setImageResource(R.drawable.ic_downloads_pause)
    }

    override fun setVisiblePending() {
        binding.openOption.isGone = true
        binding.shareOption.isGone = true
        binding.dividerOpen.isGone = true
        binding.pauseOption.isVisible = true
        binding.pauseLabel.text = context?.getString(R.string.downloads_menu_pause)
        binding.pauseIcon.setImageResource(R.drawable.ic_downloads_pause)
    }

    /**
     * Only delete remains; dividerPause keeps whatever visibility it last had.
     */
    override fun setVisiblePreparing() {
        binding.openOption.isGone = true
        binding.shareOption.isGone = true
        binding.dividerOpen.isGone = true
        binding.pauseOption.isGone = true
    }

    /**
     * The pause row is relabelled as retry with the retry icon, and open and share stay hidden.
     */
    override fun setVisibleError() {
        binding.openOption.isGone = true
        binding.shareOption.isGone = true
        binding.dividerOpen.isGone = true
        binding.pauseOption.isVisible = true
        binding.pauseLabel.text = context?.getString(R.string.downloads_menu_retry)
        binding.pauseIcon.setImageResource(R.drawable.ic_downloads_retry)
    }

    override fun hideDialog() {
        dismiss()
    }

    /**
     * Shown on the activity's fragment manager rather than as a child of this sheet. For example,
     * a scanned video (type 1) opens in mode 1, and any type above 2 opens as a document in mode
     * 4.
     */
    override fun showSharingDialog(item: FileManagerItem, type: Int) {
        FileActionDialog().apply {
            fileManagerItem = item
            file = File(item.path)
            // The dialog opens by mode (1 video, 2 audio, 3 image, 4 document); type is the
            // scanned type (0 audio, 1 video, 2 image, 3 other).
            mode = when (type) { 0 -> 2; 1 -> 1; 2 -> 3; else -> 4 }
        }.show(requireActivity().supportFragmentManager, null)
    }

    companion object {

        /**
         * Bundle keys read in onViewCreated; ARG_TYPE holds the string passed to the open and
         * share listeners.
         */
        private const val ARG_ID = "argument_id"
        private const val ARG_TYPE = "argument_extension"
        private const val ARG_NAME = "argument_name"
        private const val ARG_STATE = "argument_status"
    }
}
