/*
 * Sends the transaction authorization for a push. It encrypts the signatures that the signing
 * chain stored on the view model, using the record's key alias, and attaches them to the request.
 * When no signature is present, it uses the request form without a list. The call subscribes on io
 * and is passed through StringHelper.wrapSource.
 */
package app.push.auth;

import app.account.model.AccountRecord;
import app.account.store.SecureRequest;
import app.auth.pin.AppUtils;
import app.util.text.StringHelper;

import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;
import it.rensarex.networklayer.request.AuthorizeTransactionRequest;

import java.util.List;
import io.reactivex.schedulers.Schedulers;

public final class ConfirmAuthorizer implements Function {

    public final PushAuthViewModel viewModel;
    /**
     * Caller-owned list that apply appends to; reusing the same instance for a second call adds
     * the encrypted signatures again.
     */
    public final List signingRequests;
    public final String requestContext;

    public ConfirmAuthorizer(PushAuthViewModel viewModel, List signingRequests, String requestContext) {
        this.viewModel = viewModel;
        this.signingRequests = signingRequests;
        this.requestContext = requestContext;
    }

    @Override
    public final Object apply(Object accountRecord) throws Exception {
        PushAuthViewModel vm = viewModel;
        List requests = signingRequests;
        String requestCtx = requestContext;
        AccountRecord record = (AccountRecord) accountRecord;
        SecureRequest secureReq = new SecureRequest(vm.getApplication(), record.alias);
        
        // The first signature is added before the second, so the list keeps the order in which
        // TokenAuthorizer's chain produced them; values that fail isNotBlank are skipped.
        if (AppUtils.isNotBlank(vm.firstSignature)) {
            requests.add(secureReq.encryptPayload(vm.firstSignature));
        }
        if (AppUtils.isNotBlank(vm.secondSignature)) {
            requests.add(secureReq.encryptPayload(vm.secondSignature));
        }
        
        if (requests.isEmpty()) {
            return StringHelper.wrapSource(MyApplication.apiConfig.api.authorizeTransaction(record.token, vm.getAuthRequestId(), 
                    new AuthorizeTransactionRequest(requestCtx, record.instanceId, "PUSH")).subscribeOn(Schedulers.io()));
        } else {
            return StringHelper.wrapSource(MyApplication.apiConfig.api.authorizeTransaction(record.token, vm.getAuthRequestId(), 
                    new AuthorizeTransactionRequest(requestCtx, record.instanceId, requests, "PUSH")).subscribeOn(Schedulers.io()));
        }
    }
}
