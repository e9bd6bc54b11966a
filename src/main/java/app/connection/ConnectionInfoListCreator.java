/*
 * Rebuilds a ConnectionInfoList from a safe parcel. The version and the list are read by field id
 * and other fields are skipped. The read must stop at the object's end before the list is built.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

public final class ConnectionInfoListCreator implements Parcelable.Creator {

  /**
   * Create a ConnectionInfoList instance from inputted Parcel: version is field 1, the
   * ConnectionInfo list field 2 (absent when it was written as null)
   */
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int v = 0;
    List<ConnectionInfo> features = null;

    int validate = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < validate) {
      int header = parcel.readInt();
      switch ((char) header) {
        case 1:
          v = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          // Each element is read with ConnectionInfo.CREATOR, so the element layout follows that
          // creator; if field 2 never appears, features stays null.
          features = SafeParcelReader.createTypedList(parcel, header, ConnectionInfo.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, validate);

    return new ConnectionInfoList(v, features);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ConnectionInfoList[size];
  }
}
