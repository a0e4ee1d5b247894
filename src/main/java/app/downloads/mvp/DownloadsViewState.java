/*
 * Records the calls made to the downloads screen so that attached views get them now and views
 * that attach later get them replayed by Moxy. Each DownloadsView method wraps its arguments in a
 * ViewCommand tagged with the method name and a strategy. It queues the command with beforeApply,
 * calls each attached view directly, and only then calls afterApply. The list, empty-state and
 * clear-button commands keep their latest value for replay. The dialog and browser commands are
 * one-shot.
 */
package app.downloads.mvp;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.downloads.mvp.item.DownloadViewObject;

public class DownloadsViewState extends MvpViewState<DownloadsView> implements DownloadsView {

    /**
     * Under OneExecutionStateStrategy this command waits in the queue until a view applies it and
     * is then dropped, so a later reattach does not open the browser again.
     */
    public class OpenBrowserCommand extends ViewCommand {
        public OpenBrowserCommand() {
            super("openBrowser", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsView) view).openBrowser();
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the newest command with this tag. For example, calls with
     * true and then false leave only false to replay on the next attach.
     */
    public class SetVisibleClearButtonCommand extends ViewCommand {
        public final boolean visible;

        public SetVisibleClearButtonCommand(boolean visible) {
            super("setVisibleClearButton", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsView) view).setVisibleClearButton(this.visible);
        }
    }

    public class SetVisibleEmptyStateCommand extends ViewCommand {
        public final boolean visible;

        public SetVisibleEmptyStateCommand(boolean visible) {
            super("setVisibleEmptyState", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsView) view).setVisibleEmptyState(this.visible);
        }
    }

    /**
     * Holds the item it was built with, so a view that attaches before the command is applied
     * receives that same object.
     */
    public class ShowBottomDialogCommand extends ViewCommand {
        public final DownloadViewObject item;

        public ShowBottomDialogCommand(DownloadViewObject item) {
            super("showBottomDialog", OneExecutionStateStrategy.class);
            this.item = item;
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsView) view).showBottomDialog(this.item);
        }
    }

    public class ShowClearDialogCommand extends ViewCommand {
        public ShowClearDialogCommand() {
            super("showClearDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsView) view).showClearDialog();
        }
    }

    /**
     * Keeps the list reference passed in. Under AddToEndSingleStrategy, a newer update replaces
     * the queued one, so a reattached view receives only the latest list.
     */
    public class UpdateDownloadsCommand extends ViewCommand {
        public final List<DownloadViewObject> downloads;

        public UpdateDownloadsCommand(List<DownloadViewObject> downloads) {
            super("updateDownloads", AddToEndSingleStrategy.class);
            this.downloads = downloads;
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsView) view).updateDownloads(this.downloads);
        }
    }

    @Override
    public void setVisibleEmptyState(boolean visible) {
        ViewCommand setVisibleEmptyStateCommand = new SetVisibleEmptyStateCommand(visible);
        // beforeApply comes first so the command is queued even when no view is attached. In that
        // case the method stops here and the command waits for the next attach.
        this.viewCommands.beforeApply(setVisibleEmptyStateCommand);
        if (!hasNotView()) {
            for (DownloadsView downloadsView : this.views) {
                downloadsView.setVisibleEmptyState(visible);
            }
            // afterApply runs only after every attached view has received the call. This is the
            // step at which the strategy drops a one-shot command or keeps a state command.
            this.viewCommands.afterApply(setVisibleEmptyStateCommand);
        }
    }

    @Override
    public void setVisibleClearButton(boolean visible) {
        ViewCommand setVisibleClearButtonCommand = new SetVisibleClearButtonCommand(visible);
        this.viewCommands.beforeApply(setVisibleClearButtonCommand);
        if (!hasNotView()) {
            for (DownloadsView downloadsView : this.views) {
                downloadsView.setVisibleClearButton(visible);
            }
            this.viewCommands.afterApply(setVisibleClearButtonCommand);
        }
    }

    /**
     * Called with no view attached, the command stays queued and the browser opens once a view
     * attaches.
     */
    @Override
    public void openBrowser() {
        ViewCommand openBrowserCommand = new OpenBrowserCommand();
        this.viewCommands.beforeApply(openBrowserCommand);
        if (!hasNotView()) {
            for (DownloadsView downloadsView : this.views) {
                downloadsView.openBrowser();
            }
            this.viewCommands.afterApply(openBrowserCommand);
        }
    }

    @Override
    public void showClearDialog() {
        ViewCommand showClearDialogCommand = new ShowClearDialogCommand();
        this.viewCommands.beforeApply(showClearDialogCommand);
        if (!hasNotView()) {
            for (DownloadsView downloadsView : this.views) {
                downloadsView.showClearDialog();
            }
            this.viewCommands.afterApply(showClearDialogCommand);
        }
    }

    /**
     * Each call builds a new command. Two calls made before any view attaches therefore queue two
     * dialogs under the one-shot strategy.
     */
    @Override
    public void showBottomDialog(DownloadViewObject item) {
        ViewCommand showBottomDialogCommand = new ShowBottomDialogCommand(item);
        this.viewCommands.beforeApply(showBottomDialogCommand);
        if (!hasNotView()) {
            for (DownloadsView downloadsView : this.views) {
                downloadsView.showBottomDialog(item);
            }
            this.viewCommands.afterApply(showBottomDialogCommand);
        }
    }

    /**
     * The same list object goes to every attached view and into the queued command.
     */
    @Override
    public void updateDownloads(List<DownloadViewObject> downloads) {
        ViewCommand updateDownloadsCommand = new UpdateDownloadsCommand(downloads);
        this.viewCommands.beforeApply(updateDownloadsCommand);
        if (!hasNotView()) {
            for (DownloadsView downloadsView : this.views) {
                downloadsView.updateDownloads(downloads);
            }
            this.viewCommands.afterApply(updateDownloadsCommand);
        }
    }
}
