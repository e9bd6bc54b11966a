/*
 * Holds a single alias token, set once and with no accessors.
 */
package it.rensarex.networklayer.request;

public class SetAliasRequest {
    private String aliasToken;

    public SetAliasRequest(String aliasToken) {
        this.aliasToken = aliasToken;
    }
}
