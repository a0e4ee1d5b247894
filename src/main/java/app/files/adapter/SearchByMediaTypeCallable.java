/*
 * Runs a file search for one query and returns an ArrayList holding only the results of one
 * category. The category's ordinal picks the strategy. Ordinals 0, 1 and 2 keep FileManager.search
 * results whose MIME type is video, audio or image, ordinal 4 keeps a fixed set of document
 * extensions, and ordinal 5 keeps those passing isMediaFile. Ordinal 3 searches only the public
 * Downloads directory by name. Each call builds a new FileManager, so no search state is shared
 * between calls. QueryToSearchFunction creates one instance per query.
 */
package app.files.adapter;

import android.os.Environment;

import app.filebrowser.FileManager;
import app.files.model.FileCategory;
import app.util.file.FileUtilsKt;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class SearchByMediaTypeCallable implements Callable {
    public final SearchFragment owner;
    public final FileCategory category;
    public final CharSequence query;

    @Override
    public final Object call() {
        SearchFragment searchFragment = this.owner;
        FileCategory category = this.category;
        CharSequence query = this.query;
        // Branches on the category's ordinal in FileCategory
        switch (FileCategory.valueOf(category.name()).ordinal()) {
            case 0:
                Iterable<FileManagerItem> candidates = new FileManager().search(query.toString());
                ArrayList videos = new ArrayList();
                for (FileManagerItem item : candidates) {
                    if (Intrinsics.areEqual(FileUtilsKt.getItemMimeType(item), "video/*")) {
                        videos.add(item);
                    }
                }
                return videos;
            case 1:
                Iterable<FileManagerItem> candidates2 = new FileManager().search(query.toString());
                ArrayList audios = new ArrayList();
                for (FileManagerItem item : candidates2) {
                    if (Intrinsics.areEqual(FileUtilsKt.getItemMimeType(item), "audio/*")) {
                        audios.add(item);
                    }
                }
                return audios;
            case 2:
                Iterable<FileManagerItem> candidates3 = new FileManager().search(query.toString());
                ArrayList images = new ArrayList();
                for (FileManagerItem item : candidates3) {
                    if (Intrinsics.areEqual(FileUtilsKt.getItemMimeType(item), "image/*")) {
                        images.add(item);
                    }
                }
                return images;
            case 4:
                Iterable<FileManagerItem> candidates4 = new FileManager().search(query.toString());
                ArrayList documents = new ArrayList();
                for (FileManagerItem item : candidates4) {
                    // The extension must equal one of eleven values exactly and case-sensitively,
                    // so DOCX is not kept; areEqual is null-safe, so a null extension is simply
                    // not kept.
                    if (Intrinsics.areEqual(item.getExtension(), "doc") || Intrinsics.areEqual(item.getExtension(), "docx") || Intrinsics.areEqual(item.getExtension(), "xls") || Intrinsics.areEqual(item.getExtension(), "xlsx") || Intrinsics.areEqual(item.getExtension(), "ppt") || Intrinsics.areEqual(item.getExtension(), "pptx") || Intrinsics.areEqual(item.getExtension(), "pot") || Intrinsics.areEqual(item.getExtension(), "pps") || Intrinsics.areEqual(item.getExtension(), "ppa") || Intrinsics.areEqual(item.getExtension(), "txt") || Intrinsics.areEqual(item.getExtension(), "pdf")) {
                        documents.add(item);
                    }
                }
                return documents;
            case 5:
                Iterable<FileManagerItem> candidates5 = new FileManager().search(query.toString());
                ArrayList mediaFiles = new ArrayList();
                for (FileManagerItem item : candidates5) {
                    String extension = item.getExtension();
                    if (FileUtilsKt.isMediaFile(extension)) {
                        mediaFiles.add(item);
                    }
                }
                return mediaFiles;
            case 3:
                FileManager fileManager = new FileManager();
                // The results are read from this instance's searchResults after
                // searchByNameContains returns, so both must use the same FileManager.
                fileManager.searchByNameContains(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), query.toString());
                ArrayList downloads = fileManager.searchResults;
                return downloads;
            default:
                // Any ordinal outside 0 to 5 ends here with Kotlin's NoWhenBranchMatchedException.
                throw new NoWhenBranchMatchedException();
        }
    }

    public SearchByMediaTypeCallable(SearchFragment searchFragment, FileCategory fileCategory, CharSequence charSequence) {
        this.owner = searchFragment;
        this.category = fileCategory;
        this.query = charSequence;
    }
}
