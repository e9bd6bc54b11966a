/*
 * Third step of the activation chain: it takes the decrypted alias string, looks up the stored
 * fingerprint for it and continues with UserCodeLookup.
 */
package app.activation.otp;

import app.account.store.OtpRepository;
import app.account.store.RegistrationManager;
import app.account.store.SecureRequest;

import it.rensarex.networklayer.model.UserAlias;
import io.reactivex.functions.Function;

public final class AliasCodeLookup implements Function {
    public final OtpCodeFragment fragment;
    public final OtpRepository codeRepository;
    public final RegistrationManager config;
    public final SecureRequest aliasService;
    public final UserAlias alias;

    public AliasCodeLookup(OtpCodeFragment fragment, OtpRepository codeRepository, RegistrationManager config, SecureRequest aliasService, UserAlias alias) {
        this.fragment = fragment;
        this.codeRepository = codeRepository;
        this.config = config;
        this.aliasService = aliasService;
        this.alias = alias;
    }

    @Override
    public Object apply(Object value) {
        // observeFingerprint is keyed by config.instanceIndex plus the decrypted string; each of
        // its emissions is flat-mapped, so each one starts a decryption of
        // alias.codiceUtenteCifrato from the same UserAlias object.
        return this.codeRepository.observeFingerprint(this.config.instanceIndex, (String) value).flatMap(new UserCodeLookup(this.fragment, this.aliasService, this.alias, this.codeRepository, this.config));
    }
}
