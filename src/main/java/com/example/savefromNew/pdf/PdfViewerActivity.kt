/*
 * Shows a PDF in pdfView with its name in the title bar. The file comes either from the
 * "fileName"/"fileKey" extras or from the Uri of a VIEW or SEND intent. A file Uri is opened at
 * its path. A content Uri has its display name read through a cursor and its bytes copied into
 * shared.pdf in the cache directory, which each such open overwrites. The back and edit buttons
 * get listeners that receive this activity.
 */
package com.example.savefromNew.pdf

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toFile
import app.pdf.listeners.PdfBackClickListener
import app.pdf.listeners.PdfCursorNameMapper
import app.pdf.listeners.PdfEditClickListener
import app.util.mapCursor
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import app.ui.binding.PdfViewerBinding as ActivityPdfViewerBinding
import java.io.File

class PdfViewerActivity : AppCompatActivity() {

    /**
     * The delegate binds to the view set by setContentView, so it must not be read before that
     * call in onCreate.
     */
    val binding by viewBinding(ActivityPdfViewerBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_viewer)

        // For an intent with no MIME type the title and path come from the "fileName" and "fileKey"
        // extras; a VIEW or SEND intent is read again on recreation.
        if (intent.type == null) {
            binding.tvTitle.text = intent.getStringExtra("fileName")

            val path = intent.getStringExtra("fileKey")
            if (path != null) {
                binding.pdfView.fromFile(path).show()
            }

        } else {
            // Any other action leaves uri null, so neither a document nor a title is set.
            val uri = when (intent.action) {
                Intent.ACTION_VIEW -> intent.data

                Intent.ACTION_SEND -> {
                    intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                }
                else -> null
            }
            if (null != uri) {
                // A content Uri's name is the first value the cursor mapper yields; a null cursor
                // or no rows leaves the title empty.
                val fileName = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                    contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        cursor.mapCursor(PdfCursorNameMapper(cursor)).firstOrNull()
                            ?: ""
                    } ?: ""
                } else {
                    // toFile accepts only the file scheme and throws for any other, such as http.
                    uri.toFile().name
                }

                binding.tvTitle.text = fileName ?: ""
                // A content Uri has no file path: its bytes are copied into the cache first.
                val path = if (uri.scheme == ContentResolver.SCHEME_CONTENT) File(cacheDir, "shared.pdf").also { file ->
                    contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                }.path else uri.path
                if (path != null) {
                    binding.pdfView.fromFile(path).show()
                }
            }
        }

        binding.ivArrowBack.setOnClickListener(PdfBackClickListener(this))
        binding.ivEdit.setOnClickListener(PdfEditClickListener(this))
    }
}
