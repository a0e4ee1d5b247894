/*
 * Stands between the tutorial presenter and its views. Each TutorialView call is wrapped in a
 * command, recorded with viewCommands.beforeApply, sent straight to every attached view, and then
 * passed to afterApply. The command's strategy decides what stays stored for views that attach
 * later: one-shot commands (exit, badge) are dropped after they run, while the others keep only
 * the newest entry of their kind.
 */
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
public class TutorialViewState extends MvpViewState<TutorialView> implements TutorialView {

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
     * Only the most recent enabled state is kept, so a re-attached view gets the last value passed.
     */
    public class SetFabEnabledCommand extends ViewCommand {
        /**
         * Captured when setFabEnabled is called, so a replay passes the value from that call.
         */
        public final boolean enabled;

        public SetFabEnabledCommand(boolean enabled) {
            super("setDownloadButtonsVisible", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(MvpView view) {
            ((TutorialView) view).setFabEnabled(this.enabled);
        }
    }

    /**
     * Only the latest URL is kept for replay; earlier ones are discarded.
     */
    public class ShowUrlCommand extends ViewCommand {
        /**
         * Fixed at creation, so a replay shows the URL from the call that made this command.
         */
        public final String url;

        public ShowUrlCommand(String url) {
            super("setUrl", AddToEndSingleStrategy.class);
            this.url = url;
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

    /**
     * A badge increment made while several views are attached reaches each of them once, and a
     * view attaching afterwards does not get it.
     */
    @Override
    public void incrementFinishedBadge() {
        ShowBadgeCommand showBadgeCommand = new ShowBadgeCommand();
        // Recording comes before the view check, so the command survives while no view is
        // attached.
        this.viewCommands.beforeApply(showBadgeCommand);
        if (!hasNotView()) {
            // Attached views are called directly rather than through the command's apply, which
            // the library uses when replaying.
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
        // Repeated calls leave one stored tooltip command, since the strategy removes the earlier
        // one before adding this one.
        this.viewCommands.beforeApply(showSecondTooltipCommand);
        if (!hasNotView()) {
            for (TutorialView tutorialView : this.views) {
                tutorialView.showSecondTooltip();
            }
            this.viewCommands.afterApply(showSecondTooltipCommand);
        }
    }

    /**
     * Two goBack calls made with no view attached both stay stored, because one-shot commands do
     * not replace each other, so the next view to attach gets goBack twice.
     */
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
    public void showUrl(String url) {
        // The string is stored as given, including null.
        ShowUrlCommand showUrlCommand = new ShowUrlCommand(url);
        this.viewCommands.beforeApply(showUrlCommand);
        if (!hasNotView()) {
            for (TutorialView tutorialView : this.views) {
                // Attached views get url directly; the stored command carries the same string for
                // views that attach later.
                tutorialView.showUrl(url);
            }
            this.viewCommands.afterApply(showUrlCommand);
        }
    }

    @Override
    public void setFabEnabled(boolean enabled) {
        // After setFabEnabled(true) then setFabEnabled(false), only false
        // is replayed.
        SetFabEnabledCommand setFabEnabledCommand = new SetFabEnabledCommand(enabled);
        // Each call removes the earlier stored enabled state and appends the new one at the end of
        // the stored list.
        this.viewCommands.beforeApply(setFabEnabledCommand);
        if (!hasNotView()) {
            for (TutorialView tutorialView : this.views) {
                tutorialView.setFabEnabled(enabled);
            }
            this.viewCommands.afterApply(setFabEnabledCommand);
        }
    }
}
