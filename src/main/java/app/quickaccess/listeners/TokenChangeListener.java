/*
 * HelpMenuAdapter.HelpItemListener that keeps a reference to a BaseListFragment in controller.
 */
package app.quickaccess.listeners;

import app.tokens.adapters.HelpMenuAdapter;

public final class TokenChangeListener implements HelpMenuAdapter.HelpItemListener {

    public final BaseListFragment controller;

    public TokenChangeListener(BaseListFragment controller) {
        this.controller = controller;
    }
}
