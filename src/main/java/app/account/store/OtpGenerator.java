/*
 * Generates OTPs for one stored instance. emitOtp wraps generateOtp in a Single that runs on the
 * io scheduler, delivers on the Android main thread and maps errors through OtpErrorMapper.
 * generateOtp picks one of three calls depending on which host codes are present. Every branch
 * then does the same bookkeeping: it saves the returned state as the instance's data value, fails
 * on a non-zero code, and stores any non-blank updated host code. The instanceIndex parameter, not
 * the field, chooses the slot that is read and written.
 */
package app.account.store;

import android.content.Context;
import android.text.TextUtils;

import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import app.auth.pin.AppUtils;
import app.crypto.cipher.CipherHelper;
import app.crypto2.OtpEngine;
import app.error.PairException;
import e.e.a.c.a_2;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OtpGenerator {

    public final int instanceIndex;
    public final Context context;

    public OtpGenerator(Context app, int instanceIndex) {
        this.context = app;
        this.instanceIndex = instanceIndex;
    }

    /**
     * Nothing runs until subscription, and each subscription generates a new code.
     */
    public Single<String> emitOtp(String challenge, String serverHostCode, String clientHostCode) {
        return Single.create(new OtpGenerationTask(this, challenge, serverHostCode, clientHostCode))
                .onErrorResumeNext(OtpErrorMapper.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final PairException generateOtp(int instanceIndex, String challenge, String serverHostCode, String clientHostCode, OtpRepository app) throws AccountException {
        ErrorCode returnCode = ErrorCode.GENERIC_ERRROR;
        // When both host codes are present, the array holds the server code and then the client
        // code, and 3 is passed.
        if (!TextUtils.isEmpty(serverHostCode) && !TextUtils.isEmpty(clientHostCode))
        {
            try
            {
                String[] hostCodes = {serverHostCode, clientHostCode};
                PairException result = a_2.encodeData(
                        app.getSecretValue(instanceIndex),
                        app.getDataValue(instanceIndex),
                        hostCodes,
                        challenge,
                        app.getTimestamp(),
                        3,
                        app.getFingerprint(instanceIndex)
                );
                // The returned state is saved and committed before the code is checked, so it
                // persists even when the call reports an error.
                app.app.putBytes(AppUtils.formatWithLocale("instance%ddv", instanceIndex), CipherHelper.parseHex(result.context), true);
                if (result.code != 0)
                {
                    throw AccountException.fromResult(result.code);
                }
                String updatedHostCode = result.second;
                if (AppUtils.isNotBlank(updatedHostCode)) {
                    app.setHostCode(updatedHostCode);
                }
                return result;
            }
            catch (AccountException accountException)
            {
                throw accountException;
            }
            catch (Exception ex)
            {
                throw new AccountException(returnCode);
            }
        }
        // When only the server code is present, a one-element array and 2 are passed. A client
        // code without a server code falls through to the last branch, which uses no host codes at
        // all.
        if (!TextUtils.isEmpty(serverHostCode))
        {
            try
            {
                String[] hostCodes = {serverHostCode};
                PairException result = a_2.encodeData(
                        app.getSecretValue(instanceIndex),
                        app.getDataValue(instanceIndex),
                        hostCodes,
                        challenge,
                        app.getTimestamp(),
                        2,
                        app.getFingerprint(instanceIndex)
                );
                app.app.putBytes(AppUtils.formatWithLocale("instance%ddv", instanceIndex), CipherHelper.parseHex(result.context), true);
                if (result.code != 0)
                {
                    throw AccountException.fromResult(result.code);
                }
                String updatedHostCode = result.second;
                if (AppUtils.isNotBlank(updatedHostCode)) {
                    app.setHostCode(updatedHostCode);
                }
                return result;
            }
            catch (AccountException accountException)
            {
                throw accountException;
            }
            catch (Exception ex)
            {
                throw new AccountException(returnCode);
            }
        }
        try
        {
            byte[] secret = app.getSecretValue(instanceIndex);
            byte[] dataValue = app.getDataValue(instanceIndex);
            long timestamp = app.getTimestamp();
            String fingerprintEncrypted = app.getFingerprint(instanceIndex);
            byte[] challengeBytes;
            if (challenge != null) {
                challengeBytes = challenge.getBytes();
            } else {
                challengeBytes = null;
            }
            // A null challenge is passed as null bytes with a length of 0. Otherwise the bytes
            // come from the platform default charset.
            PairException result = OtpEngine.generateCode(secret, dataValue, timestamp, 1, challengeBytes,
                    challenge != null ? challenge.length() : 0, null, false, null, false, null, false,
                    fingerprintEncrypted, null, false, (byte) 0, false);
            // The challenge byte copy is wiped as soon as the call returns, before the result is
            // inspected.
            CipherHelper.wipe(challengeBytes);
            app.app.putBytes(AppUtils.formatWithLocale("instance%ddv", instanceIndex), CipherHelper.parseHex(result.context), true);
            if (result.code != 0)
            {
                throw AccountException.fromResult(result.code);
            }
            String updatedHostCode = result.second;
            if (AppUtils.isNotBlank(updatedHostCode)) {
                app.setHostCode(updatedHostCode);
            }
            return result;
        }
        catch (AccountException accountException)
        {
            throw accountException;
        }
        catch (Exception ex)
        {
            throw new AccountException(returnCode);
        }
    }
}
