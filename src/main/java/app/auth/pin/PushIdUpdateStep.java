/*
 * Rx step that takes a new push id and records a Dynatrace event. It then maps each instance
 * emitted by the repository to a Completable through TokenListMapper, and the result completes
 * once the repository stream and all of those Completables have completed.
 */
package app.auth.pin;

import io.reactivex.functions.Function;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;

import app.account.store.OtpRepository;

public final class PushIdUpdateStep implements Function {

	public final OtpRepository repository;

	public PushIdUpdateStep(OtpRepository repository) {
		this.repository = repository;
	}

	@Override
	public final Object apply(Object o) {
		String pushId = (String) o;
		DTXAction action = Dynatrace.enterAction("Initialization - updating push id");
		action.reportEvent("Initialization - updating push id");
		action.leaveAction();
		return repository.observeInstances().flatMapCompletable(new TokenListMapper(pushId));
	}
}
