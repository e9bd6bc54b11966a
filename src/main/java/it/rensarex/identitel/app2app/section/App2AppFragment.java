/*
 * Shows the details of an app-to-app operation and lets the user authorise or cancel it. initViews
 * reads the call parameters from the fragment arguments and looks up the stored instance through
 * OtpRepository on the io scheduler. It maps the result with ResultFunction and delivers it on the
 * main thread to OperationDetailConsumer, or delivers failures to ErrorConsumer. onCreateView
 * checks the required views, bundles them into a MainScreenBinding and attaches the authorise and
 * cancel listeners. canFinish is saved with the instance state, so a fragment restored after the
 * activity was told to finish closes it again in onViewCreated.
 */
package it.rensarex.identitel.app2app.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.ui.BaseScannerFragment;
import app.account.store.OtpRepository;
import app.core.ui.app2app.section.AppSubmitClickListener;
import app.core.ui.app2app.section.ConfirmFlagClickListener;
import app.core.ui.app2app.section.ErrorConsumer;
import app.core.ui.app2app.section.OperationDetailConsumer;
import app.core.ui.app2app.section.ResultFunction;
import app.binding.MainScreenBinding;

public class App2AppFragment extends BaseScannerFragment {


    public static final int REQUEST_CODE = 0;

    public String instanceId;
    public String transactionId;
    /**
     * This is only a default: initViews overwrites it with the "hostApp" argument, which becomes
     * null when the bundle has no such key.
     */
    public String hostApp = "scrignoapp";

    public String param1;
    public String param2;
    public MainScreenBinding binding;
    /**
     * initViews sets this to true only when the fragment has no arguments.
     */
    public Boolean canFinish = Boolean.FALSE;

    @Override
    public void initViews()
    {
        //i parametri
        Bundle args = getArguments();
        // With no arguments there is no instance id to look up, so the activity is finished
        // instead of loading anything.
        if(args!=null) {
            instanceId = args.getString("instanceId");
            // The transaction id is read from the "idTransazione" key, not from a key named after
            // the field.
            transactionId = args.getString("idTransazione");
            hostApp = args.getString("hostApp");
            param1 = args.getString("param1");
            param2 = args.getString("param2");
            //leggo il repository
            showProgressDialog();
            // subscribeOn moves the repository lookup onto the io scheduler wherever it appears in
            // the chain, while observeOn makes both consumers run on the main thread, where they
            // can touch views. The Disposable is kept in disposables so that the lookup can be
            // cancelled together with the fragment's other subscriptions.
            disposables.add(OtpRepository.getInstance(getContext()).findInstance(instanceId)
                    .flatMapSingle(new ResultFunction(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new OperationDetailConsumer(this), new ErrorConsumer(this)));
        }
        else{
           // canFinish is set before finishing, so if state is saved, onSaveInstanceState writes the flag and the
           // restored fragment closes the activity straight away.
           canFinish=true;
           requireHostActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionButton(5);
        // On first creation there is no saved state, so the finish flag is checked only after a
        // restore.
        if(savedInstanceState!=null) {
            // getBoolean returns false when the key is missing, so only a state saved after
            // canFinish became true triggers closeActivity.
            if(savedInstanceState.getBoolean("key_can_finish"))
                closeActivity();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app2_app, container, false);

        // id of the first required view that is missing
        int missingId = R.id.appCompatTextView5;
        AppCompatTextView appCompatTextView5 =  view.findViewById(R.id.appCompatTextView5);
        if (appCompatTextView5 != null) {
            missingId = R.id.appbar;
            AppBarLayout appbar =  view.findViewById(R.id.appbar);
            if (appbar != null) {
                missingId = R.id.autorize_button;
                AppCompatButton autorizeButton =  view.findViewById(R.id.autorize_button);
                if (autorizeButton != null) {
                    missingId = R.id.beneficiario;
                    AppCompatTextView beneficiario =  view.findViewById(R.id.beneficiario);
                    if (beneficiario != null) {
                        missingId = R.id.cancel_button;
                        AppCompatButton cancelButton =  view.findViewById(R.id.cancel_button);
                        if (cancelButton != null) {
                            missingId = R.id.constraint_beneficiary;
                            ConstraintLayout constraintBeneficiary =  view.findViewById(R.id.constraint_beneficiary);
                            if (constraintBeneficiary != null) {
                                missingId = R.id.costraint_importo;
                                ConstraintLayout costraintImporto =  view.findViewById(R.id.costraint_importo);
                                if (costraintImporto != null) {
                                    missingId = R.id.linearLayoutCompat2;
                                    LinearLayoutCompat linearLayoutCompat2 =  view.findViewById(R.id.linearLayoutCompat2);
                                    if (linearLayoutCompat2 != null) {
                                        missingId = R.id.tvIdProdotto;
                                        AppCompatTextView tvIdProdotto =  view.findViewById(R.id.tvIdProdotto);
                                        if (tvIdProdotto != null) {
                                            missingId = R.id.tvImportoPagamento;
                                            AppCompatTextView tvImportoPagamento =  view.findViewById(R.id.tvImportoPagamento);
                                            if (tvImportoPagamento != null) {
                                                missingId = R.id.tvTipoTransazione;
                                                AppCompatTextView tvTipoTransazione =  view.findViewById(R.id.tvTipoTransazione);
                                                if (tvTipoTransazione != null) {
                                                    ConstraintLayout rootView = (ConstraintLayout) view;

                                                    // rootView is passed twice, once as the binding root
                                                    // and once as the last view argument.
                                                    binding = new MainScreenBinding(rootView, appCompatTextView5, appbar, autorizeButton, beneficiario, cancelButton, constraintBeneficiary, costraintImporto, linearLayoutCompat2, tvIdProdotto, tvImportoPagamento, tvTipoTransazione, rootView);

                                                    //azioni
                                                    autorizeButton.setOnClickListener(new AppSubmitClickListener(this));
                                                    // binding.cancelButton is the same view found above
                                                    // as cancelButton, so the listener can be attached
                                                    // through either reference.
                                                    binding.cancelButton.setOnClickListener(new ConfirmFlagClickListener(this));
                                                    return view;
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
        // getResourceName gives the package:id/name form, so the message tells which required view
        // the layout lacks.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // This key must match the one read in onViewCreated. canFinish starts as FALSE and is only ever set
        // to true, so unboxing it here cannot hit null.
        outstate.putBoolean("key_can_finish", canFinish);
    }
}
