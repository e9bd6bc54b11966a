package app.auth.pin;

import it.rensarex.identitel.util.InitializationWorker;

/**
 * The key is fixed at construction, so each run repeats the same call with worker.S.
 */
public final class PreferenceSaveAction implements f.a.a0.a_2 {

    public final InitializationWorker worker;
    public final String key;

    public PreferenceSaveAction(InitializationWorker worker, String key) {
        this.worker = worker;
        this.key = key;
    }

    @Override
    public final void run() {
        c.q.e_2.a_2.g(worker.S, key);
    }
}
