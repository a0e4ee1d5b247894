/*
 * Keeps a map from each directory under external storage to its parent, with both as paths
 * relative to the storage root. scanDirectories fills directoryMap recursively, starting from a
 * relative path. Building a cache with a non-null context starts a thread with
 * SaveDirectoryMapRunnable and this instance. load reads the map back as JSON from the
 * "directory_map" preference. When the stored value is empty or "{}", load also builds a cache, so
 * that thread starts again.
 */
package app.filebrowser

import android.content.Context
import android.os.Environment
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.io.File

class DirectoryMapCache(context: Context?) {
    @JvmField
    val directoryMap = HashMap<String, String>()
    fun scanDirectories(path: String) {
        val directory = File(Environment.getExternalStorageDirectory().toString() + "/" + path)
        // listFiles returns null for a missing or unreadable directory, which ends that branch of
        // the walk.
        val dirs = directory.listFiles()
        if (dirs != null) {
            for (d in dirs) {
                if (d.isDirectory) {
                    directoryMap[DirectoryMapStore.toRelativePath(d.path)] =
                        DirectoryMapStore.toRelativePath(d.parent)
                    // Recurses with the child's relative path, so the whole subtree is walked
                    // depth-first.
                    scanDirectories(DirectoryMapStore.toRelativePath(d.path))
                }
            }
        }
    }

    companion object DirectoryMapStore {
        fun toRelativePath(path: String): String {
            // Strips the root plus one separator: rootPath + "/Music/Rock" gives "Music/Rock". The
            // root itself, or anything no longer than it, gives an empty string.
            return if (path.length > rootPath.length) path.substring(rootPath.length + 1) else ""
        }

        @Suppress("UNCHECKED_CAST")
        fun load(context: Context?): HashMap<String, String> {
            val sharedPreferences = context?.getSharedPreferences(
                "shared_prefs_events", Context.MODE_PRIVATE
            )
            val gson = Gson()
            var directoryMap: HashMap<String, String>
            val serializedMap = sharedPreferences?.getString(
                "directory_map", ""
            )
            // A null context leaves serializedMap null, so it goes to Gson. Gson returns null for
            // null input, which becomes an empty map.
            if (serializedMap != null && serializedMap == "") {
                directoryMap = HashMap()
                // The new instance is discarded; it is built only for the thread its init starts.
                DirectoryMapCache(context)
            } else {
                try {
                    // "{}" still parses to an empty map below, but it also starts a fresh cache
                    // thread.
                    if (serializedMap == "{}") {
                        DirectoryMapCache(context)
                    }
                    directoryMap = gson.fromJson(
                        serializedMap,
                        object : TypeToken<HashMap<String, String>>() {}.type
                    ) as HashMap<String, String>? ?: HashMap()
                } catch (error: JsonSyntaxException) {
                    // Malformed JSON gives an empty map instead of an exception.
                    error.printStackTrace()
                    directoryMap = HashMap()
                }
            }
            return directoryMap
        }

        /**
         * Absolute storage root as text; toRelativePath and scanDirectories both depend on this
         * same root.
         */
        @JvmField val rootPath: String = "" + Environment.getExternalStorageDirectory()

        /** The stored map's JSON type: relative child path to relative parent path. */
        class DirectoryMapType : TypeToken<HashMap<String, String>>()
    }

    init {
        if (context != null) {
            // Runs on every construction with a context, including the ones load makes. The thread
            // gets this instance while directoryMap is still empty.
            Thread(SaveDirectoryMapRunnable(this, context)).start()
        }
    }
}
