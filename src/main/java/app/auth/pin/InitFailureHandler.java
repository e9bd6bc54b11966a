/*
 * Reports a failed initialization check to WorkManager. It ignores its input and builds Data
 * holding the rooted flag plus error data that the worker adds from a MessageException. That
 * exception is built from the ERRORE_VERIFICA_APP string. The result is emitted through the
 * worker's emitSafely.
 */
package app.auth.pin;

import androidx.work.Data;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

import androidx.work.ListenableWorker;

import com.scrignosa.R;

import app.exception.MessageException;

import it.rensarex.identitel.util.InitializationWorker;

import lombok.RequiredArgsConstructor;

/**
 * Lombok generates the constructor with the final fields in declared order: worker, isRooted,
 * emitter.
 */
@RequiredArgsConstructor
public final class InitFailureHandler implements Consumer<Object> {
    public final InitializationWorker worker;
    public final boolean isRooted;
    public final SingleEmitter<ListenableWorker.Result> emitter;

    @Override
    public void accept(Object o) {
        Data.Builder builder = new Data.Builder();

        builder.putBoolean("IsRooted", isRooted);
        // putErrorData writes into the same builder, so its entries sit next to IsRooted when
        // build() runs.
        worker.putErrorData(new MessageException(worker.getResourceString(R.string.ERRORE_VERIFICA_APP)), builder);
        Data data = builder.build();
        // Unlike InitSuccessAction, the data goes into a failure result.
        ListenableWorker.Result out = ListenableWorker.Result.failure(data);
        worker.emitSafely(emitter, out);
    }
}
