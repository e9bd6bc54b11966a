/*
 * Last stage of the user-detail lookup. Given the device id from UserListMapper, it calls the
 * client's getUserDetails for the captured instance-id list on io and observes the result on the
 * main thread. It then maps errors through SessionErrorMapper and converts the result to an
 * Observable.
 */
package app.homepage;

import app.client.SessionErrorMapper;
import app.client.ThreeDsClient;
import app.util.text.StringHelper;

import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class ListSearchFunction implements Function {
    public final MyApplication application;
    public final List list;

    public ListSearchFunction(MyApplication myApplication, List list) {
        this.application = myApplication;
        this.list = list;
    }

    @Override // Function
    public final Object apply(Object obj) {
        MyApplication myApplication = this.application;
        List list = this.list;
        String str = (String) obj;
        ThreeDsClient client = myApplication.getEnrollmentConfig();
        // an empty device id is sent as null
        String deviceId = str != null && str.isEmpty() ? null : str;
        // The request is wrapped by applyEmptyObserver before error mapping. toObservable is
        // needed because UserListMapper chains this function with flatMapObservable.
        return StringHelper.applyEmptyObserver(client.api.getUserDetails(list, deviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                .onErrorResumeNext(SessionErrorMapper.INSTANCE).toObservable();
    }
}
