/*
 * Binds a list of MenuItem rows into help_menu_row views and routes taps. Language rows get a full
 * or empty check icon from their selected flag. A tap on a language row clears every flag, sets
 * the tapped one and rebinds the whole list, and any tap then hands the row view and item to the
 * listener's controller.
 */
package app.tokens.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.quickaccess.listeners.TokenChangeListener;
import app.ui.menu.LanguageItem;
import app.ui.menu.MenuItem;

import com.scrignosa.R;

import java.util.List;

// Menu rows; language rows show a check mark on the selected one
public class HelpMenuAdapter extends RecyclerView.Adapter<HelpMenuAdapter.HelpViewHolder> {
    /**
     * Kept by reference, so getItemCount and binding always reflect the list's current contents.
     */
    public List<MenuItem> items;
    public HelpItemListener listener;

    public HelpMenuAdapter(List<MenuItem> items, HelpItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public class HelpViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public AppCompatTextView labelView;
        public AppCompatTextView arrowView;

        public HelpViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            labelView = itemView.findViewById(R.id.menuLabel);
            arrowView = itemView.findViewById(R.id.image_arrow);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_menu_row, parent, false);

        return new HelpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HelpViewHolder holder, int position) {
        MenuItem item = items.get(position);

        holder.labelView.setText(item.getTitleResId());

        if (item instanceof LanguageItem) {
            LanguageItem lang = (LanguageItem) item;
            // Example: with two language rows where only the second has selected true, the first
            // shows check_empty_icon and the second check_full_icon.
            holder.arrowView.setText(lang.selected ? R.string.check_full_icon : R.string.check_empty_icon);
        }

        // The lambda captures this item and holder, so a click acts on the item bound at that
        // moment.
        holder.itemView.setOnClickListener(v -> {
            selectItem(item, holder);
        });
    }

    private void selectItem(MenuItem item, HelpViewHolder h) {
        // Only one language is selected at a time
        if (item instanceof LanguageItem) {
            for (MenuItem i : items) {
                ((LanguageItem)i).selected = false;
            }

            ((LanguageItem)item).selected = true;
        }

        // Rebinding every row is what moves the check mark from the old selection to the new one.
        notifyDataSetChanged();

        // HelpItemListener declares no methods, so the click reaches the controller field of
        // TokenChangeListener; a null listener only skips this step.
        if (listener != null)
            ((TokenChangeListener) listener).controller.onItemClick(h.itemView, item);
    }

    public interface HelpItemListener {
    }
}
