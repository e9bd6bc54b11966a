/*
 * Holds a version triple, a timestamp, a duration, two strings and an int of flags. writeToParcel
 * writes them into a Parcel in safe-parcel layout for the CREATOR to read, with fields going out
 * in id order 1 to 8 between the begin and finish object-header calls.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ConnectionInfo extends AbstractSafeParcelable {

  public final int majorVersion;

  public final int minorVersion;

  public final int patchVersion;

  public final long timestampMillis;

  public final long durationMillis;

  public final String label;

  public final String description;

  public final int flags;

  public ConnectionInfo(int majorVersion, int minorVersion,
      int patchVersion, long timestampMillis, long durationMillis,
      String label, String description, int flags) {
    this.majorVersion = majorVersion;
    this.minorVersion = minorVersion;
    this.patchVersion = patchVersion;
    this.timestampMillis = timestampMillis;
    this.durationMillis = durationMillis;
    this.label = label;
    this.description = description;
    this.flags = flags;
  }

  @RecentlyNonNull
  public static final Parcelable.Creator<ConnectionInfo> CREATOR = new ConnectionInfoCreator();

  @Override
  public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
    int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);

    int m = majorVersion;
    // The low 16 bits of each raw header hold the field id: 262145 = 4 × 65536 + 1 is id 1, and
    // the int fields with ids 2, 3 and 8 follow the same pattern.
    parcel.writeInt(262145);
    parcel.writeInt(m);

    int i2 = minorVersion;
    parcel.writeInt(262146);
    parcel.writeInt(i2);

    int i3 = patchVersion;
    parcel.writeInt(262147);
    parcel.writeInt(i3);

    long l1 = timestampMillis;
    // The long fields use a different high half: 524292 = 8 × 65536 + 4 carries id 4 and 524293
    // carries id 5, and each is followed by writeLong.
    parcel.writeInt(524292);
    parcel.writeLong(l1);

    long l2 = durationMillis;
    parcel.writeInt(524293);
    parcel.writeLong(l2);

    // The two strings take ids 6 and 7 through writeString, which writes their headers itself
    // rather than through a raw writeInt.
    SafeParcelWriter.writeString(parcel, 6, label, false);
    SafeParcelWriter.writeString(parcel, 7, description, false);

    int f = flags;
    parcel.writeInt(262152);
    parcel.writeInt(f);

    SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
  }
}
