/*
 * Common type for menu entries: each supplies a title string resource and is Serializable.
 */
package app.ui.menu;

import java.io.Serializable;

public interface MenuItem extends Serializable {

    int getTitleResId();

}
