package app.connection;

import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.RecentlyNonNull;

import app.auth.pin.CustomTypefaceSpan;
import app.auth.pin.OtpClickListener;
import app.auth.pin.PinCallbackContract;
import app.homepage.model.HomePageItem;
import app.util.text.StringHelper;
import app.values.SerializableValueWrapper;
import app.values.ValueSource;
import app.values.ValueWrapper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.scrignosa.R;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;

/**
 * General utilities used to interact with the application
 */
public final class AppUtils {

  /**
   * Reports false when the app's notifications are blocked. From API 26 a single channel at
   * IMPORTANCE_NONE also yields false, even if other channels are enabled.
   */
  public static boolean areNotificationsEnabled(Context context) {
    int sdk = Build.VERSION.SDK_INT;
    if (sdk >= 26) {
      NotificationManager notificationManager =
          (NotificationManager) context.getSystemService("notification");
      if (!notificationManager.areNotificationsEnabled()) {
        return false;
      }

      List<NotificationChannel> channels = notificationManager.getNotificationChannels();
      // With no channels the loop is skipped and the result is true.
      for (NotificationChannel channel : channels) {
        if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
          return false;
        }
      }
      return true;
    }
    NotificationManagerCompat notificationManagerCompat =
        NotificationManagerCompat.from(context);
    boolean val = false;
    if (sdk >= 24) {
      val = notificationManagerCompat.areNotificationsEnabled();
    } else {
      if (sdk >= 19) {
        // Starts true, so any reflection failure caught below leaves notifications reported as
        // enabled.
        val = true;
        AppOpsManager appOps = (AppOpsManager) context.getSystemService("appops");
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
          appOpsClass = Class.forName(AppOpsManager.class.getName());
          Method checkOpNoThrowMethod = appOpsClass
              .getMethod("checkOpNoThrow", new Class[] {int.class, int.class, String.class});
          Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
          // OP_POST_NOTIFICATION is static, so the object passed to get is ignored.
          int value = (int) opPostNotificationValue.get(Integer.class);
          // Only MODE_ALLOWED counts as enabled; any other mode gives false.
          val = ((int) checkOpNoThrowMethod.invoke(appOps, new Object[] {value, uid,
              pkg}) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (NoSuchFieldException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
        } catch (RuntimeException e) {
        }
      } else {
        // Below API 19 nothing is checked and the result is always true.
        val = true;
      }
    }
    return val;
  }

  /**
   * Checks that we're currently on the main looper thread. If not, an {@link IllegalStateException}
   * is thrown.
   *
   * @param errorMessage Description of what the caller expects to be called from the main thread.
   */
  public static void checkOnMainThread(@RecentlyNonNull String errorMessage) {
    // myLooper() is null on a thread without a looper, which also fails this check.
    if (Looper.getMainLooper() != Looper.myLooper()) {
      throw new IllegalStateException(errorMessage);
    }
  }

