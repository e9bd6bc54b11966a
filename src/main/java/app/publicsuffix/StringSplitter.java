package app.publicsuffix;

import app.util.text.StringHelper;
import java.util.Vector;
import org.apache.regexp.RE;

/**
* A simple String splitting utility class.
*/
public final class StringSplitter {

  /**
  * Suffix list loader.
  */
  public static SuffixListLoader suffixList;

  /**
  * Replace all instances of searchStr in a source str with a replacement str.
  */
  public static String replaceAll(final String src,
                                  final String searchStr,
                                  final String repString) {
    StringBuffer result = new StringBuffer();

    int pos = 0;
    while (true) {
      int o = src.indexOf(searchStr, pos);
      if (o < 0) {
        break;
      }
      result.append(src.substring(pos, o));
      result.append(repString);
      // searchStr must be non-empty, because pos advances by its length. Replaced text is not
      // rescanned: replaceAll("aXbX", "X", "-") gives "a-b-".
      pos = o + searchStr.length();
    }

    result.append(src.substring(pos));

    return result.toString();
  }

  /**
  * Splits regular expression by delimiter.
  * @param src the source string
  * @param regex regular expression (never null)
  * @return the array of strings computed by splitting this string
  * around matches of the given regular expression
  */
  public static String[] split(final String src, final String regex) {
    return new RE(regex).split(src);
  }

  /**
  * Another implementation for splitting regular expressions.
  * @param src the source string
  * @param regex regular expression (never null)
  * @param limit ignored; at most two parts are returned
  * @return the array of strings computed by splitting this string
  * around matches of the given regular expression
  */
  public static String[] splitWithLimit(final String src,
                                        final String regex,
                                        final int limit) {

    // Compile the regular expression
    RE regExp =
      new RE(regex);

    // Find and store each pattern within the string
    Vector strings = new Vector();

    int pos = 0;
    int srcLength = src.length();

    while ((pos < srcLength) && regExp.match(src, pos)) {

      final int start = regExp.getParenStart(0);
      final int end   = regExp.getParenEnd(0);

      // In this branch one extra character is taken and pos moves past end, so the loop always
      // advances.
      if (end == pos) {
        strings.addElement(src.substring(pos, start + 1));
        pos = end + 1;
      } else {
        strings.addElement(src.substring(pos, start));
        pos = end;
      }
    }

    // Insert remaining string
    strings.addElement(src.substring(pos));

    // Copy the parts and limit the result to at most two entries
    String[] matches = new String[strings.size()];
    strings.copyInto(matches);

    int arraySize = 2;

    if (arraySize > strings.size()) {
      arraySize = strings.size();
    }

    if (arraySize < 1) {
      arraySize = strings.size();
    }

    int count = 0;
    String firstParts = "";
    int lastPart = 0;
    String lastMatch;

    String[] ret = new String[arraySize];

    // With two parts, only matches[0] is copied and becomes firstParts.
    for (int i = 0; i < arraySize - 1; i++) {

        lastMatch = matches[i];

        ret[i] = lastMatch;
        firstParts =
          StringHelper.newBuilder(firstParts).append(lastMatch).toString();
    }

    lastMatch = matches[arraySize - 1];
    count = 0;

    // Counts occurrences of the last part inside firstParts, stepping one character after each hit
    // so overlaps count.
    while (firstParts.length() > 0 && firstParts.indexOf(lastMatch) != -1) {
      String afterStr =
        firstParts.substring(firstParts.indexOf(lastMatch) + 1);

      firstParts = afterStr;

      count++;
    }

    lastPart = 0;

    if (count > 0) {

      // Skips that many occurrences in src so the last part is located after the first part. For
      // src "aa=a" with parts "aa" and "a", count is 2, lastPart 2, and the result is {"aa", "a"}.
      for (int i = 0; i < count; i++) {
        lastPart = src.indexOf(matches[arraySize - 1], lastPart);
        lastPart = lastPart + 1;
      }
    }

    int retStart = arraySize - 1;
    // With no occurrences inside the first part, the search starts at index arraySize - 1.
    if (lastPart > 0) {
      retStart = src.indexOf(matches[arraySize - 1], lastPart + 1);
    }

    ret[arraySize - 1] =
      (matches.length == arraySize && matches[arraySize - 1].length() == 0) ? "" :
      src.substring(src.indexOf(matches[arraySize - 1], retStart),
                    src.length());

    return ret;
  }
}
