/*
 * Rx step run for each AccountRecord during initialization. It looks up the account's alias on the
 * server, sends a lookup error to InitErrorStep, and passes the resulting items to
 * AliasFlatMapper; both are built with the same worker, repository and account.
 */
package app.auth.pin;

import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.util.InitializationWorker;

import app.account.model.AccountRecord;
import app.account.store.OtpRepository;

public final class InitializationStep implements Function {
	public final InitializationWorker worker;
	public final OtpRepository repository;

	public InitializationStep(InitializationWorker worker, OtpRepository repository) {
		this.worker = worker;
		this.repository = repository;
	}

	@Override
	public final Object apply(Object o) {
		AccountRecord account = (AccountRecord) o;
		return MyApplication.apiConfig.getUserAlias(account.alias).toObservable().onErrorResumeNext(new InitErrorStep(worker, repository, account)).flatMap(new AliasFlatMapper(worker, repository, account));
	}
}
