/*
 * Shared base for screens that show a fixed menu as a vertical list. Subclasses supply the items,
 * the title resource and the click handling, while this class inflates and binds the layout and
 * sets up the list. onCreateView creates the binding, and onViewCreated sets the title, layout
 * manager and animator. onActivityCreated then attaches an adapter built from getItems, with a
 * TokenChangeListener wrapping this fragment.
 */
package app.quickaccess.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.RecyclerBinding;
import app.tokens.adapters.HelpMenuAdapter;
import app.ui.BaseScannerFragment;
import app.ui.menu.MenuItem;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import java.util.Arrays;

public abstract class BaseListFragment extends BaseScannerFragment {
    /**
     * Assigned only in onCreateView. onActivityCreated and onViewCreated dereference it, so both must run after onCreateView.
     */
    public RecyclerBinding binding;

    public abstract MenuItem[] getItems();

    public abstract int getTitleResId();

    public abstract void onItemClick(View view, MenuItem menuItem);

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // getItems is read once here, and the adapter receives a fixed-size list backed by that
        // array.
        this.binding.recyclerView.setAdapter(new HelpMenuAdapter(Arrays.asList(getItems()), new TokenChangeListener(this)));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.list_base_fragment, viewGroup, false);
        // Holds the id of the first view that was not found, so the exception message can name it.
        // It names the app bar by default and switches to the recycler view when only that one is
        // missing.
        int i = R.id.appbar;
        AppBarLayout appBarLayout = (AppBarLayout) inflate.findViewById(R.id.appbar);
        if (appBarLayout != null) {
            // The root itself is cast to ConstraintLayout and passed twice to the binding, so the
            // layout's root must be of that type.
            ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
            RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
            if (recyclerView != null) {
                this.binding = new RecyclerBinding(constraintLayout, appBarLayout, constraintLayout, recyclerView);
                return inflate;
            }
            i = R.id.recyclerView;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setToolbarTitle(getTitleResId());
        // Orientation 1 is vertical, and false keeps items in normal rather than reversed order.
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireHostActivity(), 1, false));
        this.binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initViews() {
    }
}
