/*
 * Shows one help entry. After checking that the appbar, content and title views exist, it sets up
 * the toolbar and fills the title and content from integer resource IDs passed under TitleResource
 * and ContentResource, the keys HelpMenuFragment supplies. onCreateView only inflates the layout;
 * all view work happens in onViewCreated.
 */
package it.rensarex.identitel.menu.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.connection.AppUtils;
import app.quickaccess.listeners.HelpDetailArgs;
import app.ui.BaseScannerFragment;

import java.util.HashMap;

public class HelpDetailFragment extends BaseScannerFragment {
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // missingId follows the current lookup, so the exception names the first view that is
        // absent.
        int missingId = R.id.appbar;
        AppBarLayout appbar = (AppBarLayout)v.findViewById(R.id.appbar);
        if (appbar != null) {
            missingId = R.id.content;
            TextView textViewContent = (AppCompatTextView)v.findViewById(R.id.content);
            if (textViewContent != null) {
                ConstraintLayout parent = (ConstraintLayout)v;
                missingId = R.id.title;
                TextView textViewTitle = (AppCompatTextView)v.findViewById(R.id.title);
                if (textViewTitle != null) {
                    this.setupSettingsButton(3);
                    this.setupActionButton(1);
                    this.setToolbarTitle(R.string.HELP_DETAIL_TITOLO);
                    Bundle localBundle = this.getArguments();
                    // With no arguments bundle the views keep their layout text, and the method
                    // returns normally.
                    if (localBundle != null) {
                        HashMap localHashMap = new HashMap();
                        localBundle.setClassLoader(HelpDetailArgs.class.getClassLoader());
                        if (!localBundle.containsKey("TitleResource")) {
                            throw new IllegalArgumentException("Required argument \"TitleResource\" is missing and does not have an android:defaultValue");
                        } else {
                            // A missing key throws, but a present key is read as an int with no
                            // further check.
                            localHashMap.put("TitleResource", localBundle.getInt("TitleResource"));
                            if (!localBundle.containsKey("ContentResource")) {
                                throw new IllegalArgumentException("Required argument \"ContentResource\" is missing and does not have an android:defaultValue");
                            } else {
                                localHashMap.put("ContentResource", localBundle.getInt("ContentResource"));
                                textViewTitle.setText(((Integer)localHashMap.get("TitleResource")).intValue());
                                // The content goes through AppUtils.getStyledText instead of being
                                // set straight from the resource ID the way the title is.
                                textViewContent.setText(AppUtils.getStyledText(getContext(),(Integer)localHashMap.get("ContentResource")));
                            }
                        }
                    }
                    return;
                }
            }
        }

        // Reached only when one of the three view lookups returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(missingId)));
    }

    @Override
    public void initViews() {
        // NON NECESSARIO
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help_detail, container,false);
    }
}
