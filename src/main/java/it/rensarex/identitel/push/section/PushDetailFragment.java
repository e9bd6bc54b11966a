/*
 * Shows the details of a pending push authorization, lets the user authorize or cancel it, and
 * turns the outcome into result dialogs. onCreateView binds the views, gets the PushAuthViewModel
 * shared across the push navigation graph, and registers observers on five of its results.
 * initViews reads the navigation arguments, marks the request as read and starts a reload.
 * showOperationDetails fills the summary list, while handleError and showThreeDsError map failures
 * to dialogs. The view model's busy, useFingerprint, pushItem and challengeId fields carry state
 * between these steps. viewModel11 is only assigned in onCreateView, so every other method that
 * reads it needs onCreateView to have run first.
 */
package it.rensarex.identitel.push.section;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.navigation.NavBackStackEntry;
import androidx.work.WorkManager;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;


import app.push.auth.AuthorizeRequestBuilder;
import app.push.auth.ErrorForwardN;
import app.push.auth.PushAuthViewModel;
import app.push.auth.SuccessNotifierN2;
import app.push.detail.AfterNoticeAction;
import app.push.detail.BalanceRequestFunction;
import app.push.detail.LoadThenFinishAction;
import app.push.detail.ButtonClickListener;
import app.push.detail.Cancel3dsAction;
import app.push.detail.CancelResultObserver;
import app.push.detail.ErrorPrintConsumer;
import app.push.detail.ExitOrWelcomeAction;
import app.push.detail.MarkItemReadFunction;
import app.push.detail.MarkReadFunction;
import app.push.detail.PushDetailArgs;
import app.push.detail.ReloadAction;
import app.push.detail.ReloadOnErrorConsumer;
import app.push.detail.ReloadOnRunAction;
import app.push.detail.ReloadRunnable;
import app.push.detail.ResultDispatchObserver;
import app.push.detail.ResultObserver;
import app.push.detail.RiepilogoConsumer;
import app.push.detail.Success3dsResultObserver;
import app.push.detail.SuccessResultObserver;
import app.push.detail.SyncWorkAction;
import app.push.detail.WelcomeRedirectAction;
import app.summary.adapter.RiepilogoAdapter;
import app.auth.pin.AppUtils;
import app.auth.pin.MessageDialog;
import app.auth.pin.ResultDialogFragment;
import app.ui.BaseScannerFragment;
import app.binding.GridScreenBinding;
import app.error3.ErrorCodeException;
import app.account.store.OtpRepository;
import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.push.model.PushItem;
import it.rensarex.identitel.push.model.RiepilogoItem;
import it.rensarex.identitel.push.model.TransactionState;
import it.rensarex.networklayer.model.OperationDetail;

import java.io.Serializable;
import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
import androidx.lifecycle.ViewModelProvider;

public class PushDetailFragment extends BaseScannerFragment {

    public static final int defaultFlag = 0;
    /**
     * Set in onCreateView only after every required child view has been found, so it is never
     * partly built.
     */
    public GridScreenBinding binding;
    public RiepilogoAdapter riepilogoAdapter;
    /**
     * Scoped to the nav_push_graph back stack entry rather than to this fragment, so its fields
     * and its own disposables are shared with the other destinations of that graph and outlive
     * this fragment's view.
     */
    public PushAuthViewModel viewModel11;


