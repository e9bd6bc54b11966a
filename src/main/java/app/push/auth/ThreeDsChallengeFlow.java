/*
 * For an OtpManager, fetches its accounts through AccountFetcher and maps a failure there with
 * GetAccountsErrorMapper. It then signs with SignMapper, using the importoPagamento, divisa and
 * challenge of the stored operation detail. Work runs on io and results arrive on the main thread.
 */
package app.push.auth;

import account.otp.AccountFetcher;
import account.otp.GetAccountsErrorMapper;
import account.otp.OtpManager;
import account.otp.SignMapper;

import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public final class ThreeDsChallengeFlow implements Function {

    public final PushAuthViewModel viewModel;

    public ThreeDsChallengeFlow(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object otpManager) {
        PushAuthViewModel vm = viewModel;
        OtpManager otp = (OtpManager) otpManager;
        return Single.create(new AccountFetcher(otp))
                        .onErrorResumeNext(GetAccountsErrorMapper.INSTANCE)
                        .flatMap(new SignMapper(otp, String.valueOf(vm.operationDetail.importoPagamento),
                                vm.operationDetail.divisa, vm.operationDetail.challenge))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
    }
}
