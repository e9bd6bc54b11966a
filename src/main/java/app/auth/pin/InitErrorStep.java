package app.auth.pin;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;

import app.account.model.AccountRecord;
import app.account.store.OtpRepository;
import app.error3.ErrorCodeException;
import it.rensarex.identitel.util.InitializationWorker;

/**
 * GetUserAndAlias error step. An ErrorCodeException with a code other than 111 yields a source that completes at once.
 * Code 111, or any other throwable, is reported to Dynatrace and then handled by
 * InitializationSubscriber.
 */
public final class InitErrorStep implements Function {

    public final InitializationWorker worker;
    public final OtpRepository repository;
    public final AccountRecord userInfo;

    public InitErrorStep(InitializationWorker worker, OtpRepository repository, AccountRecord userInfo) {
        this.worker = worker;
        this.repository = repository;
        this.userInfo = userInfo;
    }

    @Override
    public final Object apply(Object value) {
        Throwable throwable = (Throwable) value;
        ObservableSource source;
        // longValue compares the code by value, not by boxed reference.
        if (throwable instanceof ErrorCodeException && ((ErrorCodeException) throwable).code.longValue() != 111L) {
            source = Observer::onComplete;
        } else {
            DTXAction action = Dynatrace.enterAction("Initialization - GetUserAndAlias error 111");
            action.reportEvent("Initialization - GetUserAndAlias error 111");
            action.leaveAction();
            source = new InitializationSubscriber(worker, repository, userInfo);
        }
        return source;
    }
}
