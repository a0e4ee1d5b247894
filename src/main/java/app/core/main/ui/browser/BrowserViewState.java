/*
 * Every command here uses OneExecutionStateStrategy, so each call runs once: directly on the views
 * attached at the time, or on the next attach when none is attached. Commands queue in call order
 * and are not merged, so two calls made while detached both replay, oldest first. Each command
 * class captures its arguments in final fields, so the replay passes the same values.
 */
package app.core.main.ui.browser;

import app.browser.ui.BrowserView;
import com.example.savefromNew.common.service.downloads.DownloadsManager;
import java.util.List;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for BrowserView: each call is recorded as a command, applied to the attached views
 * and replayed (by its strategy) to views that attach later.
 */
public class BrowserViewState extends MvpViewState<BrowserView> implements BrowserView {

    public class ShowDownloadsCommand extends ViewCommand<BrowserView> {
        /**
         * Keeps the reference it was given, so any change to that list before a replay is what the
         * replay shows.
         */
        public final List<? extends List<DownloadsManager.DownloadDto>> downloads;
        ShowDownloadsCommand(List<? extends List<DownloadsManager.DownloadDto>> downloads) {
            // The tag is the view method's name; the strategy class decides whether the command
            // stays queued after it runs.
            super("showDownloads", OneExecutionStateStrategy.class);
            this.downloads = downloads;
        }

        @Override
        public void apply(BrowserView view) {
            // Only the replay path uses apply; a direct call goes through the loop in
            // showDownloads.
            view.showDownloads(this.downloads);
        }
    }

    @Override
    public void showDownloads(List<? extends List<DownloadsManager.DownloadDto>> downloads) {
        ShowDownloadsCommand command = new ShowDownloadsCommand(downloads);
        this.viewCommands.beforeApply(command);
        // With no view attached the method returns here and leaves the command queued. Because
        // afterApply is skipped, the command is still there for the next attach.
        if (hasNotView()) return;
        for (BrowserView view : this.views) view.showDownloads(downloads);
        // Runs after every view has been called and removes the command, so a later attach does
        // not repeat it.
        this.viewCommands.afterApply(command);
    }

    public class ShowUnsupportedSiteCommand extends ViewCommand<BrowserView> {
        ShowUnsupportedSiteCommand() {
            super("showUnsupportedSite", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BrowserView view) {
            view.showUnsupportedSite();
        }
    }

    @Override
    public void showUnsupportedSite() {
        ShowUnsupportedSiteCommand command = new ShowUnsupportedSiteCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (BrowserView view : this.views) view.showUnsupportedSite();
        this.viewCommands.afterApply(command);
    }

    public class OpenUrlCommand extends ViewCommand<BrowserView> {
        public final String url;
        OpenUrlCommand(String url) {
            super("openUrl", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(BrowserView view) {
            view.openUrl(this.url);
        }
    }

    @Override
    public void openUrl(String url) {
        // For example, openUrl(a) then openUrl(b) while detached queue two commands, and the next
        // attach opens a and then b.
        OpenUrlCommand command = new OpenUrlCommand(url);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (BrowserView view : this.views) view.openUrl(url);
        this.viewCommands.afterApply(command);
    }

    public class SetVideoAvailableCommand extends ViewCommand<BrowserView> {
        public final boolean available;
        SetVideoAvailableCommand(boolean available) {
            super("setVideoAvailable", OneExecutionStateStrategy.class);
            this.available = available;
        }

        @Override
        public void apply(BrowserView view) {
            view.setVideoAvailable(this.available);
        }
    }

    @Override
    public void setVideoAvailable(boolean available) {
        // For example, setVideoAvailable(true) then setVideoAvailable(false) while detached both
        // replay in that order, so the view ends with false.
        SetVideoAvailableCommand command = new SetVideoAvailableCommand(available);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (BrowserView view : this.views) view.setVideoAvailable(available);
        this.viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<BrowserView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BrowserView view) {
            view.close();
        }
    }

    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (BrowserView view : this.views) view.close();
        this.viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<BrowserView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BrowserView view) {
            view.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        // Each call builds a new command, so repeated hideProgress calls while detached queue one
        // command per call.
        HideProgressCommand command = new HideProgressCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (BrowserView view : this.views) view.hideProgress();
        this.viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<BrowserView> {
        public final String error;
        ShowErrorCommand(String error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(BrowserView view) {
            view.showError(this.error);
        }
    }

    @Override
    public void showError(String error) {
        // The message is stored and passed on as given; nothing here checks it for null.
        ShowErrorCommand command = new ShowErrorCommand(error);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (BrowserView view : this.views) view.showError(error);
        this.viewCommands.afterApply(command);
    }

    public class LoadResultPageCommand extends ViewCommand<BrowserView> {
        LoadResultPageCommand() {
            super("loadResultPage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BrowserView view) {
            view.loadResultPage();
        }
    }

    @Override
    public void loadResultPage() {
        // Like the others, a loadResultPage made before any view attaches waits in the queue and
        // runs on that first attach.
        LoadResultPageCommand command = new LoadResultPageCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (BrowserView view : this.views) view.loadResultPage();
        this.viewCommands.afterApply(command);
    }
}
