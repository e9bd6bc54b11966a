package app.publicsuffix;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
* Parses and stores contents of the Public Suffix List (PSL).
*/
public final class SuffixListLoader {

  /**
  * All rules of the suffix list.
  */
  public static Vector rules = new Vector();

   /**
  * Wildcard rules of the suffix list.
  */
  public static Vector wildcardRules = new Vector();

   /**
  * Exception rules of the suffix list.
  */
  public static Vector exceptionRules= new Vector();

  /**
  * Constructor.
  */
  public SuffixListLoader() {

    // Read the contents of the file
    InputStream stream = null;
    try {

      // Resource names are tried in order. If none exists, the reader constructor throws and the
      // handler below leaves the lists unchanged.
      stream = getClass().getResourceAsStream("/list.txt");

      if (stream == null) {
        stream = getClass().getResourceAsStream("/otpsuflist.txt");
      }

      if (stream == null) {
        stream = getClass().getResourceAsStream("/pkisuflist.txt");
      }

      InputStreamReader reader =
        new InputStreamReader(stream, "UTF-8");

      StringBuffer lineBuffer;

      while (true) {

        String line = null;

        try {

          // Read file into buffer line by line
          int ch = reader.read();

          if (ch == -1) {
            break;
          }

          lineBuffer = new StringBuffer("");

          // Lines end at LF; CR is dropped so CRLF files parse the same.
          while ((ch != -1) && (ch != 10)) {
            if (ch != 13) {
              lineBuffer.append((char) ch);
            }
            ch = reader.read();
          }

          line = lineBuffer.toString();

          lineBuffer = null;
        } catch (Exception el) {
          // Ignore read errors; reading stops below
        }

        // A read error leaves line null and stops reading; rules already added are kept.
        if (line == null) {
          break;
        }

        String[] token = StringSplitter.split(line, "//");

        if (token.length == 0) {
          continue;
        }

        String rule = token[0].trim();

        // Blank or whitespace-only lines are skipped.
        if ((rule != null) && (rule.trim().length() == 0)) {
          continue;
        }

        Vector v;

        // "*.x" is stored as "x" in wildcardRules, "!x" as "x" in exceptionRules, and other rules
        // as given.
        if (rule.startsWith("*.")) {
          v = wildcardRules;
          rule = rule.substring(2);
        } else {
          if (rule.startsWith("!")) {
            v = exceptionRules;
            rule = rule.substring(1);
          } else {
            v = rules;
          }
        }

        // The lists are static, so each new loader appends the whole file again.
        v.addElement(rule);
      }
    } catch (Exception ex) {
      System.out.println("Error reading from puffix list " + ex);
    } finally {
      try {
        if (stream != null) {
          stream.close();
        }
      } catch (Exception ec) {
        // Ignore close errors
      }
    }
  }
}
