/*
 * Manages one stored token: it shows the token's details, renames it, and deletes it after a
 * confirmation dialog. onCreateView builds the TokenBinding and the view model, and wires the
 * confirm button and the delete text to listener objects. onViewCreated reads the required
 * tokenInstanceId argument, loads that token into the view model's LiveData, and starts two
 * lookups whose Boolean results go to the view model's loadingState and errorState subjects. A
 * Single.zip over those two subjects passes to TokenPushStatusCallback only once both have
 * emitted. deleteToken and renameToken run the background requests and keep their subscriptions in
 * disposables.
 */
package it.rensarex.identitel.menu.section;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.navigation.NavController;

import androidx.navigation.Navigation;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.scrignosa.R;

import app.account.store.AsyncRequestEmitter;
import app.account.store.OtpRepository;
import app.account.store.SecureRequest;
import app.ui.BaseScannerFragment;
import app.binding.TokenBinding;
import app.auth.pin.AppUtils;
import app.auth.pin.MessageDialog;
import app.quickaccess.listeners.DeleteTokenErrorConsumer;
import app.quickaccess.listeners.DeleteTokenResultObserver;
import app.quickaccess.listeners.GestisciTokenArgs;
import app.quickaccess.listeners.NoOpRxAction;
import app.quickaccess.listeners.TokenActionCallback;
import app.quickaccess.listeners.TokenBackNavCallback;
import app.quickaccess.listeners.TokenDeletedConsumer;
import app.quickaccess.listeners.TokenDetailsLoader;
import app.quickaccess.listeners.TokenErrorCallback;
import app.quickaccess.listeners.TokenErrorToastCallback;
import app.quickaccess.listeners.TokenLabelObserver;
import app.quickaccess.listeners.TokenOnClickListener;
import app.quickaccess.listeners.TokenPushStatusCallback;
import app.quickaccess.listeners.ViewTokenClickListener;
import app.tokens.notifications.ActivationErrorFlagConsumer;
import app.tokens.notifications.ErrorFlagConsumer;
import app.tokens.notifications.NotificationSettingsViewModel;
import app.tokens.notifications.TokenListFunction;
import app.tokens.notifications.TokenLookupFunction;
import app.tokens.notifications.TokenResultConsumer;
import crypto.channel.SecureChannelUtils;
import app.util.text.StringHelper;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.menu.SettingsEsitoBackAction;

import java.util.ArrayList;
import java.util.HashMap;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.SingleSubject;
import timber.log.Timber;
import io.reactivex.Single;
import androidx.lifecycle.MutableLiveData;

public class GestisciTokenFragment extends BaseScannerFragment {
    public static final int NO_REQUEST_CODE = 0;
    /**
     * Assigned in onCreateView, so onViewCreated and every click handler rely on onCreateView
     * having run first.
     */
    public NotificationSettingsViewModel viewModel8;
    /**
     * Built only when all six required views are found; otherwise onCreateView throws before this
     * is set.
     */
    public TokenBinding binding;

    public GestisciTokenFragment()
    {
    }

