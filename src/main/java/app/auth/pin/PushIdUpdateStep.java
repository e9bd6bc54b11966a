package app.auth.pin;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;

import app.account.store.OtpRepository;

public final class PushIdUpdateStep implements f.a.a0.d_2 {

	public final OtpRepository repository;

	public PushIdUpdateStep(OtpRepository repository) {
		this.repository = repository;
	}

	/**
	 * Input is the new push id. The Dynatrace event is reported before observeInstances runs, and
	 * its output goes through TokenListMapper with that id.
	 */
	@Override
	public final Object d(Object o) {
		String pushId = (String) o;
		DTXAction action = Dynatrace.enterAction("Initialization - updating push id");
		action.reportEvent("Initialization - updating push id");
		action.leaveAction();
		return repository.observeInstances().f(new TokenListMapper(pushId));
	}
}