    /**
     * The confirmation text depends on useFingerprint. autoDismiss is false on both dialogs, and
     * any exception while building or showing one is handed to Timber.d instead of propagating.
     */
    private void showCancelDialog() {

        // useFingerprint is true only when initViews took the 3DS transaction id path and false on
        // the push item path, so it also tells which kind of request is being cancelled.
        if (viewModel11.useFingerprint) {

            Context context = getActivity();
            // On the 3DS path, confirming the dialog runs Cancel3dsAction on this fragment.
            Cancel3dsAction action = new Cancel3dsAction(this);
            try {
                MessageDialog dialog = new MessageDialog(context, context.getString(R.string.POPUP_CONFERMA_ANNULLO_PAGAMENTO), action, context.getString(R.string.CONFERMA_CANCELLAZIONE_TESTO), context.getString(R.string.ANNULLA_CANCELLAZIONE_TESTO), false);
                dialog.autoDismiss = false;
                dialog.show();
            } catch (Exception e) {
                Timber.d(e);
            }

        } else {

            Context context = getActivity();
            // On the push item path, confirming runs ReloadAction instead, with a different
            // confirmation text.
            ReloadAction action = new ReloadAction(this);
            try {
                MessageDialog dialog = new MessageDialog(context, context.getString(R.string.POPUP_DOPPIA_CONFERMA_IN_OPERAZIONE_ANNULLATA), action, context.getString(R.string.CONFERMA_CANCELLAZIONE_TESTO), context.getString(R.string.ANNULLA_CANCELLAZIONE_TESTO), false);
                dialog.autoDismiss = false;
                dialog.show();
            } catch (Exception e) {
                Timber.d(e);
            }
        }
    }

