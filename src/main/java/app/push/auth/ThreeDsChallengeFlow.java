package app.push.auth;

import account.otp.AccountFetcher;
import account.otp.GetAccountsErrorMapper;
import account.otp.OtpManager;
import account.otp.SignMapper;

import f.a.a0.d_2;

/**
 * Signs the 3DS challenge using importoPagamento, divisa and challenge from the stored operation
 * detail.
 */
public final class ThreeDsChallengeFlow implements d_2 {

    public final PushAuthViewModel viewModel;

    public ThreeDsChallengeFlow(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object d(Object otpManager) {
        PushAuthViewModel vm = viewModel;
        OtpManager otp = (OtpManager) otpManager;
        // vm.operationDetail must already be set, which AuthResultHandler does; a null detail
        // throws here. Account fetch errors pass through GetAccountsErrorMapper.
        return f.a.s.d(new AccountFetcher(otp))
                        .l(GetAccountsErrorMapper.INSTANCE)
                        .g(new SignMapper(otp, String.valueOf(vm.operationDetail.importoPagamento),
                                vm.operationDetail.divisa, vm.operationDetail.challenge))
                        .o(f.a.d0.a_2.c)
                        .k(f.a.x.a.a_2.a());
    }
}
