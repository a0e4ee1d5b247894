package app.filemanager.ui;

import o.r.w_2;

public final class ResultCallback implements w_2 {
    public final FilesFragment owner;

    @Override // o.r.w_2
    public final void a(Object result) {
        FilesFragment owner = this.owner;
        // Reloads the current folder; the result value is ignored.
        owner.openPath(owner.currentPath, null);
    }

    public ResultCallback(FilesFragment filesFragment) {
        this.owner = filesFragment;
    }
}
