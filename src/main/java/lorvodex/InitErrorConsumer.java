/*
 * Routes an error from the init-enrollment step into initResult through StringHelper.emitError, so
 * its observers receive the failure.
 */
package lorvodex;

import app.util.text.StringHelper;

import io.reactivex.functions.Consumer;

public final class InitErrorConsumer implements Consumer<Throwable> {

    public final EnrollmentViewModel viewModel;

    public InitErrorConsumer(final EnrollmentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(final Throwable e) {
        StringHelper.emitError(e, viewModel.initResult);
    }

}
