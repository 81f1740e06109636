/*
 * Wraps a private SharedPreferences file named after the app's package, saving and reading string
 * values by key.
 */
package com.selnonia.simplemobile.ild.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnonia.simplemobile.ild.di.scope.ActivityContext;

import javax.inject.Inject;

public class PreferenceManager {

    private final SharedPreferences preferences;

    @Inject
    public PreferenceManager(@ActivityContext Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String loadString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void saveString(String key, String value) {
        // apply() writes to disk in the background but updates the in-memory values at once, so a
        // following loadString sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
