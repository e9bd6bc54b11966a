/*
 * Maps the string emitted upstream to the alias-saving call, passing it with this fragment's
 * device identifier and the alias text given at construction; flatMapCompletable in
 * SetAliasFragment runs the returned Completable.
 */
package app.alias;

import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;

public final class AliasSaveFunction implements Function {
    public final String f$0;
    public final SetAliasFragment f$1;

    @Override // Function
    public final Object apply(Object obj) {
        String str = this.f$0;
        SetAliasFragment setAliasFragment = this.f$1;
        String str2 = (String) obj;
        return MyApplication.apiConfig.setAlias(str2, setAliasFragment.appConfig.getDeviceIdentifier(), str);
    }

    public AliasSaveFunction(SetAliasFragment setAliasFragment, String str) {
        this.f$1 = setAliasFragment;
        this.f$0 = str;
    }
}
