/*
 * Shows tokens from its items list in list_item_gestisci_token rows, each displaying the item's
 * detail text. A tap passes the item's subtitle as the tokenInstanceId argument to the navigation
 * action toward the token management destination, using the NavController found from the tapped
 * view. The view holder wraps each row in a SingleTextBinding and fails at creation if the row
 * lacks text_view_token.
 */
package app.tokens.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.SingleTextBinding;
import app.homepage.model.HomePageItem;
import app.quickaccess.listeners.TokenSelectionIgnorer;

import androidx.navigation.Navigation;

import com.scrignosa.R;

import it.rensarex.identitel.menu.section.TokenListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Lists the tokens; a tap opens the token management screen
public class TokenListAdapter extends RecyclerView.Adapter<TokenListAdapter.TokenViewHolder> {
    /**
     * Starts empty and, being final, is never replaced; rows appear only after entries are added
     * to it and the adapter is notified.
     */
    public final List<HomePageItem> items = new ArrayList<>();
    public final TokenActionListener listener;

    private void navigateToManageToken(HomePageItem item, View view) {
        final TokenActionListener actionListener = listener;
        final int action = R.id.action_TokenListFragment_to_GestisciTokenFragment;
        // Calling getClass on the cast listener throws NullPointerException when no listener was
        // given, before any navigation happens.
        TokenSelectionIgnorer ignorer = (TokenSelectionIgnorer)actionListener;
        ignorer.getClass();
        int initialValue = TokenListFragment.INITIAL_VALUE;

        String tokenInstanceId = item.subtitle;
        NavController navController = Navigation.findNavController(view);
        HashMap parameters = new HashMap();

        // A null subtitle fails only here, at click time, after the item has already been shown in
        // the list.
        if (tokenInstanceId == null) {
            throw new IllegalArgumentException("Argument \"tokenInstanceId\" is marked as non-null but was passed a null value.");
        }

        // Example: subtitle "abc" ends up as a Bundle holding tokenInstanceId="abc", and navigate
        // then runs with no NavOptions.
        parameters.put("tokenInstanceId", tokenInstanceId);
        Bundle navargs = new Bundle();

        if (parameters.containsKey("tokenInstanceId")) {
            navargs.putString("tokenInstanceId", (String) parameters.get("tokenInstanceId"));
        }

        navController.navigate(action, navargs, null);
    }

    public static class TokenViewHolder extends RecyclerView.ViewHolder {
        public SingleTextBinding binding;

        public TokenViewHolder(View view) {
            super(view);
            AppCompatTextView textView = view.findViewById(R.id.text_view_token);

            // The exception names the missing view through its resource name, so an unsuitable
            // layout is reported with the id it lacks.
            if (textView == null) {
                String resourceName = view.getResources().getResourceName(R.id.text_view_token);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

            } else {
                // The row root is cast to LinearLayoutCompat, so the inflated layout's root view
                // must be of that type.
                binding = new SingleTextBinding((LinearLayoutCompat)view, textView);
            }

        }
    }

    public TokenListAdapter(TokenActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TokenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_gestisci_token, parent, false);

        return new TokenViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TokenViewHolder holder, int position) {
        HomePageItem item = items.get(position);

        holder.binding.textView.setText(item.detail);

        holder.itemView.setOnClickListener(view -> {
            navigateToManageToken(item, view);
        });
    }

    public interface TokenActionListener {
    }
}
