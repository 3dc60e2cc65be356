/*
 * Holds a static map from string keys to permission result listeners, and a helper that builds a
 * name from the last segments of dotted class names.
 */
package app.media;

import android.text.TextUtils;

import java.util.HashMap;

public class PermissionRegistry {
    public static HashMap<String, PermissionListener> callbacks = new HashMap<>();

    public interface PermissionListener {
        void onPermissionResult(String[] permission, int[] grantResults);
    }

    /**
     * Joins the text after the last dot of each non-empty name: {"a.b.Foo", "Bar"} gives "FooBar".
     * A null or empty array gives "".
     */
    public static String joinSimpleNames(String[] cls) {
        StringBuilder builder = new StringBuilder();
        if (cls == null || cls.length == 0) return "";
        for (String name : cls) {
            if (!TextUtils.isEmpty(name)) {
                String[] fields = name.split("\\.");
                if (fields.length != 0) {
                    builder.append(fields[fields.length - 1]);
                }
            }
        }
        return builder.toString();
    }
}
