/*
 * Delivers a successful init-enrollment response to initResult wrapped in an Outcome, posting it
 * so the call may come from any thread.
 */
package lorvodex;

import app.util.Outcome;

import io.reactivex.functions.Consumer;

import it.rensarex.networklayer.model3ds.InitDeviceEnrollmentResponse;

public final class InitSuccessConsumer implements Consumer<InitDeviceEnrollmentResponse> {

    public final EnrollmentViewModel viewModel;

    public InitSuccessConsumer(final EnrollmentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(final InitDeviceEnrollmentResponse response) {
        viewModel.initResult.postValue(new Outcome<>(response));
    }

}
