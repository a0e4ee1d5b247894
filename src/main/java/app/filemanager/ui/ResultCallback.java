package app.filemanager.ui;

import androidx.lifecycle.Observer;

public final class ResultCallback implements Observer<Object> {
    public final FilesFragment owner;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object result) {
        FilesFragment owner = this.owner;
        // Reloads the current folder; the result value is ignored.
        owner.openPath(owner.currentPath, null);
    }

    public ResultCallback(FilesFragment filesFragment) {
        this.owner = filesFragment;
    }
}
