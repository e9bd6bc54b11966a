/*
 * Maps an AbilitazioneNotifica response to a Single telling whether it holds a primary entry with
 * an active notification preference for the given token instance id; a match also sets the view
 * model's notificationActive to TRUE.
 */
package app.tokens.notifications;

import io.reactivex.Single;

import it.rensarex.networklayer.model.AbilitazioneNotifica;
import io.reactivex.functions.Function;

public final class NotificationActivationFilter implements Function {
    public final NotificationSettingsViewModel viewModel;
    public final String tokenId;

    public NotificationActivationFilter(NotificationSettingsViewModel viewModel, String tokenId) {
        this.viewModel = viewModel;
        this.tokenId = tokenId;
    }

    @Override
    public final Object apply(Object value) {
        NotificationSettingsViewModel model = viewModel;
        String tokenId = this.tokenId;
        AbilitazioneNotifica notificationStatus = (AbilitazioneNotifica) value;

        model.getClass();
        boolean found = false;

        // The loop does not stop at a match, and a response with no match leaves
        // notificationActive as it was. Example: entries for ids A and B, only B primary and
        // active, with tokenId B gives true.
        for (AbilitazioneNotifica.Item prefItem : notificationStatus.getAbilitazioneNotifica()) {
            if (prefItem.isPrimario() && prefItem.isPreferenzaNotificaAttiva()
                    && prefItem.getIdTokenIstanza().equals(tokenId)) {
                model.notificationActive = Boolean.TRUE;
                found = true;
            }
        }

        return Single.just(found);
    }
}
