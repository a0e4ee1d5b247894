/*
 * Shows the storage screen's category tabs (video, audio, images, documents, downloads, all files)
 * in a ViewPager, giving each tab a custom view with a colored title and icon and a badge for
 * unseen items, and runs the MP3 converter panel. onViewCreated creates the pager adapter, picks
 * the starting tab from shared preferences and installs the click, tab and page listeners. onStart
 * computes the four badge counts off the main thread and hands them to refreshTabs. The files
 * picked for conversion are kept in App.selectedFiles and App.isSelectionMode, which both this
 * screen and the lists read. This screen fills App.convertQueue, ConverterService drains it, and
 * progress comes back through App LiveData, while the lists' callbacks are passed on to the host
 * activity.
 */
package app.files.category

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.media.files.BaseMvpFragment
import app.analytics.AnalyticsManager
import app.files.model.BadgeCount
import app.files.model.CategoriesBadges
import app.files.model.FileCategory
import app.files.model.SortOrder
import app.files.adapter.SearchFragment
import app.media.files.BaseMediaListFragment.Listener
import app.filebrowser.SortPreferences
import ui.sorting.BrowserCallback
import ui.sorting.SortMenuHost
import ui.sorting.SortMenuListener
import app.files.converter.CategoryPagerAdapter
import app.files.converter.ConverterAdapter
import app.core.ui.files.category.check.AudioBadgeCheck
import app.core.ui.files.category.check.DocumentBadgeCheck
import app.core.ui.files.category.check.ImageBadgeCheck
import app.core.ui.files.category.check.VideoBadgeCheck
import app.filemanager.ui.FileManagerFragment
import app.filemanager.ui.FilesFragment.FilesCallback
import app.storage.downloads.StorageDownloadsFragment.EmptyListListener
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import app.ui.binding.CategoriesBinding
import com.example.savefromNew.common.service.ConverterService
import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject

/**
 * Serves as the Listener, EmptyListListener, FilesCallback and BrowserCallback for its child
 * lists, and mostly passes these calls on to the activity listener.
 */
