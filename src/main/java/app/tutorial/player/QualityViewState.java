/*
 * Stands between the quality presenter and its views. Each QualityView call is recorded as a
 * command with beforeApply, invoked on every attached view, and passed to afterApply when a view
 * was present. close is one-shot and is dropped after it runs. The other calls keep only the
 * newest command of their kind, so a view attaching later gets the latest selection state and
 * audio-only mode.
 */
package app.tutorial.player;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for the quality dialog. Each call is recorded as a command, applied to every
 * attached view, and replayed to views that attach later.
 */
public class QualityViewState extends MvpViewState<QualityView> implements QualityView {

    /**
     * Uses AddToEndSingleStrategy under the "checkQuality" tag, so only the latest quality is kept
     * for replay.
     */
    public class CheckQualityCommand extends ViewCommand {
        /**
         * Captured from the selectQuality call and passed unchanged when the command is replayed.
         */
        public final int quality;

        public CheckQualityCommand(int id) {
            super("checkQuality", AddToEndSingleStrategy.class);
            this.quality = id;
        }

        @Override
        public void apply(MvpView view) {
            ((QualityView) view).selectQuality(this.quality);
        }
    }

    /**
     * Uses OneExecutionStateStrategy, so the exit reaches a view once and is not replayed after
     * re-attach.
     */
    public class ExitCommand extends ViewCommand {
        public ExitCommand() {
            super("exit", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((QualityView) view).close();
        }
    }

    /**
     * Uses AddToEndSingleStrategy, so a view that attaches again has the video hidden once more.
     */
    public class HideVideoCommand extends ViewCommand {
        public HideVideoCommand() {
            super("hideVideo", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((QualityView) view).showAudioOnly();
        }
    }

    /**
     * Its tag differs from "checkQuality", so a check and an uncheck can both stay queued. Replay
     * follows the order of the latest calls.
     */
    public class UncheckQualityCommand extends ViewCommand {
        public UncheckQualityCommand() {
            super("uncheckQuality", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((QualityView) view).clearSelection();
        }
    }

    /**
     * Two close calls with no view attached both stay stored, so the next view to attach gets
     * close twice.
     */
    @Override
    public void close() {
        ExitCommand exitCommand = new ExitCommand();
        // The command is queued before any view is checked. With no view attached it stays stored
        // and is delivered on attach.
        this.viewCommands.beforeApply(exitCommand);
        if (!hasNotView()) {
            for (QualityView qualityView : this.views) {
                qualityView.close();
            }
            // Lets the strategy drop the command once it has run. For exit this removes it.
            this.viewCommands.afterApply(exitCommand);
        }
    }

    /**
     * Repeated calls leave one stored command, so a re-attaching view gets showAudioOnly once.
     */
    @Override
    public void showAudioOnly() {
        HideVideoCommand hideVideoCommand = new HideVideoCommand();
        this.viewCommands.beforeApply(hideVideoCommand);
        if (!hasNotView()) {
            for (QualityView qualityView : this.views) {
                qualityView.showAudioOnly();
            }
            this.viewCommands.afterApply(hideVideoCommand);
        }
    }

    /**
     * Worked case: selectQuality(2), clearSelection(), selectQuality(3) leaves the uncheck stored
     * first and the check for 3 last, so a late view ends with 3 selected.
     */
    @Override
    public void clearSelection() {
        UncheckQualityCommand uncheckQualityCommand = new UncheckQualityCommand();
        this.viewCommands.beforeApply(uncheckQualityCommand);
        // Without an attached view afterApply is skipped, so the stored command waits for the next
        // attach.
        if (!hasNotView()) {
            for (QualityView qualityView : this.views) {
                qualityView.clearSelection();
            }
            this.viewCommands.afterApply(uncheckQualityCommand);
        }
    }

    @Override
    public void selectQuality(int id) {
        CheckQualityCommand checkQualityCommand = new CheckQualityCommand(id);
        // Any earlier "checkQuality" command is replaced. After selectQuality(1) then
        // selectQuality(3), only 3 is replayed.
        this.viewCommands.beforeApply(checkQualityCommand);
        if (!hasNotView()) {
            for (QualityView qualityView : this.views) {
                // Attached views receive id directly; the stored command carries the same value
                // for views that attach later.
                qualityView.selectQuality(id);
            }
            this.viewCommands.afterApply(checkQualityCommand);
        }
    }
}
