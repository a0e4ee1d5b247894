/*
 * Commands for the home view come in two kinds. One-off actions, such as showing the tutorial, a
 * dialog or search results, or hiding the keyboard, use OneExecutionStateStrategy: each runs once,
 * now or on the next attach. Lasting screen state, namely hidden bookmarks, tutorial visibility
 * and the native ad, uses AddToEndSingleStrategy, which keeps only the newest command of each kind
 * and replays it on every attach.
 */
package app.core.main.ui.home;

import app.home.ui.HomeView;
import com.google.android.gms.ads.nativead.NativeAd;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for HomeView: each call is recorded as a command, applied to the attached views
 * and replayed (by its strategy) to views that attach later.
 */
public class HomeViewState extends MvpViewState<HomeView> implements HomeView {

    public class ShowTutorialCommand extends ViewCommand<HomeView> {
        ShowTutorialCommand() {
            // One-shot: afterApply removes it once the attached views have run it.
            super("showTutorial", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HomeView view) {
            view.showTutorial();
        }
    }

    @Override
    public void showTutorial() {
        // showTutorial is a one-off command, separate from the visibility state that
        // setTutorialVisible keeps.
        ShowTutorialCommand command = new ShowTutorialCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (HomeView view : this.views) view.showTutorial();
        // Removes the command only after every attached view has run it. The early return above
        // skips this, so a detached call waits for the next attach.
        this.viewCommands.afterApply(command);
    }

    public class ShowClipboardDialogCommand extends ViewCommand<HomeView> {
        public final String url;
        ShowClipboardDialogCommand(String url) {
            super("showClipboardDialog", OneExecutionStateStrategy.class);
            // The URL is kept in the command, so a replay shows the dialog for the same text.
            this.url = url;
        }

        @Override
        public void apply(HomeView view) {
            view.showClipboardDialog(this.url);
        }
    }

    @Override
    public void showClipboardDialog(String url) {
        ShowClipboardDialogCommand command = new ShowClipboardDialogCommand(url);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (HomeView view : this.views) view.showClipboardDialog(url);
        this.viewCommands.afterApply(command);
    }

    public class ShowSettingsDialogCommand extends ViewCommand<HomeView> {
        ShowSettingsDialogCommand() {
            super("showSettingsDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HomeView view) {
            view.showSettingsDialog();
        }
    }

    @Override
    public void showSettingsDialog() {
        ShowSettingsDialogCommand command = new ShowSettingsDialogCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (HomeView view : this.views) view.showSettingsDialog();
        this.viewCommands.afterApply(command);
    }

    public class HideKeyboardCommand extends ViewCommand<HomeView> {
        HideKeyboardCommand() {
            super("hideKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HomeView view) {
            view.hideKeyboard();
        }
    }

    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (HomeView view : this.views) view.hideKeyboard();
        this.viewCommands.afterApply(command);
    }

    public class ClearUrlInputCommand extends ViewCommand<HomeView> {
        ClearUrlInputCommand() {
            super("clearUrlInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HomeView view) {
            view.clearUrlInput();
        }
    }

    @Override
    public void clearUrlInput() {
        // clearUrlInput takes no argument, so every queued instance does the same thing when
        // replayed.
        ClearUrlInputCommand command = new ClearUrlInputCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (HomeView view : this.views) view.clearUrlInput();
        this.viewCommands.afterApply(command);
    }

    public class ShowSearchResultsCommand extends ViewCommand<HomeView> {
        public final String url;
        ShowSearchResultsCommand(String url) {
            super("showSearchResults", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(HomeView view) {
            view.showSearchResults(this.url);
        }
    }

    @Override
    public void showSearchResults(String url) {
        // Two searches made while detached both replay, the older one first.
        ShowSearchResultsCommand command = new ShowSearchResultsCommand(url);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (HomeView view : this.views) view.showSearchResults(url);
        this.viewCommands.afterApply(command);
    }

    public class HideBookmarksCommand extends ViewCommand<HomeView> {
        HideBookmarksCommand() {
            // Under AddToEndSingleStrategy a newer command of this class replaces the queued one,
            // and afterApply keeps it, so every later attach hides the bookmarks again.
            super("hideBookmarks", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HomeView view) {
            view.hideBookmarks();
        }
    }

    @Override
    public void hideBookmarks() {
        // hideBookmarks and setTutorialVisible are different command classes, so neither replaces
        // the other in the queue.
        HideBookmarksCommand command = new HideBookmarksCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (HomeView view : this.views) view.hideBookmarks();
        // For this strategy afterApply leaves the command in place, so returning early without a
        // view changes nothing about replay.
        this.viewCommands.afterApply(command);
    }

    public class SetTutorialVisibleCommand extends ViewCommand<HomeView> {
        public final boolean isVisible;
        SetTutorialVisibleCommand(boolean isVisible) {
            // For example, setTutorialVisible(true) then setTutorialVisible(false) leave only the
            // false command queued, so a view attaching later is told false once.
            super("setTutorialVisible", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(HomeView view) {
            view.setTutorialVisible(this.isVisible);
        }
    }

    @Override
    public void setTutorialVisible(boolean isVisible) {
        SetTutorialVisibleCommand command = new SetTutorialVisibleCommand(isVisible);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (HomeView view : this.views) view.setTutorialVisible(isVisible);
        this.viewCommands.afterApply(command);
    }

    public class ShowNativeAdCommand extends ViewCommand<HomeView> {
        public final NativeAd ad;
        ShowNativeAdCommand(NativeAd ad) {
            // Only the newest ad stays queued, and this command holds that NativeAd until a newer
            // one replaces it.
            super("showNativeAd", AddToEndSingleStrategy.class);
            this.ad = ad;
        }

        @Override
        public void apply(HomeView view) {
            // Replay hands a reattached view the same ad object it had before.
            view.showNativeAd(this.ad);
        }
    }

    @Override
    public void showNativeAd(NativeAd ad) {
        ShowNativeAdCommand command = new ShowNativeAdCommand(ad);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (HomeView view : this.views) view.showNativeAd(ad);
        this.viewCommands.afterApply(command);
    }
}
