/*
 * Rx step that takes an entered PIN and requests the OTP for the given mode, alias and key name. A
 * failed request goes to PinErrorHandler with mode and notify. A successful one continues in
 * ConditionalRequestFunction, which receives the same PIN, mode and forceRefresh.
 */
package app.auth.pin;

import io.reactivex.functions.Function;

/**
 * Function to proceed to OTP retrieving
 */
public final class OtpRequestFunction implements Function {
	public final PinDialog service;
	public final int mode;
	public final String alias;
	public final String keyName;
	public final boolean notify;
	public final boolean forceRefresh;

	public OtpRequestFunction(PinDialog service, int mode, String alias, String keyName, boolean notify, boolean forceRefresh) {
		this.service = service;
		this.mode = mode;
		this.alias = alias;
		this.keyName = keyName;
		this.notify = notify;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public final Object apply(Object o) {
		String pin = (String) o;
		return service.requestOtp(mode, pin, alias, keyName)
				.onErrorResumeNext(new PinErrorHandler(service, mode, notify))
				.flatMap(new ConditionalRequestFunction(service, forceRefresh, mode, pin));
	}
}
