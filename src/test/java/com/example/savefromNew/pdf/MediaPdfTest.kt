/*
 * Robolectric tests of the PDF viewer with HostPdfRenderer installed. With that shadow, the
 * viewer's page views come from the MediaBox entries of a hand-written file. One test writes a
 * two-page file into Documents, opens it from the documents tab, and follows the viewer's edit and
 * back buttons. The other opens a three-page file through a FileProvider Uri, as another app
 * would, and then a path that does not exist. Before each test useOneStorage runs, and after each
 * one resetPlayer.
 */
package com.example.savefromNew.pdf

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.files.storage.StorageFilesFragment
import app.media.openGalleryTab
import app.media.resetPlayer
import app.media.useOneStorage
import app.media.rows
import app.media.startApp
import app.media.storage
import com.example.savefromNew.R
import com.pdfview.PDFView
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** J23: the PDF viewer, opened from the documents tab and by another app's content Uri. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostPdfRenderer::class, HostPdfRenderer.Page::class])
class MediaPdfTest {
    @Before
    fun setUp() = useOneStorage()

    @After
    fun tearDown() = resetPlayer()

    /** A small valid PDF of [pages] empty pages, written by hand. */
    private fun writePdf(file: File, pages: Int): File {
        val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [${(0 until pages).joinToString(" ") { "${it + 3} 0 R" }}] /Count $pages >>") +
            List(pages) { "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >>" }
        val out = StringBuilder("%PDF-1.4\n")
        // Each offset is the output length just before that object's header. The text is ASCII, so
        // characters equal bytes, which the xref table needs.
        val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = out.length
        // The xref section lists objects.size + 1 entries, starting with the free entry for object
        // 0. Each entry is 20 bytes: ten offset digits, five generation digits, "n", a space and a
        // newline.
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        // startxref holds the byte position of the "xref" keyword recorded above, which a reader
        // uses to find the table.
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        // The !! assumes the file path has a parent folder, which every path used here does.
        file.parentFile!!.mkdirs()
        file.writeText(out.toString())
        return file
    }

    /**
     * Counts the children of the PDFView's first child, one view per page.
     */
    private val PdfViewerActivity.pages get() = (findViewById<PDFView>(R.id.pdf_view).getChildAt(0) as ViewGroup).childCount

    @Test
    fun pdfFromDocumentsTabShowsItsPagesAndEditIsComingSoon() {
        // A file in Documents shows up in the gallery tab at index 3.
        writePdf(File(storage, "Documents/guide.pdf"), 2)
        val main = startApp()
        val documents = main.get().openGalleryTab<StorageFilesFragment>(3)
        val list = documents.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // rows(1) expects exactly one row, the file just written.
        list.rows(1)[0].performClick()
        val open = shadowOf(main.get()).nextStartedActivity
        assertEquals(PdfViewerActivity::class.java.name, open.component!!.className)

        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java, open).setup().get()
        assertEquals("guide.pdf", viewer.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(2, viewer.pages)

        viewer.findViewById<View>(R.id.iv_edit).performClick()
        // Confirming the edit dialog leads only to the "coming soon" snackbar.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val snackbar = viewer.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(viewer.getString(R.string.coming_soon), snackbar.text.toString())
        viewer.findViewById<View>(R.id.iv_arrow_back).performClick()
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun pdfFromAnotherAppAndMissingFile() {
        val app = RuntimeEnvironment.getApplication()
        val pdf = writePdf(File(storage, "Download/shared.pdf"), 3)
        // The same provider authority the app declares, so the viewer receives a content Uri
        // rather than a path.
        val uri = FileProvider.getUriForFile(app, "com.example.savefromNew.provider", pdf)
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java, view).setup().get()
        assertEquals("shared.pdf", viewer.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(3, viewer.pages)

        // Extras naming a path that does not exist: the title still shows the given name, but no
        // pages load.
        val missing = Intent(app, PdfViewerActivity::class.java).putExtra("fileKey", File(storage, "gone.pdf").path).putExtra("fileName", "gone.pdf")
        val empty = Robolectric.buildActivity(PdfViewerActivity::class.java, missing).setup().get()
        assertEquals("gone.pdf", empty.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(0, empty.pages)
    }
}
