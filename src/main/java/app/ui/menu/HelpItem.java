/*
 * Help menu entries, each pairing a title string resource with a description resource;
 * getTitleResId returns the title for the MenuItem interface.
 */
package app.ui.menu;

import com.scrignosa.R;

public enum HelpItem implements MenuItem {
    /**
     * Declaration order, not the number in the name, sets ordinal and values() order: HELP13 comes
     * first and HELP12 sits between HELP2 and HELP3.
     */
    HELP13(R.string.HELP_NEXI, R.string.MAGGIORI_INFO_DESCRIZIONE),
    HELP1(R.string.HELP_RIGA1_TITOLO, R.string.HELP_RIGA1_DESCRIZIONE),
    HELP2(R.string.HELP_RIGA2_TITOLO, R.string.HELP_RIGA2_DESCRIZIONE),
    HELP12(R.string.HELP_RIGA12_TITOLO, R.string.HELP_RIGA12_DESCRIZIONE),
    HELP3(R.string.HELP_RIGA3_TITOLO, R.string.HELP_RIGA3_DESCRIZIONE),
    HELP4(R.string.HELP_RIGA4_TITOLO, R.string.HELP_RIGA4_DESCRIZIONE),
    HELP5(R.string.HELP_RIGA5_TITOLO, R.string.HELP_RIGA5_DESCRIZIONE),
    HELP6(R.string.HELP_RIGA6_TITOLO, R.string.HELP_RIGA6_DESCRIZIONE),
    HELP7(R.string.HELP_RIGA7_TITOLO, R.string.HELP_RIGA7_DESCRIZIONE),
    HELP8(R.string.HELP_RIGA8_TITOLO, R.string.HELP_RIGA8_DESCRIZIONE),
    HELP9(R.string.HELP_RIGA9_TITOLO, R.string.HELP_RIGA9_DESCRIZIONE),
    HELP10(R.string.HELP_RIGA10_TITOLO, R.string.HELP_RIGA10_DESCRIZIONE),
    HELP11(R.string.HELP_RIGA11_TITOLO, R.string.HELP_RIGA11_DESCRIZIONE);

    public int titleRes;
    /**
     * descriptionRes is not part of MenuItem, so code that needs it must read it from the HelpItem
     * constant itself.
     */
    public int descriptionRes;

    HelpItem(int titleRes, int descriptionRes) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
    }

    @Override
    public int getTitleResId() {
        return titleRes;
    }
}
