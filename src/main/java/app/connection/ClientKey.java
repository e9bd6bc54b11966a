/*
 * Identifies a client by an optional name and can serve as optional API options. Two keys are
 * equal exactly when their names are equal, two null names counting as equal, and EMPTY_KEY has a
 * null name.
 */
package app.connection;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public class ClientKey implements Api.ApiOptions.Optional {

  @RecentlyNonNull
  public static final ClientKey EMPTY_KEY = new ClientKey(null);

  public final String name;

  public ClientKey(String name) {
    this.name = name;
  }

  @Override
  public final int hashCode() {
    // The hash uses only name, which keeps it consistent with equals; a null name gives
    // Arrays.hashCode of {null}, which is 31.
    return Arrays.hashCode(new Object[] {
      name
    });
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }

    if (!(other instanceof ClientKey)) {
      return false;
    }

    ClientKey clientKey = (ClientKey) other;
    return Objects.equal(name, clientKey.name);
  }
}
