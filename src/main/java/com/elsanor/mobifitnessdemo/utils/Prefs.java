/*
 * Wraps the app's default SharedPreferences in static methods keyed mostly by string resource IDs,
 * using Gson to store objects as JSON strings. init must run before any other call. It captures
 * the Context that turns resource IDs into key text, opens the preferences and a single reused
 * Editor, writes a default locale if none exists, and loads the stored color settings. Most writes
 * use apply, while the Sync variants use commit. Trainer filters are stored per id by appending
 * the id to a base key.
 */
package com.elsanor.mobifitnessdemo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.elsanor.mobifitnessdemo.R;
import com.elsanor.mobifitnessdemo.api.models.ColorSettings;
import com.elsanor.mobifitnessdemo.database.TrainerFilter;

import java.util.Locale;

/**
 * Helper class for store and retrieve data from {@code SharedPreference}
 *
 * @see #init(Context)
 */
@Deprecated
public class Prefs {

    /*static fields*/

    private static Context sContext;
    /**
     * Null until init runs; every getter and setter dereferences these fields, so calling one
     * earlier throws NullPointerException.
     */
    private static SharedPreferences sSettings;
    /**
     * One Editor is reused for every write instead of calling edit() each time.
     */
    private static SharedPreferences.Editor sEditor;
    private static Gson sGson = new Gson();
    /**
     * Volatile, so the value assigned in init is visible to other threads. It is null when nothing
     * is stored under the color settings key, because Gson returns null for a null JSON string.
     */
    private static volatile ColorSettings colorSettings;

    public static void init(Context context) {
        sContext = context;
        sSettings = PreferenceManager.getDefaultSharedPreferences(context);
        sEditor = sSettings.edit();
        // Must come after sContext and sSettings are assigned, because contains and putStringSync
        // resolve keys and read the preferences through them.
        setDefaults();
        colorSettings = getObject(R.string.pref_color_settings, ColorSettings.class);
    }

    private static void setDefaults() {
        String locale = Utils.getFormattedLocale(Locale.getDefault());
        // The locale is written only when the key is absent, so a previously stored locale is
        // never overwritten. The commit finishes the write before init continues.
        if (!contains(R.string.pref_locale)) {
            putStringSync(R.string.pref_locale, locale);
        }
    }

    /**
     * Builds a light-theme palette from app color resources. The elements color, button background
     * and button border reuse the primary color, and the button text reuses the window background
     * color.
     */
    private static ColorSettings getDefaultColorSettings(Context context){
        ColorSettings colorSettings = new ColorSettings();
        colorSettings.setTheme(ColorSettings.Theme.LIGHT);
        colorSettings.setPrimaryColor(context.getResources().getColor(R.color.primary));
        colorSettings.setPrimaryDarkColor(context.getResources().getColor(R.color.primary_dark));
        colorSettings.setAccentColor(context.getResources().getColor(R.color.accent));
        colorSettings.setAccent100Color(context.getResources().getColor(R.color.accent_100));
        colorSettings.setWarningColor(context.getResources().getColor(R.color.warning));
        colorSettings.setWarningDarkColor(context.getResources().getColor(R.color.warning_dark));
        colorSettings.setWindowBackgroundColor(context.getResources().getColor(R.color.window_background));
        colorSettings.setTextPrimaryColor(context.getResources().getColor(R.color.light_text_primary));
        colorSettings.setTextSecondaryColor(context.getResources().getColor(R.color.light_text_secondary));
        colorSettings.setTextSecondary2Color(context.getResources().getColor(R.color.light_text_secondary2));
        colorSettings.setElementsColor(context.getResources().getColor(R.color.primary));
        colorSettings.setButtonBackgroundColor(context.getResources().getColor(R.color.primary));
        colorSettings.setButtonTextColor(context.getResources().getColor(R.color.window_background));
        colorSettings.setButtonBorderColor(context.getResources().getColor(R.color.primary));
        colorSettings.setButtonType(ColorSettings.ButtonType.TYPE1);
        return colorSettings;
    }


    public static void putString(int keyId, String value) {
        // apply updates the in-memory preferences at once and writes to disk later, so a following
        // getString already sees the new value.
        sEditor.putString(getKey(keyId), value).apply();
    }

    private static void putStringSync(int keyId, String value) {
        // commit blocks the calling thread until the write has been attempted on disk.
        sEditor.putString(getKey(keyId), value).commit();
    }

    /**
     * Raw-key overload, used by the postfixed object methods, whose keys are built at runtime and
     * have no resource ID.
     */
    public static void putString(String key, String value) {
        sEditor.putString(key, value).apply();
    }

    public static String getString(int keyId) {
        // Returns null for a missing key, and getObject passes that null on to Gson.
        return sSettings.getString(getKey(keyId), null);
    }

    public static String getString(String key) {
        return sSettings.getString(key, null);
    }

    public static void putInt(int keyId, Integer value) {
        sEditor.putInt(getKey(keyId), value).apply();
    }

    public static int getInt(int keyId) {
        // A missing key yields 0, which cannot be told apart from a stored 0; use contains or the
        // defValue overload to distinguish them.
        return sSettings.getInt(getKey(keyId), 0);
    }

    public static int getInt(int keyId, int defValue) {
        return sSettings.getInt(getKey(keyId), defValue);
    }

    public static void putBoolean(int keyId, Boolean value) {
        sEditor.putBoolean(getKey(keyId), value).apply();
    }

    public static boolean getBoolean(int keyId) {
        return sSettings.getBoolean(getKey(keyId), false);
    }

    public static void putLong(int keyId, long value) {
        sEditor.putLong(getKey(keyId), value).apply();
    }

    public static long getLong(int keyId) {
        return sSettings.getLong(getKey(keyId), 0L);
    }

    public static boolean contains(int keyId) {
        return sSettings.contains(getKey(keyId));
    }

    public static void remove(int keyId) {
        sEditor.remove(getKey(keyId)).apply();
    }

    public static void removeSync(int keyId) {
        sEditor.remove(getKey(keyId)).commit();
    }

    public static void clear() {
        // Removes every key in the default preferences, including the locale written by init; that
        // default is not restored until init runs again.
        sEditor.clear().apply();
    }


    private static String getKey(int keyId) {
        // Keys are the text of the string resource, not the numeric ID, resolved through the
        // Context captured in init.
        return sContext.getString(keyId);
    }

    public static void putObject(int keyId, Object object) {
        putString(keyId, sGson.toJson(object));
    }

    private static void putObject(int keyId, String postfix, Object object) {
        // The key is the base key text with the postfix appended, and the value is the JSON form
        // of the object.
        putString(getKey(keyId) + postfix, sGson.toJson(object));
    }

    public static <T> T getObject(int keyId, Class<T> clazz) {
        return sGson.fromJson(getString(keyId), clazz);
    }

    private static <T> T getObject(int keyId, String postfix, Class<T> clazz) {
        return sGson.fromJson(getString(getKey(keyId) + postfix), clazz);
    }

    /*----------------------------Trainer Filter----------------------------------------------*/

    @Deprecated
    public static TrainerFilter getTrainerFilter(long filterId) {
        // "" + filterId gives the id's decimal text, so id 42 reads the trainer filter base key
        // followed by "42". Returns null when no filter was saved for that id.
        return getObject(R.string.pref_trainer_filter, "" + filterId, TrainerFilter.class);
    }

    @Deprecated
    public static void setTrainerFilter(long filterId, TrainerFilter filter) {
        putObject(R.string.pref_trainer_filter, "" + filterId, filter);
    }

}
