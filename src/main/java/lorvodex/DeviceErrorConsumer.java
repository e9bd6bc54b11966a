/*
 * Routes an error from device enrollment into deviceResult through StringHelper.emitError, so
 * observers of that LiveData receive the failure.
 */
package lorvodex;

import app.util.text.StringHelper;

import io.reactivex.functions.Consumer;

public final class DeviceErrorConsumer implements Consumer<Throwable> {

    public final EnrollmentViewModel viewModel;

    public DeviceErrorConsumer(final EnrollmentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(final Throwable e) {
        StringHelper.emitError(e, viewModel.deviceResult);
    }

}
