package it.rensarex.identitel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.account.store.RegistrationManager;
import app.security.listeners.SetPinTokenFunction;
import app.security.listeners.SetPinVerifySignatureFunction;
import app.welcome.handlers.ActivationMessage1Mapper;
import app.welcome.handlers.ActivationStep1Mapper;
import app.welcome.handlers.ActivationStep2Mapper;
import app.welcome.handlers.PublicKeyMapper;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import it.rensarex.identitel.security.section.SetPinFragment;
import it.rensarex.identitel.welcome.section.FirstScannerFragment;
import it.rensarex.networklayer.model.ActivationMessage2;
import it.rensarex.networklayer.model.CredenzialiUtente;
import it.rensarex.networklayer.request.ServerKeyRequest;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Test fixture: a token activated on this device with a PIN, through the app's own online activation
 * (the steps FirstScannerFragment and SetPinFragment chain, without their screens) against the stand-in
 * server. Usage: {@code StandInServer.Instance token = Activated.token("ab123");} Tests that use it start with
 * {@code OtpRepository.instance = null}: the store's singleton outlives Robolectric's per-test application.
 */
public final class Activated {
    private static int users;

    private Activated() {
    }

    /**
     * Seeds a new user on the stand-in server and activates its licence in the app's next free token slot
     * with the PIN (5 letters or digits, not a run or one repeated character). Returns the server's instance,
     * now active; its idTokenIstanza is the app's registration id of the slot.
     */
    public static StandInServer.Instance token(String pin) {
        StandInServer.Instance instance = activating(pin);
        RegistrationManager.clearInstance();
        return instance;
    }

    /** As token(pin), but the activation stays in RegistrationManager, as the screens after the PIN find it. */
    public static StandInServer.Instance activating(String pin) {
        StandInServer server = StandInServer.start();
        StandInServer.User user = server.seedUser("utente" + (++users), "Pw" + users + "x");
        RegistrationManager manager = exchangeKeys(user);
        await(manager.activateAsync(pin, RuntimeEnvironment.getApplication())
                .flatMapSingle(new SetPinTokenFunction(manager))
                .flatMap(new SetPinVerifySignatureFunction(new SetPinFragment(), manager)));
        return user.instances.get(0);
    }

    /**
     * The first QR of the user's online activation as FirstScannerFragment handles it: key exchange, token
     * registered, activation message 2 applied. The returned RegistrationManager waits for the PIN screen.
     */
    public static RegistrationManager exchangeKeys(StandInServer.User user) {
        RegistrationManager.clearInstance();
        RegistrationManager manager = RegistrationManager.getInstance(RuntimeEnvironment.getApplication());
        manager.checkRegistration(StandInServer.start().activationQr(user));
        FirstScannerFragment scanner = new FirstScannerFragment();
        scanner.helper = manager;
        ActivationMessage2 answer = (ActivationMessage2) await(MyApplication.apiConfig.service
                .getServerKey(manager.username, new ServerKeyRequest(new CredenzialiUtente(manager.secret)))
                .flatMapObservable(new PublicKeyMapper(scanner))
                .flatMapSingle(new ActivationStep1Mapper(scanner))
                .flatMap(new ActivationMessage1Mapper(scanner))
                .flatMapSingle(new ActivationStep2Mapper(scanner)));
        try {
            manager.applyActivationMessage2(answer.activationMessage2);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        manager.deviceIdentifier = answer.idTokenIstanza;
        return manager;
    }

    /** The last item of the stream, running the main looper meanwhile (some steps hand over to it). */
    public static Object await(Observable<?> stream) {
        TestObserver<?> observer = stream.test();
        for (int i = 0; i < 600 && !observer.isTerminated(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                observer.await(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        observer.assertNoErrors().assertComplete();
        return observer.values().get(observer.values().size() - 1);
    }
}
