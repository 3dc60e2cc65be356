/*
 * Static string helpers that concatenate pieces, some with a preset StringBuilder capacity. Small
 * helpers also log, read a binder from a Parcel, or scale an int. None keeps state.
 */
package util.text;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzazw;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared helpers for string building, logging and parcel reading
 */
public class TextHelper {
    public static int lengthPlus(String str, int offset) {
        // String.valueOf turns null into "null", so lengthPlus(null, 2) returns 6.
        return String.valueOf(str).length() + offset;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Appends to the caller's builder and returns its contents, so the builder keeps the added
     * text.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String msg) {
        builder.append(parser.getPositionDescription());
        builder.append(msg);
        return builder.toString();
    }

    /**
     * capacity only sizes the buffer up front; longer results still grow it, and a negative
     * capacity throws NegativeArraySizeException.
     */
    public static StringBuilder newBuilderAppend4(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder newBuilderAppend2(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static void logFragment(StringBuilder builder, Fragment fragment, String tag) {
        builder.append(fragment);
        Log.d(tag, builder.toString());
    }

    public static RemoteException logAsRemoteException(String msg, Throwable e) {
        // Returns, rather than throws, a new RemoteException without message or cause.
        zzazw.zzc(msg, e);
        return new RemoteException();
    }

    public static IObjectWrapper readWrapper(Parcel source) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(source.readStrongBinder());
        // The parcel is recycled here, so callers must not read it afterwards.
        source.recycle();
        return wrapper;
    }

    public static String concatWithInt(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String concatMixed(int capacity, String a, int aVal, String b, int bVal) {
        return new StringBuilder(capacity).append(a).append(aVal).append(b).append(bVal).toString();
    }

    public static String concatThree(int capacity, String a, String b, String c) {
        return new StringBuilder(capacity).append(a).append(b).append(c).toString();
    }

    public static String appendExceptionLabel(RecyclerView view, StringBuilder builder) {
        builder.append(" ").append(view).append(", adapter:").append(view.getAdapter())
                .append(", layout:").append(view.getLayoutManager()).append(", context:").append(view.getContext());
        return builder.toString();
    }

    public static String concatFragment(String a, Fragment f, String c) {
        return a + f + c;
    }

    /**
     * Multiplies before dividing with truncating int division, e.g. (7, 3, 2, 1) gives 21 / 2 =
     * 10, plus 1 = 11. A zero denominator throws ArithmeticException, and a large product wraps.
     */
    public static int scaleAndAdd(int value, int numerator, int denominator, int base) {
        return value * numerator / denominator + base;
    }

    public static String concat2(String a, String b) {
        return a + b;
    }
}
