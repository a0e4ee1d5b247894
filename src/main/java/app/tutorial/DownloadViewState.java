package app.tutorial;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for the tutorial. Calls become commands, are applied to attached views, and are
 * replayed to views that attach later.
 */
public class DownloadViewState extends MvpViewState<TutorialView> implements TutorialView {

    /**
     * One-shot command: delivered once, then removed, even if the view later re-attaches.
     */
    public class ExitCommand extends ViewCommand {
        public ExitCommand() {
            super("exit", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((TutorialView) view).goBack();
        }
    }

    /**
     * Only the most recent visibility is kept, so a re-attached view gets the last value passed.
     */
    public class SetDownloadButtonsVisibleCommand extends ViewCommand {
        public final boolean visible;

        public SetDownloadButtonsVisibleCommand(boolean z) {
            super("setDownloadButtonsVisible", AddToEndSingleStrategy.class);
            this.visible = z;
        }

        @Override
        public void apply(MvpView view) {
            ((TutorialView) view).setFabEnabled(this.visible);
        }
    }

    /**
     * Only the latest URL is kept for replay; earlier ones are discarded.
     */
    public class SetUrlCommand extends ViewCommand {
        public final String url;

        public SetUrlCommand(String str) {
            super("setUrl", AddToEndSingleStrategy.class);
            this.url = str;
        }

        @Override
        public void apply(MvpView view) {
            ((TutorialView) view).showUrl(this.url);
        }
    }

    /**
     * One-shot, so the badge is not shown again when a view re-attaches.
     */
    public class ShowBadgeCommand extends ViewCommand {
        public ShowBadgeCommand() {
            super("showBadge", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((TutorialView) view).incrementFinishedBadge();
        }
    }

    /**
     * Unlike the badge, the tooltip is replayed to every view that attaches later.
     */
    public class ShowSecondTooltipCommand extends ViewCommand {
        public ShowSecondTooltipCommand() {
            super("showSecondTooltip", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((TutorialView) view).showSecondTooltip();
        }
    }

    @Override
    public void incrementFinishedBadge() {
        ShowBadgeCommand showBadgeCommand = new ShowBadgeCommand();
        // Recording comes before the view check, so the command survives while no view is
        // attached.
        this.viewCommands.beforeApply(showBadgeCommand);
        if (!hasNotView()) {
            for (TutorialView tutorialView : this.views) {
                tutorialView.incrementFinishedBadge();
            }
            // For one-shot commands the strategy removes the entry here, which stops any replay.
            this.viewCommands.afterApply(showBadgeCommand);
        }
    }

    @Override
    public void showSecondTooltip() {
        ShowSecondTooltipCommand showSecondTooltipCommand = new ShowSecondTooltipCommand();
        this.viewCommands.beforeApply(showSecondTooltipCommand);
        if (!hasNotView()) {
            for (TutorialView tutorialView : this.views) {
                tutorialView.showSecondTooltip();
            }
            this.viewCommands.afterApply(showSecondTooltipCommand);
        }
    }

    @Override
    public void goBack() {
        ExitCommand exitCommand = new ExitCommand();
        this.viewCommands.beforeApply(exitCommand);
        if (!hasNotView()) {
            for (TutorialView tutorialView : this.views) {
                tutorialView.goBack();
            }
            this.viewCommands.afterApply(exitCommand);
        }
    }

    @Override
    public void showUrl(String str) {
        // The string is stored as given, including null.
        SetUrlCommand setUrlCommand = new SetUrlCommand(str);
        this.viewCommands.beforeApply(setUrlCommand);
        if (!hasNotView()) {
            for (TutorialView tutorialView : this.views) {
                tutorialView.showUrl(str);
            }
            this.viewCommands.afterApply(setUrlCommand);
        }
    }

    @Override
    public void setFabEnabled(boolean z) {
        // After setFabEnabled(true) then setFabEnabled(false), only false
        // is replayed.
        SetDownloadButtonsVisibleCommand setDownloadButtonsVisibleCommand = new SetDownloadButtonsVisibleCommand(z);
        this.viewCommands.beforeApply(setDownloadButtonsVisibleCommand);
        if (!hasNotView()) {
            for (TutorialView tutorialView : this.views) {
                tutorialView.setFabEnabled(z);
            }
            this.viewCommands.afterApply(setDownloadButtonsVisibleCommand);
        }
    }
}
