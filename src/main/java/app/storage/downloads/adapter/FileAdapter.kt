/*
 * Binds DocumentModel rows to a file list item that shows the name, an icon, an optional date
 * header and a detail line chosen by the saved sort order. Each holder wires its row click,
 * menu-area click and long click once, when it is created. The popup built in showPopupMenu hands
 * the selected FileManagerItem to share, rename and delete listeners. The host sets the
 * FileActionListener in listener, and menu use is logged through AnalyticsManager with the storage
 * place taken from isDownloads. Analytics and sort preferences come from Koin through the context,
 * which must therefore implement ComponentCallbacks.
 */
package app.storage.downloads.adapter

import android.content.ComponentCallbacks
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsManager
import app.filebrowser.SortPreferences
import app.files.model.SortOrder
import app.files.model.DocumentModel
import app.util.file.formatDate
import app.util.file.getFileIconRes
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import org.koin.android.ext.android.inject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileAdapter(@JvmField val context: Context, @JvmField val isDownloads: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    var listener: FileActionListener? = null


    /**
     * Each item's date is compared to these as text, so only dates formatted with this pattern and
     * locale can match. Both are computed once, when the adapter is created; yesterday is exactly
     * 86,400,000 ms earlier.
     */
    private val todayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date())
    private val yesterdayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())
        .format(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000))

    /**
     * The cast throws ClassCastException if context does not implement ComponentCallbacks, which
     * an Activity does. Injection is deferred until analytics is first read.
     */
    @JvmField val analyticsLazy: Lazy<AnalyticsManager> = (context as ComponentCallbacks).inject()
    private val analytics: AnalyticsManager by analyticsLazy
    private val sortPreferences: SortPreferences by (context as ComponentCallbacks).inject()
    /**
     * Rows are read by index at bind time and when a menu opens, so whoever replaces or edits this
     * list has to notify the adapter.
     */
    @JvmField var items: MutableList<DocumentModel> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FileViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.recycler_item_file_new, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val file = holder as FileViewHolder
        // Uses the holder's absolute position rather than the position argument.
        val adapterPosition = file.absoluteAdapterPosition
        // The header shows at position 0 and wherever the date differs from the previous item, and
        // is hidden for an empty date. For example, dates [A, A, B] get headers at positions 0 and
        // 2; the adapterPosition <= 0 test is never true here.
        if (adapterPosition != 0 && (adapterPosition <= 0 || items[adapterPosition - 1].date == items[adapterPosition].date) || items[adapterPosition].date.length <= 0) {
            file.dateLabel.visibility = View.GONE
        } else {
            file.dateLabel.visibility = View.VISIBLE
            // Today's and yesterday's dates become localized words; any other date is shown as
            // stored.
            file.dateLabel.text = when (items[adapterPosition].date) {
                todayDate -> context.getString(R.string.today)
                yesterdayDate -> context.getString(R.string.yesterday)
                else -> items[adapterPosition].date
            }
        }
        val document = items[adapterPosition].document
        file.nameLabel.text = document.name
        file.iconView.setImageResource(document.extension.getFileIconRes())
        // The detail line follows the current sort: the modified date for date sorts, the size for
        // size sorts, and hidden for name sorts. The when has no else, so a new SortOrder value
        // needs its own branch.
        file.modifiedLabel.text = when (sortPreferences.sortType) {
            SortOrder.DATE,
            SortOrder.DATE_DESC -> {
                file.modifiedLabel.visibility = View.VISIBLE
                context.getString(R.string.modified, document.modifiedDate.formatDate())
            }
            SortOrder.SIZE,
            SortOrder.SIZE_DESC -> {
                file.modifiedLabel.visibility = View.VISIBLE
                // Sizes of 1 MB or less are shown in KB; for example, sizeInMb 0.8 uses kb_size
                // with sizeInKb.
                if (document.sizeInMb > 1)
                    context.getString(R.string.mb_size, document.sizeInMb)
                else context.getString(R.string.kb_size, document.sizeInKb)
            }
            SortOrder.NAME,
            SortOrder.NAME_DESC -> {
                file.modifiedLabel.visibility = View.GONE
                ""
            }
        }
    }

    override fun getItemCount() = items.size


    interface FileActionListener {
        fun openFile(extension: String, filePath: String)

        fun onFolderSelected(fileName: String)

        fun onShareClick(fileManagerItem: FileManagerItem)

        fun openItem(fileManagerItem: FileManagerItem)

        fun openGallery(fileManagerItem: FileManagerItem)

        fun onRenameClick(fileManagerItem: FileManagerItem, position: Int)

        fun openPdf(path: String, name: String)

        fun onDeleteClick(fileManagerItem: FileManagerItem, position: Int)


    }

    inner class FileViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        val dateLabel: TextView = view.findViewById(R.id.date)
        val nameLabel: TextView = view.findViewById(R.id.textViewName)
        val iconView: ImageView = view.findViewById(R.id.imageViewIcon)
        val modifiedLabel: TextView = view.findViewById(R.id.textViewModifiedDate)

        init {
            // The listeners receive the holder rather than an item, because the same holder is
            // rebound to other rows.
            view.setOnClickListener(DocumentOpenListener(this@FileAdapter, this))
            view.findViewById<View>(R.id.viewClickAreaMenu).setOnClickListener(ShowMenuClickListener(this))
            view.setOnLongClickListener(ItemLongClickListener(this))
        }

        /**
         * Maps the option id to an analytics name. The event also records the file format and
         * whether the storage place is downloads or documents.
         */
        fun trackMenuClick(itemId: Int, fileFormat: String) {
            val menu: Any = when (itemId) {
                R.id.tv_delete -> "delete"
                R.id.tv_rename -> "rename"
                R.id.tv_share -> "share"
                else -> IllegalArgumentException()
            }
            analytics.logEvent(
                R.string.event_storage_file_menu, mapOf(
                    "storage_place" to if (isDownloads) "downloads" else "documents",
                    "file_format" to fileFormat,
                    "menu_option" to menu
                )
            )
        }

        fun showPopupMenu(view: View) {
            // The item is captured when the menu opens, so the options act on that item even if
            // the list changes while the popup is shown.
            val fileManagerItem: FileManagerItem = items[absoluteAdapterPosition].document
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val popup = inflater.inflate(R.layout.popup_gallery, null)
            val popupWindow = PopupWindow(
                popup,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Focusable, so the popup takes focus while open; it is anchored below the clicked
            // view.
            popupWindow.isFocusable = true
            popupWindow.elevation = 10f
            popupWindow.showAsDropDown(view)

            val share: TextView = popup.findViewById(R.id.tv_share)
            // Each option listener receives the adapter, the captured item, this holder and the
            // popup window.
            share.setOnClickListener(PopupShareListener(this@FileAdapter, fileManagerItem, this, popupWindow))
            val rename: TextView = popup.findViewById(R.id.tv_rename)
            rename.setOnClickListener(PopupRenameListener(this@FileAdapter, fileManagerItem, this, popupWindow))
            val delete: TextView = popup.findViewById(R.id.tv_delete)
            delete.setOnClickListener(PopupDeleteListener(this@FileAdapter, fileManagerItem, this, popupWindow))

        }

    }
}
