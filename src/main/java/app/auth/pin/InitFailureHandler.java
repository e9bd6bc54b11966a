package app.auth.pin;

import androidx.work.ListenableWorker;

import com.scrignosa.R;

import app.exception.MessageException;

import it.rensarex.identitel.util.InitializationWorker;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class InitFailureHandler implements f.a.a0.c_2 {
    public final InitializationWorker worker;
    public final boolean isRooted;
    public final f.a.t emitter;

    /**
     * Whatever the error, the output always carries ERRORE_VERIFICA_APP through a new
     * MessageException. IsRooted is put first.
     */
    @Override
    public void b(Object o) {
        c.a0.e_2.a_2 builder = new c.a0.e_2.a_2();

        builder.a.put("IsRooted", isRooted);
        worker.putErrorData(new MessageException(worker.getResourceString(R.string.ERRORE_VERIFICA_APP)), builder);
        c.a0.e_2 data = builder.a();
        // Unlike InitSuccessAction, the data goes into a ListenableWorker.a_2.a_3 result.
        ListenableWorker.a_2 out = new ListenableWorker.a_2.a_3(data);
        worker.emitSafely(emitter, out);
    }
}
