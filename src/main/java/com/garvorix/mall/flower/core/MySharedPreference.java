/*
 * Wraps one private SharedPreferences file for string and boolean values. getInstance builds a new
 * wrapper on each call, but every wrapper opens the same named file, so all instances see the same
 * data.
 */
package com.garvorix.mall.flower.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file; a missing string reads as "" and a missing flag as false.
 */
public class MySharedPreference {
    private static final String NAME = "flower_mall";
    private SharedPreferences sharedPreferences = null;

    private MySharedPreference(Context context) {
        // Uses the application context so the wrapper does not hold on to an Activity passed in.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static MySharedPreference getInstance(Context context) {
        return new MySharedPreference(context);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background and returns at once; a following get on any
        // instance already sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }
}
