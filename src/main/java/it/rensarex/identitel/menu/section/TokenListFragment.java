/*
 * Shows the list of tokens in a vertical RecyclerView backed by a HomeViewModel scoped to this
 * fragment. onCreateView inflates the layout, requires four child views and wraps them in a
 * ListBinding. initViews then wires an adapter to that binding and subscribes a TokenListObserver
 * to the view model's tokenItems, and onResume asks the view model to reload tokens each time the
 * screen comes back. binding is set only in onCreateView and viewModel only in initViews, so
 * initViews must run after onCreateView and before onResume.
 */
package it.rensarex.identitel.menu.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.homepage.HomeViewModel;
import app.quickaccess.listeners.TokenListObserver;
import app.quickaccess.listeners.TokenSelectionIgnorer;
import app.ui.BaseScannerFragment;
import app.binding.ListBinding;
import app.tokens.adapters.TokenListAdapter;
import app.util.text.StringHelper;
import androidx.lifecycle.ViewModelProvider;

public class TokenListFragment extends BaseScannerFragment {

    public ListBinding                 binding;
    public HomeViewModel               viewModel;

    public final static int INITIAL_VALUE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated with attachToRoot false, so the container only supplies layout
        // params; the later cast to LinearLayoutCompat needs the layout's root to be of that type.
        View rootView = inflater.inflate(R.layout.fragment_token_list, container, false);

        // Look up every required view, remembering which one is being searched for
        int missingId = R.id.appbar;
        AppBarLayout appbar = (AppBarLayout) rootView.findViewById(R.id.appbar);
        if (appbar != null) {
            missingId = R.id.rcv_token_list;
            RecyclerView tokenList = (RecyclerView) rootView.findViewById(R.id.rcv_token_list);
            if (tokenList != null) {
                missingId = R.id.text_view_lista_token_attivi;
                AppCompatTextView activeTokensText = (AppCompatTextView) rootView.findViewById(R.id.text_view_lista_token_attivi);
                if (activeTokensText != null) {
                    missingId = R.id.text_view_lista_token_descrizione;
                    AppCompatTextView descriptionText = (AppCompatTextView) rootView.findViewById(R.id.text_view_lista_token_descrizione);
                    if (descriptionText != null) {
                        binding = new ListBinding((LinearLayoutCompat) rootView, appbar, tokenList, activeTokensText, descriptionText);

                        StringHelper.setTextFromResource(R.string.GESTISCI_TOKEN_DESCRIZIONE, getContext(), descriptionText);

                        return rootView;
                    }
                }
            }
        }
        // Reached only when a lookup returns null, and missingId still holds the ID being
        // searched: if the app bar and list exist but the active-tokens text does not, the message
        // names text_view_lista_token_attivi.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.loadTokens(getContext());
    }

    @Override
    public void initViews() {
        setToolbarTitle(R.string.GESTISCI_TOKEN_TITOLO);

        TokenListAdapter adapter = new TokenListAdapter(TokenSelectionIgnorer.INSTANCE);

        // ViewModelProvider(this) scopes the view model to this fragment, so it and the data it
        // holds survive configuration changes.
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        binding.itemList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.itemList.setAdapter(adapter);
        // The fragment is the lifecycle owner, so the observer gets tokenItems updates only while
        // the fragment is at least started.
        viewModel.tokenItems.observe(this, new TokenListObserver(this, adapter));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSettingsButton(3);
        setupActionButton(1);
    }
}
