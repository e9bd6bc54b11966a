/*
 * Screen where the user enters an alias. The button handler checks the text inline, then starts an
 * Rx chain: a secure request runs on an IO thread, its emitted string is used to save the alias,
 * and the result is delivered on the main thread to AliasSubscriber and the consumers it chains.
 * The chain reads appConfig and walletStore, so initViews must have set both before any submit.
 */
package app.alias;

import app.util.text.StringHelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dynatrace.android.callback.Callback;
import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import java.util.Objects;

import io.reactivex.Observable;

import app.account.store.AsyncRequestEmitter;
import app.account.store.OtpRepository;
import app.account.store.RegistrationManager;
import app.account.store.SecureRequest;
import app.ui.BaseScannerFragment;
import app.binding.HintInputBinding;

import it.rensarex.identitel.RensaRexEditText;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class SetAliasFragment extends BaseScannerFragment {
    public static final int REQUEST_CODE = 0;
    /**
     * Registration data for this instance; the save chain reads its instance index, username and
     * device identifier.
     */
    public RegistrationManager appConfig;
    /**
     * Repository whose fingerprint stream AliasSubscriber observes once the alias is saved.
     */
    public OtpRepository walletStore;

    @Override // app.ui.BaseScannerFragment
    public void initViews() {
        this.appConfig = RegistrationManager.getInstance(getContext());
        this.walletStore = OtpRepository.getInstance(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupActionButton(5);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_set_alias, viewGroup, false);
        // i holds the ID currently being looked up, so the exception at the end can name the first
        // required view that was missing.
        int i = R.id.appbar;
        AppBarLayout appBarLayout = (AppBarLayout) inflate.findViewById(R.id.appbar);
        if (appBarLayout != null) {
            i = R.id.insert_alias_edit;
            RensaRexEditText rensaRexEditText = (RensaRexEditText) inflate.findViewById(R.id.insert_alias_edit);
            if (rensaRexEditText != null) {
                i = R.id.next_button;
                AppCompatButton appCompatButton = (AppCompatButton) inflate.findViewById(R.id.next_button);
                if (appCompatButton != null) {
                    i = R.id.text_first_description;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) inflate.findViewById(R.id.text_first_description);
                    if (appCompatTextView != null) {
                        i = R.id.text_title;
                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) inflate.findViewById(R.id.text_title);
                        if (appCompatTextView2 != null) {
                            HintInputBinding hintInputBinding = new HintInputBinding((ConstraintLayout) inflate, appBarLayout, rensaRexEditText, appCompatButton, appCompatTextView, appCompatTextView2, (ConstraintLayout) inflate);
                            // The Dynatrace ENTER/EXIT calls bracket the submit; the finally block
                            // makes EXIT run even if submitAlias throws.
                            appCompatButton.setOnClickListener(view -> {
                                Callback.onClick_ENTER(view);
                                try {
                                    submitAlias(hintInputBinding);
                                } finally {
                                    Callback.onClick_EXIT();
                                }
                            });
                            StringHelper.setTextFromResource(R.string.IMPOSTA_ALIAS_DESCRIZIONE, getContext(), appCompatTextView);
                            return inflate;
                        }
                    }
                }
            }
        }
        // Reached only when one of the findViewById calls returned null; getResourceName turns the
        // ID held in i into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Checks the alias, then starts the save chain. An empty text shows the empty-field error, and
     * a text over 30 characters shows the length error; neither sends a request. For example, 31
     * characters is rejected while exactly 30 passes.
     */
    private void submitAlias(HintInputBinding hintInputBinding) {
        String text = hintInputBinding.input.getText();
        // A null from the input throws NullPointerException here rather than reaching the
        // empty-field branch.
        Objects.requireNonNull(text);
        if (TextUtils.isEmpty(text)) {
            hintInputBinding.input.showError(getString(R.string.ERRORE_CAMPO_FIRMA_VUOTO));
        } else if (text.length() > 30) {
            hintInputBinding.input.showError(getString(R.string.PERSONALIZZA_TOKEN_CAMPO_DESCRIZIONE));
        } else {
            // The dialog is shown before subscribing. AliasSubscriber.onError, AliasTakenConsumer
            // and AliasErrorConsumer each dismiss it.
            showProgressDialog();
            CompositeDisposable compositeDisposable = this.disposables;
            // A new SecureRequest is built on each submit for the current instance index.
            // AsyncRequestEmitter wraps it with the username, and its emission is what
            // AliasSaveFunction receives.
            SecureRequest secureRequest = new SecureRequest(getContext(), this.appConfig.instanceIndex);
            String str = this.appConfig.username;
            // subscribeOn(io) moves the emitter's work off the main thread. flatMapCompletable
            // turns the emitted string into the save call, and observeOn(mainThread) delivers
            // completion or error on the UI thread, where the dialogs are touched.
            Completable completable = Observable.create(new AsyncRequestEmitter(secureRequest, str)).subscribeOn(Schedulers.io()).flatMapCompletable(new AliasSaveFunction(this, text)).observeOn(AndroidSchedulers.mainThread());
            AliasSubscriber subscriber = new AliasSubscriber(this, text);
            completable.subscribe(subscriber);
            // DisposableCompletableObserver is itself a Disposable, so adding the subscriber lets
            // the composite cancel this chain.
            compositeDisposable.add(subscriber);
        }
    }
}
