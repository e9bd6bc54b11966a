/*
 * Delivers a successful device enrollment response to deviceResult wrapped in an Outcome, posting
 * it so the call may come from any thread.
 */
package lorvodex;

import app.util.Outcome;

import io.reactivex.functions.Consumer;

import it.rensarex.networklayer.model3ds.DeviceEnrollmentResponse;

public final class DeviceSuccessConsumer implements Consumer<DeviceEnrollmentResponse> {

    public final EnrollmentViewModel viewModel;

    public DeviceSuccessConsumer(final EnrollmentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(final DeviceEnrollmentResponse response) {
        viewModel.deviceResult.postValue(new Outcome<>(response));
    }

}
