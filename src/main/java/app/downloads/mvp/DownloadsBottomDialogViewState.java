package app.downloads.mvp;

import com.example.savefromNew.common.model.FileManagerItem;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Moxy view state for the download sheet. Each method builds a command, records it in viewCommands
 * by its strategy, then applies it to every attached view. With no view attached it is only
 * recorded, then replayed when a view attaches. All commands here use AddToEndSingleStrategy: a
 * new command drops the queued one with the same tag and goes to the end.
 */
public class DownloadProgressViewState extends MvpViewState<DownloadsPresenterView> implements DownloadsPresenterView {

    /**
     * Each command's tag is its method name, so every state has its own tag and states never
     * replace one another in the queue. Example: after setVisiblePause, setVisibleRunning,
     * setVisiblePause, the queue holds running then pause, and a reattached view ends in pause.
     */
    public class HideDialogCommand extends ViewCommand {
        public HideDialogCommand() {
            super("hideDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsPresenterView) view).showPaused();
        }
    }

    public class SetVisibleConvertingCommand extends ViewCommand {
        public SetVisibleConvertingCommand() {
            super("setVisibleConverting", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsPresenterView) view).showProgress();
        }
    }

    public class SetVisibleErrorCommand extends ViewCommand {
        public SetVisibleErrorCommand() {
            super("setVisibleError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsPresenterView) view).showShareError();
        }
    }

    public class SetVisiblePauseCommand extends ViewCommand {
        public SetVisiblePauseCommand() {
            super("setVisiblePause", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsPresenterView) view).hideProgress();
        }
    }

