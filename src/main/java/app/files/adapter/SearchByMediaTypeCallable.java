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
    public final FileCategory mediaType;
    public final CharSequence query;

    @Override
    public final Object call() {
        SearchFragment searchFragment = this.owner;
        FileCategory mediaType2 = this.mediaType;
        CharSequence query2 = this.query;
        SearchFragment.Companion companion = SearchFragment.Companion;
        // Branches on the category's ordinal in FileCategory
        switch (FileCategory.valueOf(mediaType2.name()).ordinal()) {
            // Cases 0-2 run a name search and keep only items whose MIME type is video, audio or
            // image respectively.
            case 0:
                Iterable<FileManagerItem> candidates = new FileManager().search(query2.toString());
                ArrayList arrayList = new ArrayList();
                for (FileManagerItem fileManagerItem : candidates) {
                    if (Intrinsics.areEqual(FileUtilsKt.getItemMimeType(fileManagerItem), "video/*")) {
                        arrayList.add(fileManagerItem);
                    }
                }
                return arrayList;
            case 1:
                Iterable<FileManagerItem> candidates2 = new FileManager().search(query2.toString());
                ArrayList arrayList2 = new ArrayList();
                for (FileManagerItem fileManagerItem2 : candidates2) {
                    if (Intrinsics.areEqual(FileUtilsKt.getItemMimeType(fileManagerItem2), "audio/*")) {
                        arrayList2.add(fileManagerItem2);
                    }
                }
                return arrayList2;
            case 2:
                Iterable<FileManagerItem> candidates3 = new FileManager().search(query2.toString());
                ArrayList arrayList3 = new ArrayList();
                for (FileManagerItem fileManagerItem3 : candidates3) {
                    if (Intrinsics.areEqual(FileUtilsKt.getItemMimeType(fileManagerItem3), "image/*")) {
                        arrayList3.add(fileManagerItem3);
                    }
                }
                return arrayList3;
            // The document category filters on this fixed extension list instead of on MIME type.
            case 4:
                Iterable<FileManagerItem> candidates4 = new FileManager().search(query2.toString());
                ArrayList arrayList4 = new ArrayList();
                for (FileManagerItem fileManagerItem4 : candidates4) {
                    if (Intrinsics.areEqual(fileManagerItem4.getExtension(), "doc") || Intrinsics.areEqual(fileManagerItem4.getExtension(), "docx") || Intrinsics.areEqual(fileManagerItem4.getExtension(), "xls") || Intrinsics.areEqual(fileManagerItem4.getExtension(), "xlsx") || Intrinsics.areEqual(fileManagerItem4.getExtension(), "ppt") || Intrinsics.areEqual(fileManagerItem4.getExtension(), "pptx") || Intrinsics.areEqual(fileManagerItem4.getExtension(), "pot") || Intrinsics.areEqual(fileManagerItem4.getExtension(), "pps") || Intrinsics.areEqual(fileManagerItem4.getExtension(), "ppa") || Intrinsics.areEqual(fileManagerItem4.getExtension(), "txt") || Intrinsics.areEqual(fileManagerItem4.getExtension(), "pdf")) {
                        arrayList4.add(fileManagerItem4);
                    }
                }
                return arrayList4;
            // This keeps any item whose extension isMediaFile accepts.
            case 5:
                Iterable<FileManagerItem> candidates5 = new FileManager().search(query2.toString());
                ArrayList arrayList5 = new ArrayList();
                for (FileManagerItem fileManagerItem5 : candidates5) {
                    String extension = fileManagerItem5.getExtension();
                    if (FileUtilsKt.isMediaFile(extension)) {
                        arrayList5.add(fileManagerItem5);
                    }
                }
                return arrayList5;
            // Case 3 searches only the public Downloads directory by name and applies no type
            // filter.
            case 3:
                FileManager fileManager = new FileManager();
                fileManager.searchByNameContains(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), query2.toString());
                ArrayList arrayList6 = fileManager.searchResults;
                return arrayList6;
            default:
                // This is reached for any ordinal above 5, so a new category needs its own case
                // here.
                throw new NoWhenBranchMatchedException();
        }
    }

    public SearchByMediaTypeCallable(SearchFragment searchFragment, FileCategory fileCategory, CharSequence charSequence) {
        this.owner = searchFragment;
        this.mediaType = fileCategory;
        this.query = charSequence;
    }
}