    private void authorizeOperation() {

        // The progress dialog stays up until SuccessNotifierN2 or ErrorForwardN reacts through the
        // view model's observed results.
        showProgressDialog();
        // The subscription goes into the view model's disposables, not the fragment's, so it is
        // tied to the view model's lifetime rather than this view. No subscribeOn is applied, so
        // upstream work runs on whatever scheduler loadAuthSource uses, and results are switched
        // to the main thread.
        viewModel11.disposables.add(
                viewModel11.loadAuthSource()
                        .flatMapCompletable(new AuthorizeRequestBuilder(viewModel11))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessNotifierN2(viewModel11),
                            new ErrorForwardN(viewModel11))
        );
    }

    @Override
    public void initViews() {
        if (getContext() != null && getArguments() != null) {

            // busy is set to true by showOperationDetails, so once details have been shown, a
            // later call returns early and does not reload or show progress again.
            if (viewModel11.busy)
                return;

            showProgressDialog();

            MyApplication application = (MyApplication) requireHostActivity().getApplication();
            Bundle bundle = getArguments();

            // Read the navigation arguments
            PushDetailArgs args = new PushDetailArgs();
            // The class loader must be set before the bundle is read, so that the parcelled
            // PushItem can be unmarshalled into its own class.
            bundle.setClassLoader(PushDetailArgs.class.getClassLoader());
            if (bundle.containsKey("pushItem")) {
                // The check fails unless PushItem is Parcelable or Serializable, the only ways
                // bundle.get can return it.
                if (!Parcelable.class.isAssignableFrom(PushItem.class)
                        && !Serializable.class.isAssignableFrom(PushItem.class)) {
                    throw new UnsupportedOperationException(PushItem.class.getName()
                            + " must implement Parcelable or Serializable or must be an Enum.");
                }
                PushItem pushItem = (PushItem) bundle.get("pushItem");
                args.arguments.put("pushItem", pushItem);
            } else {
                // Absent keys are stored as explicit null entries, so every key used below is
                // present in args.arguments.
                args.arguments.put("pushItem", null);
            }
            if (bundle.containsKey("idTransazione3DS")) {
                String idTransazione3DS = bundle.getString("idTransazione3DS");
                args.arguments.put("idTransazione3DS", idTransazione3DS);
            } else {
                args.arguments.put("idTransazione3DS", null);
            }
            if (bundle.containsKey("idMessaggio")) {
                String idMessaggio = bundle.getString("idMessaggio");
                args.arguments.put("idMessaggio", idMessaggio);
            } else {
                args.arguments.put("idMessaggio", null);
            }

            // A push item takes precedence over a 3DS id. A null or empty 3DS id with no push item
            // falls through to the generic error dialog.
            PushItem item = args.getPushItem();

            if (item != null) {

                // The push item path never uses fingerprint, which showCancelDialog relies on to
                // choose its texts.
                viewModel11.useFingerprint = false;
                viewModel11.pushItem = args.getPushItem();
                // Marks the item read for the token found by idToken, on the io scheduler.
                // ReloadRunnable runs on success and ReloadOnErrorConsumer on failure, both on the
                // main thread. These go into the fragment's own disposables.
                disposables.add(OtpRepository.getInstance(getContext()).findInstance(item.idToken)
                        .flatMapCompletable(new MarkItemReadFunction(item))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ReloadRunnable( this),
                                new ReloadOnErrorConsumer(this)));


            } else if (args.getIdTransazione3DS() != null && !args.getIdTransazione3DS().isEmpty()) {

                String idTransazione3DS = args.getIdTransazione3DS();
                // challengeId keeps the 3DS transaction id in the shared view model for later
                // steps.
                viewModel11.useFingerprint = true;
                viewModel11.challengeId = idTransazione3DS;
                // Loads the JWT secret from the application database, then marks the message read
                // through MarkReadFunction using the parsed args.
                disposables.add(AppUtils.getJwtSecret(application.database)
                .flatMapCompletable(new MarkReadFunction(args))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReloadOnRunAction(this),
                        new ErrorPrintConsumer(this)));

            } else {

                // Progress is dismissed here because no load follows on this path.
                dismissProgressDialog();
                new ResultDialogFragment(TransactionState.GENERIC_ERROR_SHARED).show(getChildFragmentManager(), null);
            }
        }
    }

    public final void setupBiometry(Context context) {

        // The WorkManager instance is passed to the callback, which runs once the phone state
        // permission request completes.
        WorkManager workManager = WorkManager.getInstance(context);
        AppUtils.requestPhoneStateWithCallback(new SyncWorkAction(this, workManager), requireActivity());

    }

    /**
     * Uses nested lookups in which missingId is updated before each findViewById. When a lookup
     * returns null, missingId names that first absent view, for example R.id.cancel_button when
     * the appbar and authorize button exist but the cancel button does not.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View parentView = inflater.inflate(R.layout.fragment_push_detail, container, false);
        int missingId = R.id.appbar;
        AppBarLayout appbar = (AppBarLayout) parentView.findViewById(R.id.appbar);
        if (appbar != null) {
            missingId = R.id.autorize_button;
            AppCompatButton autorizeButton = (AppCompatButton) parentView.findViewById(R.id.autorize_button);
            if (autorizeButton != null) {
                missingId = R.id.cancel_button;
                AppCompatButton cancelButton = (AppCompatButton) parentView.findViewById(R.id.cancel_button);
                if (cancelButton != null) {
                    missingId = R.id.constraint_dettaglio;
                    ConstraintLayout constraintDettaglio = (ConstraintLayout) parentView.findViewById(R.id.constraint_dettaglio);
                    if (constraintDettaglio != null) {
                        missingId = R.id.details_description;
                        AppCompatTextView detailsDescription = (AppCompatTextView) parentView.findViewById(R.id.details_description);
                        if (detailsDescription != null) {
                            missingId = R.id.details_title;
                            AppCompatTextView detailsTitle = (AppCompatTextView) parentView.findViewById(R.id.details_title);
                            if (detailsTitle != null) {
                                missingId = R.id.frame_placeholder;
                                FrameLayout framePlaceholder = (FrameLayout) parentView.findViewById(R.id.frame_placeholder);
                                if (framePlaceholder != null) {
                                    missingId = R.id.linearLayoutCompat2;
                                    LinearLayoutCompat linearLayoutCompat2 = (LinearLayoutCompat) parentView.findViewById(R.id.linearLayoutCompat2);
                                    if (linearLayoutCompat2 != null) {
                                        missingId = R.id.rcv_riepilogo_dati;
                                        RecyclerView rcvRiepilogoDati = (RecyclerView) parentView.findViewById(R.id.rcv_riepilogo_dati);
                                        if (rcvRiepilogoDati != null) {
                                            missingId = R.id.tvTipoTransazione;
                                            AppCompatTextView tvTipoTransazione = (AppCompatTextView) parentView.findViewById(R.id.tvTipoTransazione);
                                            if (tvTipoTransazione != null) {
                                                missingId = R.id.txvPassaAdAutorizzazioneManuale;
                                                AppCompatTextView txvPassaAdAutorizzazioneManuale = (AppCompatTextView) parentView.findViewById(R.id.txvPassaAdAutorizzazioneManuale);
                                                if (txvPassaAdAutorizzazioneManuale != null) {
                                                    FrameLayout rootView = (FrameLayout) parentView;
                                                    // rootView is passed both as the first and as the
                                                    // last argument of the binding.
                                                    binding = new GridScreenBinding(rootView, appbar, autorizeButton, cancelButton, constraintDettaglio, detailsDescription, detailsTitle,
                                                            framePlaceholder, linearLayoutCompat2, rcvRiepilogoDati, tvTipoTransazione, txvPassaAdAutorizzazioneManuale, rootView);
                                                    autorizeButton.setOnClickListener(new ButtonClickListener( this));
                                                    binding.cancelButton.setOnClickListener(view1 -> showCancelDialog());
                                                    binding.authorizeButton.setOnClickListener(view2 -> authorizeOperation());
                                                    // getBackStackEntry throws IllegalArgumentException
                                                    // if nav_push_graph is not on the back stack, so
                                                    // this fragment must be shown inside that graph.
                                                    NavBackStackEntry navBackStackEntry = NavHostFragment.findNavController(this).getBackStackEntry(R.id.nav_push_graph);
                                                    // The view model is obtained before any observer is
                                                    // registered, and before any button can be clicked.
                                                    viewModel11 = new ViewModelProvider(navBackStackEntry).get(PushAuthViewModel.class);
                                                    // Loading stays visible and the details stay hidden
                                                    // until showOperationDetails swaps them.
                                                    binding.progressLoading.setVisibility(View.VISIBLE);
                                                    binding.operationDetails.setVisibility(View.GONE);
                                                    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                                    riepilogoAdapter = new RiepilogoAdapter();
                                                    binding.recyclerView.setAdapter(riepilogoAdapter);
                                                    // With nested scrolling off, the summary list
                                                    // scrolls together with its parent instead of on its
                                                    // own.
                                                    binding.recyclerView.setNestedScrollingEnabled(false);
                                                    // Observers are bound to the view lifecycle, so they
                                                    // are removed when the view is destroyed and
                                                    // registered again on the next onCreateView. Each
                                                    // observer is given this fragment to call back into.
                                                    viewModel11.manualResult.observe(getViewLifecycleOwner(), new Success3dsResultObserver( this));
                                                    viewModel11.authResult.observe(getViewLifecycleOwner(), new ResultDispatchObserver( this));
                                                    viewModel11.confirmResult.observe(getViewLifecycleOwner(), new SuccessResultObserver( this));
                                                    viewModel11.cancelResult.observe(getViewLifecycleOwner(), new ResultObserver( this));
                                                    viewModel11.forwardResult.observe(getViewLifecycleOwner(), new CancelResultObserver( this));
                                                    return parentView;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; the resource name of missingId
        // goes into the exception message.
        String resourceName = parentView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        setupActionButton(5);
    }

    /**
     * Fills the summary in one of three ways: an auto-pay e-commerce summary, a login flow whose
     * summary is loaded asynchronously, or a payment summary chosen by transaction type.
     */
    public final void showOperationDetails(PushAuthViewModel.AuthResult token, boolean supportAutoPay) {

        // busy is set first so that initViews stops reloading from this point on.
        viewModel11.busy = true;
        OperationDetail detail = token.detail;
        String jwt = token.token;
        ArrayList<RiepilogoItem> items;
        binding.title.setText(R.string.CONFERMA_PAGAMENTO_TITOLO);
        binding.hint.setText(R.string.ESITO_PUSH_SOTTOTITOLO_RIEPILOGO);
        if (supportAutoPay) {

            binding.authorizeButton.setVisibility(View.GONE);
            binding.subtitle.setText(R.string.LABEL_PAGAMENTO_E_COMMERCE);
            items = new ArrayList<>();
            // The auto-pay summary always has exactly three rows: card, beneficiary and amount.
            items.add(new RiepilogoItem(getString(R.string.LABEL_CARTA), detail.carta, 1));
            items.add(new RiepilogoItem(getString(R.string.LABEL_A_FAVORE_DI) , detail.beneficiario, 2));
            // The currency suffix is the euro sign when divisa is null or "EUR", otherwise the
            // code itself. For example, divisa "USD" gives the formatted amount followed by "
            // USD", and divisa null gives it followed by " €".
            String importoText = app.connection.AppUtils.formatAmount(detail.importoPagamento) + " " + ((detail.divisa != null && !detail.divisa.equals("EUR"))? detail.divisa : "\u20ac");
            items.add(new RiepilogoItem(getString(R.string.CONFERMA_PAGAMENTO_IMPORTO).toUpperCase(), importoText, 1));
            
        } else {

            binding.subtitle.setText( detail.descrizioneTransazione);
            // Lowercasing lets the "login" check and the switch below match regardless of the case
            // the server sends.
            String operationType =  detail.tipoTransazione.toLowerCase();

            if (operationType.equals("login")) {

                // For login, the description is shown as styled text with caps turned off.
                binding.subtitle.setText(app.connection.AppUtils.parseStyledText(getContext(), detail.descrizioneTransazione));
                binding.subtitle.setAllCaps( false);

                // For login, the summary comes from BalanceRequestFunction on the single scheduler
                // and is delivered to RiepilogoConsumer along with the JWT.
                disposables.add(viewModel11.loadAuthSource()
                        .flatMapSingle(new BalanceRequestFunction(this))
                        .subscribeOn(Schedulers.single())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RiepilogoConsumer( this, jwt),
                                new ErrorPrintConsumer(this)));
                // The early return skips the adapter update and the visibility swap below, so
                // loading stays visible until RiepilogoConsumer handles the result.
                return;

            } else {

                binding.subtitle.setText( detail.descrizioneTransazione);
                binding.subtitle.setAllCaps( true);
                items = new ArrayList<>();
                String serviceId = detail.idProdottoPagato;
                // When idProdottoPagato is null or empty, no rows are added and the adapter
                // receives an empty list.
                if (serviceId != null && !serviceId.isEmpty()) {
                    int resourceId = R.string.CONFERMA_PAGAMENTO_BENEFICIARIO;
                    String value = detail.idProdottoPagato;

                    // Each semicolon becomes a line break, for example "A;B" is shown as "A" and
                    // "B" on two lines.
                    if (value.contains(";"))
                        value = detail.idProdottoPagato.replaceAll(";", "\n");

                    // Types not listed keep the CONFERMA_PAGAMENTO_BENEFICIARIO label. Both
                    // "pagamento.pago.pa" and "pagamento.pa" map to the pagoPA label.
                    switch (operationType) {

                        case "pagamento.pago.pa": resourceId = R.string.LABEL_pagoPA; break;
                        case "pagamento.spontaneo": resourceId = R.string.LABEL_Pagamento_spontaneo; break;
                        case "bonifico.mybank": resourceId = R.string.LABEL_MyBank; break;
                        case "pagamento.pa": resourceId = R.string.LABEL_pagoPA; break;
                        case "pagamento.bollettino.postale": resourceId = R.string.LABEL_Bollettino_postale; break;
                        case "pagamento.bollo.auto": resourceId = R.string.LABEL_Bollo_auto; break;
                        case "pagamento.f24": resourceId = R.string.LABEL_F24; break;
                        case "pagamento.mav": resourceId = R.string.LABEL_MAV; break;
                        case "pagamento.rav": resourceId = R.string.LABEL_RAV; break;
                    }

                    items.add(new RiepilogoItem(getString(resourceId).toUpperCase(), value, 2));

                    // The amount row is added only for a non-null amount above zero, so an amount
                    // of 0 is left out. Unlike the auto-pay row, it carries no currency suffix.
                    if (detail.importoPagamento != null && detail.importoPagamento > 0)
                        items.add(new RiepilogoItem(getString(R.string.CONFERMA_PAGAMENTO_IMPORTO), app.connection.AppUtils.formatAmount(detail.importoPagamento), 1));
                }
            }
        }

        // Reached by the auto-pay and non-login paths only; the list is shown and loading is
        // hidden.
        riepilogoAdapter.setItems( items);
        binding.progressLoading.setVisibility(View.GONE);
        binding.operationDetails.setVisibility(View.VISIBLE);
    }

    public final void showThreeDsError(Throwable e) {

        ResultDialogFragment dialog;
        
        // Only an AccountException with FINGERPRINT_ERROR gets the biometry-disabled dialog. Only
        // that dialog has a listener, LoadThenFinishAction, which runs after it is dismissed.
        if (e instanceof AccountException && ((AccountException) e).code == ErrorCode.FINGERPRINT_ERROR) {

            dialog = new ResultDialogFragment(TransactionState.BIOMETRY_DISABLED_3DS);
            dialog.listener = new LoadThenFinishAction(this);

        } else {

            // Any other failure shows the generic 3DS error, which has no listener.
            dialog = new ResultDialogFragment(TransactionState.GENERIC_ERROR_3DS);
        }

        dialog.show(getChildFragmentManager(), null);
        
    }

    /**
     * Maps an error to a result dialog. disablePushExit affects only codes 118 and 207, and
     * fromStartup chooses the follow-up action.
     */
    public final void handleError(Throwable e, boolean disablePushExit, boolean fromStartup) {

        dismissProgressDialog();
        boolean show = true;
        // GENERIC_ERROR is the default, so codes 101, 116 and 208 show it without changing result.
        TransactionState result = TransactionState.GENERIC_ERROR;

        if (e instanceof ErrorCodeException) {

            switch (((ErrorCodeException) e).code.intValue()) {
                // These codes show the generic error result
                case 101:
                case 116:
                case 208:
                    break;
                case 118:
                case 207:
                    // For example, code 207 with disablePushExit false shows MANUAL_AUTHORIZATION,
                    // and with true shows CANCEL_NOT_POSSIBLE.
                    result = disablePushExit ? TransactionState.CANCEL_NOT_POSSIBLE : TransactionState.MANUAL_AUTHORIZATION;
                    break;
                case 201:
                    result = TransactionState.CANCELED_BANKING;
                    break;
                case 202:
                    result = TransactionState.AUTHORIZED;
                    break;
                default:
                    // Unknown codes clear show so that only the MessageDialog appears and no
                    // second result dialog is opened.
                    show = false;
                    MessageDialog.showError(getActivity(), e, new ExitOrWelcomeAction(this, fromStartup));
            }

            if (show) {

                ResultDialogFragment action = new ResultDialogFragment(result);
                // With fromStartup, AfterNoticeAction runs after the result dialog; otherwise it
                // has no listener.
                if (fromStartup)
                    action.listener = new AfterNoticeAction(this);
                action.show(getChildFragmentManager(), null);
            }

        } else {

            // Exceptions that are not ErrorCodeException always go to a MessageDialog, which is
            // followed by WelcomeRedirectAction.
            MessageDialog.showError(getActivity(), e, new WelcomeRedirectAction(this, fromStartup));
        }
    }
    
}
