package app.homepage;

import app.client.SessionErrorMapper;
import app.client.ThreeDsClient;
import app.util.text.StringHelper;

import f.a.a0.d_2;

import it.rensarex.identitel.MyApplication;

import java.util.List;

public final class ListSearchFunction implements d_2 {
    public final MyApplication application;
    public final List list;

    public ListSearchFunction(MyApplication myApplication, List list) {
        this.application = myApplication;
        this.list = list;
    }

    @Override // f.a.a0.d_2
    public final Object d(Object obj) {
        MyApplication myApplication = this.application;
        List list = this.list;
        String str = (String) obj;
        ThreeDsClient client = myApplication.getEnrollmentConfig();
        // an empty device id is sent as null
        String deviceId = str != null && str.isEmpty() ? null : str;
        return StringHelper.wrapRequest(client.api.fetchUserDetails(list, deviceId).n(f.a.d0.a_2.c).i(f.a.x.a.a_2.a()))
                .j(SessionErrorMapper.INSTANCE);
    }
}
