package app.auth.pin;

import io.reactivex.functions.Action;

import it.rensarex.identitel.util.InitializationWorker;

/**
 * The key is fixed at construction, so each run repeats the same call with the worker's context.
 */
public final class PreferenceSaveAction implements Action {

    public final InitializationWorker worker;
    public final String key;

    public PreferenceSaveAction(InitializationWorker worker, String key) {
        this.worker = worker;
        this.key = key;
    }

    @Override
    public final void run() {
        c.q.e_2.a_2.g(worker.getApplicationContext(), key);
    }
}
