package com.welmerio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * Key-value store over the default SharedPreferences, so the settings screen writes what the app
 * reads. Absent strings read as "".
 */
public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * This install's device id: a random UUID made on first use and kept under "DEVICE_UUID".
     */
    public static String id(Context context) {
        TinyDB db = new TinyDB(context);
        String id = db.getString("DEVICE_UUID");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            db.putString("DEVICE_UUID", id);
        }
        return id;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void saveJson(String key, Object value) {
        putString(key, new Gson().toJson(value));
    }

    /**
     * Null when the key is absent.
     */
    public Object loadJson(String key, Type type) {
        return new Gson().fromJson(getString(key), type);
    }
}
