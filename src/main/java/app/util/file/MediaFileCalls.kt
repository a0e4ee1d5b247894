package app.util.file

/** String.isNotLossless in the plain form the media lists call it in. */
fun isNotLossless(extension: String) = extension.isNotLossless()
