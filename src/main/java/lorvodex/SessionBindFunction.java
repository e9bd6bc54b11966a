/*
 * Supplies the received JWT secret as fetchSettings' second argument and the stored token as its
 * third. This is the same order loadSession uses for jwt and deviceId.
 */
package lorvodex;

import crypto.channel.SecureChannelUtils;

import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;

public final class SessionBindFunction implements Function {

    public final MyApplication application;

    public final String token;

    public SessionBindFunction(final MyApplication application, final String token) {
        this.application = application;
        this.token = token;
    }

    @Override
    public Object apply(final Object o) {
        return SecureChannelUtils.fetchSettings(application, (String) o, token);
    }

}
