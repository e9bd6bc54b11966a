package com.karumi.dexter.listener;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.karumi.dexter.R;

import e.e.a.c.x.o;
import e.e.a.c.x.p;

import java.util.ArrayList;

/**
 * Contains a method to build and show a Snackbar to the screen
 */
public class SnackbarUtils {

  /**
   * Finds a suitable parent view to use for the Snackbar, constructs a Snackbar from the given
   * view and text and shows it.
   */
  public static void show(View view, String message, int duration, String actionTitle,
                   View.OnClickListener actionListener, BaseTransientBottomBar.f_2<Snackbar> callback) {
    ViewGroup snackbarParentView = null;

    // Walk up the view hierarchy to find a CoordinatorLayout or FrameLayout.
    View views = view;
    // Nearest CoordinatorLayout wins and ends the walk. A FrameLayout is only kept as a fallback,
    // and the walk continues past it unless it is the content frame.
    while (true) {
      boolean isViewAnCoordinatorLayout = views instanceof CoordinatorLayout;
      boolean isViewAnTopView = views instanceof FrameLayout;
      if (isViewAnTopView) {
        snackbarParentView = (ViewGroup) views;

        // The content frame is the outermost FrameLayout accepted, so the walk stops before
        // climbing further up the window.
        if (views.getId() == android.R.id.content) {
          break;
        }
      }

      if (isViewAnCoordinatorLayout) {
        snackbarParentView = (ViewGroup) views;
        break;
      }

      if (views != null) {
        final ViewParent parent = views.getParent();
        // A parent that is not a View sets views to null, which ends the walk below.
        views = parent instanceof View ? (View) parent : null;
      }

      if (views == null) {
        break;
      }
    }

    // If no parent was found, then there is nothing we can do.
    if (snackbarParentView == null) {
      // Thrown when no FrameLayout or CoordinatorLayout sits on the path, including when view
      // itself is null.
      throw new IllegalArgumentException(
          "No suitable parent found from the given view. Please provide a valid view.");
    }

    // Create a Snackbar using the parent View.
    final LayoutInflater inflater = LayoutInflater.from(snackbarParentView.getContext());

    final int snackbarLayoutId;
    final Context context = snackbarParentView.getContext();
    final TypedArray a = context.obtainStyledAttributes(Snackbar.t);
    final int backgroundTintAttrId =
        a.getResourceId(
            0,
            -1);
    final int maxWidthAttrId =
        a.getResourceId(1,
            -1);
    // Both values are read before recycling, since the TypedArray must not be used afterwards.
    a.recycle();

    boolean useBackgroundTint = false;
    // getResourceId returns the -1 default when an attribute is unset, so both must resolve to
    // choose the mtrl layout.
    if (backgroundTintAttrId != -1 && maxWidthAttrId != -1) {
      useBackgroundTint = true;
    }

    // Use a different layout when both styled attributes are specified.
    if (useBackgroundTint) {
      snackbarLayoutId =
          R.layout.mtrl_layout_snackbar_include;
    } else {
      snackbarLayoutId =
          R.layout.design_layout_snackbar_include;
    }

    // attachToRoot is false, so the parent only supplies layout params and the content is not
    // added to it here.
    final SnackbarContentLayout snackbarContentLayout =
        (SnackbarContentLayout) inflater
            .inflate(snackbarLayoutId, snackbarParentView, false);

    // Set all the common properties.
    Snackbar snackbar = new Snackbar(snackbarParentView.getContext(), snackbarParentView,
        snackbarContentLayout, snackbarContentLayout);
    ((SnackbarContentLayout) snackbar.g.getChildAt(0))
        .getMessageView()
        .setText(message);
    snackbar.i = duration;

    // If either the title or the listener is null, the action view is left exactly as inflated.
    if (actionTitle != null && actionListener != null) {
      // Add relevant action button if needed
      TextView actionView =
          ((SnackbarContentLayout) snackbar.g.getChildAt(0)).getActionView();
      // An empty title hides the button and clears any listener, even when one was passed.
      if (!TextUtils.isEmpty(actionTitle)) {
        // Visible action button.
        snackbar.v = true;
        actionView.setVisibility(View.VISIBLE);
        actionView.setText(actionTitle);
        actionView.setOnClickListener(
            new o(snackbar, actionListener));
      } else {
        // Invisible action button.
        actionView.setVisibility(View.GONE);
        actionView.setOnClickListener(null);
        snackbar.v = false;
      }
    }

    if (callback != null) {
      if (snackbar.q_2 == null) {
        snackbar.q_2 = new ArrayList<>();
      }
      snackbar.q_2.add(callback);
    }

    // Show the final constructed Snackbar
    final p manager = p.b();
    final int length = snackbar.i();
    final p.b_2 s = snackbar.s;

    // Every read and write of the manager's records happens under this lock.
    synchronized (manager.b) {
      // A repeated show of the same bar changes only its length and reschedules it. No second
      // record is queued.
      if (manager.c(s)) {
        // The callback is already known: just update its duration and reschedule it
        p.c_2 record = manager.d;
        record.b = length;

        manager.c.removeCallbacksAndMessages(record);
        manager.g(manager.d);
        return;
      }

      // Otherwise queue the callback as the next one
      if (manager.d(s)) {
        manager.e.b = length;
      } else {
        manager.e = new p.c_2(length, s);
      }

      // With no current record, a is never called and the queued one is shown at once.
      if (manager.d == null || !manager.a(manager.d, 4 /* Dismiss reason */)) {
        // If we can't dismiss the current callback then we'll show the new callback immediately.
        manager.d = null;
        manager.h();
      }
    }
  }
}
