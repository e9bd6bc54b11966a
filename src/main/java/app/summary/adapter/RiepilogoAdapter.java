/*
 * RecyclerView adapter for a list of items, each shown as a title and a value. Each item's getType
 * picks one of two row layouts, and the view holder then finds the same two text views in
 * whichever layout was inflated. Rows alternate background colors by position, and setItems
 * replaces the whole list.
 */
package app.summary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.scrignosa.R;

import it.rensarex.identitel.push.model.RiepilogoItem;

import java.util.ArrayList;
import java.util.List;

public class RiepilogoAdapter extends RecyclerView.Adapter {
    /**
     * Backing list owned by the adapter; setItems copies elements into it, so later changes to the
     * caller's list do not appear here.
     */
    public final List<RiepilogoItem> items = new ArrayList<>();


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        int layoutId;

        // Type 1 inflates the horizontal layout, while 0 and any other value fall to the vertical
        // one, so an unknown type never fails at this step.
        switch (viewtype) {
            case 0:
            default:
                layoutId = R.layout.list_item_riepilogo_verticale;
                break;
            case 1:
                layoutId = R.layout.list_item_riepilogo_orizzontale;
                break;
        }

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it; RecyclerView attaches it itself.
        View view = inflater.inflate(layoutId, viewGroup, false);
        // The view type is passed on so the holder knows which layout it received.
        return new RiepilogoAdapter.RiepilogoViewHolder(view, viewtype);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        RiepilogoViewHolder viewHolder = (RiepilogoViewHolder) holder;
        RiepilogoItem item = items.get(i);
        viewHolder.titleView.setText(item.getTitolo());
        viewHolder.valueView.setText(item.getValue());
        // Even positions get colorBottom and odd positions get white; for example, position 0 is
        // colorBottom, 1 is white and 2 is colorBottom.
        viewHolder.itemView.setBackgroundColor((i % 2) == 0 ? viewHolder.itemView.getContext().getResources().getColor(R.color.colorBottom) : viewHolder.itemView.getContext().getResources().getColor(R.color.white));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here arrives as viewtype in onCreateViewHolder, so it decides which
        // layout the row at this position uses.
        return items.get(position).getType();
    }

    /**
     * Clears the list and notifies, then copies in the new items and reports them as inserted from
     * index 0; an empty input leaves the adapter with no rows.
     */
    public void setItems(List<RiepilogoItem> items) {
        this.items.clear();
        notifyDataSetChanged();
        this.items.addAll(items);
        notifyItemRangeInserted(0, items.size());
    }

    public static class RiepilogoViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView valueView;

        /**
         * Looks up titolo first and then value; missingId starts as value and switches to titolo
         * only when titolo is absent, so the error names the first view that could not be found.
         */
        public RiepilogoViewHolder(View view, int type) {

            super(view);

            // Both layouts carry the same ids; a missing view fails like a generated view binding
            int missingId = R.id.value;
            AppCompatTextView title;
            AppCompatTextView value;
            // Only type 1 skips this branch; both branches look up the same ids and fail the same
            // way.
            if (type != 1) {
                title = (AppCompatTextView) view.findViewById(R.id.titolo);
                if (title != null) {
                    value = (AppCompatTextView) view.findViewById(R.id.value);
                    if (value != null) {
                        // The cast requires each layout's root to be a ConstraintLayout, and any
                        // other root throws ClassCastException.
                        ConstraintLayout root = (ConstraintLayout) view;
                        this.titleView = title;
                        this.valueView = value;
                        return;
                    }
                } else {
                    missingId = R.id.titolo;
                }
                // Example: a layout that has titolo but no value throws a NullPointerException
                // that names the value resource.
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            title = (AppCompatTextView) view.findViewById(R.id.titolo);
            if (title != null) {
                value = (AppCompatTextView) view.findViewById(R.id.value);
                if (value != null) {
                    // Same root check as the vertical branch, applied to the horizontal layout.
                    ConstraintLayout root = (ConstraintLayout) view;
                    this.titleView = title;
                    this.valueView = value;
                    return;
                }
            } else {
                missingId = R.id.titolo;
            }
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }
}