  /**
   * Checks that we're currently not on the main looper thread. If we are, an
   * {@link IllegalStateException} is thrown.
   *
   * @param errorMessage Description of what the caller expects to not be called from the main
   *        thread.
   */
  public static void checkNotMainThread(@RecentlyNonNull String errorMessage) {
    // A thread without a looper has a null myLooper() and passes.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      throw new IllegalStateException(errorMessage);
    }
  }

  /**
   * Shows a list dialog of the items' labels; a tap is handled by OtpClickListener with the
   * selected item, the data and the callback.
   */
  public static void showTokenDialog(Context context, List<HomePageItem> data,
      HomePageItem selectedItem, View mFromView, PinCallbackContract mCallback) {
    ArrayList<SpannableStringBuilder> tokenStrings = new ArrayList<>();
    for (int i = 0; i < data.size(); i++) {
      // The span is set on each item's own label, not a copy, so it stays on the HomePageItem
      // after the dialog closes.
      SpannableStringBuilder spanBuilder = data.get(i).label;
      ForegroundColorSpan fcs =
          new ForegroundColorSpan(context.getResources().getColor(R.color.ok_text_color));
      spanBuilder.setSpan(fcs, 0, data.get(i).label.length()/*length of my text*/,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE);

      // Index i equals the current size, so this appends and keeps the order of data.
      tokenStrings.add(i, spanBuilder);
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    /* custom title */
    TextView tv = new TextView(context);
    tv.setText(R.string.RILEVAMENTO_TOKEN);
    tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    tv.setTextSize(16);
    // Divides 120 by the density factor, so the pixel padding shrinks on denser screens: 480 dpi
    // gives 120 / 3 = 40 px, 160 dpi gives 120 px.
    int density = (int) (120 / (context.getResources().getDisplayMetrics().densityDpi / 160f));
    tv.setPaddingRelative(density, density, density, density);

    builder.setCustomTitle(tv);

    /* set custom items */
    ArrayAdapter<SpannableStringBuilder> arrayAdapter = new ArrayAdapter<>(context,
        R.layout.dialog_choise_token, R.id.textview_select_token_dialog, tokenStrings);
    /* click listener */
    OtpClickListener otpListener =
        new OtpClickListener(selectedItem, data, context, mFromView, mCallback);
    builder.setAdapter(arrayAdapter, otpListener);
    AlertDialog dialog = builder.create();

    dialog.setContentView(R.layout.dialog_choise_token);

    /* custom background */
    GradientDrawable bgShape = new GradientDrawable();
    // The radius is in raw pixels, not scaled by density.
    bgShape.setCornerRadius(80);
    bgShape.setColor(ContextCompat.getColor(context, R.color.dialog_background_color));

    dialog.getWindow().setBackgroundDrawable(bgShape);

    dialog.show();
  }

  /**
   * For each string, every non-null group 1 of regex is appended to matches, and all occurrences
   * of that text are removed. With regex "§(.+?)§", "a§b§c" becomes "a§§c" and adds "b". The regex
   * needs a capture group; strings without a match stay as they are.
   */
  public static void extractMatches(final ArrayList<String> stringsList,
      final ArrayList<String> matches, final String regex) {
    ArrayList<String> removedPatternStringsList = new ArrayList<>();
    for (String text : stringsList) {
      Pattern pattern = Pattern.compile(regex);
      Matcher matcher = pattern.matcher(text);
      String replaced = null;
      while (matcher.find()) {
        if (matcher.group(1) != null) {
          if (replaced == null) {
            replaced = text.replace(matcher.group(1), "");
          } else {
            replaced = replaced.replace(matcher.group(1), "");
          }
          matches.add(matcher.group(1));
        }
      }
      if (replaced != null) {
        removedPatternStringsList.add(replaced);
      } else {
        removedPatternStringsList.add(text);
      }
    }
    // Cleared and refilled rather than reassigned, so the caller's list holds the stripped strings
    // in their original order.
    stringsList.clear();
    stringsList.addAll(removedPatternStringsList);
  }

  /**
   * Ensures that an expression checking an argument is true.
   *
   * @param expression the expression to check
   * @throws IllegalArgumentException if {@code expression} is false
   */
  public static void checkArgument(boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Ensures that an expression checking an argument is true.
   *
   * @param expression the expression to check
   * @param errorMessage the exception message to use if the check fails; will be converted to a
   *        string using {@link String#valueOf(Object)}
   * @throws IllegalArgumentException if {@code expression} is false
   */
  public static void checkArgument(boolean expression, @RecentlyNonNull Object errorMessage) {
    if (!expression) {
      throw new IllegalArgumentException(String.valueOf(errorMessage));
    }
  }

  /**
   * Ensures that the specified {@link Handler} is associated with the thread that this method is
   * running on, and throws an {@link IllegalStateException} if the check fails.
   *
   * @param handler The {@link Handler} to check the thread association of.
   */
  public static void checkHandlerThread(@RecentlyNonNull Handler handler) {
    Looper looper = Looper.myLooper();
    if (looper != handler.getLooper()) {
      // Threads without a looper are reported as "null current looper".
      String expected =
          looper != null ? looper.getThread().getName() : "null current looper";
      String actual = handler.getLooper().getThread().getName();
      // 36 is the length of the fixed text: 18 for "Must be called on ", 17 for " thread, but got
      // " and 1 for ".".
      StringBuilder sb = new StringBuilder(
          36 + String.valueOf(expected).length() + String.valueOf(actual).length());
      // The handler's thread is named first, the calling thread second.
      StringHelper.appendAll(sb, "Must be called on ", actual, " thread, but got ", expected);
      sb.append(".");
      throw new IllegalStateException(sb.toString());
    }
  }

  /**
   * Ensures that a string reference is not null or empty.
   *
   * @param string the string to check
   * @return the string if it is not null or empty
   * @throws IllegalArgumentException if {@code string} is null or empty
   */
  @EnsuresNonNull(value = "#1")
  @RecentlyNonNull
  public static String checkNotEmpty(String string) {
    if (TextUtils.isEmpty(string)) {
      throw new IllegalArgumentException("Given String is empty or null");
    }
    return string;
  }

  /**
   * Ensures that a string reference is not null or empty.
   *
   * @param string the string to check
   * @param errorMessage the exception message to use if the check fails
   * @return the string if it is not null or empty
   * @throws IllegalArgumentException if {@code string} is null or empty
   */
  @EnsuresNonNull(value = "#1")
  @RecentlyNonNull
  public static String checkNotEmpty(String string, @RecentlyNonNull Object errorMessage) {
    if (TextUtils.isEmpty(string)) {
      throw new IllegalArgumentException(String.valueOf(errorMessage));
    }
    return string;
  }

  /**
   * Ensures that an object reference is not null.
   *
   * @param reference the object reference
   * @throws NullPointerException if {@code reference} is null
   */
  @EnsuresNonNull(value = "#1")
  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException("null reference");
    }
    return reference;
  }

  /**
   * Ensures that an object reference is not null.
   *
   * @param reference the object reference
   * @param errorMessage the exception message to use if the check fails
   * @return the object reference if it is not null
   * @throws NullPointerException if {@code reference} is null
   */
  @EnsuresNonNull(value = "#1")
  public static <T> T checkNotNull(@RecentlyNonNull T reference,
      @RecentlyNonNull Object errorMessage) {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(errorMessage));
    }
    return reference;
  }

  /**
   * Ensures that an expression checking the state of an instance or method is true.
   *
   * @param expression the expression to check
   * @throws IllegalStateException if {@code expression} is false
   */
  public static void checkState(boolean expression) {
    if (!expression) {
      throw new IllegalStateException();
    }
  }

  /**
   * Ensures that an expression checking the state of an instance or method is true.
   *
   * @param expression the expression to check
   * @param errorMessage the exception message to use if the check fails; will be converted to a
   *        string using {@link String#valueOf(Object)}
   * @throws IllegalStateException if {@code expression} is false
   */
  public static void checkState(boolean expression, @RecentlyNonNull Object errorMessage) {
    if (!expression) {
      throw new IllegalStateException(String.valueOf(errorMessage));
    }
  }

  public static String formatAmount(Double amount) {
    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
    // Groups digits by three and always shows two decimals, with separators from the default
    // locale: 1234.5 gives "1,234.50" in an English locale.
    return new DecimalFormat("###,##0.00", symbols).format(amount);
  }

  public static SpannableStringBuilder getStyledText(Context context, Integer stringId) {
    return parseStyledText(context, context.getString(stringId));
  }

  /**
   * Turns <b> and <em> markup into fonts: plain text is light, <b> bold, <em> light italic, and a
   * span nested in the other tag bold italic. Example: "x <b>y</b> z" yields light "x ", bold "y",
   * light " z".
   */
  public static SpannableStringBuilder parseStyledText(Context context, String str) {
    final String NORMAL_FONT_SYMBOL_TAG = "#";
    final String ITALIC_FONT_SYMBOL_TAG = "\u00a7";
    if (str == null) {
      str = "";
    }
    // Opening and closing tags become the same symbol, so a literal "#" or "§" in the text is also
    // taken as a marker.
    str = str.replaceAll("<b>", NORMAL_FONT_SYMBOL_TAG)
        .replaceAll("</b>", NORMAL_FONT_SYMBOL_TAG)
        .replaceAll("<em>", ITALIC_FONT_SYMBOL_TAG)
        .replaceAll("</em>", ITALIC_FONT_SYMBOL_TAG);

    /* creo i vari tipi di caratteri */
    Typeface light = ResourcesCompat.getFont(context, R.font.montserrat_light);
    Typeface lightItalic = ResourcesCompat.getFont(context, R.font.montserrat_lightitalic);
    Typeface bold = ResourcesCompat.getFont(context, R.font.montserrat_bold);
    Typeface boldItalic = ResourcesCompat.getFont(context, R.font.montserrat_bolditalic);

    // split drops trailing empty strings, so markup ending in a tag leaves no empty last segment.
    String[] textByUnmarkedFont = str
        .split(String.format("[%s%s]", NORMAL_FONT_SYMBOL_TAG, ITALIC_FONT_SYMBOL_TAG));

    ArrayList<String> boldStrings = new ArrayList<>();
    ArrayList<String> italicStrings = new ArrayList<>();
    ArrayList<String> boldItalicStrings = new ArrayList<>();
    // Lazy groups close each pair at the nearest matching symbol; a pair with nothing inside, like
    // "##", is not matched.
    Pattern pattern = Pattern.compile("#(.+?)#|\u00a7(.+?)\u00a7");
    Matcher matcher = pattern.matcher(str);
    while (matcher.find()) {
      if (matcher.group(1) != null) {
        //è bold
        boldStrings.add(matcher.group(1));
      }
      if (matcher.group(2) != null) {
        //è italic
        italicStrings.add(matcher.group(2));
      }
    }
    // Moves text nested in the other tag into boldItalicStrings and strips it from the bold and
    // italic entries.
    extractMatches(boldStrings, boldItalicStrings, "\u00a7(.+?)\u00a7");
    extractMatches(italicStrings, boldItalicStrings, "#(.+?)#");
    // The text left around a nested span is added as separate segments so it keeps its font.
    for (String b : new ArrayList<>(boldStrings)) {
      boldStrings.addAll(Arrays.asList(b.split("[#\u00a7]")));
    }
    for (String it : new ArrayList<>(italicStrings)) {
      italicStrings.addAll(Arrays.asList(it.split("[#\u00a7]")));
    }

    SpannedString mText = new SpannedString("");
    for (String s : textByUnmarkedFont) {
      SpannableString temp;
      CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(light);
      // Fonts are picked by segment text, not position, so identical text elsewhere gets the same
      // font; bold is checked before italic, then bold italic.
      if (boldStrings.contains(s)) {
        typefaceSpan = new CustomTypefaceSpan(bold);
      } else if (italicStrings.contains(s)) {
        typefaceSpan = new CustomTypefaceSpan(lightItalic);
      } else if (boldItalicStrings.contains(s)) {
        typefaceSpan = new CustomTypefaceSpan(boldItalic);
      }
      temp = new SpannableString(s);
      temp.setSpan(typefaceSpan, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // The cast holds because temp is Spanned, which makes concat return a SpannedString.
      mText = (SpannedString) TextUtils.concat(mText, temp);
    }

    return new SpannableStringBuilder(mText);
  }

  /**
   * Returns the input itself if it is already wrapped, otherwise wraps it: a Serializable input
   * gets a Serializable wrapper, any other input a plain wrapper.
   *
   * @param input an input object.
   * @param <T> The input type.
   * @return the input if already wrapped, else a wrapper around it.
   */
  public static <T> ValueSource<T> ensureSerializable(ValueSource<T> input) {
    // Already-wrapped inputs are returned as they are, so wrappers never nest.
    if (input instanceof ValueWrapper || input instanceof SerializableValueWrapper) {
      return input;
    }
    if (input instanceof Serializable) {
      return new SerializableValueWrapper<>(input);
    } else {
      return new ValueWrapper<>(input);
    }
  }
}
