/*
 * Finds the views of a result screen in an already inflated root and wraps them in one object.
 * bind looks up each required id in turn, builds a ToolbarBinding from four views nested in the
 * toolbar, and either returns a full binding or throws a NullPointerException naming the first id
 * not found. The constructor keeps six of the eight views it receives.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.scrignosa.R;

public final class ResultScreenBinding {
    @NonNull
    public final AppCompatButton backButton;

    @NonNull
    public final AppCompatTextView iconResultText;

    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final AppCompatTextView resultTextOne;

    @NonNull
    public final TextView resultTextTwo;

    @NonNull
    public final TextView resultTitle;

    /**
     * Lookup order is fixed: back button, icon, icon result text, toolbar and its four children,
     * then three result texts. The first null ends the search with id or toolbarId still holding
     * that view's id. The root is cast to ConstraintLayout only at the final return.
     */
    @NonNull
    public static ResultScreenBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block used as a jump target: each break missingId skips the return and lands on
        // the throw below, with id left at the failed lookup.
        missingId: {
            id = R.id.btn_torna_homepage;
            AppCompatButton backButton = (AppCompatButton) rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.icon;
            AppCompatTextView iconText = (AppCompatTextView) rootView.findViewById(id);
            if (iconText == null) {
                break missingId;
            }

            id = R.id.icon_result_text_view;
            AppCompatTextView iconResultText = (AppCompatTextView) rootView.findViewById(id);
            if (iconResultText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar's children are looked up inside the toolbar view itself
            Toolbar toolbarRoot = (Toolbar) toolbar;
            int toolbarId;
            // A missing toolbar child breaks this inner block, and its name is resolved from
            // toolbarId through the toolbar's resources.
            missingToolbarId: {
                toolbarId = R.id.toolbar_action;
                AppCompatTextView toolbarAction = (AppCompatTextView) toolbar.findViewById(toolbarId);
                if (toolbarAction == null) {
                    break missingToolbarId;
                }

                toolbarId = R.id.toolbar_logo;
                AppCompatImageView toolbarLogo = (AppCompatImageView) toolbar.findViewById(toolbarId);
                if (toolbarLogo == null) {
                    break missingToolbarId;
                }

                toolbarId = R.id.toolbar_settings;
                AppCompatTextView toolbarSettings = (AppCompatTextView) toolbar.findViewById(toolbarId);
                if (toolbarSettings == null) {
                    break missingToolbarId;
                }

                toolbarId = R.id.toolbar_title;
                AppCompatTextView toolbarTitle = (AppCompatTextView) toolbar.findViewById(toolbarId);
                if (toolbarTitle == null) {
                    break missingToolbarId;
                }
                // toolbarRoot fills both Toolbar parameters. The binding is built before the three
                // result texts are found, so a later miss discards it.
                ToolbarBinding binding_toolbar = new ToolbarBinding(toolbarRoot, toolbarRoot, toolbarAction,
                        toolbarLogo, toolbarSettings, toolbarTitle);

                // Though inside missingToolbarId, these checks break the outer block, so a missing
                // result text is reported through id, not toolbarId.
                id = R.id.txv_esito_text_1;
                AppCompatTextView resultTextOne = (AppCompatTextView) rootView.findViewById(id);
                if (resultTextOne == null) {
                    break missingId;
                }

                id = R.id.txv_esito_text_2;
                TextView resultTextTwo = (TextView) rootView.findViewById(id);
                if (resultTextTwo == null) {
                    break missingId;
                }

                id = R.id.txv_esito_titolo;
                TextView resultTitle = (TextView) rootView.findViewById(id);
                if (resultTitle == null) {
                    break missingId;
                }

                return new ResultScreenBinding((ConstraintLayout) rootView, backButton, iconText, iconResultText,
                        binding_toolbar, resultTextOne, resultTextTwo, resultTitle);
            }
            String missingToolbarName = toolbar.getResources().getResourceName(toolbarId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingToolbarName));
        }
        // Example: if the icon lookup returns null, id still equals R.id.icon, and the message
        // ends with that view's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * iconText is taken but not kept in any field.
     */
    public ResultScreenBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton backButton,
                               @NonNull AppCompatTextView iconText, @NonNull AppCompatTextView iconResultText,
                               @NonNull ToolbarBinding binding_toolbar, @NonNull AppCompatTextView resultTextOne,
                               @NonNull TextView resultTextTwo, @NonNull TextView resultTitle) {
        this.backButton = backButton;
        this.iconResultText = iconResultText;
        this.toolbar = binding_toolbar;
        this.resultTextOne = resultTextOne;
        this.resultTextTwo = resultTextTwo;
        this.resultTitle = resultTitle;
    }

}
