package app.update.listeners;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for UpdateView. Every call becomes a OneExecutionStateStrategy command, queued
 * in beforeApply and removed in afterApply only after all attached views have run it.
 */
public class UpdateViewState extends MvpViewState<UpdateView> implements UpdateView {

    public class RequestPermissionCommand extends ViewCommand<UpdateView> {
        public RequestPermissionCommand() {
            super("requestPermission", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UpdateView updateView) {
            updateView.showRetry();
        }
    }

    public class InstallAppCommand extends ViewCommand<UpdateView> {
        public final String packageName;

        /**
         * The package name is kept in the command so a replay after reattaching passes the
         * caller's argument.
         */
        public InstallAppCommand(String str) {
            super("installApp", OneExecutionStateStrategy.class);
            this.packageName = str;
        }

        @Override
        public void apply(UpdateView updateView) {
            updateView.showMessage(this.packageName);
        }
    }

    public class UpdateProgressCommand extends ViewCommand<UpdateView> {
        public final int progress;

        /**
         * The value is stored per command, so each queued progress update keeps its own number.
         */
        public UpdateProgressCommand(int i) {
            super("updateProgress", OneExecutionStateStrategy.class);
            this.progress = i;
        }

        @Override
        public void apply(UpdateView updateView) {
            updateView.showProgress(this.progress);
        }
    }

    public class CheckPermissionCommand extends ViewCommand<UpdateView> {
        public CheckPermissionCommand() {
            super("checkPermission", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UpdateView updateView) {
            updateView.showUpdateDialog();
        }
    }

    public class ShowProgressCommand extends ViewCommand<UpdateView> {
        public ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UpdateView updateView) {
            updateView.showUpToDate();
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

    /**
     * While no view is attached, every updateProgress call stays queued. A view that attaches
     * later receives each pending value in order, not just the latest. Example: 10, 40 and 90
     * queued are replayed as three calls.
     */
    @Override
    public void showProgress(int i) {
        ViewCommand updateProgressCommand = new UpdateProgressCommand(i);
        this.viewCommands.beforeApply(updateProgressCommand);
        if (!hasNotView()) {
            for (UpdateView progress : this.views) {
                progress.showProgress(i);
            }
            this.viewCommands.afterApply(updateProgressCommand);
        }
    }

    @Override
    public void showRetry() {
        ViewCommand requestPermissionCommand = new RequestPermissionCommand();
        this.viewCommands.beforeApply(requestPermissionCommand);
        // A permission request made while detached runs once a view attaches and is then dropped,
        // so it is not repeated on later attaches.
        if (!hasNotView()) {
            for (UpdateView requestPermission : this.views) {
                requestPermission.showRetry();
            }
            this.viewCommands.afterApply(requestPermissionCommand);
        }
    }

    @Override
    public void showUpToDate() {
        ViewCommand showProgressCommand = new ShowProgressCommand();
        this.viewCommands.beforeApply(showProgressCommand);
        if (!hasNotView()) {
            for (UpdateView showProgress : this.views) {
                showProgress.showUpToDate();
            }
            this.viewCommands.afterApply(showProgressCommand);
        }
    }

    @Override
    public void showUpdateDialog() {
        ViewCommand checkPermissionCommand = new CheckPermissionCommand();
        this.viewCommands.beforeApply(checkPermissionCommand);
        if (!hasNotView()) {
            for (UpdateView checkPermission : this.views) {
                checkPermission.showUpdateDialog();
            }
            this.viewCommands.afterApply(checkPermissionCommand);
        }
    }

    /**
     * An install requested while detached is replayed with the same package name once a view
     * attaches.
     */
    @Override
    public void showMessage(String str) {
        ViewCommand installAppCommand = new InstallAppCommand(str);
        this.viewCommands.beforeApply(installAppCommand);
        if (!hasNotView()) {
            for (UpdateView installApp : this.views) {
                installApp.showMessage(str);
            }
            this.viewCommands.afterApply(installAppCommand);
        }
    }

    @Override
    public void showDownloadError() {
        ViewCommand showDownloadErrorCommand = new ShowDownloadErrorCommand();
        this.viewCommands.beforeApply(showDownloadErrorCommand);
        if (!hasNotView()) {
            for (UpdateView showDownloadError : this.views) {
                showDownloadError.showDownloadError();
            }
            this.viewCommands.afterApply(showDownloadErrorCommand);
        }
    }
}
