/*
 * Declares only openDirectory; implementers decide how its two strings are used.
 */
package ui.sorting

/**
 * Opens a folder of the all-files tab: [path] relative to the storage root, scrolled to [name].
 */
interface BrowserCallback {
    fun openDirectory(path: String, name: String)
}
