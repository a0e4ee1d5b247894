package app.filemanager.ui;

/**
 * Reports path with storageRoot and one following character removed, so path must
 * start with storageRoot plus a separator.
 */
public final class RelativePathRunnable implements Runnable {
    public final FileManagerFragment fragment;
    public final String path;
    public final String storageRoot;

    @Override // java.lang.Runnable
    public final void run() {
        FileManagerFragment fragment = this.fragment;
        String path = this.path;
        String storageRoot = this.storageRoot;
        fragment.listener.showDirectory(path.substring(storageRoot.length() + 1), null);
    }

    public RelativePathRunnable(FileManagerFragment fragment, String path, String storageRoot) {
        this.fragment = fragment;
        this.path = path;
        this.storageRoot = storageRoot;
    }
}
