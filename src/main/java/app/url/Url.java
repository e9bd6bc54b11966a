package app.url;

/**
* Simple utility class. Parses URL strings into scheme and host.
*/
public final class Url {

  /**
  * First separator used to split URL into scheme and remaining parts.
  */
  private static final String SCH_SEP1 = "://";

  /**
  * Host name separator which is used to find the correct index.
  */
  private static final String HOST_SEP1 = ":";

  /**
  * Host name separator which is used to find the correct index.
  */
  private static final String HOST_SEP2 = "/";

  /**
  * Host name separator which is used to find the correct index.
  */
  private static final String HOST_SEP3 = "?";

  /**
  * Host name separator which is used to find the correct index.
  */
  private static final String HOST_SEP4 = ";";

  /**
  * Index of the scheme separator in the index array.
  */
  private static final int SCHEME_IDX = 0;

  /**
  * Used by the constructor to find various parts of the input URL string.
  */
  private static final int HOST_IDX = 1;

  /**
  * Used by the constructor to find various parts of the input URL string.
  */
  private static final int PORT_IDX = 2;

  /**
  * Used by the constructor to find various parts of the input URL string.
  */
  private static final int PATH_IDX = 3;

  /**
  * Used by the constructor to find various parts of the input URL string.
  */
  private static final int PARS_IDX = 4;

  /**
  * Used by the constructor to find various parts of the input URL string.
  */
  private static final int END_IDX  = 5;

  /**
  * Scheme.
  */
  public String scheme = null;

  /**
  * Host name.
  */
  public String host = null;

  /**
  * Constructor. Parse the input URL string into different parts.
  * @param urlStr input to parse
  * @throws UrlParseException in case of error
  */
  public Url(final String urlStr) throws UrlParseException {

    // Create index values in the url array
    int[] urlIdx = new int[END_IDX + 2];

    // Find the scheme separator
    urlIdx[SCHEME_IDX] = urlStr.indexOf(SCH_SEP1);

    String remainingStr;

    // Without "://" the scheme is empty and the whole string is parsed as host and beyond.
    if (urlIdx[SCHEME_IDX] == -1) {
      this.scheme = "";

      remainingStr = urlStr;
    } else {
      // The scheme is everything before the first "://"; it is lowercased below.
      this.scheme = urlStr.substring(0, urlIdx[SCHEME_IDX]);

      remainingStr =
        urlStr.substring(urlIdx[SCHEME_IDX] + SCH_SEP1.length());
    }

    this.scheme = this.scheme.toLowerCase();

    // Create temp string and add extra space to it
    // for calculating lengths
    String urlStrTemp = " " + remainingStr;

    // The leading space gives the host a start marker like the other separators, since
    // extractSegment skips one character after each index. Example: " host:80/p?q" gives indexes
    // 0, 5, 8, 10, 12, yielding host "host", port "80", path "p", parameters "q".
    urlIdx[HOST_IDX] = 0;
    urlIdx[PORT_IDX] = urlStrTemp.indexOf(HOST_SEP1, urlIdx[HOST_IDX]);
    urlIdx[PATH_IDX] = urlStrTemp.indexOf(HOST_SEP2, urlIdx[HOST_IDX]);

    int tempIdx1 = urlStrTemp.indexOf(HOST_SEP3, urlIdx[HOST_IDX]);
    int tempIdx2 = urlStrTemp.indexOf(HOST_SEP4, urlIdx[HOST_IDX]);

    // Parameters start at the earlier of "?" and ";"; the index is -1 only if neither occurs.
    if (tempIdx1 == -1) {
      urlIdx[PARS_IDX] = tempIdx2;
    } else {
      if ((tempIdx2 == -1) || (tempIdx1 < tempIdx2)) {
        urlIdx[PARS_IDX] = tempIdx1;
      } else {
        urlIdx[PARS_IDX] = tempIdx2;
      }
    }

    // A "/" after the parameters start belongs to the parameters, and a ":" after the host end
    // belongs to the path or parameters, so those separators are not counted.
    if (urlIdx[PARS_IDX] != -1 && urlIdx[PATH_IDX] > urlIdx[PARS_IDX]) {
      urlIdx[PATH_IDX] = -1;
    }

    int hostEnd = (urlIdx[PATH_IDX] != -1) ? urlIdx[PATH_IDX] : urlIdx[PARS_IDX];

    if (hostEnd != -1 && urlIdx[PORT_IDX] > hostEnd) {
      urlIdx[PORT_IDX] = -1;
    }

    // END_IDX is never -1, so every segment search stops here and the final array slot is never
    // reached.
    urlIdx[END_IDX]  = urlStrTemp.length();

    try {
      // A null urlStr throws NullPointerException earlier, outside this try.
      this.host = extractSegment(urlStrTemp, HOST_IDX, urlIdx);

      // Port, path and parameter parts are not stored
      extractSegment(urlStrTemp, PORT_IDX, urlIdx);
      extractSegment(urlStrTemp, PATH_IDX, urlIdx);
      extractSegment(urlStrTemp, PARS_IDX, urlIdx);
    } catch (Exception e) {
      // Index errors from the extractions surface as UrlParseException carrying their message.
      throw new UrlParseException(e.getMessage());
    }
  }

  /**
  * Extracts the segment between the given index and the next found one.
  * @param searchStr input
  * @param index extraction index
  * @param urlIdx index array
  * @return extracted string
  */
  public static String extractSegment(final String searchStr,
                                      final int index,
                                      final int[] urlIdx) {

    String extractedStr = null;

    // A missing separator yields an empty segment. Otherwise the segment runs up to the next
    // present index in array order.
    int tempIdx = urlIdx[index];

    if (tempIdx == -1) {
      return "";
    }

    for (int i = index + 1; i < END_IDX + 2; i++) {

      if (urlIdx[i] == -1) {
        continue;
      }

      extractedStr = searchStr.substring(urlIdx[index] + 1, urlIdx[i]);

      break;
    }

    if (extractedStr == null) {
      extractedStr = "";
    }

    return extractedStr;
  }
}
