package app.connection;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to codify some complex object to String.
 */
public final class ToStringBuilder {

  public final Object target;
  public final List<String> fields;

  /**
   * Creates a {@link ToStringBuilder} instance for a given {@link Object}.
   *
   * @throws NullPointerException if target is undefined.
   */
  public ToStringBuilder(Object target) {
    // Rejected here so toString can call target.getClass() without a check.
    if (target == null) {
      throw new NullPointerException("null reference");
    }

    this.target = target;
    this.fields = new ArrayList<>();
  }

  /**
   * Inserts the provided name and value in the corresponding field.
   *
   * @param name must be non-null string.
   * @param value can be any type, including null.
   * @return ToStringBuilder itself.
   */
  @RecentlyNonNull
  public ToStringBuilder addField(@RecentlyNonNull String name, Object value) {
    // String concatenation renders a null value as "name=null"; fields keep insertion order, and
    // duplicates are kept.
    fields.add(name + "=" + value);

    return this;
  }

  /**
   * @return a string representation of the entry.
   */
  @Override
  @RecentlyNonNull
  public String toString() {
    // 100 is only a starting capacity.
    StringBuilder stringBuilder = new StringBuilder(100);

    stringBuilder.append(target.getClass().getSimpleName());
    stringBuilder.append('{');

    int fieldsLength = fields.size();

    for (int index = 0; index < fieldsLength; index++) {
      stringBuilder.append(fields.get(index));

      // Separator only between entries: two fields give "Type{a=1, b=2}", none give "Type{}".
      if (index < fieldsLength - 1) {
        stringBuilder.append(", ");
      }
    }

    stringBuilder.append('}');

    return stringBuilder.toString();
  }
}
