package app.common.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for ProgressView. Each call is recorded as a command and forwarded to every
 * attached view.
 */
public class MainViewState extends MvpViewState<ProgressView> implements ProgressView {

    public class StartMainCommand extends ViewCommand<ProgressView> {
        public StartMainCommand() {
            super("startMain", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProgressView progressView) {
            progressView.startMain();
        }
    }

    public class ExitCommand extends ViewCommand<ProgressView> {
        public ExitCommand() {
            super("exit", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProgressView progressView) {
            progressView.exit();
        }
    }

    @Override
    public void startMain() {
        // OneExecutionStateStrategy queues the command in beforeApply and removes it in
        // afterApply. With no view attached it stays queued and runs once on the next attach.
        ViewCommand startMainCommand = new StartMainCommand();
        this.viewCommands.beforeApply(startMainCommand);
        if (!hasNotView()) {
            for (ProgressView progressView : this.views) {
                progressView.startMain();
            }
            this.viewCommands.afterApply(startMainCommand);
        }
    }

    @Override
    public void exit() {
        // Same pattern as startMain, so an exit issued while detached still reaches the view after
        // it reattaches.
        ViewCommand exitCommand = new ExitCommand();
        this.viewCommands.beforeApply(exitCommand);
        if (!hasNotView()) {
            for (ProgressView progressView : this.views) {
                progressView.exit();
            }
            this.viewCommands.afterApply(exitCommand);
        }
    }
}
