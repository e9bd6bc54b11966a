package app.alias;

import f.a.a0.d_2;

import it.rensarex.identitel.MyApplication;

public final class AliasSaveFunction implements d_2 {
    public final String f$0;
    public final SetAliasFragment f$1;

    @Override // f.a.a0.d_2
    public final Object d(Object obj) {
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
