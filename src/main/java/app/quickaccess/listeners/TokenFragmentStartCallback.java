package app.quickaccess.listeners;

import app.tokens.notifications.NotificationSettingsViewModel;
import app.tokens.notifications.SettingsErrorConsumer;
import app.tokens.notifications.StatusRefreshAction;
import app.ui.BaseScannerFragment;

import crypto.channel.SecureChannelUtils;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.menu.section.GestisciTokenFragment;

public final class TokenFragmentStartCallback implements BaseScannerFragment.Action {
    public final GestisciTokenFragment fragment;

    public TokenFragmentStartCallback(GestisciTokenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        GestisciTokenFragment gestisciTokenFragment = this.fragment;
        // Progress is shown before the request is subscribed. Nothing here dismisses it; that is
        // left to StatusRefreshAction or SettingsErrorConsumer.
        gestisciTokenFragment.showProgressDialog();
        // viewModel.getApplication() is cast to MyApplication below, so any other Application type
        // throws ClassCastException.
        NotificationSettingsViewModel viewModel = gestisciTokenFragment.viewModel8;
        // Load the token status and keep the subscription in the view model's disposables
        viewModel.disposables.add(SecureChannelUtils.fetchConfig((MyApplication) viewModel.getApplication()).subscribe(new StatusRefreshAction(viewModel), new SettingsErrorConsumer(viewModel)));
    }
}
