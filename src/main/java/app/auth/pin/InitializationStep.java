package app.auth.pin;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.util.InitializationWorker;

import app.account.model.AccountRecord;
import app.account.store.OtpRepository;

public final class InitializationStep implements f.a.a0.d_2 {
	public final InitializationWorker worker;
	public final OtpRepository repository;

	public InitializationStep(InitializationWorker worker, OtpRepository repository) {
		this.worker = worker;
		this.repository = repository;
	}

	/**
	 * Starts from getUsersAlias for the account's alias, then chains InitErrorStep and
	 * AliasFlatMapper, both given the same worker, repository and account.
	 */
	@Override
	public final Object d(Object o) {
		AccountRecord account = (AccountRecord) o;
		return MyApplication.apiConfig.getUsersAlias(account.alias).j(new InitErrorStep(worker, repository, account)).e(new AliasFlatMapper(worker, repository, account));
	}
}
