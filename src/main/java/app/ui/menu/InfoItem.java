/*
 * Information menu entries, each pairing a title string resource with a URL string held in url;
 * only the title is exposed through MenuItem.
 */
package app.ui.menu;

import com.scrignosa.R;

public enum InfoItem implements MenuItem {
    INFO1(R.string.INFO_POINT_HELP, ""),
    INFO2(R.string.INFO_POINT_TERMINI_E_CONDIZIONI, "https://www.bank.example/terms?UT=telaioIframeApp"),
    INFO3(R.string.INFO_POINT_PRIVACY, "https://www.bank.example/privacy-app?UT=telaioIframeApp");

    public final int titleRes;
    public final String url;

    InfoItem(int titleResId, String url) {
        titleRes = titleResId;
        this.url = url;
    }

    @Override
    public int getTitleResId() {
        return titleRes;
    }
}
