package app.auth.pin;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import app.account.model.AccountRecord;
import app.account.store.NameSyncer;
import app.account.store.OtpRepository;
import app.account.store.SecureStorage;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.util.InitializationWorker;
import it.rensarex.networklayer.model.MessaggioInformativo;
import it.rensarex.networklayer.model.UtentiIstanze;
import it.rensarex.networklayer.model.VerifyApplication;

import java.util.ArrayList;

/**
 * Applies the server's verification response and yields an Observable of the sync outcome. An
 * isEmpty response, as built by MissingInstanceMapper, short-circuits to TRUE. Otherwise it parses
 * the informative message into the worker, stores the clock offset and the instance limit in
 * secure storage, publishes the active features and syncs names for the active instance aliases.
 */
public final class VerifyResponseFunction implements Function {

    public final InitializationWorker worker;
    public final OtpRepository repository;

    public VerifyResponseFunction(InitializationWorker worker, OtpRepository repository) {
        this.worker = worker;
        this.repository = repository;
    }

    @Override
    public final Object apply(Object o) {
        VerifyApplication verifyApplication = (VerifyApplication) o;
        if (verifyApplication.isEmpty) {
            return Observable.just(Boolean.TRUE);
        } else {
            // An absent or empty message leaves worker.informativeMessage as it was, while an
            // unparsable one clears it.
            if (!TextUtils.isEmpty(verifyApplication.messaggioInformativo)) {
                try {
                    worker.informativeMessage = new Gson().fromJson(verifyApplication.messaggioInformativo, MessaggioInformativo.class);
                } catch (JsonSyntaxException e) {
                    worker.informativeMessage = null;
                    e.printStackTrace();
                }
            }

            // Offset in seconds between the server clock and the device clock
            Long timestamp = verifyApplication.timestamp;
            // The offset is server seconds minus device seconds: a server value of 1000 and a
            // device clock of 990500 ms (990 s) store 10.
            long offset = timestamp - System.currentTimeMillis() / 1000L;
            SecureStorage storage = repository.app;
            storage.putString("ts", Long.toString(offset), true);
            long maxInstances = verifyApplication.numeroMassimoIstanze;
            SecureStorage maxInstancesStorage = repository.app;
            maxInstancesStorage.putString("maxInstances", Long.toString(maxInstances), true);
            MyApplication.getInstance().stringList = verifyApplication.funzionalitaAttive;
            ArrayList<AccountRecord> records = new ArrayList<>();
            // Each active instance becomes an AccountRecord built from its token id and its
            // encrypted alias.
            for (UtentiIstanze instance : verifyApplication.utentiIstanzeAliasAttivi) {
                records.add(new AccountRecord(instance.idTokenIstanza, instance.aliasCifrato));
            }
            Observable sync = Observable.create(new NameSyncer(this.repository, records, this.worker.getApplicationContext()))
                      .subscribeOn(Schedulers.io());
            // A sync error is replaced by TRUE, so the caller sees the same outcome whether or not
            // the sync succeeded.
            return sync.onErrorReturnItem(Boolean.TRUE);
        }
    }
}
