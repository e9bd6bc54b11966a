/*
 * Stateless mapper used by loadUserDetails to reduce each AccountRecord to its instanceId before
 * the ids are collected into a list.
 */
package app.homepage;

import app.account.model.AccountRecord;

import io.reactivex.functions.Function;

public final class ResultValueMapper implements Function {
    public static final ResultValueMapper INSTANCE = new ResultValueMapper();

    @Override // Function
    public final Object apply(Object obj) {
        return ((AccountRecord) obj).instanceId;
    }
}
