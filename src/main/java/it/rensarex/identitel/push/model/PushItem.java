/*
 * Parcelable payload of a push request: an authentication request ID, a token ID and a list of
 * PushSign entries.
 */
package it.rensarex.identitel.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PushItem implements Parcelable {

    public String idRichiestaAutenticazione;

    public String idToken;

    public List<PushSign> listaParametriFirmaCifrati;

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side without the
     * other misreads the parcel.
     */
    public PushItem(Parcel in) {
        idRichiestaAutenticazione = in.readString();
        idToken = in.readString();
        // Yields null when the writer was given a null list, and an empty list for an empty one.
        listaParametriFirmaCifrati = in.createTypedArrayList(PushSign.CREATOR);
    }

    public static final Creator<PushItem> CREATOR = new Creator<PushItem>() {
        @Override
        public PushItem createFromParcel(Parcel in) {
            return new PushItem(in);
        }

        @Override
        public PushItem[] newArray(int size) {
            return new PushItem[size];
        }
    };

    public PushItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idRichiestaAutenticazione);
        dest.writeString(idToken);
        dest.writeTypedList(listaParametriFirmaCifrati);
    }
}
