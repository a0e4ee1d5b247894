/*
 * Lets a FilesFragment refresh whenever the LiveData it observes emits, for example a Unit posted
 * after files change. currentPath is read at each change, not captured, so the folder open at that
 * moment is reloaded.
 */
package app.filemanager.ui;

import androidx.lifecycle.Observer;

public final class FilesChangedObserver implements Observer<Object> {
    public final FilesFragment owner;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object result) {
        FilesFragment owner = this.owner;
        // Reloads the current folder; the result value is ignored.
        owner.openPath(owner.currentPath, null);
    }

    public FilesChangedObserver(FilesFragment filesFragment) {
        this.owner = filesFragment;
    }
}
