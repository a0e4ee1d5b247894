package app.gallery.video

/** The video tab's empty-list download button, the same as the audio tab's. */
typealias DownloadClickListener = app.gallery.audio.DownloadButtonClickListener
