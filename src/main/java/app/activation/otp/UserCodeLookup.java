/*
 * Fourth step of the activation chain: for each fingerprint emission it decrypts the alias's
 * codiceUtenteCifrato field and passes the result to OtpCodeLoader.
 */
package app.activation.otp;

import app.account.store.OtpRepository;
import app.account.store.RegistrationManager;
import app.account.store.SecureRequest;

import it.rensarex.networklayer.model.UserAlias;
import io.reactivex.functions.Function;

public final class UserCodeLookup implements Function {
    public final OtpCodeFragment fragment;
    public final SecureRequest aliasService;
    public final UserAlias alias;
    public final OtpRepository codeRepository;
    public final RegistrationManager config;

    public UserCodeLookup(OtpCodeFragment fragment, SecureRequest aliasService, UserAlias alias, OtpRepository codeRepository, RegistrationManager config) {
        this.fragment = fragment;
        this.aliasService = aliasService;
        this.alias = alias;
        this.codeRepository = codeRepository;
        this.config = config;
    }

    @Override
    public Object apply(Object value) {
        // The incoming value is ignored; its arrival only triggers this step, and the data comes
        // from the UserAlias captured earlier by AliasLookupMapper.
        return this.aliasService.decrypt(this.alias.codiceUtenteCifrato).flatMapObservable(new OtpCodeLoader(this.fragment, this.codeRepository, this.config));
    }
}
