/*
 * First step after fetchTokenAsync in the activation chain: it requests the UserAlias for the
 * stored registration ID and continues with AliasLookupMapper.
 */
package app.activation.otp;

import app.account.store.OtpRepository;
import app.account.store.RegistrationManager;
import app.account.store.SecureRequest;

import it.rensarex.identitel.MyApplication;
import io.reactivex.functions.Function;

public final class UserSessionMapper implements Function {
    public final OtpCodeFragment fragment;
    public final RegistrationManager config;
    public final SecureRequest aliasService;
    public final OtpRepository codeRepository;

    public UserSessionMapper(OtpCodeFragment fragment, RegistrationManager config, SecureRequest aliasService, OtpRepository codeRepository) {
        this.fragment = fragment;
        this.config = config;
        this.aliasService = aliasService;
        this.codeRepository = codeRepository;
    }

    @Override
    public Object apply(Object value) {
        // The fetched token value is not read; the request uses config.getRegistrationId() through
        // the static MyApplication.apiConfig, and flatMapObservable turns its result into the
        // stream the later steps extend.
        return MyApplication.apiConfig.getUserAlias(this.config.getRegistrationId()).flatMapObservable(new AliasLookupMapper(this.fragment, this.aliasService, this.codeRepository, this.config));
    }
}
