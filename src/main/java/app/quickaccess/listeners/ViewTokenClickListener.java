/*
 * Click listener that forwards each click to the fragment's onDeleteClick, wrapped in
 * Callback.onClick_ENTER and onClick_EXIT. The finally block makes the exit call run even when
 * onDeleteClick throws.
 */
package app.quickaccess.listeners;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import it.rensarex.identitel.menu.section.GestisciTokenFragment;

public final class ViewTokenClickListener implements View.OnClickListener {
    public final GestisciTokenFragment fragment;

    public ViewTokenClickListener(GestisciTokenFragment gestisciTokenFragment) {
        this.fragment = gestisciTokenFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Callback.onClick_ENTER(view);
        try {
            this.fragment.onDeleteClick(view);
        } finally {
            Callback.onClick_EXIT();
        }
    }
}
