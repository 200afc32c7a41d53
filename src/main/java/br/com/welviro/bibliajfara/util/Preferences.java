/*
 * Static helpers over the app's SharedPreferences file named by Constant.SHARED_PREFERENCES_NAME,
 * each opening the file afresh on every call. Each save writes synchronously with commit, and each
 * read falls back to a fixed default when the key is absent.
 */
package br.com.welviro.bibliajfara.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.welviro.bibliajfara.constant.Constant;

/**
 * Reads and writes the app's preferences file, the one the backup agent backs up.
 */
public class Preferences {

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(Constant.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit writes to disk before returning; its success flag is dropped.
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Returns false when the key is absent.
     */
    public static boolean getBoolean(Context context, String key) {
        return get(context).getBoolean(key, false);
    }

    public static void saveInteger(Context context, String key, int value) {
        get(context).edit().putInt(key, value).commit();
    }

    /**
     * Returns 0 when the key is absent, which cannot be told apart from a stored 0.
     */
    public static int getInteger(Context context, String key) {
        return get(context).getInt(key, 0);
    }

    public static void saveLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).commit();
    }

    /** -1 when nothing was saved under the key. */
    public static long getLong(Context context, String key) {
        return get(context).getLong(key, -1);
    }
}
