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

import app.connection.m_2;

import f.a.b0.e.b.y;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.homepage.model.HomePageItemEnum;
import it.rensarex.networklayer.model3ds.UserDetail3DS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import androidx.lifecycle.AndroidViewModel;

public class HomeViewModel extends AndroidViewModel {
    public final MutableLiveData<Outcome<Boolean>> booleanResult;
    public final f.a.y.a_2 disposables;
    public boolean initialLoad;
    public final MutableLiveData<List<HomePageItem>> tokenItems;
    public final MutableLiveData<Outcome<List<UserDetail3DS>>> userDetails;
    public final MutableLiveData<Outcome<Void>> voidResult;

    public HomeViewModel(Application application) {
        super(application);
        f.a.y.a_2 compositeDisposable = new f.a.y.a_2();
        this.disposables = compositeDisposable;
        MutableLiveData<List<HomePageItem>> tokens = new MutableLiveData<>();
        this.tokenItems = tokens;
        this.userDetails = new MutableLiveData<>();
        this.booleanResult = new MutableLiveData<>();
        this.voidResult = new MutableLiveData<>();
        this.initialLoad = true;
    }

    public void requestOtp(boolean z) {
        this.disposables.c(SecureChannelUtils.fetchConfig((MyApplication) this.getApplication()).o(new BooleanPostRunnable(this, z), new PaymentErrorHandler(this)));
    }

    public void loadUserDetails() {
        MyApplication myApplication = (MyApplication) this.getApplication();
        this.disposables.c(new y<>(OtpRepository.getInstance(myApplication).streamInstances().i(ResultValueMapper.INSTANCE)).i(new UserListMapper(myApplication)).j(new ErrorToResultMapper(myApplication)).n(f.a.d0.a_2.c).i(f.a.x.a.a_2.a()).l(new UserDetailConsumer(this), new UserDetailErrorHandler(this), f.a.b0.b.a_2.b, f.a.b0.b.a_2.c));
    }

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
                    newBuilder.append(accountRecord.index + 1);
                    str = newBuilder.toString();
                }
                String appendThree = StringHelper.appendThree(new StringBuilder(), accountRecord.instanceId, " ", str);
                arrayList.add(new HomePageItem(HomePageItemEnum.CUSTOM, m_2.p(context, appendThree), accountRecord.index, accountRecord.instanceId, accountRecord.detail, accountRecord.extra, accountRecord.name));
            }
            this.tokenItems.postValue(arrayList);
        }
    }

    public void loadUserList() {
        MyApplication myApplication = (MyApplication) this.getApplication();
        this.disposables.c(app.auth.pin.AppUtils.prepareCryptSetup(myApplication, myApplication.database).q(f.a.d0.a_2.c).l(f.a.x.a.a_2.a()).o(new SuccessPostRunnable(this), new ErrorPostConsumer(this)));
    }

    @Override // AndroidViewModel
    public void onCleared() {
        this.disposables.f();
    }
}
