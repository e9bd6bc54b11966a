/*
 * Builds the output of a successful initialization run. It logs a monitoring event, then puts an
 * optional info message and numeric code, whether the repository holds no token instances, and the
 * rooted flag into WorkManager Data. It emits that Data as a success result through the worker's
 * emitSafely.
 */
package app.auth.pin;

import androidx.work.Data;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Action;

import androidx.work.ListenableWorker;

import app.account.store.OtpRepository;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;

import it.rensarex.identitel.util.InitializationWorker;
import it.rensarex.networklayer.model.MessaggioInformativo;

import java.util.ArrayList;
import java.util.HashMap;

public final class InitSuccessAction implements Action {
    public final InitializationWorker worker;
    public final OtpRepository repository;
    public final boolean isRooted;
    public final SingleEmitter<ListenableWorker.Result> emitter;

    public InitSuccessAction(final InitializationWorker worker, final OtpRepository repository, final boolean isRooted, final SingleEmitter<ListenableWorker.Result> emitter) {
        this.worker = worker;
        this.repository = repository;
        this.isRooted = isRooted;
        this.emitter = emitter;
    }

    @Override
    public void run() {
        // The action is entered, reported once and left at once, so it marks a single moment and
        // does not time any work.
        DTXAction action = Dynatrace.enterAction("Initialization - finished success");
        action.reportEvent("Initialization - finished success");
        action.leaveAction();
        HashMap<String, Object> outputMap = new HashMap<>();
        MessaggioInformativo informativeMessage = worker.informativeMessage;
        // The InfoMessage and InfoCode keys are present only when the worker holds an informative
        // message.
        if (null != informativeMessage) {
            outputMap.put("InfoMessage", informativeMessage.messaggio);
            int infoCode;
            try {
                // A code that is not a number falls back to -1. For example, codice "42" gives 42,
                // while "4A" or null makes parseInt throw and gives -1.
                infoCode = Integer.parseInt(worker.informativeMessage.codice);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                infoCode = -1;
            }
            outputMap.put("InfoCode", infoCode);
        }
        // noTokens is true only when listInstances returns an empty list; the cast needs that list
        // to be an ArrayList.
        boolean noTokens = ((ArrayList) repository.listInstances()).isEmpty();
        outputMap.put("noTokens", noTokens);
        outputMap.put("IsRooted", isRooted);
        Data data = new Data(outputMap);
        // Serializing the Data throws IllegalStateException when it exceeds WorkManager's size
        // limit, so an oversized output fails here, before it is emitted.
        Data.toByteArrayInternal(data);
        worker.emitSafely(emitter, ListenableWorker.Result.success(data));
    }
}
