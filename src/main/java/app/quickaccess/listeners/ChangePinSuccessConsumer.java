package app.quickaccess.listeners;

import android.view.View;

import com.scrignosa.R;

import it.rensarex.identitel.menu.SettingsEsitoBackAction;
import it.rensarex.identitel.menu.section.ChangePinFragment;
import io.reactivex.functions.Consumer;

public final class ChangePinSuccessConsumer implements Consumer {
    public final ChangePinFragment fragment;
    public final View view;

    public ChangePinSuccessConsumer(ChangePinFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void accept(Object o) {
        c.i.b.f_2.u(view)
                .h(e.g.a.a.d.d.h.b_2.j(fragment.E(R.string.GESTISCI_TOKEN_TITOLO), SettingsEsitoBackAction.BACK_TO_SETTINGS,
                fragment.E(R.string.PAGINA_ESITO_CAMBIO_PIN_OK), null, null, true));
    }
}
