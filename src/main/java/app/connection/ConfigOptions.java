/*
 * Holds five immutable connection settings and writes them into a Parcel in the safe-parcel layout
 * that ConfigOptionsCreator reads back. writeToParcel opens an object header, writes each field as
 * a raw int header followed by its value, then closes the object header.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ConfigOptions extends AbstractSafeParcelable {

  public final int version;

  public final boolean loggingEnabled;

  public final boolean cacheEnabled;

  public final int retryCount;

  public final int timeoutSeconds;

  public ConfigOptions(int version, boolean loggingEnabled,
      boolean cacheEnabled, int retryCount, int timeoutSeconds) {
    this.version = version;
    this.loggingEnabled = loggingEnabled;
    this.cacheEnabled = cacheEnabled;
    this.retryCount = retryCount;
    this.timeoutSeconds = timeoutSeconds;
  }

  @RecentlyNonNull
  public static final Parcelable.Creator<ConfigOptions> CREATOR = new ConfigOptionsCreator();

  @Override
  public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
    int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);

    // The low 16 bits of each raw header are the field id that ConfigOptionsCreator switches on
    // after a char cast: 262145 = 4 × 65536 + 1 gives id 1, and the next four headers give ids 2
    // to 5. An id the reader has no case for is skipped, and that field keeps its default.
    int v = version;
    parcel.writeInt(262145);
    parcel.writeInt(v);

    boolean lE = loggingEnabled;
    parcel.writeInt(262146);
    // A boolean is written as the int 1 or 0, and the reader's readBoolean turns it back into true
    // or false.
    parcel.writeInt(lE ? 1 : 0);


    boolean cE = cacheEnabled;
    parcel.writeInt(262147);
    parcel.writeInt(cE ? 1 : 0);

    int rC = retryCount;
    parcel.writeInt(262148);
    parcel.writeInt(rC);

    int tS = timeoutSeconds;
    parcel.writeInt(262149);
    parcel.writeInt(tS);

    SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
  }
}
