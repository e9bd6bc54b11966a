/*
 * Handles taps on home-page token rows. An ADD_TOKEN row first checks the stored account count
 * against the repository's limit, then requests camera permission with a HomePageNewTokenAction to
 * run. Any other row opens a token-choice dialog when more than one account exists, or goes
 * straight to the fragment's own onItemClick. Every exception here, including the limit error, is
 * caught and shown through MessageDialog.showError.
 */
package app.homepage.section;

import android.view.View;

import app.account.model.AccountRecord;
import app.account.store.OtpRepository;
import app.account.store.error.ErrorCode;
import app.account.store.error.AccountException;
import app.auth.pin.AppUtils;
import app.auth.pin.MessageDialog;
import app.homepage.model.HomePageItem;
import app.ui.otp.OtpAdapter;

import it.rensarex.identitel.homepage.model.HomePageItemEnum;
import it.rensarex.identitel.homepage.section.HomePageFragment;

import java.util.ArrayList;
import java.util.List;

public final class TokenItemClickHandler implements OtpAdapter.OnItemClickListener {
    public final View anchorView;
    public final HomePageFragment fragment;
    public final List list;

    public TokenItemClickHandler(HomePageFragment homePageFragment, List list, View view) {
        this.fragment = homePageFragment;
        this.list = list;
        this.anchorView = view;
    }

    @Override // app.ui.otp.OtpAdapter.OnItemClickListener
    public final void onItemClick(View view, HomePageItem homePageItem) {
        HomePageFragment fragment = this.fragment;
        List list = this.list;
        View anchorView = this.anchorView;
        try {
            OtpRepository repository = OtpRepository.getInstance(fragment.getContext());
            // The repository is read again on every tap, and the result must be an ArrayList for
            // the casts below.
            List<AccountRecord> instances = repository.listInstances();
            if (HomePageItemEnum.ADD_TOKEN == homePageItem.itemType) {
                // The limit check includes the maximum itself. With a maximum of 3 and 3 stored
                // accounts, the tap throws AccountException(MAX_INSTANCES) instead of asking for
                // the camera.
                if (((ArrayList) instances).size() >= repository.getMaxInstances()) {
                    throw new AccountException(ErrorCode.MAX_INSTANCES);
                }
                AppUtils.requestCameraPermission(new HomePageNewTokenAction(fragment), fragment.requireHostActivity());
            } else if (((ArrayList) instances).size() > 1) {
                // several tokens: let the user pick one first
                app.connection.AppUtils.showTokenDialog(fragment.getContext(), list, homePageItem, anchorView, new HomePageViewHolder(fragment, anchorView));
            } else {
                // With zero or one stored account the picker is skipped, and the fragment receives
                // the anchor view, not the tapped view.
                fragment.onItemClick(anchorView, homePageItem);
            }
        } catch (Exception e) {
            MessageDialog.showError(fragment.getContext(), e, null);
        }
    }
}
