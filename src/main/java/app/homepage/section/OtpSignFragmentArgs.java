/*
 * Holds the OtpSignFragment arguments in a public map under the keys "TokenInstanceId" and
 * "OtpTitle", with typed getters and equals, hashCode and toString built on those values. The map
 * starts empty, callers fill it directly, and an absent key reads back as null.
 */
package app.homepage.section;

import app.util.text.StringHelper;

import java.util.HashMap;

public class OtpSignFragmentArgs {
  public final HashMap arguments;

  public OtpSignFragmentArgs() {
    arguments = new HashMap();
  }

  @SuppressWarnings("unchecked")
  public String getTokenInstanceId() {
    // Casts the stored object to String, so a value of another type under this key fails with
    // ClassCastException, as it does in getOtpTitle.
    return  (String) arguments.get("TokenInstanceId");
  }

  @SuppressWarnings("unchecked")
  public String getOtpTitle() {
    return  (String) arguments.get("OtpTitle");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object != null && OtpSignFragmentArgs.class == object.getClass()) {
      OtpSignFragmentArgs that = (OtpSignFragmentArgs) object;
      // equals checks whether each key is present, not only its value. An entry mapped to null
      // therefore differs from a missing key, even though the getters return null for both.
      if (arguments.containsKey("TokenInstanceId") != that.arguments.containsKey("TokenInstanceId")) {
        return false;
      }
      if (getTokenInstanceId() != null ? !getTokenInstanceId().equals(that.getTokenInstanceId()) : that.getTokenInstanceId() != null) {
        return false;
      }
      if (arguments.containsKey("OtpTitle") != that.arguments.containsKey("OtpTitle")) {
        return false;
      }
      if (getOtpTitle() != null ? !getOtpTitle().equals(that.getOtpTitle()) : that.getOtpTitle() != null) {
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // hashCode does not check key presence, so those two cases hash the same, which the equals
    // contract permits. With both values null: 31 * (31 * 1 + 0) + 0 = 961.
    int result = 1;
    result = 31 * result + (getTokenInstanceId() != null ? getTokenInstanceId().hashCode() : 0);
    result = 31 * result + (getOtpTitle() != null ? getOtpTitle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return StringHelper.newBuilder("OtpSignFragmentArgs{TokenInstanceId=").append(getTokenInstanceId())
        .append(", OtpTitle=").append(getOtpTitle())
        .append("}")
        .toString();
  }
}
