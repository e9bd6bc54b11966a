/*
 * Keeps per-instance token records and app-wide settings in a SecureStorage, through one shared
 * object that getInstance creates lazily. Each instance i owns keys formed as "instance", then i,
 * then a suffix (sv, dv, name, userId, cryptedUserId, initialized, fingerprint). instCnt, pin,
 * biometric, hostCode, ts, maxInstances and the reminder counter are global. Setters take a commit
 * flag, so callers can stage several writes and flush them with one commit. listInstances and its
 * Rx wrappers read the records back, and removeInstance compacts the slots after a deletion.
 */
package app.account.store;

import android.content.Context;

import app.account.model.AccountRecord;
import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import app.auth.pin.AppUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class OtpRepository {
    public static OtpRepository instance;
    public SecureStorage app;

    /**
     * If SecureStorage construction throws, the error is printed and app stays null. Every
     * accessor later called on this object then dereferences null.
     */
    public OtpRepository(Context context) {
        SecureStorage newApp;
        try {
            newApp = new SecureStorage(context);
        } catch (Exception e) {
            e.printStackTrace();
            newApp = null;
        }
        this.app = newApp;
    }

    /**
     * The context passed on the first call builds the store. Later calls return that same object
     * and ignore their argument until clear() resets it.
     */
    public static OtpRepository getInstance(Context context) {
        if (instance == null) {
            instance = new OtpRepository(context);
        }
        return instance;
    }

    public byte[] getSecretValue(int i) {
        return this.app.getBytes(AppUtils.formatWithLocale("instance%dsv", i));
    }

    public byte[] getDataValue(int i) {
        return this.app.getBytes(AppUtils.formatWithLocale("instance%ddv", i));
    }

    public void setCryptedUserId(int i, String value, boolean commit) {
        this.app.putString(AppUtils.formatWithLocale("instance%dcryptedUserId", i), value, commit);
    }

    public String getFingerprint(int i) {
        return this.app.getString(AppUtils.formatWithLocale("instance%dfingerprint", i));
    }

    public void setFingerprint(int i, String value, boolean commit) {
        this.app.putString(AppUtils.formatWithLocale("instance%dfingerprint", i), value, commit);
    }

    public void setHostCode(String hostCode) {
        this.app.putString("hostCode", hostCode, true);
    }

    /**
     * Empties both entry maps and reinitializes the backing store. Failures are printed and
     * swallowed, so the steps after them still run. eula2 is then written as true, and both app
     * and the shared instance are set to null. After this, callers must get a new object through
     * getInstance instead of reusing this one.
     */
    public void clear() {
        SecureStorage storage = this.app;
        try {
            // wipe the secure storage contents and persist the emptied store
            auth.status.error.EncryptedStore secureStorage = storage.storage;
            try {
                secureStorage.primaryEntries.clear();
                secureStorage.secondaryEntries.clear();
            } catch (Exception e) {
                throw new auth.status.error.StatusException(-4300, e);
            }
            storage.storage.initializeStorage(storage.fullName, 320, storage.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.app.putBoolean("eula2", true, true);
        this.app = null;
        instance = null;
    }

    public void setUserId(int i, String value, boolean commit) {
        this.app.putString(AppUtils.formatWithLocale("instance%duserId", i), value, commit);
    }

    public String getUserId(int i) {
        return this.app.getString(AppUtils.formatWithLocale("instance%duserId", i));
    }

    /** Shows the fingerprint reminder again, as a new version does. */
    public void reset() {
        this.app.putInt("showedFingerprintReminder", 0, true);
    }

    public void setPin(String pin) {
        this.app.putString("pin", pin, true);
    }

    public void setSecretValue(int i, byte[] value, boolean commit) {
        this.app.putBytes(AppUtils.formatWithLocale("instance%dsv", i), value, commit);
    }

    public void setDataValue(int i, byte[] value, boolean commit) {
        this.app.putBytes(AppUtils.formatWithLocale("instance%ddv", i), value, commit);
    }

    /**
     * Counts reminder displays, capped at 2. A missing value counts as 0, so successive calls
     * store 1, 2, 2.
     */
    public void incrementFingerprintReminder() {
        Integer count = this.app.getInteger("showedFingerprintReminder");
        if (count == null) {
            count = 0;
        }
        Integer newCount = Integer.valueOf(count.intValue() + 1);
        if (newCount.intValue() > 2) {
            newCount = 2;
        }
        this.app.putInt("showedFingerprintReminder", newCount, true);
    }

    /**
     * A missing count reads as 0. A stored count of 1 is also reported as 0 when instance 0 is not
     * initialized. For example, instCnt 1 with instance0initialized absent gives 0, while instCnt
     * 3 is returned as 3 with no further check.
     */
    public Integer getInstanceCount() {
        Integer integer = this.app.getInteger("instCnt");
        int intValue = integer == null ? 0 : integer.intValue();
        if (intValue == 1 && !isInitialized(0)) {
            return 0;
        }
        return Integer.valueOf(intValue);
    }

    public boolean isBiometricEnabled() {
        Boolean enabled = this.app.getBoolean("biometric");
        return enabled == null ? false : enabled.booleanValue();
    }

    public void setBiometricEnabled(boolean enabled) {
        this.app.putBoolean("biometric", enabled, true);
    }

    public void setBiometricEnabledWithFlags(boolean enabled, boolean commit) {
        this.app.putBoolean("biometric", enabled, commit);
    }

    public void setInstanceName(int i, String value, boolean commit) {
        this.app.putString(AppUtils.formatWithLocale("instance%dname", i), value, commit);
    }

    public boolean isInitialized(int i) {
        Boolean initialized = this.app.getBoolean(AppUtils.formatWithLocale("instance%dinitialized", i));
        return initialized == null ? false : initialized.booleanValue();
    }

    public Long getTimestamp() {
        // A missing timestamp reads as 0.
        Long l = this.app.getLong("ts");
        return l == null ? Long.valueOf(0) : l;
    }

    public long getMaxInstances() {
        // A missing limit reads as 10.
        Long l = this.app.getLong("maxInstances");
        return l == null ? 10 : l;
    }

    public String getPin() {
        return this.app.getString("pin");
    }

    /**
     * The code is result.serial followed by result.activationCounter padded to two digits. For example, b "1234" with d
     * 7 gives "123407", and d 12 gives "123412".
     */
    public String computeInstanceCode(int i) {
        e.otp.sdk.core.result.TokenInfoResult result = e.e.a.c.a_2.decodeRecord(
                getSecretValue(i),
                getDataValue(i));
        String suffix = "" + result.activationCounter;
        if (suffix.length() < 2) {
            suffix = "0" + suffix;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(result.serial);
        builder.append(suffix);
        return builder.toString();
    }

    public List<AccountRecord> listInstances() {
        List<AccountRecord> list = new ArrayList<>();
        // Slots 0 to count-1 are walked and only initialized ones are kept. A skipped slot leaves
        // each record's index equal to its slot rather than its position in the list.
        for (int i = 0; i < getInstanceCount().intValue(); i++) {
            if (isInitialized(i)) {
                list.add(new AccountRecord(i, computeInstanceCode(i),
                        this.app.getString(AppUtils.formatWithLocale("instance%dname", i)),
                        this.app.getString(AppUtils.formatWithLocale("instance%duserId", i)),
                        this.app.getString(AppUtils.formatWithLocale("instance%dcryptedUserId", i))));
            }
        }
        return list;
    }

    public Observable<List<AccountRecord>> observeInstances() {
        // defer makes every subscription read the store again on the io scheduler, and each
        // subscription emits a single list.
        return Observable.defer(new Callable<Observable<List<AccountRecord>>>() {
            @Override
            public Observable<List<AccountRecord>> call() {
                return Observable.fromIterable(listInstances()).toList().toObservable();
            }
        }).subscribeOn(Schedulers.io());
    }

    public Flowable<AccountRecord> streamInstances() {
        // Like observeInstances, but it emits one record per item instead of one list.
        return Flowable.defer(new Callable<Flowable<AccountRecord>>() {
            @Override
            public Flowable<AccountRecord> call() {
                return Flowable.fromIterable(listInstances());
            }
        }).subscribeOn(Schedulers.io());
    }

    public Single<AccountRecord> observeInstanceByUser(String userId) {
        // No scheduler is applied here, so the lookup runs on the subscribing thread.
        return Single.create(new TokenAccountFinder(this, userId));
    }

    public Observable<AccountRecord> findInstance(String name) {
        // Flattens the instance list and keeps only the records that the AccountNamePrefixMatcher
        // built from name accepts.
        return observeInstances().flatMapIterable(ObjectListCaster.INSTANCE).filter(new AccountNamePrefixMatcher(name));
    }

    public Observable<String> observeFingerprint(int i, String name) {
        return Observable.create(new NameSaver(this, i, name)).subscribeOn(Schedulers.io());
    }

    public Observable<Integer> observeInstanceIndex(int i) {
        return Observable.create(new InstanceStatusReporter(this, i));
    }

    public Observable<List<String>> listUserIds() {
        return observeInstances().flatMapIterable(ListCaster.INSTANCE).map(AccountLabelFormatter.INSTANCE).toList().toObservable();
    }

    /**
     * Deletes the instance at index by copying each later slot's seven values down one place,
     * removing the last slot's keys and lowering instCnt. Example with 3 instances and index 0:
     * slot 0 takes slot 1, slot 1 takes slot 2, slot 2's keys are removed and 2 is returned.
     * Writes are staged and flushed by the final commit. Any exception, including the out-of-range
     * one, surfaces as GENERIC_ERRROR.
     */
    public int removeInstance(int index) throws AccountException {
        try {
            int instanceCount = getInstanceCount();
            if (index >= getInstanceCount().intValue())
            {
                throw new IndexOutOfBoundsException("token not found at index " + index);
            }
            int i = index;
            int last;
            // shift every following instance down by one slot
            while (true)
            {
                last = instanceCount - 1;
                if (i >= last)
                {
                    break;
                }
                int next = i + 1;
                setSecretValue(i, getSecretValue(next), false);
                setDataValue(i, getDataValue(next), false);
                setInstanceName(i, this.app.getString(AppUtils.formatWithLocale("instance%dname", next)), false);
                setUserId(i, this.app.getString(AppUtils.formatWithLocale("instance%duserId", next)), false);
                setCryptedUserId(i, this.app.getString(AppUtils.formatWithLocale("instance%dcryptedUserId", next)), false);
                this.app.putBoolean(AppUtils.formatWithLocale("instance%dinitialized", i), isInitialized(next), false);
                setFingerprint(i, getFingerprint(next), false);
                i = next;
            }
            this.app.remove(AppUtils.formatWithLocale("instance%dsv", last), false);
            this.app.remove(AppUtils.formatWithLocale("instance%ddv", last), false);
            this.app.remove(AppUtils.formatWithLocale("instance%dname", last), false);
            this.app.remove(AppUtils.formatWithLocale("instance%duserId", last), false);
            this.app.remove(AppUtils.formatWithLocale("instance%dcryptedUserId", last), false);
            this.app.remove(AppUtils.formatWithLocale("instance%dinitialized", last), false);
            this.app.remove(AppUtils.formatWithLocale("instance%dfingerprint", last), false);
            // instCnt has not been rewritten yet, so this reads the old count. The floor at 0
            // stops it from going negative.
            int max = Math.max(0, getInstanceCount().intValue() - 1);
            this.app.putInt("instCnt", Math.max(0, max), false);
            // Removing the last instance also removes the stored PIN.
            if (max < 1)
            {
                this.app.remove("pin", false);
            }
            this.app.commit();
            return max;
        }
        catch (Exception ex)
        {
            throw new AccountException(ErrorCode.GENERIC_ERRROR);
        }
    }
}
