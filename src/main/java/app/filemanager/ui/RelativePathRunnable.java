package app.filemanager.ui;

/**
 * Reports relativePath with basePath and one following character removed, so relativePath must
 * start with basePath plus a separator.
 */
public final class RelativePathRunnable implements Runnable {
    public final FileManagerFragment fragment;
    public final String relativePath;
    public final String basePath;

    @Override // java.lang.Runnable
    public final void run() {
        FileManagerFragment fragment = this.fragment;
        String relativePath = this.relativePath;
        String basePath = this.basePath;
        fragment.listener.onItemRenamed(relativePath.substring(basePath.length() + 1), null);
    }

    public RelativePathRunnable(FileManagerFragment fragment, String relativePath, String basePath) {
        this.fragment = fragment;
        this.relativePath = relativePath;
        this.basePath = basePath;
    }
}
