/*
 * Renders an outcome page from its navigation arguments and decides where back leads. onCreateView
 * copies every entry of the argument bundle into args, then fills the title, a check or cross icon
 * whose colour follows isSuccess, and two description lines that are hidden when absent. The
 * system back key reaches goBack through a callback tied to the view lifecycle. onViewCreated
 * replaces the toolbar logo with the toolbar title carried in the arguments.
 */
package it.rensarex.identitel.menu.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.scrignosa.R;

import app.account.store.OtpRepository;
import app.binding.ResultScreenBinding;
import app.quickaccess.listeners.SettingsEsitoArgs;
import app.quickaccess.listeners.SettingsEsitoBackClickListener;
import app.ui.BaseScannerFragment;

/**
 * Outcome page of the settings screens (PIN change, token rename / delete, 3DS removal): the
 * arguments their directions pass (toolbarTitle, backAction, titoloEsito, descrizioneEsito,
 * sottoDescrizioneEsito, isSuccess) shown on the outcome layout; back goes where backAction says.
 */
public class SettingsEsitoFullScreenFragment extends BaseScannerFragment {
    public ResultScreenBinding binding;
    public final SettingsEsitoArgs args = new SettingsEsitoArgs();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_esito_autorizzazione, container, false);
        binding = ResultScreenBinding.bind(view);
        // requireArguments throws IllegalStateException when the fragment was opened without
        // arguments, so every direction to this screen has to pass a bundle.
        Bundle arguments = requireArguments();
        for (String key : arguments.keySet()) {
            args.arguments.put(key, arguments.get(key));
        }
        binding.resultTitle.setText(args.getTitoloEsito());
        // isSuccess picks both the icon text here and its colour below, so the two always agree.
        binding.iconResultText.setText(args.isSuccess() ? R.string.check_success_icon : R.string.cross_error_icon);
        binding.iconResultText.setTextColor(getResources().getColor(args.isSuccess() ? R.color.bg_validate_color : R.color.errorColor));
        show(binding.resultTextOne, args.getDescrizioneEsito());
        show(binding.resultTextTwo, args.getSottoDescrizioneEsito());
        binding.backButton.setOnClickListener(new SettingsEsitoBackClickListener(this));
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        });
        return view;
    }

    private void show(android.widget.TextView textView, String text) {
        // A null text hides the row with GONE, which also frees its space; a non-null text goes
        // through AppUtils.parseStyledText before display.
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(app.connection.AppUtils.parseStyledText(getContext(), text));
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSettingsButton(1);
        setupActionButton(1);
        AppCompatTextView title = view.findViewById(R.id.toolbar_title);
        title.setText(args.getToolbarTitle());
        title.setVisibility(View.VISIBLE);
        view.findViewById(R.id.toolbar_logo).setVisibility(View.GONE);
    }

    /** Settings, or the token list while tokens are left, or the screen before; home closes the settings. */
    public void goBack() {
        NavController controller = NavHostFragment.findNavController(this);
        switch (args.getBackAction()) {
            case BACK_TO_SETTINGS_OR_TOKEN_LIST:
                // The && skips the pop when no token is left. popBackStack returns false when
                // TokenListFragment is not on the back stack. In either case the switch falls
                // through to the settings screen.
                if (!OtpRepository.getInstance(getContext()).listInstances().isEmpty()
                        && controller.popBackStack(R.id.TokenListFragment, false)) {
                    break;
                }
            case BACK_TO_SETTINGS:
                controller.popBackStack(R.id.settingsFragment, false);
                break;
            case NORMAL_BACK:
                controller.navigateUp();
                break;
            // Any other backAction value ends the whole activity instead of navigating.
            default:
                finishActivity();
        }
    }
}
