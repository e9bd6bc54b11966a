/*
 * Routes an error from the cancel step into cancelResult through StringHelper.emitError, so
 * observers of that LiveData receive the failure.
 */
package lorvodex;

import app.util.text.StringHelper;

import io.reactivex.functions.Consumer;

public final class CancelErrorConsumer implements Consumer<Throwable> {

    public final EnrollmentViewModel viewModel;

    public CancelErrorConsumer(final EnrollmentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(final Throwable e) {
        StringHelper.emitError(e, viewModel.cancelResult);
    }

}
