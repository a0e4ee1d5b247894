/*
 * Sits between callers and the download sheet views, implementing DownloadsBottomDialogView itself
 * so callers need not know whether any view is attached. The nested ViewCommand classes are the
 * queue entries, one per interface method, and the overriding methods at the end create them. Each
 * of the eleven command types keeps at most one queued entry, so the queue never holds more than
 * eleven commands.
 */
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
public class DownloadsBottomDialogViewState extends MvpViewState<DownloadsBottomDialogView> implements DownloadsBottomDialogView {

    /**
     * Each command's tag is its method name, so every state has its own tag and states never
     * replace one another in the queue. Example: after setVisiblePause, setVisibleRunning,
     * setVisiblePause, the queue holds running then pause, and a reattached view ends in pause.
     */
    public class HideDialogCommand extends ViewCommand {
        /**
         * Takes no arguments, so every hide command is alike and replaying the latest one acts the
         * same as any earlier one.
         */
        public HideDialogCommand() {
            super("hideDialog", AddToEndSingleStrategy.class);
        }

        /**
         * Runs on replay; the cast holds because this state's views are DownloadsBottomDialogView
         * instances.
         */
        @Override
        public void apply(MvpView view) {
            ((DownloadsBottomDialogView) view).hideDialog();
        }
    }

