/*
 * Walks the external-storage tree with java.io.File and turns what it finds into FileManagerItem
 * lists. It offers a recursive scan that keeps document-type files, recursive name searches that
 * collect into the shared searchResults list, and breadcrumb lists for a folder. Each item's
 * relative path is made by cutting storageRoot plus one separator off its absolute path. Audio
 * duration and video height come from MediaMetadataRetriever. Folder listing, directory collection
 * and media scanning run on new threads, and each runnable is given this instance. It also
 * extracts ZIP archives, and if extraction throws it hands the archive to an external viewer app.
 */
package app.filebrowser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import app.util.CommonExtensionsKt;

import com.example.savefromNew.R;
import com.example.savefromNew.common.model.DirectoryPathElement;
import com.example.savefromNew.common.model.FileManagerItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileManager {

    /**
     * String form of the external storage directory. Its length plus one is cut off absolute paths
     * to get relative ones, so with root "/storage/emulated/0" the path
     * "/storage/emulated/0/Docs/a.pdf" becomes "Docs/a.pdf". Any path given to those substring
     * calls must lie below this root.
     */
    public final String storageRoot = "" + Environment.getExternalStorageDirectory();
    /**
     * Filled by both search methods and returned as-is by search. Nothing in this class clears it,
     * so a later search adds to the results of earlier ones.
     */
    public final ArrayList<FileManagerItem> searchResults = new ArrayList<>();
    public String currentDirectoryPath;
    /**
     * Filled by buildPathElements and returned by getBreadcrumbs. Each call appends to this list
     * instead of rebuilding it.
     */
    public ArrayList<DirectoryPathElement> pathElements = new ArrayList<>();
    public ResultCallback resultCallback;

    public interface ResultCallback {
        void onResult(ArrayList<FileManagerItem> resultList, boolean isIn, String currentPath,
                      boolean flatten, boolean audioOnly, String fileName, String relativePath,
                      ArrayList<DirectoryPathElement> pathElements);
    }

    public interface SearchCallback {
        void onSearchFinished(ArrayList<FileManagerItem> searchResults);
    }

    public interface DirectoryFilesListener {
        void onDirectoryFilesCollected(List<String> filePaths, String newName,
                                 FileManagerItem fileManagerItem, int position);
    }

    public FileManager() {}

    public FileManager(String directoryPath, ResultCallback resultCallback, boolean isIn,
                       boolean flatten, boolean audioOnly, String fileName) {
        // The callback is stored before the thread starts, so the scan runnable, which receives
        // this instance, can already read it.
        this.resultCallback = resultCallback;
        new Thread(new ScanFolderRunnable(this, directoryPath, isIn, flatten, audioOnly, fileName)).start();
    }

    /**
     * Recursively collects files under rootDir whose extension contains one of the listed
     * substrings. Because the test uses contains, "docx" also passes the "doc" check. Directories
     * are descended into and their matches merged in. If a NullPointerException occurs, it is
     * printed and the items already gathered at this level are returned. A directory that cannot
     * be listed yields an empty list.
     */
    public ArrayList<FileManagerItem> scanDocuments(File rootDir) {
        // The bare "/storage/emulated" path is swapped for the external storage directory before
        // listing; the search methods do the same.
        if (rootDir.getPath().equals("/storage/emulated")) {
            rootDir = Environment.getExternalStorageDirectory();
        }
        ArrayList<FileManagerItem> documentList = new ArrayList<>();
        if (rootDir != null) {
            try {
                if (rootDir.listFiles() != null) {
                    if (rootDir.listFiles().length != 0) {
                        File[] fileList = rootDir.listFiles();
                        for (File file : fileList) {
                            String extension = Uri.fromFile(file).toString();
                            // The extension is taken from the file's URI by MimeTypeMap, not by
                            // splitting the name.
                            extension = MimeTypeMap.getFileExtensionFromUrl(extension);
                            if (file.isDirectory()) {
                                ArrayList<FileManagerItem> subFileList = scanDocuments(file);
                                documentList.addAll(subFileList);
                            } else {
                                if (extension.contains("pdf") || extension.contains("doc") ||
                                        extension.contains("docx") || extension.contains("xls") ||
                                        extension.contains("xlsx") || extension.contains("txt") ||
                                        extension.contains("ppt") || extension.contains("pptx"))
                                    documentList.add(new FileManagerItem(file.getName(),
                                            file.lastModified(), file.getPath(),
                                            file.getPath().substring(storageRoot.length() + 1), extension,
                                            file.length(), readAudioDuration(extension, file),
                                            readVideoResolution(extension, file)));
                            }
                        }
                    }
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
        return documentList;
    }

    /**
     * Adds one element per directory level, starting at file and moving upward, and stops once the
     * parent path equals rootPath, so the list comes out deepest-first. With root
     * "/storage/emulated/0" and file ".../0/Music/Rock", it adds ROCK with "Music/Rock", then
     * MUSIC with "Music".
     */
    public final void buildPathElements(File file, String rootPath) {
        pathElements.add(new DirectoryPathElement(file.getName().toUpperCase(),
                file.getPath().substring(storageRoot.length() + 1)));
        File parentFile = new File(file.getParent());
        if (!parentFile.getPath().equals(rootPath)) buildPathElements(parentFile, rootPath);
    }

    public final ArrayList<DirectoryPathElement> getBreadcrumbs(File file) {
        String rootPath = "" + Environment.getExternalStorageDirectory();
        // A path equal to storageRoot leaves an empty remainder and gets a fresh empty list, so
        // the root itself has no breadcrumbs.
        if (!file.getPath().substring(storageRoot.length()).equals("")) {
            buildPathElements(file, rootPath);
            // Reversing turns the deepest-first order into root-first, and then HOME with an empty
            // relative path goes in front. For the buildPathElements example this gives HOME,
            // MUSIC, ROCK.
            Collections.reverse(pathElements);
            pathElements.add(0, new DirectoryPathElement("HOME", ""));

            return pathElements;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Only mp3 and m4a files are probed, and the duration key is parsed as milliseconds. Any
     * RuntimeException gives 0, including the NumberFormatException that parseLong throws when the
     * key is absent and null comes back.
     */
    public final long readAudioDuration(String extension, File file) {
        if (extension.equals("mp3") || extension.equals("m4a")) {
            MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
            try {
                mediaRetriever.setDataSource(file.getPath());
                return Long.parseLong(mediaRetriever.
                        extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (RuntimeException exception) {
                return 0;
            } finally {
                releaseRetriever(mediaRetriever);
            }
        } else return 0;
    }

    /**
     * Hands the work to a ScanDirectoryRunnable on a new thread and returns at once. The arguments
     * and the listener are passed through to that runnable.
     */
    public void collectDirectoryFiles(List<String> filePaths, String directoryPath,
                              String newName, FileManagerItem fileManagerItem,
                              int position, DirectoryFilesListener listener) {
        Thread thread = new Thread(new ScanDirectoryRunnable(this, directoryPath, filePaths, newName,
                fileManagerItem, position, listener));
        thread.start();
    }

    /**
     * Returns only the video height, as a string, for mp4, webm and 3gpp files. It returns null
     * for other extensions or when the retriever throws.
     */
    public final String readVideoResolution(String extension, File file) {
        if (extension.equals("mp4") || extension.equals("webm") || extension.equals("3gpp")) {
            MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
            try {
                mediaRetriever.setDataSource(file.getPath());
                return mediaRetriever.
                        extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } catch (RuntimeException exception) {
                return null;
            } finally {
                releaseRetriever(mediaRetriever);
            }
        } else return null;
    }

    /**
     * Frees a retriever's native resources once its metadata is read; release declares
     * IOException from API 29 on.
     */
    public static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a ScanMediaRunnable for folderPath on a new thread and returns at once.
     */
    public void scanFolderMedia(Context context, String folderPath) {
        Thread thread = new Thread(new ScanMediaRunnable(this, folderPath, context));
        thread.start();
    }

    /**
     * Recursive, case-insensitive substring search that appends matches to searchResults. Every
     * subdirectory is descended into whether or not its own name matched. A matched folder gets
     * the extension "folder" with zero size and duration. An empty or single-space query adds
     * nothing.
     */
    public final void searchByNameContains(File file, String searchQuery) {
        File[] children;
        if (file.getPath().equals("/storage/emulated")) {
            file = Environment.getExternalStorageDirectory();
        }
        children = file.listFiles();
        if (!searchQuery.equals("") && !searchQuery.equals(" ") && searchQuery.length() >= 1) {
            if (children != null) {
                for (File subFile : children) {
                    if (subFile.isDirectory()) {
                        if(subFile.getName().toLowerCase().contains(searchQuery.toLowerCase())) {
                            FileManagerItem searchItem = new FileManagerItem(subFile.getName(),
                                    subFile.lastModified(), subFile.getPath(),
                                    subFile.getPath().substring(storageRoot.length() + 1), "folder",
                                    0, 0, null);
                            // Duplicates are skipped through ArrayList.contains, so what counts as
                            // a duplicate follows FileManagerItem's equals.
                            if (!searchResults.contains(searchItem)) searchResults.add(searchItem);
                        }
                        searchByNameContains(subFile, searchQuery);
                    } else if (subFile.getName().toLowerCase().contains(searchQuery.toLowerCase())) {
                        String extension = Uri.fromFile(subFile).toString();
                        extension = MimeTypeMap.getFileExtensionFromUrl(extension);
                        FileManagerItem searchItem = new FileManagerItem(subFile.getName(),
                                subFile.lastModified(), subFile.getPath(),
                                subFile.getPath().substring(storageRoot.length() + 1), extension,
                                subFile.length(), readAudioDuration(extension, subFile),
                                readVideoResolution(extension, subFile));
                        if (!searchResults.contains(searchItem)) searchResults.add(searchItem);
                    }
                }
            }
        }
    }

    /**
     * Same walk as searchByNameContains, but the whole name must equal the query, ignoring case.
     * The length check here is greater than one, so a one-character query finds nothing.
     */
    public final void searchByNameExact(File file, String searchQuery) {
        File[] children;
        if (file.getPath().equals("/storage/emulated")) {
            file = Environment.getExternalStorageDirectory();
        }
        children = file.listFiles();
        if (!searchQuery.equals("") && !searchQuery.equals(" ") && searchQuery.length() > 1) {
            if (children != null) {
                for (File subFile : children) {
                    if (subFile.isDirectory()) {
                        if(subFile.getName().toLowerCase().equals(searchQuery.toLowerCase())) {
                            FileManagerItem searchItem = new FileManagerItem(subFile.getName(),
                                    subFile.lastModified(), subFile.getPath(),
                                    subFile.getPath().substring(storageRoot.length() + 1), "folder",
                                    0, 0, null);
                            if (!searchResults.contains(searchItem)) searchResults.add(searchItem);
                        }
                        searchByNameExact(subFile, searchQuery);
                    } else if (subFile.getName().toLowerCase().equals(searchQuery.toLowerCase())) {
                        String extension = Uri.fromFile(subFile).toString();
                        extension = MimeTypeMap.getFileExtensionFromUrl(extension);
                        FileManagerItem searchItem = new FileManagerItem(subFile.getName(),
                                subFile.lastModified(), subFile.getPath(),
                                subFile.getPath().substring(storageRoot.length() + 1), extension,
                                subFile.length(), readAudioDuration(extension, subFile),
                                readVideoResolution(extension, subFile));
                        if (!searchResults.contains(searchItem)) searchResults.add(searchItem);
                    }
                }
            }
        }
    }

    /**
     * Searches by substring from the external storage root and returns the shared list itself, so
     * results from earlier calls are included.
     */
    public ArrayList<FileManagerItem> search(String searchQuery) {
        File file = new File(Environment.getExternalStorageDirectory() + "/");
        searchByNameContains(file, searchQuery);
        return searchResults;
    }

    /**
     * Extracts zipFile and returns a folder name for the caller, or an empty string. When the
     * target is the Download directory, entries go there directly and the name becomes the first
     * extracted entry's. Otherwise they go into a subfolder named after the archive minus its last
     * four characters, so "clip.zip" gives "clip"; names of four characters or fewer are kept
     * whole.
     */
    public String unzipArchive(File zipFile, File targetDirectory, Context context) throws IOException {
        File downloadDirectory = new File("/storage/emulated/0/Download");
        File outputDirectory;
        String folderName = "";
        if (targetDirectory.equals(downloadDirectory)) {
            folderName = "";
            outputDirectory = new File(targetDirectory + "");
        } else {

            String name;
            if (zipFile.getName().length() > 4) {
                name = zipFile.getName().substring(0, zipFile.getName().length() - 4);
            } else {
                name = zipFile.getName();
            }
            outputDirectory = new File(targetDirectory
                    + "/" + name);
            folderName = outputDirectory.getName();
        }
        if (!outputDirectory.exists()) {
            // mkdir creates only the last level, so targetDirectory must already exist; nested
            // entry folders are created later with mkdirs.
            outputDirectory.mkdir();
        }

        if (zipFile.exists()) {
            ZipInputStream zis;
            // From API 24 on, entry names are decoded with the CP866 charset; earlier versions use
            // the stream's UTF-8 default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                zis = new ZipInputStream(new BufferedInputStream(new FileInputStream((zipFile))), Charset.forName("CP866"));
            } else {
                zis = new ZipInputStream(new BufferedInputStream(new FileInputStream((zipFile))));
            }
            try {
                ZipEntry ze;
                int count;
                byte[] buffer = new byte[8192];
                while ((ze = zis.getNextEntry()) != null) {
                    File file = new File(outputDirectory, ze.getName());
                    // Skip entries that would end up outside the target directory
                    if (!file.getCanonicalPath().startsWith(outputDirectory.getCanonicalPath() + File.separator))
                        continue;
                    // Only in the Download case is folderName still empty here, so it takes the
                    // name of the first entry that passes the path check.
                    if (folderName.equals("")) folderName = file.getName();
                    File dir = ze.isDirectory() ? file : file.getParentFile();
                    // A failed mkdirs throws FileNotFoundException, which the catch below turns
                    // into the external-viewer fallback.
                    if (!dir.isDirectory() && !dir.mkdirs())
                        throw new FileNotFoundException("Failed to ensure directory: " +
                                dir.getAbsolutePath());
                    if (ze.isDirectory())
                        continue;
                    FileOutputStream fout = new FileOutputStream(file);
                    try {
                        // Copies the current entry in 8192-byte chunks; read returns -1 at the end
                        // of that entry, not at the end of the archive.
                        while ((count = zis.read(buffer)) != -1)
                            fout.write(buffer, 0, count);
                    } finally {
                        fout.close();
                    }
                }
            } catch (Exception ex) {
                // Any exception during extraction, such as an unreadable entry, sends the archive
                // to another app as application/zip with read permission on its URI. Files already
                // written stay where they are.
                File fileToOpen = new File(zipFile.getPath());
                Intent intent = new Intent(Intent.ACTION_VIEW, CommonExtensionsKt.getFileUri(fileToOpen, context));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri path = CommonExtensionsKt.getFileUri(fileToOpen, context);
                intent.setDataAndType(path, "application/zip");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.no_application, Toast.LENGTH_SHORT).show();
                    // If no app can open it, a toast is shown and an empty name is returned. If an
                    // app does open it, the name set earlier is still returned.
                    folderName = "";
                }
            } finally {
                zis.close();
            }
            return folderName;
        } else {
            return "";
        }
    }
}
