/*
 * Per-row click handler created in OtpAdapter.onBindViewHolder. It forwards the holder's itemView
 * and the bound HomePageItem to the adapter's OnItemClickListener, between Dynatrace click ENTER
 * and EXIT calls.
 */
package app.ui.otp;

import android.view.View;

import app.homepage.model.HomePageItem;

import com.dynatrace.android.callback.Callback;

public final class ItemClickListener implements View.OnClickListener {
    public final OtpAdapter adapter;
    public final OtpAdapter.ItemViewHolder holder;
    public final HomePageItem item;

    public ItemClickListener(OtpAdapter adapter, OtpAdapter.ItemViewHolder holder, HomePageItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Callback.onClick_ENTER(v);
        // EXIT also runs when the listener throws, and the error is then rethrown unchanged.
        try {
            adapter.listener.onItemClick(holder.itemView, item);
            Callback.onClick_EXIT();
            return;
        } catch (Throwable e) {
            Callback.onClick_EXIT();
            throw e;
        }
    }
}
