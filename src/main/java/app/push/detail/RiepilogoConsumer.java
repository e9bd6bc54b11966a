/*
 * Consumer that fills the summary list with one row labelled R.string.UTENZA, showing the utenza
 * value given at construction, then hides the loading view and shows the content view.
 */
package app.push.detail;

import com.scrignosa.R;

import it.rensarex.identitel.push.model.RiepilogoItem;
import it.rensarex.identitel.push.section.PushDetailFragment;

import java.util.ArrayList;
import io.reactivex.functions.Consumer;

public final class RiepilogoConsumer implements Consumer {
    public final PushDetailFragment fragment;
    public final String utenza;

    public RiepilogoConsumer(PushDetailFragment pushDetailFragment, String str) {
        this.fragment = pushDetailFragment;
        this.utenza = str;
    }

    @Override
    public final void accept(Object obj) {
        PushDetailFragment pushDetailFragment = this.fragment;
        String str = this.utenza;
        String result = (String) obj;
        pushDetailFragment.getClass();
        ArrayList arrayList = new ArrayList();
        arrayList.add(new RiepilogoItem(pushDetailFragment.getString(R.string.UTENZA), str, 1));
        pushDetailFragment.riepilogoAdapter.setItems(arrayList);
        // 8 is View.GONE and 0 is View.VISIBLE, so the loading view leaves the layout as the
        // content appears.
        pushDetailFragment.binding.loadingView.setVisibility(8);
        pushDetailFragment.binding.contentView.setVisibility(0);
    }
}
