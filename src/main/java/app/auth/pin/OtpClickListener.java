/*
 * Handles a pick in a token list dialog. The position chosen selects an entry in items, and that
 * entry's subtitle serves as the token instance id. For OTP_SIGN and OTP_PLUS items the listener
 * navigates from the home page, passing the id and a matching title in a Bundle. Any other item
 * type, including a null one, sends the id to the home page fragment's submitRequest instead.
 */
package app.auth.pin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;

import app.homepage.model.HomePageItem;
import app.homepage.section.HomePageViewHolder;
import app.homepage.section.ShowGeneratedOtpCallback;

import com.scrignosa.R;

import it.rensarex.identitel.homepage.model.HomePageItemEnum;
import it.rensarex.identitel.homepage.section.HomePageFragment;

import java.util.HashMap;
import java.util.List;

import lombok.RequiredArgsConstructor;
import androidx.navigation.Navigation;

@RequiredArgsConstructor
public final class OtpClickListener implements DialogInterface.OnClickListener {
    public final HomePageItem item;
    public final List<HomePageItem> items;
    public final Context context;
    public final View view;
    public final PinCallbackContract listenerHost;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The enum constant is on the left of equals, so a null itemType gives false and ends up
        // in the final else branch.
        if (HomePageItemEnum.OTP_SIGN.equals(item.itemType)) {
            // which is the position tapped in the dialog; a position outside items throws
            // IndexOutOfBoundsException.
            final String tokenInstanceId = items.get(which).subtitle;
            final String otpTitle = context.getString(R.string.CODICE_OTP_SIGN_TITOLO);
            final HashMap<String, Object> arguments = new HashMap<>();
            // A null subtitle stops navigation with IllegalArgumentException before anything is
            // put in the Bundle.
            if (tokenInstanceId == null) {
                throw new IllegalArgumentException("Argument \"TokenInstanceId\" is marked as non-null but was passed a null value.");
            }
            arguments.put("TokenInstanceId", tokenInstanceId);
            if (otpTitle == null) {
                throw new IllegalArgumentException("Argument \"OtpTitle\" is marked as non-null but was passed a null value.");
            }
            arguments.put("OtpTitle", otpTitle);
            final NavController controller = Navigation.findNavController(view);
            final Bundle bundle = new Bundle();
            // Both keys were put just above, so each containsKey check passes and both strings are
            // copied into the Bundle.
            if (arguments.containsKey("TokenInstanceId")) {
                bundle.putString("TokenInstanceId", (String) arguments.get("TokenInstanceId"));
            }
            if (arguments.containsKey("OtpTitle")) {
                bundle.putString("OtpTitle", (String) arguments.get("OtpTitle"));
            }
            // The navigation options are null, so the action's default options apply.
            controller.navigate(R.id.action_homePageFragment_to_otpPaymentsFragment, bundle, null);
        } else if (HomePageItemEnum.OTP_PLUS.equals(item.itemType)) {
            final String tokenInstanceId = items.get(which).subtitle;
            final String otpTitle = context.getString(R.string.CODICE_OTP_PLUS_TITOLO);
            final HashMap<String, Object> arguments = new HashMap<>();
            if (tokenInstanceId == null) {
                throw new IllegalArgumentException("Argument \"TokenInstanceId\" is marked as non-null but was passed a null value.");
            }
            arguments.put("TokenInstanceId", tokenInstanceId);
            if (otpTitle == null) {
                throw new IllegalArgumentException("Argument \"OtpTitle\" is marked as non-null but was passed a null value.");
            }
            arguments.put("OtpTitle", otpTitle);
            final NavController controller = Navigation.findNavController(view);
            final Bundle bundle = new Bundle();
            if (arguments.containsKey("TokenInstanceId")) {
                bundle.putString("TokenInstanceId", (String) arguments.get("TokenInstanceId"));
            }
            if (arguments.containsKey("OtpTitle")) {
                bundle.putString("OtpTitle", (String) arguments.get("OtpTitle"));
            }
            controller.navigate(R.id.action_homePageFragment_to_otpFlowsFragment, bundle, null);

        } else {
            // Other items hand the selected token to the home page fragment.
            final HomePageItem selected = items.get(which);
            // Relies on listenerHost being a HomePageViewHolder; any other implementation throws
            // ClassCastException here.
            final HomePageViewHolder holder = (HomePageViewHolder) listenerHost;
            final HomePageFragment fragment = holder.fragment;
            final View itemView = holder.view;
            // The two middle arguments are null; the callback gets the fragment and the holder's
            // item view, so it can show the generated code.
            fragment.submitRequest(selected.subtitle, null, null, new ShowGeneratedOtpCallback(fragment, itemView));
        }
    }
}
