/*
 * Wraps the default SharedPreferences, fetched once in the constructor, behind typed getters and
 * setters. Each getter returns the caller's default when the key is absent. Each setter opens a
 * fresh editor for one change. Keys are plain strings chosen by callers, so a key must always be
 * read with the type it was written with, because SharedPreferences throws ClassCastException
 * otherwise.
 */
package com.elridor.doublemill;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings and progress, kept in the default shared preferences that the settings screen
 * writes too.
 */
public class PreferencesService {

    private final SharedPreferences prefs;

    public PreferencesService(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once, so a following get sees the change, while
        // the disk write happens in the background and reports no result.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