    public class SetVisiblePendingCommand extends ViewCommand {
        public SetVisiblePendingCommand() {
            super("setVisiblePending", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsPresenterView) view).finishView();
        }
    }

    public class SetVisiblePreparingCommand extends ViewCommand {
        public SetVisiblePreparingCommand() {
            super("setVisiblePreparing", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsPresenterView) view).showResumed();
        }
    }

    public class SetVisibleRunningCommand extends ViewCommand {
        public SetVisibleRunningCommand() {
            super("setVisibleRunning", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsPresenterView) view).hideSharing();
        }
    }

    public class SetVisibleSuccessCommand extends ViewCommand {
        public SetVisibleSuccessCommand() {
            super("setVisibleSuccess", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsPresenterView) view).showEmptyState();
        }
    }

    public class ShowErrorCommand extends ViewCommand {
        public ShowErrorCommand() {
            super("showError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsPresenterView) view).showError();
        }
    }

    public class ShowInFilesCommand extends ViewCommand {
        public ShowInFilesCommand() {
            super("showInFiles", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsPresenterView) view).showSharing();
        }
    }

    /**
     * Keeps the item and position as passed, so a replay shows the same dialog. Under
     * AddToEndSingleStrategy this command stays queued. Each view that attaches later gets the
     * latest sharing dialog again until another showSharingDialog replaces it.
     */
    public class ShowSharingDialogCommand extends ViewCommand {
        public final FileManagerItem item;
        public final int position;

        public ShowSharingDialogCommand(FileManagerItem fileManagerItem, int i) {
            super("showSharingDialog", AddToEndSingleStrategy.class);
            this.item = fileManagerItem;
            this.position = i;
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsPresenterView) view).showItemProgress(this.item, this.position);
        }
    }

    /**
     * Every method below follows this pattern. beforeApply queues the command before any view is
     * called. afterApply runs only when at least one view received it, and under
     * AddToEndSingleStrategy it leaves the queue as it is.
     */
    @Override
    public void finishView() {
        ViewCommand setVisiblePendingCommand = new SetVisiblePendingCommand();
        this.viewCommands.beforeApply(setVisiblePendingCommand);
        // hasNotView is true when no view is attached; the command then just waits in the queue.
        if (!hasNotView()) {
            for (DownloadsPresenterView downloadsPresenterView : this.views) {
                downloadsPresenterView.finishView();
            }
            this.viewCommands.afterApply(setVisiblePendingCommand);
        }
    }

    @Override
    public void hideProgress() {
        ViewCommand setVisiblePauseCommand = new SetVisiblePauseCommand();
        this.viewCommands.beforeApply(setVisiblePauseCommand);
        if (!hasNotView()) {
            for (DownloadsPresenterView downloadsPresenterView : this.views) {
                downloadsPresenterView.hideProgress();
            }
            this.viewCommands.afterApply(setVisiblePauseCommand);
        }
    }

    @Override
    public void hideSharing() {
        ViewCommand setVisibleRunningCommand = new SetVisibleRunningCommand();
        this.viewCommands.beforeApply(setVisibleRunningCommand);
        if (!hasNotView()) {
            for (DownloadsPresenterView downloadsPresenterView : this.views) {
                downloadsPresenterView.hideSharing();
            }
            this.viewCommands.afterApply(setVisibleRunningCommand);
        }
    }

    @Override
    public void showEmptyState() {
        ViewCommand setVisibleSuccessCommand = new SetVisibleSuccessCommand();
        this.viewCommands.beforeApply(setVisibleSuccessCommand);
        if (!hasNotView()) {
            for (DownloadsPresenterView downloadsPresenterView : this.views) {
                downloadsPresenterView.showEmptyState();
            }
            this.viewCommands.afterApply(setVisibleSuccessCommand);
        }
    }

    @Override
    public void showError() {
        ViewCommand showErrorCommand = new ShowErrorCommand();
        this.viewCommands.beforeApply(showErrorCommand);
        if (!hasNotView()) {
            for (DownloadsPresenterView downloadsPresenterView : this.views) {
                downloadsPresenterView.showError();
            }
            this.viewCommands.afterApply(showErrorCommand);
        }
    }

    @Override
    public void showItemProgress(FileManagerItem fileManagerItem, int i) {
        ViewCommand showSharingDialogCommand = new ShowSharingDialogCommand(fileManagerItem, i);
        this.viewCommands.beforeApply(showSharingDialogCommand);
        if (!hasNotView()) {
            for (DownloadsPresenterView downloadsPresenterView : this.views) {
                downloadsPresenterView.showItemProgress(fileManagerItem, i);
            }
            this.viewCommands.afterApply(showSharingDialogCommand);
        }
    }

    @Override
    public void showPaused() {
        // hideDialog also stays queued, so a view attaching later is hidden again on replay, in
        // order with the other commands.
        ViewCommand hideDialogCommand = new HideDialogCommand();
        this.viewCommands.beforeApply(hideDialogCommand);
        if (!hasNotView()) {
            for (DownloadsPresenterView downloadsPresenterView : this.views) {
                downloadsPresenterView.showPaused();
            }
            this.viewCommands.afterApply(hideDialogCommand);
        }
    }

    @Override
    public void showProgress() {
        ViewCommand setVisibleConvertingCommand = new SetVisibleConvertingCommand();
        this.viewCommands.beforeApply(setVisibleConvertingCommand);
        if (!hasNotView()) {
            for (DownloadsPresenterView downloadsPresenterView : this.views) {
                downloadsPresenterView.showProgress();
            }
            this.viewCommands.afterApply(setVisibleConvertingCommand);
        }
    }

    @Override
    public void showResumed() {
        ViewCommand setVisiblePreparingCommand = new SetVisiblePreparingCommand();
        this.viewCommands.beforeApply(setVisiblePreparingCommand);
        if (!hasNotView()) {
            for (DownloadsPresenterView downloadsPresenterView : this.views) {
                downloadsPresenterView.showResumed();
            }
            this.viewCommands.afterApply(setVisiblePreparingCommand);
        }
    }

    @Override
    public void showShareError() {
        ViewCommand setVisibleErrorCommand = new SetVisibleErrorCommand();
        this.viewCommands.beforeApply(setVisibleErrorCommand);
        if (!hasNotView()) {
            for (DownloadsPresenterView downloadsPresenterView : this.views) {
                downloadsPresenterView.showShareError();
            }
            this.viewCommands.afterApply(setVisibleErrorCommand);
        }
    }

    @Override
    public void showSharing() {
        ViewCommand showInFilesCommand = new ShowInFilesCommand();
        this.viewCommands.beforeApply(showInFilesCommand);
        if (!hasNotView()) {
            for (DownloadsPresenterView downloadsPresenterView : this.views) {
                downloadsPresenterView.showSharing();
            }
            this.viewCommands.afterApply(showInFilesCommand);
        }
    }
}
