/*
 * Builds a home screen that lists OTP actions for the first stored account, shows a status card
 * from user details loaded through HomeViewModel, and handles app-to-app launch URIs. onCreateView
 * inflates the layout, builds the binding and registers view-lifecycle observers. onViewCreated
 * sets up the token list adapter and an optional biometric reminder. onResume rebuilds the list,
 * then either hands a VIEW intent's URI to a WorkManager-run InitializationWorker or checks
 * biometric state and loads user details and tokens. handleApp2AppUri checks the URI serial
 * through validateSerial and then starts App2AppActivity or submits an OTP request; observer and
 * listener helpers are built with a reference to this fragment.
 */
package it.rensarex.identitel.homepage.section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;
import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.ui.BaseScannerFragment;
import app.account.model.AccountRecord;
import app.account.store.OtpRepository;
import app.auth.pin.AppUtils;
import app.auth.pin.MessageDialog;
import app.binding.HistoryBinding;
import app.core.ui.biometric.BiometricHelper;
import app.crypt.store.UnsupportedPlatformException;
import app.homepage.HomeViewModel;
import app.ui.otp.OtpAdapter;
import app.homepage.model.HomePageItem;
import app.homepage.section.CloseHomeListener;
import app.homepage.section.FinishActivityListener;
import app.homepage.section.FinishHomeListener;
import app.homepage.section.HomePageClickListener;
import app.homepage.section.HomePageCloseAction;
import app.homepage.section.HomePageFinishAction;
import app.homepage.section.HomePageResultObserver;
import app.homepage.section.HomePageSettingsAction;
import app.homepage.section.HomePageStatusObserver;
import app.homepage.section.InfoMessageObserver;
import app.homepage.section.ListReplaceObserver;
import app.homepage.section.LoadingObserver;
import app.homepage.section.OtpResponseHandler;
import app.homepage.section.PushPermissionListener;
import app.homepage.section.ReplaceConfirmClickListener;
import app.homepage.section.ShowGeneratedOtpAction;
import app.homepage.section.TokenItemClickHandler;
import app.util.text.StringHelper;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.app2app.App2AppActivity;
import it.rensarex.identitel.ecommerce3ds.LorvoDexActivity;
import it.rensarex.identitel.homepage.model.HomePageItemEnum;
import it.rensarex.identitel.util.InitializationWorker;
import it.rensarex.networklayer.model3ds.UserDetail3DS;
import it.rensarex.networklayer.model3ds.UserDetail3DS.Status3DS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import timber.log.Timber;
import androidx.navigation.Navigation;

public class HomePageFragment extends BaseScannerFragment implements OtpAdapter.OnItemClickListener{

