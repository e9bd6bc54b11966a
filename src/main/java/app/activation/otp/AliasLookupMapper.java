/*
 * Second step of the activation chain: it receives the UserAlias returned by getUserAlias,
 * decrypts its aliasCifrato field and hands the result to AliasCodeLookup.
 */
package app.activation.otp;

import app.account.store.OtpRepository;
import app.account.store.RegistrationManager;
import app.account.store.SecureRequest;

import it.rensarex.networklayer.model.UserAlias;
import io.reactivex.functions.Function;

public final class AliasLookupMapper implements Function {
    public final OtpCodeFragment fragment;
    public final SecureRequest aliasService;
    public final OtpRepository codeRepository;
    public final RegistrationManager config;

    public AliasLookupMapper(OtpCodeFragment fragment, SecureRequest aliasService, OtpRepository codeRepository, RegistrationManager config) {
        this.fragment = fragment;
        this.aliasService = aliasService;
        this.codeRepository = codeRepository;
        this.config = config;
    }

    @Override
    public Object apply(Object value) {
        UserAlias alias = (UserAlias) value;
        // The UserAlias is passed along because UserCodeLookup later needs its codiceUtenteCifrato
        // field; flatMapObservable turns the decrypt result into the Observable stream the chain
        // continues with.
        return this.aliasService.decrypt(alias.aliasCifrato).flatMapObservable(new AliasCodeLookup(this.fragment, this.codeRepository, this.config, this.aliasService, alias));
    }
}