    /**
     * Reads getTokenResult() without a null check, so the token result must already be loaded when
     * this runs.
     */
    public final void deleteToken(View anchor) {

        // Counted before the delete request starts, so a single stored instance gives true here.
        // The cast requires listInstances to return an ArrayList, or a ClassCastException is
        // thrown.
        final boolean tokenUnico = ((ArrayList) OtpRepository.getInstance(getContext()).listInstances()).size() == 1;

        // The request is emitted on the io scheduler and expanded by TokenDetailsLoader, and only
        // its results come back on the main thread, where the consumers get the anchor view.
        // Success and failure go to separate consumers.
        disposables.add(Observable.create(new AsyncRequestEmitter(new SecureRequest(
                getContext(),this.viewModel8.getTokenResult().instanceId), this.viewModel8.getTokenResult().requestKey
        )).subscribeOn(Schedulers.io()).flatMap(new TokenDetailsLoader(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new TokenDeletedConsumer(this,tokenUnico, anchor)
                , new DeleteTokenErrorConsumer(this,anchor)));


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gestisci_token, container,false);
        // missingId is updated before each lookup, so the exception names the first view that was
        // not found. For example, if text_input_token_name is absent, missingId still holds that
        // ID when the checks fall through.
        int missingId = R.id.appbar;
        AppBarLayout appbar = (AppBarLayout)view.findViewById(R.id.appbar);
        if (appbar != null) {
            missingId = R.id.button_confirm;
            AppCompatButton buttonConfirm = (AppCompatButton)view.findViewById(R.id.button_confirm);
            if (buttonConfirm != null) {
                missingId = R.id.text_input_token_name;
                TextInputEditText textInputTokenName = (TextInputEditText)view.findViewById(R.id.text_input_token_name);
                if (textInputTokenName != null) {
                    missingId = R.id.text_view_delete_token;
                    AppCompatTextView textViewDeleteToken = (AppCompatTextView)view.findViewById(R.id.text_view_delete_token);
                    if (textViewDeleteToken != null) {
                        missingId = R.id.text_view_gestisci_token_descrizione;
                        AppCompatTextView textViewGestisciTokenDescrizione = (AppCompatTextView)view.findViewById(R.id.text_view_gestisci_token_descrizione);
                        if (textViewGestisciTokenDescrizione != null) {
                            missingId = R.id.text_view_token_dettaglio;
                            AppCompatTextView textViewTokenDettaglio = (AppCompatTextView)view.findViewById(R.id.text_view_token_dettaglio);
                            if (textViewTokenDettaglio != null) {
                                // The inflated root is cast to FrameLayout, so the layout's root
                                // element must be one.
                                binding = new TokenBinding((FrameLayout)view, appbar, buttonConfirm, textInputTokenName, textViewDeleteToken, textViewGestisciTokenDescrizione, textViewTokenDettaglio);
                                // The view model is scoped to this fragment, so it lasts across
                                // view re-creation but not beyond the fragment.
                                viewModel8 = new ViewModelProvider(this).get(NotificationSettingsViewModel.class);
                                StringHelper.setTextFromResource(R.string.GESTISCI_TOKEN_DESCRIZIONE_2,getContext(),binding.textViewGestisciTokenDescrizione);
                                binding.buttonConfirm.setOnClickListener(new TokenOnClickListener(this));
                                binding.textViewDeleteToken.setOnClickListener(new ViewTokenClickListener(this));
                                return view;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Has three cases. Text equal to selectedTokenId navigates up without a request. Empty text
     * does nothing and shows no dialog. Any other text shows the progress dialog and sends
     * setAlias with the token's customerId and serial.
     */
    public final void renameToken(final View anchor) {
        final String tokenName = binding.textInputTokenName.getText().toString();
        if (!tokenName.equals(this.viewModel8.selectedTokenId)) {
            if (!tokenName.isEmpty()) {
                showProgressDialog();

                // onComplete chains the second step, and onError dismisses the dialog and opens
                // the full-screen result page.
                DisposableCompletableObserver renameObserver = new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // Runs only after setAlias completes. It passes the token's index and the
                        // new name to observeFingerprint, sends the results to
                        // TokenBackNavCallback or TokenErrorCallback, and tracks that subscription
                        // on its own in disposables.
                        GestisciTokenFragment.this.disposables.add(OtpRepository.getInstance(GestisciTokenFragment.this.getContext()).observeFingerprint(viewModel8.getTokenResult().index, tokenName).observeOn(AndroidSchedulers.mainThread()).subscribe(new TokenBackNavCallback(GestisciTokenFragment.this,anchor), new TokenErrorCallback(GestisciTokenFragment.this,anchor)));
                    }

                    @Override
                    public void onError(Throwable ex) {
                        GestisciTokenFragment.this.dismissProgressDialog();
                        // The failure text is formatted with the token's current label, not the
                        // name the user typed.
                        String s = GestisciTokenFragment.this.getString(R.string.PAGINA_DI_ESITO_RINOMINA_TOKEN_KO_DESCRIZIONE,viewModel8.getTokenResult().label);
                        NavController controller = Navigation.findNavController(anchor);
                        // The result screen is titled GESTISCI_TOKEN_TITOLO, and its back action
                        // returns to the settings or the token list.
                        controller.navigate(SecureChannelUtils.actionToEsitoFullScreen(GestisciTokenFragment.this.getString(R.string.GESTISCI_TOKEN_TITOLO), SettingsEsitoBackAction.BACK_TO_SETTINGS_OR_TOKEN_LIST, GestisciTokenFragment.this.getString(R.string.ERRORE), s,null,false));
                    }
                };
                MyApplication.apiConfig.setAlias(this.viewModel8.getTokenResult().customerId, this.viewModel8.getTokenResult().serial, tokenName).observeOn(AndroidSchedulers.mainThread()).subscribe(renameObserver);
                // renameObserver is itself a Disposable, so adding it here lets the alias request
                // be disposed along with the fragment's other subscriptions.
                disposables.add(renameObserver);

            }
        }
        else
        {
            Navigation.findNavController(anchor).navigateUp();
        }

    }

    public final void onDeleteClick(View anchor) {
        // Does nothing until the token result has loaded.
        if (this.viewModel8.getTokenResult() != null) {
            // The two flags choose one of four messages. Both true, only tokenMatched, only
            // notificationActive and neither each pick a different string. For example,
            // tokenMatched true with notificationActive false takes the second branch.
            final boolean deletePush = (this.viewModel8.tokenMatched && this.viewModel8.notificationActive);
            int messageResourceKey = 0;
            if (deletePush) {
                messageResourceKey = R.string.POPUP_ELIMINA_TOKEN_NEXI_SCRIGNO;
            } else if (this.viewModel8.tokenMatched) {
                messageResourceKey = R.string.POPUP_ELIMINA_TOKEN_NEXI;
            } else if (this.viewModel8.notificationActive) {
                messageResourceKey = R.string.POPUP_ELIMINA_TOKEN_PUSH_ATTIVE;
            } else {
                messageResourceKey = R.string.MESSAGGIO_ELIMINAZIONE_TOKEN;
            }
            String message = this.getString(messageResourceKey);
            Context context = getContext();
            TokenActionCallback callback = new TokenActionCallback(this,anchor);
            try {
                MessageDialog dialog = new MessageDialog(context,message,callback,context.getString(R.string.CONFERMA_ELIMINAZIONE_TOKEN), context.getString(R.string.ANNULLA_ELIMINAZIONE_TOKEN), false);
                // The dialog cannot be dismissed by back or an outside tap, so the user must
                // choose confirm or cancel.
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception ex) {
                // A failure to build or show the dialog is only logged at debug level, and the
                // screen stays as it is.
                Timber.d(ex);
            }
        }
    }

    @Override
    public void initViews() {
        //Non necessario
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        } else {

            HashMap localHashMap = new HashMap();
            // The class loader is set before any value is read from the bundle.
            arguments.setClassLoader(GestisciTokenArgs.class.getClassLoader());
            if (!arguments.containsKey("tokenInstanceId")) {
                throw new IllegalArgumentException("Required argument \"tokenInstanceId\" is missing and does not have an android:defaultValue");
            } else {
                String argumentToken = arguments.getString("tokenInstanceId");
                if (argumentToken == null) {
                    throw new IllegalArgumentException("Argument \"tokenInstanceId\" is marked as non-null but was passed a null value.");
                } else {
                    localHashMap.put("tokenInstanceId", argumentToken);

                    final String tokenInstanceId = (String)localHashMap.get("tokenInstanceId");

                    // prepares the view model state and loads the selected token
                    this.viewModel8.selectedToken = new MutableLiveData<>();
                    // Both LiveData objects are created again on each view creation, before the
                    // observers below attach to them.
                    this.viewModel8.operationResult = new MutableLiveData<>();
                    // findInstance runs on io, and TokenResultConsumer gets the token on the main
                    // thread. The view model's disposables own this subscription, so it follows
                    // the view model's lifetime rather than the view's.
                    this.viewModel8.disposables.add(OtpRepository.getInstance(this.viewModel8.getApplication()).findInstance(tokenInstanceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TokenResultConsumer(this.viewModel8)));
                    // Both observers use the view lifecycle owner, so they stop receiving when the
                    // view is destroyed.
                    this.viewModel8.selectedToken.observe(this.getViewLifecycleOwner(), new TokenLabelObserver(this));
                    this.viewModel8.operationResult.observe(this.getViewLifecycleOwner(), new DeleteTokenResultObserver(this,v));
                    showProgressDialog();

                    // waits for both state subjects before updating the view
                    SingleSubject<Boolean> pushState = this.viewModel8.loadingState;
                    // Both subjects must already exist in the view model; the null checks below
                    // mirror the ones inside Single.zip.
                    SingleSubject<Boolean> tokenState = this.viewModel8.errorState;
                    NoOpRxAction combiner = NoOpRxAction.INSTANCE;
                    if (pushState == null) {
                        throw new NullPointerException("source1 is null");
                    }
                    if (tokenState == null) {
                        throw new NullPointerException("source2 is null");
                    }
                    // Zip emits once, after both subjects have succeeded. An error from either
                    // subject goes to TokenErrorToastCallback instead.
                    disposables.add(Single.zip(pushState, tokenState, combiner).observeOn(AndroidSchedulers.mainThread()).subscribe(new TokenPushStatusCallback(this),new TokenErrorToastCallback(this)));

                    // the push state is only looked up when the push service is available
                    MyApplication application = (MyApplication) this.viewModel8.getApplication();
                    if (AppUtils.isPushAvailable(application)) {
                        // Only the first success reaches the zip, because a SingleSubject ignores
                        // any value after its first.
                        this.viewModel8.disposables.add(AppUtils.getPushId(application).flatMapObservable(new TokenLookupFunction(this.viewModel8, application, tokenInstanceId)).subscribe(this.viewModel8.loadingState::onSuccess, new ActivationErrorFlagConsumer(this.viewModel8)));
                    } else {
                        // Giving loadingState a value at once keeps the zip above from waiting
                        // forever for a push lookup that never starts.
                        this.viewModel8.loadingState.onSuccess(Boolean.FALSE);
                    }
                    // errorState is fed from the user-ID list mapped through TokenListFunction for
                    // this instance, and failures go to ErrorFlagConsumer.
                    this.viewModel8.disposables.add(OtpRepository.getInstance(this.viewModel8.getApplication()).listUserIds().flatMap(new TokenListFunction(this.viewModel8, tokenInstanceId)).subscribe(this.viewModel8.errorState::onSuccess, new ErrorFlagConsumer(this.viewModel8)));


                    this.setupSettingsButton(3);
                    this.setupActionButton(1);
                    this.setToolbarTitle(R.string.GESTISCI_TOKEN_TITOLO);
                }
            }

        }


    }
}
