/*
 * Home screen view model that runs repository, crypt and network work through RxJava and publishes
 * the results as LiveData for fragments to observe. Each subscription goes into one
 * CompositeDisposable, and onCleared disposes it so no pending stream keeps calling back. The
 * helper classes in this package act as the subscribers and mappers, and each one holds a
 * reference back to this model and writes into one of its LiveData fields. loadTokens is the
 * exception: it reads the repository synchronously on the caller's thread.
 */
package app.homepage;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.account.model.AccountRecord;
import app.account.store.OtpRepository;
import crypto.channel.SecureChannelUtils;
import app.homepage.model.HomePageItem;
import app.util.Outcome;
import app.util.text.StringHelper;

import app.connection.AppUtils;


import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.homepage.model.HomePageItemEnum;
import it.rensarex.networklayer.model3ds.UserDetail3DS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import androidx.lifecycle.AndroidViewModel;

public class HomeViewModel extends AndroidViewModel {
    /**
     * Receives the requestOtp flag once the config fetch completes, or the fetch error through
     * PaymentErrorHandler.
     */
    public final MutableLiveData<Outcome<Boolean>> booleanResult;
    public final CompositeDisposable disposables;
    public boolean initialLoad;
    /**
     * Posted only when the repository holds at least one account, so an empty repository leaves
     * any earlier value in place.
     */
    public final MutableLiveData<List<HomePageItem>> tokenItems;
    /**
     * Set by UserDetailConsumer with a non-empty list or an error, and by UserDetailErrorHandler
     * on stream failure.
     */
    public final MutableLiveData<Outcome<List<UserDetail3DS>>> userDetails;
    /**
     * Gets an empty Outcome on crypt setup success and an error Outcome on failure, both from
     * loadUserList.
     */
    public final MutableLiveData<Outcome<Void>> voidResult;

    public HomeViewModel(Application application) {
        super(application);
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        this.disposables = compositeDisposable;
        MutableLiveData<List<HomePageItem>> tokens = new MutableLiveData<>();
        this.tokenItems = tokens;
        this.userDetails = new MutableLiveData<>();
        this.booleanResult = new MutableLiveData<>();
        this.voidResult = new MutableLiveData<>();
        this.initialLoad = true;
    }

    public void requestOtp(boolean z) {
        // No schedulers are applied, so the callbacks run on whatever thread fetchConfig completes
        // on. This works because BooleanPostRunnable uses postValue.
        this.disposables.add(SecureChannelUtils.fetchConfig((MyApplication) this.getApplication()).subscribe(new BooleanPostRunnable(this, z), new PaymentErrorHandler(this)));
    }

    public void loadUserDetails() {
        MyApplication myApplication = (MyApplication) this.getApplication();
        // Pipeline: stream the accounts, map each to its instanceId, collect the ids into one
        // list, then UserListMapper loads the device id and queries user details for that list. An
        // AuthSessionException refreshes config before it propagates. Work runs on io, and the
        // results reach UserDetailConsumer or UserDetailErrorHandler on the main thread.
        this.disposables.add(OtpRepository.getInstance(myApplication).streamInstances().map(ResultValueMapper.INSTANCE).toList().flatMapObservable(new UserListMapper(myApplication)).onErrorResumeNext(new ErrorToResultMapper(myApplication)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UserDetailConsumer(this), new UserDetailErrorHandler(this)));
    }

    /**
     * Builds one CUSTOM HomePageItem per stored account, labelled as instanceId, a space, then the
     * name. For example, instanceId A1 with an empty name and index 0 gives "A1 Token 1".
     * listInstances must return an ArrayList, or the cast below throws ClassCastException.
     */
    public void loadTokens(Context context) {
        ArrayList arrayList = new ArrayList();
        List<AccountRecord> listInstances = OtpRepository.getInstance(context).listInstances();
        ArrayList arrayList2 = (ArrayList) listInstances;
        if (arrayList2.size() > 0) {
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                AccountRecord accountRecord = (AccountRecord) it.next();
                String str = accountRecord.name;
                // unnamed tokens are labelled by their position
                if (TextUtils.isEmpty(str)) {
                    StringBuilder newBuilder = StringHelper.newBuilder("Token ");
                    // The +1 means index 0 is shown as Token 1.
                    newBuilder.append(accountRecord.index + 1);
                    str = newBuilder.toString();
                }
                String appendThree = StringHelper.appendThree(new StringBuilder(), accountRecord.instanceId, " ", str);
                // The displayed label is the styled instanceId-plus-name string, and the raw
                // record fields follow as separate arguments.
                arrayList.add(new HomePageItem(HomePageItemEnum.CUSTOM, AppUtils.parseStyledText(context, appendThree), accountRecord.index, accountRecord.instanceId, accountRecord.detail, accountRecord.extra, accountRecord.name));
            }
            this.tokenItems.postValue(arrayList);
        }
    }

    public void loadUserList() {
        MyApplication myApplication = (MyApplication) this.getApplication();
        // Runs the crypt setup on io and reports on the main thread: SuccessPostRunnable sets an
        // empty Outcome, or ErrorPostConsumer sets an error Outcome. Both use setValue, which
        // needs the main thread that observeOn provides.
        this.disposables.add(app.auth.pin.AppUtils.prepareCryptSetup(myApplication, myApplication.database).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessPostRunnable(this), new ErrorPostConsumer(this)));
    }

    @Override // AndroidViewModel
    public void onCleared() {
        // Disposing cancels every pending subscription, so no helper writes to this model's
        // LiveData after it is cleared.
        this.disposables.dispose();
    }
}
