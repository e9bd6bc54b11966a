package app.auth.pin;

import androidx.work.ListenableWorker;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;

import it.rensarex.identitel.util.InitializationWorker;

public final class InitErrorConsumer implements f.a.a0.c_2 {

    public final InitializationWorker worker;
    public final boolean enabled;
    public final f.a.t emitter;

    public InitErrorConsumer(InitializationWorker worker, boolean enabled, f.a.t emitter) {
        this.worker = worker;
        this.enabled = enabled;
        this.emitter = emitter;
    }

    @Override
    public final void b(Object o) {
        Throwable throwable = (Throwable) o;
        // The Dynatrace action is entered, reported and left at once, only marking that
        // initialization ended in error.
        DTXAction action = Dynatrace.enterAction("Initialization - finished error");
        action.reportEvent("Initialization - finished error");
        action.leaveAction();
        c.a0.e_2.a_2 builder = new c.a0.e_2.a_2();
        // The output carries IsRooted from the enabled flag plus whatever putErrorData adds for
        // the throwable. It is sent through emitSafely.
        builder.a.put("IsRooted", enabled);
        worker.putErrorData(throwable, builder);
        c.a0.e_2 output = builder.a();
        worker.emitSafely(emitter, new ListenableWorker.a_2.a_3(output));
    }
}