    /**
     * Recreated in onItemClick on each click, with a theme and slide animation, from the same
     * bottomSheetView.
     */
    public AlertDialog bottomSheetDialog;
    public HomeViewModel viewModel5;
    public HistoryBinding binding;
    public OtpAdapter adapter;
    public static final int INITIAL_STATE = 0;
    /**
     * Kept so onResume can dismiss the reminder when an incoming link takes over the screen.
     */
    public MessageDialog fingerprintDialog;
    /**
     * Sent to App2AppActivity as the "hostApp" extra; handleApp2AppUri switches it to
     * "samplejiffy" when the URI host is "rojiffy".
     */
    public String hostApp = "sampleapp";
    public boolean isRojiffy;
    public View bottomSheetView;
    /**
     * Returns true only when accounts exist and either serial8 is empty, or a stored serial
     * without its last two characters equals serial8 and that record has a migration id. Every
     * false path first shows a popup, a migration error or closes the screen. Example: stored
     * serial "ABCDEF12" gives "ABCDEF", which matches serial8 "ABCDEF".
     */
    public final boolean validateSerial(String serial8, boolean isTSW, boolean isTHW) {
        // True when a serial was passed in, as from an app-to-app URI; false for the home-screen
        // check with null.
        boolean serialCodeNotLoaded = !TextUtils.isEmpty(serial8);
        List<AccountRecord> accountList = OtpRepository.getInstance(getContext()).listInstances();
        // Without any stored account, a caller with a serial gets the token popup, while the home
        // screen resets and closes.
        if (accountList.isEmpty()) {
            if (serialCodeNotLoaded) {
                showTokenPopup(isTHW, isTSW);
            } else {
                // richiesta proveniente dalla home page dell'applicazione, 'nessun token abilitatato'
                requireHostActivity().resetScreen();
                closeActivity();
            }
        } else {
            // An empty serial with accounts present needs no matching, so the home-screen check
            // passes.
            if (TextUtils.isEmpty(serial8)) {
                return true;
            }

            // Verifico se il serialnumber è migrato
            for (AccountRecord accountRecord : accountList) {
                try {
                    // Drops the last two characters of the stored serial before comparing. A
                    // serial of length 1 makes the end index -1 and substring throws, and a null
                    // serial throws too; both are caught below.
                    String serial6 = accountRecord.serial.substring(0, (accountRecord.serial.length() - 2));
                    if (serial6.equals(serial8)) {
                        // A matched record with no migration id blocks the flow and finishes the
                        // activity through FinishActivityListener.
                        if (TextUtils.isEmpty(accountRecord.migrationId)) {
                            MessageDialog.showMessage(requireHostActivity(), getString(R.string.error_no_migration), new FinishActivityListener(this));
                            return false;
                        }
                        return true;
                    }
                } catch(Exception e) {
                    // The exception goes to Timber.d and the loop moves on, so one bad record
                    // does not stop the others from being matched.
                    Timber.d(e);
                }
            }

            // token non abilitato
            showTokenPopup(isTHW, isTSW);
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each lookup first stores its id in i, so the exception at the end names the first view
        // that was not found.
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        int i = R.id.appbar;
        AppBarLayout appbar = view.findViewById(R.id.appbar);
        if (appbar != null) {
            i = R.id.container_new_3ds_enrollment;
            LinearLayoutCompat add3DS = view.findViewById(R.id.container_new_3ds_enrollment);
            if (add3DS != null) {
                i = R.id.lorvodex_card_icon;
                AppCompatTextView cardIcon3ds = view.findViewById(R.id.lorvodex_card_icon);
                if (cardIcon3ds != null) {
                    i = R.id.linear_3ds;
                    LinearLayoutCompat linear3ds = view.findViewById(R.id.linear_3ds);
                    if (linear3ds != null) {
                        i = R.id.recycler_view;
                        RecyclerView transactionList = view.findViewById(R.id.recycler_view);
                        if (transactionList != null) {
                            i = R.id.text_view_3ds_descrizione;
                            TextView text3ds = view.findViewById(R.id.text_view_3ds_descrizione);
                            if (text3ds != null) {
                                i = R.id.text_view_3ds_titolo;
                                TextView title3ds = view.findViewById(R.id.text_view_3ds_titolo);
                                if (title3ds != null) {
                                    i = R.id.text_view_new_3ds_enrollment;
                                    AppCompatTextView add3DSText = view.findViewById(R.id.text_view_new_3ds_enrollment);
                                    if (add3DSText != null) {
                                        i = R.id.text_view_sostituisci_utenza;
                                        AppCompatTextView countTransactions = view.findViewById(R.id.text_view_sostituisci_utenza);
                                        if (countTransactions != null) {
                                            ConstraintLayout rootView = (ConstraintLayout) view;
                                            // The root ConstraintLayout is passed as both the
                                            // first and the last binding argument.
                                            this.binding = new HistoryBinding(rootView, appbar, add3DS, cardIcon3ds, linear3ds, transactionList, text3ds, title3ds, add3DSText, countTransactions, rootView);
                                            add3DS.setOnClickListener(new HomePageClickListener(this));
                                            // The provider is scoped to this fragment, and a
                                            // ViewModel outlives configuration changes, so
                                            // initialLoad stays false after a rotation and the
                                            // progress dialog is not shown again.
                                            viewModel5 = new ViewModelProvider(this).get(HomeViewModel.class);
                                            // the flag is consumed so the progress dialog is shown only once
                                            boolean showProgressDialog;
                                            if (viewModel5.initialLoad) {
                                                viewModel5.initialLoad = false;
                                                showProgressDialog = true;
                                            } else {
                                                showProgressDialog = false;
                                            }
                                            if (showProgressDialog) {
                                                showProgressDialog();
                                            }

                                            if (getActivity() != null) {
                                                // bottomSheetView is only inflated when an activity
                                                // is attached; onViewCreated reads it, while
                                                // initViews checks it for null.
                                                bottomSheetView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_layout,container,false);
                                                AlertDialog.Builder mBottomSheetDialog = new AlertDialog.Builder(requireContext());
                                                mBottomSheetDialog.setView(bottomSheetView);
                                                bottomSheetDialog = mBottomSheetDialog.create();
                                                // Gravity BOTTOM on the window attributes makes the
                                                // AlertDialog sit at the bottom of the screen like a
                                                // bottom sheet.
                                                bottomSheetDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                                            }

                                            // Tied to the view lifecycle owner, so these observers
                                            // stop receiving values when the view is destroyed and
                                            // are registered again on the next onCreateView.
                                            viewModel5.booleanResult.observe(getViewLifecycleOwner(), new HomePageStatusObserver(this));
                                            viewModel5.userDetails.observe(getViewLifecycleOwner(), new HomePageResultObserver(this));
                                            viewModel5.voidResult.observe(getViewLifecycleOwner(), new LoadingObserver(this));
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
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Consente di gestire le configurazioni in app-to-app.
     *
     */
    public final void handleApp2AppUri(Uri uri) {
        // Reads the serial and the token type from the URI; missing parameters come back as null.
        String instanceIdParam = uri.getQueryParameter("serialnumber");
        String tokenTypeParam = uri.getQueryParameter("tokentype");
        // Records a single Dynatrace action that marks the launch as app-to-app.
        DTXAction app2App = Dynatrace.enterAction("Launching - isApp2App");
        app2App.reportValue("isApp2App","true");
        app2App.leaveAction();
        boolean isTHW = false;
        boolean isTSW = false;
        // Token type matching ignores case: "sw" or "s" means software, "hw" or "h" means
        // hardware. Any other value leaves both false, and showTokenPopup then shows the
        // token-not-found message.
        if(AppUtils.isNotBlank(tokenTypeParam)){
            isTSW =  tokenTypeParam.equalsIgnoreCase("sw") || tokenTypeParam.equalsIgnoreCase("s");
            isTHW = tokenTypeParam.equalsIgnoreCase("hw") || tokenTypeParam.equalsIgnoreCase("h");
        }
        // A URI without a serial number does nothing; a serial that fails validateSerial stops
        // here after its popup.
        if(instanceIdParam != null && validateSerial(instanceIdParam, isTSW, isTHW)) {
            // isRojiffy is only updated when the URI has a host.
            if (uri.getHost() != null) {
                isRojiffy = uri.getHost().equalsIgnoreCase("rojiffy");
            }
            if(isRojiffy) {
                hostApp = "samplejiffy";
            }
            String descrizioneCdcParam = null;
            String importoFattParam = null;

            // The first parametroFirma value becomes param1 and the second param2; further values
            // are ignored. For "?parametroFirma=A&parametroFirma=B", param1 is "A" and param2 is
            // "B".
            List<String> parametroFirma = uri.getQueryParameters("parametroFirma");
            if (parametroFirma != null && parametroFirma.size() > 0) {
                descrizioneCdcParam = parametroFirma.get(0);
            }
            if (parametroFirma != null && parametroFirma.size() > 1) {
                importoFattParam = parametroFirma.get(1);
            }

            String transactionId = uri.getQueryParameter("idRichiestaAutenticazione");
            // With an authentication request id, the flow moves to App2AppActivity and this
            // activity finishes; without one, an OTP is requested here with the sign parameters.
            if (transactionId != null) {
                Activity activity = requireHostActivity();
                // Navigate to App2AppActivity with parameters
                Intent intent = new Intent(activity, App2AppActivity.class);
                intent.putExtra("instanceId", instanceIdParam);
                intent.putExtra("idTransazione", transactionId);
                intent.putExtra("hostApp", hostApp);
                intent.putExtra("param1", descrizioneCdcParam);
                intent.putExtra("param2", importoFattParam);
                activity.startActivity(intent);
                // finish runs after startActivity, so the new activity is launched before the
                // current one goes away.
                requireHostActivity().finish();
            } else {
                submitRequest(instanceIdParam,descrizioneCdcParam,importoFattParam,new OtpResponseHandler(this));
            }
        }

    }

    /**
     * Picks the message and the dismiss action from the token type. Hardware wins when both flags
     * are true, software comes next, and with neither flag the token-not-found text is shown with
     * FinishHomeListener.
     */
    public final void showTokenPopup(boolean isTHW, boolean isTSW) {
        Context context = requireHostActivity();
        String imageUrl;
        MessageDialog.DismissCallback messageDialogCallback;

        if(isTHW){
            messageDialogCallback = new CloseHomeListener(this);
            imageUrl = context.getString(R.string.LINK_APP2APP_POPUP_TSW_THW);
        } else {
            if (isTSW) {
                imageUrl = context.getString(R.string.LINK_APP2APP_POPUP_TSW);
                messageDialogCallback = new HomePageFinishAction(this);
            } else {
                imageUrl = context.getString(R.string.APP2APP_TOKEN_NOT_FOUND);
                messageDialogCallback = new FinishHomeListener(this);
            }
        }
        MessageDialog.showMessage(context,imageUrl,messageDialogCallback);
    }

    /**
     * With isAttivazioneNFC true and notifications disabled, only the push permission prompt is
     * shown. It gets PushPermissionListener and a reference to viewModel5.loadUserDetails as its
     * callbacks, and LorvoDexActivity is not started.
     */
    public final void openLorvoDex(boolean isAttivazioneNFC) {
        if(isAttivazioneNFC && !app.connection.AppUtils.areNotificationsEnabled(requireContext())){
            MessageDialog.showFingerprintPrompt(getContext(),getString(R.string.RICHIESTA_PERMESSO_PUSH),new PushPermissionListener(this),viewModel5::loadUserDetails);
            return;
        }

        //3DS action
        Intent intent = new Intent(getContext(), LorvoDexActivity.class);
        intent.putExtra("goToScanner", isAttivazioneNFC);
        // Uses request code 15. onActivityResult only reads results for code 12, so this result
        // only dismisses the progress dialog.
        startActivityForResult(intent, 15);
    }

    /**
     * OTP_PLUS and OTP_SIGN items navigate to their own fragments, passing the item subtitle as
     * TokenInstanceId and a title string. Any other item type rebuilds the bottom sheet dialog and
     * submits an OTP request for the item's subtitle.
     */
    @Override
    public void onItemClick(View v, HomePageItem otpItem) {
        if(HomePageItemEnum.OTP_PLUS == otpItem.itemType) {

            String tokenInstanceId =  otpItem.subtitle;
            String otpTitle = getString(R.string.CODICE_OTP_PLUS_TITOLO);

            Map<String, Object> args = new HashMap<>();
            // The null checks throw IllegalArgumentException before navigating, so the target
            // fragment does not receive a bundle missing either argument.
            if (tokenInstanceId == null) {
                throw new IllegalArgumentException("Argument \"TokenInstanceId\" is marked as non-null but was passed a null value.");
            }
            args.put("TokenInstanceId", tokenInstanceId);
            if (otpTitle == null) {
                throw new IllegalArgumentException("Argument \"OtpTitle\" is marked as non-null but was passed a null value.");
            }
            args.put("OtpTitle", otpTitle);

            NavController navController = Navigation.findNavController(v);
            Bundle bundle = new Bundle();


            // Both keys were put into args above, or an exception was thrown, so both are copied
            // into the bundle.
            if (args.containsKey("TokenInstanceId")) {
                bundle.putString("TokenInstanceId", (String) args.get("TokenInstanceId"));
            }
            if (args.containsKey("OtpTitle")) {
                bundle.putString("OtpTitle", (String) args.get("OtpTitle"));
            }

            // The nav options argument is null, so the graph's default options for this action
            // apply.
            navController.navigate(R.id.action_homePageFragment_to_otpFlowsFragment, bundle, null);
            return;
        }

        if(HomePageItemEnum.OTP_SIGN == otpItem.itemType) {
            // visualizza la nuova schermata
            String tokenInstanceId = otpItem.subtitle;
            String otpTitle = getString(R.string.CODICE_OTP_SIGN_TITOLO);


            Map<String, Object> args = new HashMap<>();
            // Same argument checks and bundle building as the OTP_PLUS branch, with the sign title
            // and the payments destination.
            if (tokenInstanceId == null) {
                throw new IllegalArgumentException("Argument \"TokenInstanceId\" is marked as non-null but was passed a null value.");
            }
            args.put("TokenInstanceId", tokenInstanceId);
            if (otpTitle == null) {
                throw new IllegalArgumentException("Argument \"OtpTitle\" is marked as non-null but was passed a null value.");
            }
            args.put("OtpTitle", otpTitle);

            NavController navController = Navigation.findNavController(v);
            Bundle bundle = new Bundle();


            if (args.containsKey("TokenInstanceId")) {
                bundle.putString("TokenInstanceId", (String) args.get("TokenInstanceId"));
            }
            if (args.containsKey("OtpTitle")) {
                bundle.putString("OtpTitle", (String) args.get("OtpTitle"));
            }

            navController.navigate(R.id.action_homePageFragment_to_otpPaymentsFragment, bundle, null);
            return;
        }

        // Each click builds a new dialog around the same bottomSheetView, with MyDialogTheme and
        // the sliding animation.
        if (getActivity() != null) {
            AlertDialog.Builder mBottomSheetDialog = new AlertDialog.Builder(requireContext(),R.style.MyDialogTheme);
            mBottomSheetDialog.setView(bottomSheetView);
            bottomSheetDialog = mBottomSheetDialog.create();
            bottomSheetDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            bottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
        }

        // Refreshes the bottom sheet title before the request starts.
        initViews();

        // The item subtitle is used as the token instance id, with no sign parameters;
        // ShowGeneratedOtpAction gets the clicked view along with the fragment.
        submitRequest(otpItem.subtitle, null, null, new ShowGeneratedOtpAction(this,v));
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until onViewCreated, so the list is only rebuilt once the view has been
        // set up.
        if(adapter != null) {
            Context context = requireContext();
            List<HomePageItem> items = new ArrayList<>();
            List<AccountRecord> accounts = OtpRepository.getInstance(context).listInstances();
            // Without accounts items stays empty, and the clear below empties the list on screen.
            // With accounts, every item uses the first account's id, serial, label and migration
            // id.
            if (accounts.size() > 0) {
                List<String> enabledOtpTypes = MyApplication.getInstance().stringList;
                // With the filter on and a non-empty list, one item is added for each known type
                // in the fixed order OTP1, OTP_PLUS, OTP_FIRMA, whatever order the list has.
                // Example: ["OTP_FIRMA","OTP1"] gives OTP1, OTP_SIGN and then ADD_TOKEN. Otherwise
                // OTP1 and OTP_PLUS are both shown.
                if (AppUtils.isOtpFilterEnabled() && enabledOtpTypes != null && !enabledOtpTypes.isEmpty()) {
                    if (enabledOtpTypes.contains("OTP1")) {
                        items.add(new HomePageItem(HomePageItemEnum.OTP1,
                                app.connection.AppUtils.getStyledText(context, R.string.PULSANTE_GENERA_OTP1),
                                R.string.otp_ico_text, accounts.get(0).id, accounts.get(0).serial,
                                accounts.get(0).label, accounts.get(0).migrationId));
                    }
                    if (enabledOtpTypes.contains("OTP_PLUS")) {
                        items.add(new HomePageItem(HomePageItemEnum.OTP_PLUS,
                                app.connection.AppUtils.getStyledText(context, R.string.PULSANTE_GENERA_OTP_PLUS),
                                R.string.payments_ico_text, accounts.get(0).id, accounts.get(0).serial,
                                accounts.get(0).label, accounts.get(0).migrationId));
                    }
                    if (enabledOtpTypes.contains("OTP_FIRMA")) {
                        items.add(new HomePageItem(HomePageItemEnum.OTP_SIGN,
                                app.connection.AppUtils.getStyledText(context, R.string.PULSANTE_GENERA_OTP_SIGN),
                                R.string.signature_ico_text, accounts.get(0).id, accounts.get(0).serial,
                                accounts.get(0).label, accounts.get(0).migrationId));
                    }
                } else {
                    items.add(new HomePageItem(HomePageItemEnum.OTP1,
                            app.connection.AppUtils.getStyledText(context, R.string.PULSANTE_GENERA_OTP1),
                            R.string.otp_ico_text, accounts.get(0).id, accounts.get(0).serial,
                            accounts.get(0).label, accounts.get(0).migrationId));
                    items.add(new HomePageItem(HomePageItemEnum.OTP_PLUS,
                            app.connection.AppUtils.getStyledText(context, R.string.PULSANTE_GENERA_OTP_PLUS),
                            R.string.payments_ico_text, accounts.get(0).id, accounts.get(0).serial,
                            accounts.get(0).label, accounts.get(0).migrationId));
                }
                // ADD_TOKEN is appended last whenever at least one account exists.
                items.add(new HomePageItem(HomePageItemEnum.ADD_TOKEN,
                        app.connection.AppUtils.getStyledText(context, R.string.PULSANTE_AGGIUNTI_TOKEN), 0,
                        R.string.plus_ico_text));
            }
            // The adapter's own list is changed in place and the adapter is told all data changed,
            // since the list object it holds is not replaced.
            adapter.items.clear();
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
        boolean handledAppLink = false;
        Intent intent = requireHostActivity().getIntent();
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is set when the activity is reopened from
            // recents, so an old link intent is not handled a second time.
            if (uri != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                // Dismissing before showing keeps a single progress dialog open when one was
                // already showing.
                dismissProgressDialog();
                showProgressDialog();

                // The biometric reminder is closed so it does not sit on top of the link flow.
                if(fingerprintDialog != null && fingerprintDialog.isShowing()){
                    fingerprintDialog.dismiss();
                }

                if (getContext() != null) {
                    // The work info is observed by request id before the work is enqueued, so the
                    // observer receives the work's states; the URI goes to InfoMessageObserver.
                    OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(InitializationWorker.class).build();
                    WorkManager.getInstance(getContext())
                            .getWorkInfoByIdLiveData(workRequest.getId())
                            .observe(getViewLifecycleOwner(), new InfoMessageObserver(this,uri));
                    WorkManager.getInstance(requireContext()).enqueue(workRequest);
                }

                handledAppLink = true;
            }
        }
        // A handled link skips the biometric checks and the token loading below.
        if (handledAppLink) {
            return;
        }

        MyApplication application = (MyApplication) requireHostActivity().getApplication();
        // Reads the crypt flag synchronously from the application database.
        boolean isCryptAvailable = AppUtils.getCryptFlagBlocking(application.database);
        // When biometrics cannot be used but the crypt flag is set, a message with a close action
        // is shown. When biometrics are not ready, or the SDK is below API 23, the status card is
        // set without loading. Otherwise user details are loaded.
        if (!BiometricHelper.canUseBiometric(requireContext()) && isCryptAvailable) {
            MessageDialog.showMessage(requireContext(), getString(R.string.POPUP_RICONOSCIMENTO_BIOMETRICO_POSTENROLL_DESCRIZIONE),new HomePageCloseAction(this));
        } else if (!BiometricHelper.isBiometricReady(getContext()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            updateStatusView(Status3DS.UTENZA_NON_ABILITABILE, false, null);
        } else {
            viewModel5.loadUserDetails();
        }

        // With null the check only asks whether any account exists; without one the screen is
        // reset and closed and tokens are not loaded.
        if (!validateSerial(null, false, false)) {
            return;
        }

        viewModel5.loadTokens(getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The settings button is set to INVISIBLE, so it keeps its space in the layout.
        setupSettingsButton(View.INVISIBLE);

        // The same owner is used as in onCreateView, so this returns the same HomeViewModel
        // instance.
        viewModel5 = new ViewModelProvider(this).get(HomeViewModel.class);
        // Relies on bottomSheetView having been inflated in onCreateView.
        AppCompatTextView title = bottomSheetView.findViewById(R.id.bottom_sheet_description);
        StringHelper.setTextFromResource(R.string.DIALOG_INSERISCI_PIN_TITOLO,getContext(),title);

        binding.transactionList.setLayoutManager(new LinearLayoutManager(getContext()));

        OtpRepository repository = OtpRepository.getInstance(getContext());
        boolean isHardwareAvailable = BiometricHelper.isHardwareAvailable(getContext());
        // The reminder is only considered when biometric hardware is present and biometrics are
        // not yet enabled in the repository.
        if (isHardwareAvailable && !repository.isBiometricEnabled()) {
            // the reminder is shown until it has been seen twice
            Integer reminderCount = repository.app.getInteger("showedFingerprintReminder");
            // A missing counter counts as not yet seen.
            boolean isReminderShown = reminderCount != null && reminderCount >= 2;
            if(!isReminderShown){
                Context context = getContext();
                HomePageSettingsAction settingsAction = new HomePageSettingsAction(this,repository);
                // Closing the dialog increments the stored reminder counter.
                MessageDialog.DismissCallback closeCallback = ()->repository.incrementFingerprintReminder();
                String message = context.getString(R.string.AVVISO_BIOMETRIA);
                String settingsText = context.getString(R.string.ALERT_OPEN_FINGERPRINT_SETTINGS);
                String closeText = context.getString(R.string.ALERT_CLOSE);
                MessageDialog dialog = new MessageDialog(context, message, settingsAction, settingsText, closeText, closeCallback, true);
                // autoDismiss is set to false before show; a failure while showing is logged and
                // the fragment goes on.
                try {
                    dialog.autoDismiss = false;
                    dialog.show();
                } catch (Exception e) {
                    Timber.d(e);
                }
                // Stored even if show threw, so onResume may still call isShowing and dismiss on
                // it.
                fingerprintDialog = dialog;
            }
        }


        List<HomePageItem> homeItems = new ArrayList<>();
        // The same homeItems instance goes to both ListReplaceObserver and TokenItemClickHandler,
        // so both work on one shared list.
        viewModel5.tokenItems.observe(getViewLifecycleOwner(),new ListReplaceObserver(homeItems));

        adapter = new OtpAdapter(new TokenItemClickHandler(this,homeItems,view));
        binding.transactionList.setAdapter(adapter);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void initViews() {
        // Returns early when bottomSheetView was not inflated, as when no activity was attached in
        // onCreateView.
        if (bottomSheetView == null) return;
        AppCompatTextView title = bottomSheetView.findViewById(R.id.bottom_sheet_description);
        StringHelper.setTextFromResource(R.string.DIALOG_INSERISCI_PIN_TITOLO,getContext(),title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress dialog is dismissed for every result, whatever the request code.
        dismissProgressDialog();
        // Only request code 12 with result code 25 shows an error. The instanceof check also
        // rejects a missing extra, and then the generic error string is shown instead.
        if(requestCode == 12 && resultCode == 25) {
            Throwable throwable = null;
            if (data != null && data.getSerializableExtra("throwable") instanceof Throwable) {
                throwable = (Throwable) data.getSerializableExtra("throwable");
            }
            if(throwable != null){
                MessageDialog.showError(getContext(), throwable, null);
            }
            else{
                MessageDialog.showStringResource(getContext(),R.string.ERRORE_GENERICO,null);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OtpRepository repository = OtpRepository.getInstance(getContext());
        // Reports a Dynatrace launch event only when biometrics are enabled in the repository.
        if(repository.isBiometricEnabled()){
            DTXAction action = Dynatrace.enterAction("Biometry enabled - Launching");
            action.reportEvent("Launching");
            action.leaveAction();
        }
    }

    /**
     * Picks one status from the list: empty or null gives ERRORE. Otherwise the first
     * UTENZA_ABILITATA detail wins, then the first UTENZA_ABILITABILE, and failing both the first
     * detail's status is used. The button flag is set only when both kinds are present. Example:
     * [ABILITABILE, ABILITATA] gives UTENZA_ABILITATA with the button shown.
     */
    public final void handleUserDetails(List<UserDetail3DS> userDetails, Throwable error) {
        int countTransactions = 0;
        Status3DS status3DS;
        if (userDetails == null || userDetails.isEmpty()) {
            status3DS = Status3DS.ERRORE;
        } else {
            ArrayList<UserDetail3DS> listaAbilitate = new ArrayList<>();
            ArrayList<UserDetail3DS> listaAbilitabili = new ArrayList<>();
            for (UserDetail3DS detail : userDetails) {
                if (detail.getStatus() == Status3DS.UTENZA_ABILITATA) {
                    listaAbilitate.add(detail);
                }
                if (detail.getStatus() == Status3DS.UTENZA_ABILITABILE) {
                    listaAbilitabili.add(detail);
                }
            }

            // With no enabled or enableable entry, the first entry's status decides, whatever it
            // is.
            if (listaAbilitate.isEmpty() && listaAbilitabili.isEmpty()) {
                status3DS = userDetails.get(0).getStatus();
                String tokenInstanceId = userDetails.get(0).getUserName();
            } else {
                if (!listaAbilitate.isEmpty()) {
                    status3DS = listaAbilitate.get(0).getStatus();
                    String tokenInstanceId = listaAbilitate.get(0).getUserName();

                    // countTransactions becomes 1 only when enableable entries exist alongside
                    // enabled ones; it is turned into the boolean passed below.
                    if (listaAbilitabili.size() > 0 && listaAbilitabili.size() > 0) {
                        countTransactions = 1;
                    }
                } else {
                    status3DS = listaAbilitabili.get(0).getStatus();
                    String tokenInstanceId = listaAbilitabili.get(0).getUserName();
                }
            }

        }

        // error is passed on unchanged; updateStatusView only shows it in one case.
        updateStatusView(status3DS, countTransactions > 0, error);
    }

    /**
     * Hides all six status views first, so each case only turns on the ones it needs.
     */
    public final void updateStatusView(Status3DS status, boolean showTotalButton, Throwable error) {
        String text;
        binding.filterContainer.setVisibility(View.GONE);
        binding.dateToText.setVisibility(View.GONE);
        binding.dateFromText.setVisibility(View.GONE);
        binding.listContainer.setVisibility(View.GONE);
        binding.countText.setVisibility(View.GONE);
        binding.emptyText.setVisibility(View.GONE);
        // The branch is chosen by the constant's ordinal, so reordering the Status3DS constants
        // changes which case runs.
        switch (status.ordinal()) {
            case 0:
                // device enabled
                binding.filterContainer.setVisibility(View.VISIBLE);
                binding.emptyText.setVisibility(View.VISIBLE);
                binding.dateFromText.setVisibility(View.VISIBLE);
                text = getString(R.string.HOME_DISPOSITIVO_ABILITATO);
                // Adds a 16dp top padding to the container, which case 1 resets to zero.
                binding.filterContainer.setPadding(0,getResources().getDimensionPixelSize(R.dimen.dim_16dp),0,0);
                binding.dateFromText.setText(app.connection.AppUtils.parseStyledText( getContext(), text));
                // The extra button gets ReplaceConfirmClickListener only when handleUserDetails
                // found both enabled and enableable entries.
                if (showTotalButton) {
                    binding.countText.setVisibility(View.VISIBLE);
                    binding.countText.setOnClickListener(new ReplaceConfirmClickListener(this));
                }
                break;
            case 1:
                // device still to be enabled
                this.viewModel5.loadUserList();
                binding.filterContainer.setVisibility(View.VISIBLE);
                binding.dateToText.setVisibility(View.VISIBLE);
                binding.dateFromText.setVisibility(View.VISIBLE);
                binding.listContainer.setVisibility(View.VISIBLE);
                binding.filterContainer.setPadding(0,0,0,0);
                binding.dateToText.setText(app.connection.AppUtils.getStyledText(requireContext(),R.string.HOME_DISPOSITIVO_DA_ABILITARE_TITOLO));
                StringHelper.setTextFromResource(R.string.HOME_DISPOSITIVO_DA_ABILITARE_CTA,getContext(), binding.totalText);
                binding.dateFromText.setText(app.connection.AppUtils.getStyledText(getContext(),R.string.HOME_DISPOSITIVO_DA_ABILITARE_DESCRIZIONE));
                // Returns without dismissing the progress dialog.
                return;
            case 2:
                // Only loads the user list; all the status views stay hidden and the progress
                // dialog stays open.
                this.viewModel5.loadUserList();
                return;
            case 3:
                // Only UnsupportedPlatformException shows its message; any other error is ignored
                // here, but the progress dialog is still dismissed.
                if (error instanceof UnsupportedPlatformException) {
                    MessageDialog.showMessage(getContext(), error.getMessage(),null);
                }
                break;
            default:
                // Any other ordinal leaves the views hidden and the progress dialog open.
                return;
        }
        // Reached only from ordinals 0 and 3.
        dismissProgressDialog();
    }

}
