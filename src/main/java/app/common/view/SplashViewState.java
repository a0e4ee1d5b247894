/*
 * Sits between a splash presenter and its views, turning each SplashView call into a queued
 * command. Calls go straight to the attached views, and the queue serves views that attach later.
 */
package app.common.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for SplashView. Each call is recorded as a command and forwarded to every
 * attached view.
 */
public class SplashViewState extends MvpViewState<SplashView> implements SplashView {

    /**
     * Replayed through apply when a view attaches while this command is still queued.
     */
    public class StartMainCommand extends ViewCommand<SplashView> {
        public StartMainCommand() {
            // The first argument is the command's tag; the second is the strategy class that
            // decides how the queue keeps the command.
            super("startMain", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SplashView splashView) {
            splashView.startMain();
        }
    }

    public class ExitCommand extends ViewCommand<SplashView> {
        public ExitCommand() {
            super("exit", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SplashView splashView) {
            splashView.exit();
        }
    }

    @Override
    public void startMain() {
        // OneExecutionStateStrategy queues the command in beforeApply and removes it in
        // afterApply. With no view attached it stays queued and runs once on the next attach.
        ViewCommand startMainCommand = new StartMainCommand();
        this.viewCommands.beforeApply(startMainCommand);
        if (!hasNotView()) {
            // Every attached view gets the call directly, and afterApply runs only once all of
            // them have.
            for (SplashView splashView : this.views) {
                splashView.startMain();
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
            for (SplashView splashView : this.views) {
                splashView.exit();
            }
            this.viewCommands.afterApply(exitCommand);
        }
    }
}
