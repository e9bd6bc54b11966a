/*
 * Carries a version number and an optional list of ConnectionInfo entries across a Parcel in
 * safe-parcel layout. The version goes out as field 1 under raw header 262145, whose low 16 bits
 * give id 1, and the list goes out as field 2.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

import javax.annotation.Nullable;

public class ConnectionInfoList extends AbstractSafeParcelable {

  public final int version;

  @Nullable
  public List<ConnectionInfo> features;

  public ConnectionInfoList(int version, @Nullable List<ConnectionInfo> features) {
    this.version = version;
    this.features = features;
  }

  @RecentlyNonNull
  public static final Parcelable.Creator<ConnectionInfoList> CREATOR =
      new ConnectionInfoListCreator();

  @Override
  public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
    int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);

    int v = version;
    parcel.writeInt(262145);
    parcel.writeInt(v);

    // writeTypedList writes each element through ConnectionInfo's own writeToParcel. features is
    // mutable and may be null.
    SafeParcelWriter.writeTypedList(parcel, 2, features, false);

    SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
  }
}
