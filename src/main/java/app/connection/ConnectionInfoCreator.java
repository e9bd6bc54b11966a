/*
 * Rebuilds a ConnectionInfo from a safe-parcel stream. It reads the object header to learn where
 * the object ends, then loops over tagged fields, storing each known id into a local, and finally
 * builds the object from those locals. Fields missing from the parcel keep their defaults: 0 for
 * numbers and null for the two strings.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectionInfoCreator implements Parcelable.Creator {

  /**
   * Create a ConnectionInfo instance from inputted Parcel, reading the field ids that
   * ConnectionInfo.writeToParcel writes (1 to 8)
   */
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int m = 0;
    int i2 = 0;
    int i3 = 0;
    long l1 = 0;
    long l2 = 0;
    String label = null;
    String description = null;
    int f = 0;

    int validate = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < validate) {
      int header = parcel.readInt();
      // The cast keeps the header's low 16 bits, which hold the field id; the upper bits encode
      // the field's length for the SafeParcelReader calls.
      switch ((char) header) {
        case 1:
          m = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          i2 = SafeParcelReader.readInt(parcel, header);
          break;
        case 3:
          i3 = SafeParcelReader.readInt(parcel, header);
          break;
        case 4:
          l1 = SafeParcelReader.readLong(parcel, header);
          break;
        case 5:
          l2 = SafeParcelReader.readLong(parcel, header);
          break;
        case 6:
          label = SafeParcelReader.createString(parcel, header);
          break;
        case 7:
          description = SafeParcelReader.createString(parcel, header);
          break;
        case 8:
          f = SafeParcelReader.readInt(parcel, header);
          break;
        default:
          // Unknown ids are skipped by their encoded length, so a parcel carrying extra fields
          // still reads.
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, validate);

    return new ConnectionInfo(m, i2, i3, l1, l2, label, description, f);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ConnectionInfo[size];
  }
}