    /**
     * Replays the converting state onto a view that attaches after it was reported.
     */
    public class SetVisibleConvertingCommand extends ViewCommand {
        public SetVisibleConvertingCommand() {
            super("setVisibleConverting", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsBottomDialogView) view).setVisibleConverting();
        }
    }

    /**
     * Differs in tag and class from ShowErrorCommand, so setVisibleError and showError can both
     * wait in the queue at once.
     */
    public class SetVisibleErrorCommand extends ViewCommand {
        public SetVisibleErrorCommand() {
            super("setVisibleError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsBottomDialogView) view).setVisibleError();
        }
    }

    /**
     * A repeated pause call moves this entry to the queue's end rather than adding a second one.
     */
    public class SetVisiblePauseCommand extends ViewCommand {
        public SetVisiblePauseCommand() {
            super("setVisiblePause", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsBottomDialogView) view).setVisiblePause();
        }
    }

    /**
     * Like the other state commands it carries no data, so only its position in the queue matters
     * on replay.
     */
    public class SetVisiblePendingCommand extends ViewCommand {
        public SetVisiblePendingCommand() {
            super("setVisiblePending", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsBottomDialogView) view).setVisiblePending();
        }
    }

    /**
     * Its tag and class differ from every other command here, so queuing it never displaces
     * another state.
     */
    public class SetVisiblePreparingCommand extends ViewCommand {
        public SetVisiblePreparingCommand() {
            super("setVisiblePreparing", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsBottomDialogView) view).setVisiblePreparing();
        }
    }

    /**
     * Replayed in queue order with the other states, so whichever state was called last is applied
     * last.
     */
    public class SetVisibleRunningCommand extends ViewCommand {
        public SetVisibleRunningCommand() {
            super("setVisibleRunning", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsBottomDialogView) view).setVisibleRunning();
        }
    }

    /**
     * Keeps its place in the queue, so a success reported before a later state is replayed before
     * that state.
     */
    public class SetVisibleSuccessCommand extends ViewCommand {
        public SetVisibleSuccessCommand() {
            super("setVisibleSuccess", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsBottomDialogView) view).setVisibleSuccess();
        }
    }

    /**
     * Stays queued, so each reattach calls showError again until a newer showError call moves the
     * entry.
     */
    public class ShowErrorCommand extends ViewCommand {
        public ShowErrorCommand() {
            super("showError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsBottomDialogView) view).showError();
        }
    }

    /**
     * Stays queued, so showInFiles runs again on every view attach, at its position in the queue.
     */
    public class ShowInFilesCommand extends ViewCommand {
        public ShowInFilesCommand() {
            super("showInFiles", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((DownloadsBottomDialogView) view).showInFiles();
        }
    }

    /**
     * Keeps the item and type as passed, so a replay shows the same dialog. Under
     * AddToEndSingleStrategy this command stays queued. Each view that attaches later gets the
     * latest sharing dialog again until another showSharingDialog replaces it.
     */
    public class ShowSharingDialogCommand extends ViewCommand {
        /**
         * Stored so that apply can repeat the call with the same arguments after the original call
         * has returned.
         */
        public final FileManagerItem item;
        public final int type;

        public ShowSharingDialogCommand(FileManagerItem item, int type) {
            super("showSharingDialog", AddToEndSingleStrategy.class);
            this.item = item;
            this.type = type;
        }

        /**
         * Uses the arguments captured at construction, not any newer item.
         */
        @Override
        public void apply(MvpView view) {
            ((DownloadsBottomDialogView) view).showSharingDialog(this.item, this.type);
        }
    }

    /**
     * Every method below follows this pattern. beforeApply queues the command before any view is
     * called. afterApply runs only when at least one view received it, and under
     * AddToEndSingleStrategy it leaves the queue as it is.
     */
    @Override
    public void setVisiblePending() {
        // A new command object is made on every call, so the queued entry always comes from the
        // latest call.
        ViewCommand setVisiblePendingCommand = new SetVisiblePendingCommand();
        this.viewCommands.beforeApply(setVisiblePendingCommand);
        // hasNotView is true when no view is attached; the command then just waits in the queue.
        if (!hasNotView()) {
            // Attached views are called directly rather than through the command's apply; the
            // command matters only for replay.
            for (DownloadsBottomDialogView downloadsBottomDialogView : this.views) {
                downloadsBottomDialogView.setVisiblePending();
            }
            this.viewCommands.afterApply(setVisiblePendingCommand);
        }
    }

    @Override
    public void setVisiblePause() {
        // Repeated pause calls keep a single pause entry, moved to the end each time.
        ViewCommand setVisiblePauseCommand = new SetVisiblePauseCommand();
        this.viewCommands.beforeApply(setVisiblePauseCommand);
        if (!hasNotView()) {
            for (DownloadsBottomDialogView downloadsBottomDialogView : this.views) {
                downloadsBottomDialogView.setVisiblePause();
            }
            this.viewCommands.afterApply(setVisiblePauseCommand);
        }
    }

    @Override
    public void setVisibleRunning() {
        // Calling running after a pause reorders the queue so that running is now replayed last.
        ViewCommand setVisibleRunningCommand = new SetVisibleRunningCommand();
        this.viewCommands.beforeApply(setVisibleRunningCommand);
        if (!hasNotView()) {
            for (DownloadsBottomDialogView downloadsBottomDialogView : this.views) {
                downloadsBottomDialogView.setVisibleRunning();
            }
            this.viewCommands.afterApply(setVisibleRunningCommand);
        }
    }

    @Override
    public void setVisibleSuccess() {
        // Queued like the others, so a view attaching after success was reported still receives
        // it.
        ViewCommand setVisibleSuccessCommand = new SetVisibleSuccessCommand();
        this.viewCommands.beforeApply(setVisibleSuccessCommand);
        if (!hasNotView()) {
            for (DownloadsBottomDialogView downloadsBottomDialogView : this.views) {
                downloadsBottomDialogView.setVisibleSuccess();
            }
            this.viewCommands.afterApply(setVisibleSuccessCommand);
        }
    }

    @Override
    public void showError() {
        // showError and setVisibleError are separate commands, so a caller that wants both
        // replayed has to call both.
        ViewCommand showErrorCommand = new ShowErrorCommand();
        this.viewCommands.beforeApply(showErrorCommand);
        if (!hasNotView()) {
            for (DownloadsBottomDialogView downloadsBottomDialogView : this.views) {
                downloadsBottomDialogView.showError();
            }
            this.viewCommands.afterApply(showErrorCommand);
        }
    }

    @Override
    public void showSharingDialog(FileManagerItem item, int type) {
        // Attached views get item and type straight from the arguments; a replay gets the same
        // pair from the command's fields.
        ViewCommand showSharingDialogCommand = new ShowSharingDialogCommand(item, type);
        this.viewCommands.beforeApply(showSharingDialogCommand);
        if (!hasNotView()) {
            for (DownloadsBottomDialogView downloadsBottomDialogView : this.views) {
                downloadsBottomDialogView.showSharingDialog(item, type);
            }
            this.viewCommands.afterApply(showSharingDialogCommand);
        }
    }

    @Override
    public void hideDialog() {
        // hideDialog also stays queued, so a view attaching later is hidden again on replay, in
        // order with the other commands.
        ViewCommand hideDialogCommand = new HideDialogCommand();
        this.viewCommands.beforeApply(hideDialogCommand);
        if (!hasNotView()) {
            for (DownloadsBottomDialogView downloadsBottomDialogView : this.views) {
                downloadsBottomDialogView.hideDialog();
            }
            this.viewCommands.afterApply(hideDialogCommand);
        }
    }

    @Override
    public void setVisibleConverting() {
        // Converting has its own entry, so a replay can pass through preparing, running and
        // converting in the order they were called.
        ViewCommand setVisibleConvertingCommand = new SetVisibleConvertingCommand();
        this.viewCommands.beforeApply(setVisibleConvertingCommand);
        if (!hasNotView()) {
            for (DownloadsBottomDialogView downloadsBottomDialogView : this.views) {
                downloadsBottomDialogView.setVisibleConverting();
            }
            this.viewCommands.afterApply(setVisibleConvertingCommand);
        }
    }

    @Override
    public void setVisiblePreparing() {
        // A preparing entry lands where it is called, so preparing after running puts preparing
        // after running in the queue.
        ViewCommand setVisiblePreparingCommand = new SetVisiblePreparingCommand();
        this.viewCommands.beforeApply(setVisiblePreparingCommand);
        if (!hasNotView()) {
            for (DownloadsBottomDialogView downloadsBottomDialogView : this.views) {
                downloadsBottomDialogView.setVisiblePreparing();
            }
            this.viewCommands.afterApply(setVisiblePreparingCommand);
        }
    }

    @Override
    public void setVisibleError() {
        // A later state call lands after this entry, so on replay setVisibleError is applied
        // before that later state.
        ViewCommand setVisibleErrorCommand = new SetVisibleErrorCommand();
        this.viewCommands.beforeApply(setVisibleErrorCommand);
        if (!hasNotView()) {
            for (DownloadsBottomDialogView downloadsBottomDialogView : this.views) {
                downloadsBottomDialogView.setVisibleError();
            }
            this.viewCommands.afterApply(setVisibleErrorCommand);
        }
    }

    @Override
    public void showInFiles() {
        // Each call moves the single showInFiles entry to the end, so a replay runs it after the
        // states queued earlier.
        ViewCommand showInFilesCommand = new ShowInFilesCommand();
        this.viewCommands.beforeApply(showInFilesCommand);
        if (!hasNotView()) {
            for (DownloadsBottomDialogView downloadsBottomDialogView : this.views) {
                downloadsBottomDialogView.showInFiles();
            }
            this.viewCommands.afterApply(showInFilesCommand);
        }
    }
}
