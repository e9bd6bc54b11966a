package app.auth.pin;

import it.rensarex.identitel.MyApplication;
import it.rensarex.networklayer.request.VerifyOtpRequest;

import java.util.List;

import app.account.model.AccountRecord;
import app.network.client.ApiClient;
import app.error3.ErrorMapper;

public final class VerifyOtpFunction implements f.a.a0.d_2 {
    public final int index;
    public final String code;

    public VerifyOtpFunction(int index, String code) {

        this.index = index;
        this.code = code;
    }

    /**
     * Input is the account list, and index must lie within it or get throws. accountId and alias
     * come from the same entry.
     */
    @Override
    public final Object d(Object o) {
        List list = (List) o;
        ApiClient client = MyApplication.apiConfig;
        String accountId = ((AccountRecord) list.get(index)).accountId;
        String alias = ((AccountRecord) list.get(index)).alias;
        VerifyOtpRequest request = new VerifyOtpRequest(code);
        f.a.a_2 completable = client.service.verifyOtp(accountId, alias, request);
        f.a.r scheduler = f.a.d0.a_2.c;
        // ErrorMapper is applied between two switches to the same scheduler.
        return completable.q(scheduler).n(new ErrorMapper()).q(scheduler);
    }
}
