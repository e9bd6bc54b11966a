package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConfigOptionsCreator implements Parcelable.Creator {

  /**
   * Create a ConfigOptions instance from inputted Parcel
   * @param parcel source parcel
   * @return a new ConfigOptions instance
   */
  @Override
  public final Object createFromParcel(Parcel parcel) {

    // These defaults are kept when a field id is absent from the parcel.
    int v = 0;
    boolean lE = false;
    boolean cE = false;
    int rC = 0;
    int tS = 0;

    int validate = SafeParcelReader.validateObjectHeader(parcel);
    // Reads fields up to the position returned by validateObjectHeader.
    while (parcel.dataPosition() < validate) {
      int header = parcel.readInt();
      // (char) keeps the low 16 bits as the field id: 262148 gives 4. Field order doesn't matter;
      // a repeated id overwrites the earlier value.
      switch ((char) header) {
        case 1:
          v = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          lE = SafeParcelReader.readBoolean(parcel, header);
          break;
        case 3:
          cE = SafeParcelReader.readBoolean(parcel, header);
          break;
        case 4:
          rC = SafeParcelReader.readInt(parcel, header);
          break;
        case 5:
          tS = SafeParcelReader.readInt(parcel, header);
          break;
        default:
          // Unknown ids are skipped rather than rejected.
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, validate);

    ConfigOptions configOptions = new ConfigOptions(v, lE, cE, rC, tS);

    return configOptions;
  }

  /**
   * Create a ConfigOptions array
   * @param size length of the requested array
   * @return the array requested
   */
  @Override
  public final Object[] newArray(int size) {
    return new ConfigOptions[size];
  }
}
