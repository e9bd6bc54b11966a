/*
 * Fills the app-to-app screen from a loaded OperationDetail. It closes the progress dialog and
 * sets the description, and it shows the product and amount rows only when their values are
 * present.
 */
package app.core.ui.app2app.section;

import app.connection.AppUtils;

import io.reactivex.functions.Consumer;

import it.rensarex.identitel.app2app.section.App2AppFragment;
import it.rensarex.networklayer.model.OperationDetail;

public final class OperationDetailConsumer implements Consumer {
    public final App2AppFragment f$0;

    @Override // Consumer
    public final void accept(Object obj) {
        App2AppFragment app2AppFragment = this.f$0;
        OperationDetail operationDetail = (OperationDetail) obj;
        app2AppFragment.dismissProgressDialog();
        app2AppFragment.binding.descriptionText.setText(operationDetail.descrizioneTransazione);
        if (operationDetail.idProdottoPagato != null) {
            // 0 is View.VISIBLE and 8 is View.GONE, so with no product ID the product row is
            // hidden and takes no space.
            app2AppFragment.binding.productContainer.setVisibility(0);
            app2AppFragment.binding.productText.setText(operationDetail.idProdottoPagato);
        } else {
            app2AppFragment.binding.productContainer.setVisibility(8);
        }
        // The amount text is built before the null check. A currency of "EUR" is shown as the euro
        // sign and any other code as it is, so "USD" leaves the formatted amount followed by "
        // USD".
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.formatAmount(operationDetail.importoPagamento));
        sb.append(" ");
        sb.append(operationDetail.divisa.equals("EUR") ? "\u20ac" : operationDetail.divisa);
        // Only a non-null amount makes the row visible and shows the built text; otherwise the row
        // is hidden and the text is discarded.
        if (operationDetail.importoPagamento != null) {
            app2AppFragment.binding.amountContainer.setVisibility(0);
            app2AppFragment.binding.amountText.setText(sb.toString());
            return;
        }
        app2AppFragment.binding.amountContainer.setVisibility(8);
    }

    public OperationDetailConsumer(App2AppFragment app2AppFragment) {
        this.f$0 = app2AppFragment;
    }
}
