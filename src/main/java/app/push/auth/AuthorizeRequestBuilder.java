/*
 * Builds a PassaAManualeRequest for an account record and sends it through passToManual, choosing
 * the authentication type from how many encrypted signature parameters the push item carries. The
 * call subscribes on the io scheduler, and its source is passed through StringHelper.wrapSource.
 */
package app.push.auth;

import app.account.model.AccountRecord;
import app.util.text.StringHelper;

import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;
import it.rensarex.networklayer.request.PassaAManualeRequest;
import io.reactivex.schedulers.Schedulers;

public final class AuthorizeRequestBuilder implements Function {

    public final PushAuthViewModel viewModel;

    public AuthorizeRequestBuilder(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object accountRecord) {
        PushAuthViewModel vm = viewModel;
        AccountRecord record = (AccountRecord) accountRecord;
        
        // The count stays at zero when there is no push item or no signature list.
        int numSignatures = 0;
        if (vm.pushItem != null && vm.pushItem.listaParametriFirmaCifrati != null) {
            numSignatures = vm.pushItem.listaParametriFirmaCifrati.size();
        }
        
        // Exactly one signature gives OTP_FIRMA and exactly two give OTP_PLUS; zero, or three and
        // more, fall back to OTP_STANDARD.
        PassaAManualeRequest.TipoAutenticazione tipoAutenticazione = numSignatures == 1 ? PassaAManualeRequest.TipoAutenticazione.OTP_FIRMA
                : (numSignatures == 2 ? PassaAManualeRequest.TipoAutenticazione.OTP_PLUS : PassaAManualeRequest.TipoAutenticazione.OTP_STANDARD);
        
        return StringHelper.wrapSource(MyApplication.apiConfig.service.passToManual(record.token, vm.getAuthRequestId(), 
                new PassaAManualeRequest(record.instanceId, "DATA_ENTRY", tipoAutenticazione)).subscribeOn(Schedulers.io()));
    }
}
