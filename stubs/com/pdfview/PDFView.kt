// Stand-in for com.pdfview.PDFView (pdfview-android, not on Maven Central): a scrolling column of
// the document's pages, each rendered to a bitmap with android.graphics.pdf.PdfRenderer.
package com.pdfview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import java.io.File
import java.io.IOException

class PDFView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    private val pages = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var file: File? = null

    init {
        addView(pages, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Chooses the document to show. */
    fun fromFile(path: String): PDFView {
        file = File(path)
        return this
    }

    /** Renders every page of the chosen document at the screen's width; an unreadable file shows no pages. */
    fun show() {
        pages.removeAllViews()
        val source = file ?: return
        val width = resources.displayMetrics.widthPixels
        try {
            ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                PdfRenderer(descriptor).use { renderer ->
                    for (index in 0 until renderer.pageCount) {
                        renderer.openPage(index).use { page ->
                            val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                            bitmap.eraseColor(Color.WHITE)
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            pages.addView(ImageView(context).apply {
                                adjustViewBounds = true
                                setImageBitmap(bitmap)
                            })
                        }
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
