/*
 * Rx step that takes the account list, picks the record at the stored index, and sends the code
 * for that account id and alias to verifyOtp. The call runs on the io scheduler, and its errors
 * pass through ErrorMapper. An index outside the list throws from apply, and the Rx chain turns
 * that into an error.
 */
package app.auth.pin;

import it.rensarex.identitel.MyApplication;
import it.rensarex.networklayer.request.VerifyOtpRequest;

import java.util.List;

import app.account.model.AccountRecord;
import app.client.RensaRexService;
import app.error3.ErrorMapper;
import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class VerifyOtpFunction implements Function {
    public final int index;
    public final String code;

    public VerifyOtpFunction(int index, String code) {

        this.index = index;
        this.code = code;
    }

    @Override
    public final Object apply(Object o) {
        List list = (List) o;
        RensaRexService client = MyApplication.apiConfig;
        String accountId = ((AccountRecord) list.get(index)).accountId;
        String alias = ((AccountRecord) list.get(index)).alias;
        VerifyOtpRequest request = new VerifyOtpRequest(code);
        Completable completable = client.service.verifyOtp(accountId, alias, request);
        Scheduler scheduler = Schedulers.io();
        return completable.subscribeOn(scheduler).onErrorResumeNext(new ErrorMapper()).subscribeOn(scheduler);
    }
}
