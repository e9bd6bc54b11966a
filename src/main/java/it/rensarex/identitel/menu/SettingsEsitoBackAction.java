/*
 * Lists the targets for back navigation from an outcome screen; ChangePinFragment passes
 * BACK_TO_SETTINGS.
 */
package it.rensarex.identitel.menu;

public enum SettingsEsitoBackAction {
    NORMAL_BACK,
    BACK_TO_HOME,
    BACK_TO_WELCOME,
    BACK_TO_SETTINGS_OR_TOKEN_LIST,
    BACK_TO_SETTINGS
}
