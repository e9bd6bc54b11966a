/*
 * Reports a failed session reload, started from EnrollmentFragment.showError, to finishResult
 * through StringHelper.emitError, where ResourceObserver handles it.
 */
package lorvodex;

import app.util.text.StringHelper;

import io.reactivex.functions.Consumer;

public final class FinishErrorConsumer implements Consumer<Throwable> {

    public final EnrollmentViewModel viewModel;

    public FinishErrorConsumer(final EnrollmentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(final Throwable e) {
        StringHelper.emitError(e, viewModel.finishResult);
    }

}
