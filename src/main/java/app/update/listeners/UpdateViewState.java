package app.update.listeners;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for UpdateView that turns each view call into a command object, applies it to
 * every attached view, and keeps it queued when no view is attached. Each method follows the same
 * order: build the command, pass it to viewCommands.beforeApply, then, only if views are attached,
 * call the method on each one and pass the command to afterApply. All six commands use
 * OneExecutionStateStrategy, so each runs once on a view and is not repeated when a view attaches
 * again.
 */
public class UpdateViewState extends MvpViewState<UpdateView> implements UpdateView {

    /**
     * Command that replays requestPermission; it carries no arguments, so its tag alone identifies
     * it.
     */
    public class RequestPermissionCommand extends ViewCommand<UpdateView> {
        public RequestPermissionCommand() {
            super("requestPermission", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UpdateView updateView) {
            updateView.requestPermission();
        }
    }

    public class InstallAppCommand extends ViewCommand<UpdateView> {
        public final String filePath;

        /**
         * The file path is kept in the command so a replay after reattaching passes the
         * caller's argument.
         */
        public InstallAppCommand(String filePath) {
            super("installApp", OneExecutionStateStrategy.class);
            this.filePath = filePath;
        }

        @Override
        public void apply(UpdateView updateView) {
            updateView.installApp(this.filePath);
        }
    }

    /**
     * The progress value is fixed when the command is created, so a replayed command reports the
     * value from its own call. While no view is attached, each call adds its own command, and all
     * of them are replayed in call order.
     */
    public class UpdateProgressCommand extends ViewCommand<UpdateView> {
        public final int progress;

        public UpdateProgressCommand(int progress) {
            super("updateProgress", OneExecutionStateStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(UpdateView updateView) {
            updateView.updateProgress(this.progress);
        }
    }

    public class CheckPermissionCommand extends ViewCommand<UpdateView> {
        public CheckPermissionCommand() {
            super("checkPermission", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UpdateView updateView) {
            updateView.checkPermission();
        }
    }

    public class ShowProgressCommand extends ViewCommand<UpdateView> {
        public ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UpdateView updateView) {
            updateView.showProgress();
        }
    }

    public class ShowDownloadErrorCommand extends ViewCommand<UpdateView> {
        public ShowDownloadErrorCommand() {
            super("showDownloadError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UpdateView updateView) {
            updateView.showDownloadError();
        }
    }

    @Override
    public void updateProgress(int progress) {
        ViewCommand updateProgressCommand = new UpdateProgressCommand(progress);
        // The command is queued before any view is touched, so it is recorded even when no view is
        // attached.
        this.viewCommands.beforeApply(updateProgressCommand);
        // With no attached view, hasNotView is true and both the loop and afterApply are skipped,
        // which leaves the command queued until a view attaches.
        if (!hasNotView()) {
            for (UpdateView updateView : this.views) {
                updateView.updateProgress(progress);
            }
            // afterApply lets the strategy drop the command once the attached views have run it,
            // so it is not replayed when a view attaches again.
            this.viewCommands.afterApply(updateProgressCommand);
        }
    }

    @Override
    public void requestPermission() {
        // checkPermission, requestPermission, showProgress and showDownloadError follow the same
        // pattern with argument-free commands and differ only in the view method they call.
        ViewCommand requestPermissionCommand = new RequestPermissionCommand();
        this.viewCommands.beforeApply(requestPermissionCommand);
        if (!hasNotView()) {
            for (UpdateView updateView : this.views) {
                updateView.requestPermission();
            }
            this.viewCommands.afterApply(requestPermissionCommand);
        }
    }

    @Override
    public void showProgress() {
        ViewCommand showProgressCommand = new ShowProgressCommand();
        this.viewCommands.beforeApply(showProgressCommand);
        if (!hasNotView()) {
            for (UpdateView updateView : this.views) {
                updateView.showProgress();
            }
            this.viewCommands.afterApply(showProgressCommand);
        }
    }

    @Override
    public void checkPermission() {
        ViewCommand checkPermissionCommand = new CheckPermissionCommand();
        this.viewCommands.beforeApply(checkPermissionCommand);
        if (!hasNotView()) {
            for (UpdateView updateView : this.views) {
                updateView.checkPermission();
            }
            this.viewCommands.afterApply(checkPermissionCommand);
        }
    }

    /**
     * An install requested while detached is replayed with the same file path once a view
     * attaches.
     */
    @Override
    public void installApp(String filePath) {
        ViewCommand installAppCommand = new InstallAppCommand(filePath);
        this.viewCommands.beforeApply(installAppCommand);
        if (!hasNotView()) {
            for (UpdateView updateView : this.views) {
                updateView.installApp(filePath);
            }
            this.viewCommands.afterApply(installAppCommand);
        }
    }

    @Override
    public void showDownloadError() {
        ViewCommand showDownloadErrorCommand = new ShowDownloadErrorCommand();
        this.viewCommands.beforeApply(showDownloadErrorCommand);
        if (!hasNotView()) {
            for (UpdateView updateView : this.views) {
                // A download error raised while no view is attached is shown once a view attaches,
                // and is then dropped from the queue.
                updateView.showDownloadError();
            }
            this.viewCommands.afterApply(showDownloadErrorCommand);
        }
    }
}
