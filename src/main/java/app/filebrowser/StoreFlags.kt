/*
 * Reports whether the build flavor is one of the two store flavors.
 */
package app.filebrowser

import com.example.savefromNew.BuildConfig

fun isWebStore(): Boolean = BuildConfig.FLAVOR == "store" || BuildConfig.FLAVOR == "store2"
