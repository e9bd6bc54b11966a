/*
 * Parcelable wrapper around the single string parametroFirmaCifrato, written as a typed list
 * element inside PushItem parcels.
 */
package it.rensarex.identitel.push.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PushSign implements Parcelable {

    public String parametroFirmaCifrato;

    public PushSign(Parcel in) {
        parametroFirmaCifrato = in.readString();
    }

    public static final Creator<PushSign> CREATOR = new Creator<PushSign>() {
        @Override
        public PushSign createFromParcel(Parcel in) {
            return new PushSign(in);
        }

        @Override
        public PushSign[] newArray(int size) {
            return new PushSign[size];
        }
    };

    public PushSign() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
          // The only value written, matching the single readString in the Parcel constructor; a
          // null string round-trips as null.
          dest.writeString(parametroFirmaCifrato);
    }
}
