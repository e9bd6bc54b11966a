/*
 * Runs the start-up checks of an InitializationWorker when a Single is subscribed, and leaves it
 * to the worker to emit the Result. It records the stored version number and resets a reminder
 * counter when that number changes. It reports root detection through a Dynatrace action, then
 * branches on whether any stored token instances exist. With none, it calls worker.verifyApp at
 * once; otherwise each instance goes through InitializationStep, the collected results reach
 * RefreshConsumer, and InitFailureHandler takes errors. The rooted flag is passed down both
 * branches.
 */
package app.auth.pin;

import androidx.work.ListenableWorker;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.internal.functions.Functions;
import app.account.store.ObjectListCaster;

import androidx.annotation.NonNull;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;

import it.rensarex.identitel.util.InitializationWorker;

import java.util.List;

import app.account.store.OtpRepository;
import app.account.store.SignatureChecker;

public final class InitializationSubscriber2
        implements SingleOnSubscribe<ListenableWorker.Result> {

    public final InitializationWorker worker;

    public InitializationSubscriber2(InitializationWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void subscribe(@NonNull SingleEmitter<ListenableWorker.Result> emitter) {
        // Cleared at the start of each run so that a message from an earlier run does not carry
        // over.
        worker.informativeMessage = null;

        OtpRepository repository = OtpRepository.getInstance(worker.getApplicationContext());

        c.q.e_2.a_2.b(worker.getApplicationContext());

        String savedVersion = c.q.e_2.a_2.a.getString("versionNumber", null);
        if (savedVersion == null)
            savedVersion = "";
        // A missing value counts as empty, so a first run also counts as a version change: the
        // value is written and the reminder counter is reset.
        boolean compare = savedVersion.equals("6.2.2");
        boolean updateComplete = false;

        if (!compare) {
            c.q.e_2.a_2.a.edit().putString("versionNumber", "6.2.2").apply();
            updateComplete = true;
        }

        // a new version resets the fingerprint reminder
        if (updateComplete) {
            OtpRepository.getInstance(worker.getApplicationContext()).app.putInt("showedFingerprintReminder", 0,
                    true);
        }

        // Both branches report an event and a "compromised" value, and leaveAction closes the
        // action before any token work starts.
        DTXAction rootedCaption = Dynatrace.enterAction("Root Detection");
        boolean isRooted;
        if (SignatureChecker.isDeviceRooted(worker.getApplicationContext())) {
            rootedCaption.reportEvent("This device is jailbroken");
            rootedCaption.reportValue("compromised", "true");
            isRooted = true;
        } else {
            rootedCaption.reportEvent("This device isn't jailbroken");
            rootedCaption.reportValue("compromised", "false");
            isRooted = false;
        }
        rootedCaption.leaveAction();

        List<?> tokens = OtpRepository.getInstance(worker.getApplicationContext()).listInstances();

        // Only this list decides the branch; the emitter is handed on in both branches, so this
        // method never emits a result itself.
        if (tokens.isEmpty()) {
            worker.verifyApp(emitter, repository, isRooted);
        } else {
            DTXAction initCaption = Dynatrace.enterAction("Initialization - update tokens");
            initCaption.reportEvent("Initialization - update tokens");
            initCaption.leaveAction();
            // Added to the worker's disposables so the worker can dispose it; toList emits only
            // when the instance stream completes, so RefreshConsumer runs once with every result.
            worker.disposables.add(
                    repository.observeInstances()
                                    .flatMapIterable(ObjectListCaster.INSTANCE)
                            .filter(EmptyCredentialsPredicate.INSTANCE)
                            .flatMap(new InitializationStep(worker, repository))
                            .toList().toObservable()
                            .subscribe(new RefreshConsumer(worker, emitter, repository, isRooted),
                                    new InitFailureHandler(worker, isRooted, emitter),
                                    Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        }

    }
}
