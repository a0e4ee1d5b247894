package app.downloads.mvp;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.downloads.mvp.item.DownloadViewObject;

/**
 * Moxy view state for the downloads list. The list, the empty state and the clear button use
 * AddToEndSingleStrategy and are replayed to views that attach later. One-off actions use
 * OneExecutionStateStrategy.
 */
public class DownloadsViewState extends MvpViewState<DownloadsView> implements DownloadsView {

    /**
     * Under OneExecutionStateStrategy, afterApply removes the command once a view has received it,
     * so a recreated view does not get it again. With no view attached it waits and runs once on
     * the next attach.
     */
    public class OpenBrowserCommand extends ViewCommand {
        public OpenBrowserCommand() {
            super("openBrowser", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsView) view).showClearCompleted();
        }
    }

    /**
     * Only the latest visibility value is replayed, since a new command with this tag drops the
     * earlier one. Example: true then false replays just false.
     */
    public class SetVisibleClearButtonCommand extends ViewCommand {
        public final boolean visible;

        public SetVisibleClearButtonCommand(boolean z) {
            super("setVisibleClearButton", AddToEndSingleStrategy.class);
            this.visible = z;
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsView) view).setProgressVisible(this.visible);
        }
    }

    public class SetVisibleEmptyStateCommand extends ViewCommand {
        public final boolean visible;

        public SetVisibleEmptyStateCommand(boolean z) {
            super("setVisibleEmptyState", AddToEndSingleStrategy.class);
            this.visible = z;
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsView) view).setEmptyVisible(this.visible);
        }
    }

    /**
     * The item is kept until the command has run once, so a dialog requested while no view is
     * attached still opens on attach.
     */
    public class ShowBottomDialogCommand extends ViewCommand {
        public final DownloadViewObject item;

        public ShowBottomDialogCommand(DownloadViewObject downloadViewObject) {
            super("showBottomDialog", OneExecutionStateStrategy.class);
            this.item = downloadViewObject;
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsView) view).showItemMenu(this.item);
        }
    }

    public class ShowClearDialogCommand extends ViewCommand {
        public ShowClearDialogCommand() {
            super("showClearDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsView) view).showError();
        }
    }

    /**
     * The list is kept as passed, not copied, so changes made to it after this call show up when
     * the command is replayed.
     */
    public class UpdateDownloadsCommand extends ViewCommand {
        public final List<DownloadViewObject> downloads;

        public UpdateDownloadsCommand(List<DownloadViewObject> list) {
            super("updateDownloads", AddToEndSingleStrategy.class);
            this.downloads = list;
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsView) view).showItems(this.downloads);
        }
    }

    @Override
    public void setEmptyVisible(boolean z) {
        ViewCommand setVisibleEmptyStateCommand = new SetVisibleEmptyStateCommand(z);
        this.viewCommands.beforeApply(setVisibleEmptyStateCommand);
        if (!hasNotView()) {
            for (DownloadsView downloadsView : this.views) {
                downloadsView.setEmptyVisible(z);
            }
            this.viewCommands.afterApply(setVisibleEmptyStateCommand);
        }
    }

    @Override
    public void setProgressVisible(boolean z) {
        ViewCommand setVisibleClearButtonCommand = new SetVisibleClearButtonCommand(z);
        this.viewCommands.beforeApply(setVisibleClearButtonCommand);
        if (!hasNotView()) {
            for (DownloadsView downloadsView : this.views) {
                downloadsView.setProgressVisible(z);
            }
            this.viewCommands.afterApply(setVisibleClearButtonCommand);
        }
    }

    @Override
    public void showClearCompleted() {
        ViewCommand openBrowserCommand = new OpenBrowserCommand();
        this.viewCommands.beforeApply(openBrowserCommand);
        if (!hasNotView()) {
            for (DownloadsView downloadsView : this.views) {
                downloadsView.showClearCompleted();
            }
            this.viewCommands.afterApply(openBrowserCommand);
        }
    }

    @Override
    public void showError() {
        ViewCommand showClearDialogCommand = new ShowClearDialogCommand();
        this.viewCommands.beforeApply(showClearDialogCommand);
        if (!hasNotView()) {
            for (DownloadsView downloadsView : this.views) {
                downloadsView.showError();
            }
            this.viewCommands.afterApply(showClearDialogCommand);
        }
    }

    @Override
    public void showItemMenu(DownloadViewObject downloadViewObject) {
        ViewCommand showBottomDialogCommand = new ShowBottomDialogCommand(downloadViewObject);
        this.viewCommands.beforeApply(showBottomDialogCommand);
        if (!hasNotView()) {
            for (DownloadsView downloadsView : this.views) {
                downloadsView.showItemMenu(downloadViewObject);
            }
            this.viewCommands.afterApply(showBottomDialogCommand);
        }
    }

    @Override
    public void showItems(List<DownloadViewObject> list) {
        ViewCommand updateDownloadsCommand = new UpdateDownloadsCommand(list);
        this.viewCommands.beforeApply(updateDownloadsCommand);
        if (!hasNotView()) {
            for (DownloadsView downloadsView : this.views) {
                downloadsView.showItems(list);
            }
            this.viewCommands.afterApply(updateDownloadsCommand);
        }
    }
}
