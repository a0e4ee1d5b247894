/*
 * Robolectric shadows that stand in for PdfRenderer and its Page. The constructor scans the file's
 * bytes and records each page's MediaBox width and height in file order. The page count, opening a
 * page and the page sizes are all served from that list, while render and close do nothing. A Page
 * finds its size through Shadow.extract on the real renderer, so it depends on the outer shadow
 * having been constructed first.
 */
package com.example.savefromNew.pdf

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream

/**
 * The device's PDF renderer (native pdfium), which the test host lacks: reads the document, finds
 * its page objects and their MediaBox sizes; rendering leaves the page bitmap blank.
 */
@Implements(PdfRenderer::class)
class HostPdfRenderer {
    @RealObject
    private lateinit var real: PdfRenderer
    var sizes: List<Pair<Int, Int>> = emptyList()

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // ISO-8859-1 maps every byte to exactly one char, so binary content cannot fail to decode.
        val text = String(FileInputStream(input.fileDescriptor).readBytes(), Charsets.ISO_8859_1)
        // Only page objects written with exactly this spacing are counted, as writePdf writes
        // them. "/MediaBox [0 0 200 300]" yields 200 to 300. A file with no matches gives a page
        // count of 0.
        sizes = Regex("""/Type /Page /Parent \d+ 0 R /MediaBox \[0 0 (\d+) (\d+)]""").findAll(text)
            .map { it.groupValues[1].toInt() to it.groupValues[2].toInt() }.toList()
    }

    @Implementation
    protected fun getPageCount() = sizes.size

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java, ClassParameter.from(PdfRenderer::class.java, real), ClassParameter.from(Int::class.javaPrimitiveType, index)
    )

    @Implementation
    protected fun close() {
    }

    @Implements(PdfRenderer.Page::class)
    class Page {
        /**
         * Stays 0 by 0 until the constructor copies the page's entry from the renderer's sizes.
         */
        private var size = 0 to 0

        @Implementation
        protected fun __constructor__(renderer: PdfRenderer, index: Int) {
            // An index past the parsed pages throws IndexOutOfBoundsException, as the list lookup
            // does.
            size = Shadow.extract<HostPdfRenderer>(renderer).sizes[index]
        }

        @Implementation
        protected fun getWidth() = size.first

        @Implementation
        protected fun getHeight() = size.second

        @Implementation
        protected fun render(bitmap: Bitmap, clip: Rect?, transform: Matrix?, mode: Int) {
        }

        @Implementation
        protected fun close() {
        }
    }
}
