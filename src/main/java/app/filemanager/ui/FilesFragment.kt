/*
 * Browses folders inside a parent screen. openPath records currentPath and starts a FileManager,
 * which reports back through onResult. onResult sorts the items by the saved preference and copies
 * them into the shared repository. It then swaps in a new FileManagerFragment, which calls back
 * through showDirectory and onCopyMoveRequested. Back presses step up through DirectoryMapCache
 * until currentPath is empty.
 */
package app.filemanager.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import app.media.files.BaseMvpFragment
import app.filebrowser.DirectoryMapCache
import app.filebrowser.FileManager
import app.filebrowser.SortPreferences
import app.util.loadBannerAd
import app.files.repository.FilesRepository
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.DirectoryPathElement
import com.example.savefromNew.common.model.FileManagerItem
import app.ui.binding.ContainerBinding
import com.example.savefromNew.main.MainActivity
import org.koin.android.ext.android.inject

class FilesFragment : BaseMvpFragment(R.layout.fragment_all_files), FileManager.ResultCallback,
    FileManagerFragment.Callback {

    /**
     * Set from the parent fragment in onAttach and cleared in onDetach; while it is null,
     * copy/move requests and new-fragment notices are dropped.
     */
    var listener: FilesCallback? = null

    private val binding by viewBinding(ContainerBinding::bind)
    private val sortPreferences: SortPreferences by inject()
    private val repository: FilesRepository by inject()

    /**
     * Empty means the starting level; interceptBackPress uses this to choose between stepping up
     * and leaving.
     */
    @JvmField var currentPath: String = ""

    override fun interceptBackPress(): Boolean = when {
        // Returning false while the parent is hidden leaves the back press to other handlers.
        parentFragment != null && parentFragment?.isHidden == true -> false
        currentPath.isNotEmpty() -> {
            // DirectoryMapCache maps a path to its parent. With no entry nothing opens, yet the
            // press is still reported as handled.
            DirectoryMapCache.load(activity)[currentPath]?.let { parentPath ->
                openPath(parentPath, null)
            }
            true
        }
        else -> {
            (activity as? MainActivity)?.let { activity ->
                if (activity.copyTitleLayout.isVisible) {
                    activity.exitCopyMoveMode()
                    return true
                }
            }
            false
        }
    }

    fun openPath(path: String, fileName: String?) {
        // Updated before the FileManager is created, so it holds the requested folder whatever the
        // listing later reports.
        currentPath = path
        FileManager(path, this@FilesFragment, true, false, false, fileName)
    }

    override fun showDirectory(
        path: String,
        fileName: String?
    ) {
        // The file name is not passed on; the folder is reopened with null.
        openPath(path, null)
    }

    override fun onCopyMoveRequested(
        isCopy: Boolean,
        fileManagerItem: FileManagerItem?,
        resultFragment: FileManagerFragment
    ) = listener?.onFileItemAction(isCopy, fileManagerItem, resultFragment) ?: Unit

    /**
     * The categories screen hosting this page hears of each folder shown and of copy/move.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves the listener null when there is no parent or the parent does not
        // implement FilesCallback.
        listener = parentFragment as? FilesCallback
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        App.filesChanged.observe(viewLifecycleOwner, FilesChangedObserver(this))

        activity?.getSharedPreferences(EVENTS_PREFS, Context.MODE_PRIVATE)?.let {
            when {
                // A pending open-directory event is reset before the folder opens, so it takes
                // effect once; the next view creation opens the root.
                it.getBoolean(EVENT_OPEN_DIRECTORY, false) -> {
                    val selectedDirName = it.getString(EVENT_OPEN_DIRECTORY_NAME, "")
                    val selectedDirPath = it.getString(EVENT_OPEN_DIRECTORY_PATH, "")

                    it.edit {
                        putBoolean(EVENT_OPEN_DIRECTORY, false)
                        putString(EVENT_OPEN_DIRECTORY_NAME, "")
                        putString(EVENT_OPEN_DIRECTORY_PATH, "")
                    }

                    // A missing path becomes empty, which opens the same root as the default
                    // branch.
                    openPath(selectedDirPath.orEmpty(), selectedDirName)
                }
                else -> openPath("", null)
            }
        } ?: openPath("", null)

        binding.bottomContainer.loadBannerAd(getString(R.string.admob_banner))
    }

    override fun onResult(
        files: ArrayList<FileManagerItem>?,
        isIn: Boolean,
        directoryPath: String?,
        flatten: Boolean,
        audioOnly: Boolean,
        fileName: String?,
        relativePath: String?,
        dirsOfPath: ArrayList<DirectoryPathElement>?
    ) {
        // Results that arrive after the fragment is detached are dropped, so childFragmentManager
        // is not used then.
        if (isAdded) {
            // Branches follow the declaration order of the sort type enum
            when (sortPreferences.sortType.ordinal) {
                0 -> files?.let {
                    if (it.size > 1) it.sortWith(
                        FileComparator(
                            FileComparator.MODE_BY_NAME_DESC
                        )
                    )
                }
                1 -> files?.let {
                    if (it.size > 1) it.sortWith(
                        FileComparator(
                            FileComparator.MODE_BY_DATE_DESC
                        )
                    )
                }
                2 -> files?.let {
                    if (it.size > 1) it.sortWith(
                        FileComparator(
                            FileComparator.MODE_BY_SIZE_DESC
                        )
                    )
                }
                3 -> files?.let {
                    if (it.size > 1) it.sortWith(
                        FileComparator(
                            FileComparator.MODE_BY_NAME_ASC
                        )
                    )
                }
                4 -> files?.let {
                    if (it.size > 1) it.sortWith(
                        FileComparator(
                            FileComparator.MODE_BY_DATE_ASC
                        )
                    )
                }
                5 -> files?.let {
                    if (it.size > 1) it.sortWith(
                        FileComparator(
                            FileComparator.MODE_BY_SIZE_ASC
                        )
                    )
                }
            }

            // The repository is replaced only when both lists are present; otherwise its previous
            // contents remain.
            if (files != null && dirsOfPath != null) {
                repository.collectedFiles.clear()
                repository.collectedFiles.addAll(files)
                repository.directories.clear()
                repository.directories.addAll(dirsOfPath)
            }

            // relativePath goes under the current-path key and directoryPath under the parent-path
            // key; the hide-menu flag is always false here.
            val args = Bundle().also {
                it.putString(
                    "argument_file_name", fileName
                )
                it.putString(
                    "argument_current_parent_path", directoryPath
                )
                it.putString(
                    "argument_current_path", relativePath
                )
                it.putBoolean(
                    "argument_hide_menu", false
                )
            }
            FileManagerFragment().also {
                // Makes the child report folder changes and copy/move requests back to this
                // fragment.
                it.listener = this
                it.arguments = args
                // The parent receives the fragment before the commit attaches it.
                listener?.onFragmentReady(it, directoryPath)

                childFragmentManager.commit {
                    // replace removes the previous child in the container, so each result shows
                    // exactly one fresh listing.
                    replace(R.id.container, it)
                }
            }
        }
    }

    interface FilesCallback {
        fun onFileItemAction(
            isCopy: Boolean,
            fileManagerItem: FileManagerItem?,
            resultFragment: FileManagerFragment
        )

        fun onFragmentReady(fragment: FileManagerFragment, directoryPath: String?)
    }

    companion object {
        /**
         * Keys that onViewCreated reads and resets to open a requested folder once.
         */
        private const val EVENTS_PREFS = "shared_prefs_events"
        private const val EVENT_OPEN_DIRECTORY = "open_directory"
        private const val EVENT_OPEN_DIRECTORY_NAME = "open_directory_name"
        private const val EVENT_OPEN_DIRECTORY_PATH = "open_directory_path"
    }
}
