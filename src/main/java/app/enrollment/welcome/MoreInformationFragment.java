/*
 * A static information screen. It inflates its layout, sets the toolbar title, wires a settings
 * button to ButtonCancelListener and sets up an action button. It then fills the description text
 * view with styled text built from a string resource.
 */
package app.enrollment.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.connection.AppUtils;
import app.ui.BaseScannerFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

public class MoreInformationFragment extends BaseScannerFragment {
	/**
	 * Set to 0 in the static initializer below.
	 */
	public static final int DEFAULT_MODE;

	static {
		DEFAULT_MODE = 0;
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		this.setToolbarTitle(R.string.MAGGIORI_INFO);
		this.setupSettingsButtonWithListener(2, new ButtonCancelListener(this));
		this.setupActionButton(1);
		// the id of the first missing view is reported below
		int missingId = R.id.appbar;
		// The views are checked in order, and missingId always names the view being checked. The
		// exception below therefore reports the appbar if it is absent, and otherwise the
		// description text view.
		if (((AppBarLayout) view.findViewById(R.id.appbar)) != null) {
			missingId = R.id.text_view_descrizione;
			TextView textView = (TextView) view.findViewById(R.id.text_view_descrizione);
			if (textView != null) {
				CoordinatorLayout layout = (CoordinatorLayout) view;
				textView.setText(AppUtils.getStyledText(this.getContext(), Integer.valueOf(R.string.MAGGIORI_INFO_DESCRIZIONE)));
				return;
			}
		}
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public void initViews() {
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.fragment_more_informations_enrollment_3ds, viewGroup, false);
	}
}