class CategoriesFragment : BaseMvpFragment(R.layout.fragment_categories), Listener, EmptyListListener,
        FilesCallback, BrowserCallback {

    /**
     * Keys into the "shared_prefs_events" file, which onViewCreated reads once to choose the
     * starting tab.
     */
    companion object {
        private const val PREF_EVENTS = "shared_prefs_events"
        /**
         * The stored int is used directly as a tab index, and the default 0 is the video tab.
         */
        private const val PREF_DOWNLOADED_FILE_TYPE = "downloaded_file_type"
        /**
         * When true, it overrides the stored file type and opens tab 5, the all-files tab.
         */
        private const val PREF_OPEN_DIRECTORY = "open_directory"
    }

    /**
     * Lazy Koin injection, resolved at the first value access, which happens in onTabSelected.
     */
    val analytics = inject<AnalyticsManager>()
    /**
     * Holds the sort order and the SharedPreferences that styleTab writes the badge dates into.
     */
    private val preferenceStore = inject<SortPreferences>()

    private val binding by viewBinding(CategoriesBinding::bind)

    private val preferences
        get() = preferenceStore.value

    /**
     * Created in onViewCreated, so refreshTabs, clearSelectionAndRefresh and onCreateFolder must
     * not run before that.
     */
    private lateinit var pagerAdapter: CategoryPagerAdapter
    private lateinit var converterAdapter: ConverterAdapter

    /**
     * Set in onAttach and cleared in onDetach, so after detach the ?. calls simply drop the
     * callbacks.
     */
    private var listener: CategoriesPagerFragmentListener? = null

    /**
     * The list most recently reported through onFragmentReady. Sorting, new folder and the back
     * arrow act on it and do nothing while it is null.
     */
    private var currentFileFragment: FileManagerFragment? = null

    // Set when a tab gets unselected; the following tab selection then clears the
    // selected files and is reported to analytics.
    private var tabSelectPending = false

    /**
     * The latest counts from onStart. It is null until the first emission, so no tab shows a badge
     * before then.
     */
    private var tabBadges: CategoriesBadges? = null

    /**
     * Replaced in onCreate and disposed in onDestroy.
     */
    private var compositeDisposable = CompositeDisposable()

    /**
     * Consumes the back press only while this screen is visible and a child, such as the search
     * screen added by showSearch, is on the child back stack. Popping that child returns the user
     * to the tabs.
     */
    override fun interceptBackPress(): Boolean {
        if (isHidden) return false
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            return true
        }
        return false
    }

    /**
     * Both the enabled state and the label follow whether any file is picked. An empty set gives a
     * disabled button with the "choose file" text.
     */
    private fun updateConvertButton() {
        binding.btnConvertToMp3.isEnabled = !App.selectedFiles.isEmpty()

        binding.btnConvertToMp3.setText(if (!App.selectedFiles.isEmpty()) R.string.categories_convert_to_mp3 else R.string.categories_choose_file)
    }

    /**
     * Replaces the picking UI with the progress row and leaves selection mode. The lists are
     * refreshed without clearing selectedFiles, because the convert button's handler copies that
     * set into the queue right after this call.
     */
    private fun showConverterProgress() {
        binding.btnConvertToMp3.visibility = View.GONE
        binding.fabConverter.setImageResource(R.drawable.ic_convert)
        binding.fabConverter.visibility = View.GONE

        binding.llConverterProgress.visibility = View.VISIBLE
        App.isSelectionMode = false

        clearSelectionAndRefresh(false)
    }

    /**
     * Gives every tab a custom view: it inflates one the first time and restyles the existing one
     * on later calls. Only positions 0–3 can carry a badge from tabBadges; positions 4 and 5 never
     * do. A freshly inflated view gets no badge, and the next call restyles it with tabBadges.
     * This runs after pager setup, after each badge emission and on each tab selection.
     */
    private fun refreshTabs() {
        val tabCount = binding.tabLayout.tabCount

        if (tabCount > 0) {

            for (i in 0 until tabCount) {

                if (binding.tabLayout.getTabAt(i)?.customView != null) {

                    // The non-null assertions hold because the check above has just found this
                    // tab's custom view.
                    val tab = binding.tabLayout.getTabAt(i)!!
                    val view = tab.customView!!
                    val selected = binding.tabLayout.getTabAt(i)?.isSelected ?: false
                    val badge = when (i) {
                        0 -> tabBadges?.videos
                        1 -> tabBadges?.audios
                        2 -> tabBadges?.images
                        3 -> tabBadges?.documents
                        else -> null
                    }

                    styleTab(view, selected, badge)
                } else {
                    binding.tabLayout.getTabAt(0)?.setIcon(R.drawable.ic_videos)
                    binding.tabLayout.getTabAt(i)?.let { tab ->
                        val selected = binding.tabLayout.getTabAt(i)?.isSelected ?: false
                        // Inflated without attaching; assigning tab.customView below puts it into
                        // the tab.
                        val tabLayout = LayoutInflater.from(context).inflate(R.layout.custom_tab,
                                binding.tabLayout, false)

                        val textView = tabLayout.findViewById<TextView>(R.id.tv_title)
                        val iconImage = tabLayout.findViewById<ImageView>(R.id.iv_image)

                        textView.text = pagerAdapter.getPageTitle(i)
                        // Position 5, and any higher index, falls back to the all-files icon.
                        iconImage.setImageResource(when (i) {
                            0 -> R.drawable.ic_videos
                            1 -> R.drawable.ic_auidios
                            2 -> R.drawable.ic_images
                            3 -> R.drawable.ic_documents
                            4 -> R.drawable.ic_downloads
                            else -> R.drawable.ic_all_files
                        })

                        styleTab(tabLayout, selected, null)
                        tab.customView = tabLayout
                    }
                }

            }
        }


    }

    /**
     * Colors the title and icon according to selection and shows the badge when its count is
     * nonzero. A selected tab with a badge counts as seen: the badge is hidden, the count is
     * zeroed and the BadgeCount date is saved under the key for selectedTabPosition. For example,
     * selecting audio with a count of 3 hides the 3 and stores its date as "pref_audios_date".
     * Only a selected tab reaches that branch, so selectedTabPosition is the tab being styled.
     */
    private fun styleTab(view: View, selected: Boolean, badgeCount: BadgeCount?) {
        val textView = view.findViewById<TextView>(R.id.tv_title)
        val iconImage = view.findViewById<ImageView>(R.id.iv_image)
        val badgeText = view.findViewById<TextView>(R.id.tv_badge)
        val iconColor: Int = if (selected) {
            ContextCompat.getColor(view.context, R.color.colorPrimary)
        } else {
            ContextCompat.getColor(view.context, R.color.custom_gray_1)
        }

        // A null or zero count hides the badge in the else branch.
        if (badgeCount != null && badgeCount.count != 0) {
            badgeText.visibility = View.VISIBLE
            badgeText.text = badgeCount.count.toString()

            if (selected) {
                badgeText.visibility = View.GONE
                // This changes the object held in tabBadges, so later refreshTabs calls keep the
                // badge hidden until onStart loads new counts.
                badgeCount.count = 0

                when (binding.tabLayout.selectedTabPosition) {
                    0 -> {
                        val date = badgeCount.date
                        // apply() writes in the background, and the date is stored as a Long.
                        with(preferences.preferences.edit()) {
                            putLong("pref_videos_date", date)
                            apply()
                        }
                    }
                    1 -> {
                        val date = badgeCount.date
                        with(preferences.preferences.edit()) {
                            putLong("pref_audios_date", date)
                            apply()
                        }
                    }
                    2 -> {
                        val date = badgeCount.date
                        with(preferences.preferences.edit()) {
                            putLong("pref_images_date", date)
                            apply()
                        }
                    }
                    3 -> {
                        val date = badgeCount.date
                        with(preferences.preferences.edit()) {
                            putLong("pref_docs_date", date)
                            apply()
                        }
                    }
                    else -> {

                    }

                }

            }
        } else {
            badgeText.visibility = View.GONE
        }

        textView.setTextColor(iconColor)
        iconImage.setColorFilter(iconColor)
    }


    override fun onListEmpty() {
        listener?.onListEmpty()
    }

    /**
     * The select and deselect callbacks from the lists keep the shared set and the convert button
     * in step.
     */
    override fun onFileSelected(item: FileManagerItem) {
        App.selectedFiles.add(item)
        updateConvertButton()
    }

    override fun onFileItemAction(
            selected: Boolean,
            fileManagerItem: FileManagerItem?,
            fragment: FileManagerFragment,
    ) {
        listener?.onFileItemAction(selected, fileManagerItem, fragment)
    }

    override fun onFileDeselected(item: FileManagerItem) {
        App.selectedFiles.remove(item)
        updateConvertButton()
    }

    override fun dismissTutorial() {
        listener?.onDialogDismissed()
    }

    /**
     * Records the list that just became active before relaying it, so that sorting and folder
     * actions target that list.
     */
    override fun onFragmentReady(
            fileManagerFragment: FileManagerFragment,
            tag: String?
    ) {
        currentFileFragment = fileManagerFragment
        listener?.onFragmentReady(fileManagerFragment, tag)
    }

    /**
     * Fills the progress row's title and size from the file that the converter reports as current.
     */
    private fun showConvertingInfo(fileManagerItem: FileManagerItem) {
        binding.subtitleText.text = getString(R.string.mb_size, fileManagerItem.sizeInMb)
        binding.titleText.text = getString(R.string.categories_converting_to_mp3, fileManagerItem.name)
    }

    /**
     * The host must implement the listener; any other context fails at attach with a
     * RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CategoriesPagerFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement CategoriesPagerFragmentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Switches to the all-files tab and opens the new folder there, and does nothing when the
     * fragment isn't added. parentPath must be non-null, because !! throws otherwise.
     */
    fun onCreateFolder(parentPath: String?, name: String?) {
        if (isAdded) {
            binding.tabLayout.getTabAt(5)?.select()
            pagerAdapter.filesCategory?.openPath(parentPath!!, name)

        }
    }

    /**
     * A search result or a downloaded archive opens its folder the way the app opens one: the host
     * shows the storage screen again, on the all-files tab at [path] (relative to the storage root)
     * and [name].
     */
    override fun openDirectory(path: String, name: String) {
        (activity as? BrowserCallback)?.openDirectory(path, name)
    }

    /** The picked order is stored, applied to the open folder and announced to the lists. */
    private val sortMenuHost = object : SortMenuHost() {
        // Steps in order: save the choice, re-sort the visible adapter in place, dismiss the
        // popup, then announce the change through SortChangeListener. With no current list, only
        // the save, dismiss and announcement happen.
        override fun applySort(order: SortOrder, popupMenu: PopupMenu?) {
            preferences.sortType = order
            currentFileFragment?.adapter?.let {
                it.sortItems(order)
                it.notifyDataSetChanged()
            }
            popupMenu?.dismiss()
            SortChangeListener(this@CategoriesFragment).onSortChanged(order)
        }
    }

    /**
     * Each call builds a new popup and stores it in sortMenuHost, so applySort can dismiss it.
     * SortMenuListener passes the chosen item to that host.
     */
    private fun showSortDialog(context: Context) {
        sortMenuHost.popupMenu = PopupMenu(context, binding.ibSort).apply {
            menuInflater.inflate(R.menu.file_manager_sort_menu, menu)
            setOnMenuItemClickListener(SortMenuListener(sortMenuHost))
            show()
        }
    }

    /** Searches by name within the category of the selected tab, over this screen. */
    private fun showSearch() {
        // The selected tab position picks the category, which is passed by enum name under
        // "fileName".
        val category = when (binding.tabLayout.selectedTabPosition) {
            0 -> FileCategory.VIDEO
            1 -> FileCategory.AUDIO
            2 -> FileCategory.IMAGES
            3 -> FileCategory.DOCUMENTS
            4 -> FileCategory.DOWNLOADS
            else -> FileCategory.FILES
        }
        val searchFragment = SearchFragment().apply {
            arguments = bundleOf("fileName" to category.name)
            navigationListener = this@CategoriesFragment
        }
        // Added over search_container and pushed on the child back stack, so interceptBackPress
        // can pop it.
        childFragmentManager.beginTransaction()
                .add(R.id.search_container, searchFragment)
                .addToBackStack(null)
                .commit()
    }

    /**
     * Refreshes only the video and audio lists, the ones that show selection checkboxes. Passing
     * clearSet = false keeps the picked files.
     */
    private fun clearSelectionAndRefresh(clearSet: Boolean = true) {
        if (clearSet) App.selectedFiles.clear()
        pagerAdapter.videosCategory?.refreshAdapter()
        pagerAdapter.audiosCategory?.refreshAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new container for each onCreate, since onDestroy disposes the old one and a disposed
        // container also disposes anything added to it later.
        compositeDisposable = CompositeDisposable()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * Each start reads the four counts again. Every check runs on an io thread and is delivered on
     * the main thread, and combineLatest builds a CategoriesBadges once all four have a value.
     * Each source emits at most one item, so a start yields at most one result. When the fragment
     * is no longer added, the filter drops a source and nothing is emitted. Errors are only
     * printed.
     */
    override fun onStart() {
        super.onStart()

        Observables.combineLatest(
                Observable
                        .just(Unit)
                        .subscribeOn(Schedulers.io())
                        .filter { isAdded }
                        .map { VideoBadgeCheck(requireContext()).getCount() }
                        .observeOn(AndroidSchedulers.mainThread()),

                Observable
                        .just(Unit)
                        .subscribeOn(Schedulers.io())
                        .filter { isAdded }
                        .map { AudioBadgeCheck(requireContext()).getCount() }
                        .observeOn(AndroidSchedulers.mainThread()),

                Observable
                        .just(Unit)
                        .subscribeOn(Schedulers.io())
                        .filter { isAdded }
                        .map { ImageBadgeCheck(requireContext()).getCount() }
                        .observeOn(AndroidSchedulers.mainThread()),

                Observable
                        .just(Unit)
                        .subscribeOn(Schedulers.io())
                        .filter { isAdded }
                        .map { DocumentBadgeCheck(requireContext()).getCount() }
                        .observeOn(AndroidSchedulers.mainThread()),

                { videoCount: BadgeCount, audioCount: BadgeCount, imageCount: BadgeCount, documentCount: BadgeCount ->
                    CategoriesBadges(videoCount, audioCount, imageCount, documentCount)
                }

        ).subscribe({ badges ->
            tabBadges = badges
            // observeOn puts this on the main thread, so refreshTabs can touch the views.
            refreshTabs()
        }, { throwable ->
            throwable.printStackTrace()
        }).addTo(compositeDisposable)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { context ->
            pagerAdapter = CategoryPagerAdapter(childFragmentManager, context, this)
            binding.viewPager.adapter = pagerAdapter
            binding.tabLayout.setupWithViewPager(binding.viewPager)
            // The first call builds the custom views; tabBadges may still be null at this point.
            refreshTabs()

            // This local shadows the preferences property and reads a separate events file.
            val preferences = activity?.getSharedPreferences(PREF_EVENTS, Context.MODE_PRIVATE)
            var fileCategory = preferences?.getInt(PREF_DOWNLOADED_FILE_TYPE, 0) ?: 0
            val isDownload = preferences?.getBoolean(PREF_OPEN_DIRECTORY, false) ?: false

            // An index with no matching tab gives null, and then nothing is selected.
            var selectedTab = binding.tabLayout.getTabAt(fileCategory)

            if (isDownload) selectedTab = binding.tabLayout.getTabAt(5)

            // The tab listener is not attached yet, so this first selection causes no analytics
            // event and no selection clearing.
            selectedTab?.select()

            binding.ibSort.setOnClickListener {
                showSortDialog(context)
            }

            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                // The new-folder button shows only on tab 5. The clearing and the analytics event
                // run only when an unselect came before, that is, on a switch from another tab.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    refreshTabs()
                    binding.ibNewFolder.visibility =
                            if (tab == binding.tabLayout.getTabAt(5)) View.VISIBLE else View.GONE

                    if (tabSelectPending) {
                        clearSelectionAndRefresh()
                        updateConvertButton()
                        tabSelectPending = false

                        val eventId: Int = when (tab.position) {
                            0 -> R.string.event_storage_video_click
                            1 -> R.string.event_storage_audio_click
                            2 -> R.string.event_storage_images_click
                            3 -> R.string.event_storage_documents_click
                            4 -> R.string.event_storage_downloads_click
                            else -> R.string.event_storage_files_click
                        }
                        // The event is identified by a string resource id taken from the tab
                        // position.
                        analytics.value.logEvent(eventId)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tabSelectPending = true
                }

            })
        }

        binding.ibNewFolder.setOnClickListener {
            // The dialog creates the folder inside the one shown and has that folder reloaded.
            val fileFragment = currentFileFragment ?: return@setOnClickListener
            // The dialog is stored in fileFragment.dialog and reports to that fragment as its
            // listener.
            CreateFolderFragment().also { fileFragment.dialog = it; it.listener = fileFragment }.show(
                    childFragmentManager,
                    CreateFolderFragment::class.java.simpleName
            )
        }

        binding.ibSearch.setOnClickListener {
            showSearch()
        }

        // The tooltip shows only when the App flag is true; the close icon or any page change
        // hides it.
        if ((activity?.application as? App)?.showConverterTooltip == true)
            binding.rlTooltip.visibility = View.VISIBLE

        binding.ivTooltipClose.setOnClickListener {
            binding.rlTooltip.visibility = View.GONE
        }


        // Opens the converter panel in selection mode with an empty selection, so the convert
        // button starts disabled.
        binding.fabConverter.setOnClickListener {
            binding.clConverter.visibility = View.VISIBLE
            binding.btnConvertToMp3.visibility = View.VISIBLE
            binding.fabConverter.setImageResource(R.drawable.ic_close)
            // The video and audio lists show their checkboxes to pick the files to convert.
            App.isSelectionMode = true
            clearSelectionAndRefresh()
            updateConvertButton()
        }

        binding.btnConvertToMp3.setOnClickListener {
            showConverterProgress()
            // A running service goes on to the added files by itself; an idle one is started.
            val idle = App.convertQueue.isEmpty()
            App.convertQueue.addAll(App.selectedFiles)
            converterAdapter.notifyDataSetChanged()
            if (idle) requireContext().startService(Intent(requireContext(), ConverterService::class.java))
        }

        // The service reports each finished file; the progress row goes once the queue is empty.
        App.convertQueueChanged.observe(viewLifecycleOwner, Observer {
            converterAdapter.notifyDataSetChanged()
            if (App.convertQueue.isEmpty()) binding.llConverterProgress.visibility = View.GONE
        })

        // Null values are skipped, so the row keeps the last file's text.
        App.convertingFile.observe(viewLifecycleOwner, Observer { item ->
            item?.let { showConvertingInfo(it) }
        })

        context?.let { context ->
            converterAdapter = ConverterAdapter(context)
        }
        binding.recyclerView.adapter = converterAdapter

        // Swallows clicks so they don't reach the views below the converter panel.
        binding.clConverter.setOnClickListener { }

        // The back arrow moves the current list to its parent folder.
        binding.ivBackArrow.setOnClickListener {
            currentFileFragment?.openParent()
        }

        // Tapping the progress row shows or hides the queue list.
        binding.llConverterProgress.setOnClickListener {
            binding.recyclerView.visibility =
                    if (binding.recyclerView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            // Any page change ends picking: it hides the button and tooltip, clears the selection
            // and the mode, and refreshes the lists. The activity is told about every switch
            // except to page 5. The converter button shows only on the video page (0) and the
            // audio page (1).
            override fun onPageSelected(position: Int) {
                if (position != 5)
                    listener?.onPageSwitched()

                binding.btnConvertToMp3.visibility = View.GONE
                binding.rlTooltip.visibility = View.GONE
                App.selectedFiles.clear()
                App.isSelectionMode = false
                clearSelectionAndRefresh()
                updateConvertButton()
                pagerAdapter.videosCategory?.refreshUi()

                if (position == 0 || position == 1) {
                    binding.fabConverter.visibility = View.VISIBLE
                    binding.fabConverter.setImageResource(R.drawable.ic_convert)
                } else {
                    binding.fabConverter.visibility = View.GONE
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

        })

    }

    /**
     * The host activity implements this contract, and this fragment relays the child lists' events
     * to it.
     */
    interface CategoriesPagerFragmentListener {
        fun onPageSwitched()
        fun onFileItemAction(
                selected: Boolean,
                fileManagerItem: FileManagerItem?,
                fileManagerFragment: FileManagerFragment,
        )

        fun onListEmpty()
        fun onFragmentReady(
                fileManagerFragment: FileManagerFragment,
                tag: String?,
        )

        fun onDialogDismissed()
    }

}
