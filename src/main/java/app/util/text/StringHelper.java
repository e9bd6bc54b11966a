/*
 * Collects static one-line helpers that build strings, log Android warnings, wrap RxJava streams
 * with error mappers and do small arithmetic. Most string helpers either return a concatenation or
 * append to a caller's StringBuilder and return its full contents. Text already in that builder
 * therefore stays ahead of the new parts. No helper keeps any state.
 */
package app.util.text;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.buffer.Buffer;
import app.connection.AppUtils;
import app.error3.ErrorMapper;
import app.error3.GenericErrorMapper;
import app.util.Outcome;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.reflect.Type;
import java.util.Hashtable;

import org.bouncycastle.math.ec.ECPoint;
import org.xmlpull.v1.XmlPullParser;

public class StringHelper
{
    /**
     * These return the builder rather than a String, so callers can keep appending.
     */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderOf2(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newBuilderOf3(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * A null text becomes "null" through string conversion.
     */
    public static String concatLong(String text, long number) {
        return text + number;
    }

    /**
     * screen is converted with toString, and a null value gives "null".
     */
    public static String concatWithObject(String prefix, Object screen, String suffix) {
        return prefix + screen + suffix;
    }

    /**
     * The returned String includes whatever the builder already held: builder "a" with "b" and
     * "::" returns "ab::". Account.getLookupKey passes a fresh builder each time.
     */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String concatWithInt(String text, int number) {
        return text + number;
    }

    /**
     * A null argument becomes "null", which is why Account.getLookupKey substitutes "" for null
     * parts before calling this.
     */
    public static String concat2(String first, String second) {
        return first + second;
    }

    public static String appendViewName(RecyclerView view, StringBuilder builder) {
        // RecyclerView's package-private exceptionLabel(), spelled out with its public getters
        builder.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return builder.toString();
    }

    /**
     * An error from the source is handed to a new ErrorMapper, which supplies the replacement
     * Completable; a normal completion passes through unchanged.
     */
    public static Completable wrapSource(Completable source) {
        ErrorMapper mapper = new ErrorMapper();
        return source.onErrorResumeNext(mapper);
    }

    public static <T> Single<T> applyEmptyObserver(Single<T> stream) {
        // Each call creates a new GenericErrorMapper that supplies the fallback Single when the
        // stream fails.
        return stream.onErrorResumeNext(new GenericErrorMapper<T>());
    }

    /** A server call's Single as an Observable, its HTTP errors mapped as applyEmptyObserver does. */
    public static <T> Observable<T> wrapCall(Single<T> call) {
        return applyEmptyObserver(call).toObservable();
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * The number is appended in decimal, so ("n=", 5, ";") gives "n=5;".
     */
    public static StringBuilder newBuilderWithInt(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    /**
     * The Type is converted with toString, so a Class gives text such as "class java.lang.String".
     */
    public static String concatType(String text, Type type) {
        return text + type;
    }

    /**
     * Nothing is returned; callers read the result from the builder.
     */
    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public static int scaleIndex(int first, int second, int third, Buffer buffer, int factor, int offset) {
        // The three ints are summed before buffer.position is called with factor, then offset is
        // added. For example, 1, 2 and 3 pass 6, and an int overflow wraps silently.
        return buffer.position(first + second + third, factor) + offset;
    }

    /**
     * The whole builder contents, including earlier text, is logged at warning level under tag,
     * and the builder keeps the text afterwards.
     */
    public static void appendAndLog(StringBuilder builder, String first, String second, String third, String tag) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        Log.w(tag, builder.toString());
    }

    /**
     * Appends the parser's current position description followed by suffix.
     */
    public static String appendPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * The simple name is written twice around middle, e.g. String with " vs " and "." gives
     * "String vs String.".
     */
    public static String appendSimpleNames(Class type, StringBuilder builder, String middle, String suffix) {
        builder.append(type.getSimpleName());
        builder.append(middle);
        builder.append(type.getSimpleName());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Logs the entire builder contents, not just the two new parts.
     */
    public static void logWarning(StringBuilder builder, String first, String second, String tag) {
        builder.append(first);
        builder.append(second);
        Log.w(tag, builder.toString());
    }

    /**
     * The code is boxed so that ErrorMessages.getMessage finds it by Integer key. A repeated code
     * replaces the earlier message, and a null message makes Hashtable.put throw
     * NullPointerException.
     */
    public static void putMessage(int code, Hashtable table, String message) {
        table.put(new Integer(code), message);
    }

    public static void setTextFromResource(int resourceId, Context context, AppCompatTextView view) {
        // The id is boxed before being passed to AppUtils.getStyledText.
        view.setText(AppUtils.getStyledText(context, Integer.valueOf(resourceId)));
    }

    public static <T> void emitError(Throwable error, MutableLiveData<Outcome<T>> holder) {
        // The error is wrapped in an Outcome. setValue delivers synchronously and, under LiveData
        // rules, is for the main thread.
        holder.setValue(new Outcome<>(error));
    }

    public static float scaleAndOffset(float value, float origin, float scale, float offset) {
        // Computes (value − origin) × scale + offset, so 5, 2, 3 and 1 give 10.
        return (value - origin) * scale + offset;
    }

    public static int sumInts(int first, int second, int third, int fourth) {
        // An int sum that exceeds the range wraps without error.
        return first + second + third + fourth;
    }

    public static ECPoint chainCalls(ECPoint base, ECPoint first, ECPoint second) {
        // normalize and add return new points in Bouncy Castle's ECPoint, so base is left
        // unchanged and first is added before second.
        return base.normalize().add(first).add(second);
    }

    public static long combineLongs(long value, long factor, long first, long second) {
        // Computes value × factor + first + second, so 3, 4, 1 and 2 give 15; a long overflow
        // wraps.
        return value * factor + first + second;
    }

}
