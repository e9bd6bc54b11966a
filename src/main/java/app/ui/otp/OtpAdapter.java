/*
 * RecyclerView adapter for HomePageItem rows. onCreateViewHolder inflates the row layout and wraps
 * it in ItemViewHolder, which finds the icon and label text views. onBindViewHolder fills them
 * from items and attaches a new ItemClickListener that reports clicks to the OnItemClickListener
 * given at construction. items starts empty and is a public list, so whoever changes it must also
 * notify the adapter.
 */
package app.ui.otp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.model.HomePageItem;

import com.scrignosa.R;

import java.util.ArrayList;
import java.util.List;

public class OtpAdapter extends RecyclerView.Adapter {

    public final OnItemClickListener listener;
    public final List<HomePageItem> items;

    public OtpAdapter(OnItemClickListener listener) {
        this.listener = listener;
        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving attachment to the RecyclerView.
        View root = inflater.inflate(R.layout.generate_otp_item_layout, parent, false);
        return new ItemViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder root, int position) {
        final ItemViewHolder holder = (ItemViewHolder) root;
        final HomePageItem item = items.get(position);
        holder.labelText.setText(item.label);
        // The badge text is cleared when badgeCount is null; otherwise a recycled holder would
        // keep the badge of the row it showed before.
        if (item.badgeCount != null) {
            holder.iconText.setText(item.badgeCount);
        } else {
            holder.iconText.setText("");
        }
        // A new listener on each bind captures this item, so a recycled holder reports the item it
        // currently shows, not an earlier one.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, HomePageItem item);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView iconText;
        public final AppCompatTextView labelText;

        public ItemViewHolder(View root) {
            super(root);
            // Tracks which required view is missing for the error message
            int missingId = R.id.icon_text;
            AppCompatTextView icon = (AppCompatTextView) root.findViewById(R.id.icon_text);
            if (icon != null) {
                missingId = R.id.label_text;
                AppCompatTextView label = (AppCompatTextView) root.findViewById(R.id.label_text);
                if (label != null) {
                    ConstraintLayout rootLayout = (ConstraintLayout) root;
                    labelText = label;
                    iconText = icon;
                    return;
                }
            }
            // getResourceName gives the full package:type/entry name, for example one ending in
            // id/icon_text when the icon view is missing.
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }
}
