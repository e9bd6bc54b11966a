/*
 * Observes the account list for TokenListFragment. It sets the title to the singular text for
 * exactly one account and to the plural text for any other count, zero included. It then replaces
 * every adapter item with the new list.
 */
package app.quickaccess.listeners;

import com.scrignosa.R;

import app.tokens.adapters.TokenListAdapter;

import it.rensarex.identitel.menu.section.TokenListFragment;

import java.util.List;
import androidx.lifecycle.Observer;

public final class TokenListObserver implements Observer {
    public final TokenListFragment fragment;
    public final TokenListAdapter adapterHolder;

    public TokenListObserver(TokenListFragment fragment, TokenListAdapter adapter) {
        this.fragment = fragment;
        this.adapterHolder = adapter;
    }

    @Override
    public final void onChanged(Object v) {
        List accounts = (List) v;
        if (accounts.size() == 1) {
            fragment.binding.titleText.setText(fragment.getString(R.string.INFORMAZIONI_TOKEN_ATTIVO));
        } else {
            fragment.binding.titleText.setText(fragment.getString(R.string.INFORMAZIONI_TOKEN_ATTIVI));
        }
        // Clearing and notifying first removes the old rows, then the new ones are announced as
        // one range inserted from position 0; an empty list gives a range of size 0.
        adapterHolder.items.clear();
        adapterHolder.notifyDataSetChanged();
        adapterHolder.items.addAll(accounts);
        adapterHolder.notifyItemRangeInserted(0, accounts.size());
    }
}
