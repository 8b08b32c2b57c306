/*
 * Holds reading preferences in memory as string name/value pairs, filled from two sources.
 * loadPreferences reads the SharedPreferences file named PREFERENCES_NAME, and
 * importFromExternalPreferencesFile reads a properties file in the app's files folder. Each put
 * overwrites, so whichever source is read last wins for a name they share. updateTemplates empties
 * the map, after which getPreference returns null for every name until a source is read again.
 */
package com.tornemex.adr.core.preference;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.utils.APRLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The reader's reading preferences, by name. The host app may give some in an external file, in
 * its files folder; they are kept in the application's SharedPreferences when the setup saves
 * preferences.
 */
public class ADRPreferencesManager {

    public static final String PREFERENCES_NAME = "adr_reading_preferences";
    public static final String EXTERNAL_PREFERENCES_FILE = "adr_preferences.properties";

    /**
     * Values are kept as text; a saved int or boolean comes back as its String.valueOf form.
     */
    private final Map<String, String> preferences = new HashMap<>();

    public String getPreference(String name) {
        return preferences.get(name);
    }

    /**
     * Starts the preferences again from their templates, which hold no value.
     */
    public void updateTemplates() {
        preferences.clear();
    }

    /**
     * Imports the preferences of the external file, when the host gives one.
     */
    public void importFromExternalPreferencesFile(ContextWrapper wrapper) {
        // A null wrapper, a missing file and a path that is not a regular file all return quietly
        // without changing anything.
        File file = wrapper == null ? null : new File(wrapper.getFilesDir(), EXTERNAL_PREFERENCES_FILE);
        if (file == null || !file.isFile()) {
            return;
        }
        Properties external = new Properties();
        try (InputStream input = new FileInputStream(file)) {
            // Properties.load on a stream reads key=value lines as ISO 8859-1. On a read failure
            // the method logs and returns before the loop, so nothing from the file is imported,
            // not even the lines read so far.
            external.load(input);
        } catch (IOException e) {
            APRLogger.e("ADRPreferencesManager", "Issue faced while reading " + file, e);
            return;
        }
        // Every imported pair goes both into memory and into the editor. The editor is written
        // only when the setup parameter asks to save preferences; otherwise the imported values
        // exist only in this map until it is cleared.
        SharedPreferences.Editor editor = saved(wrapper).edit();
        for (String name : external.stringPropertyNames()) {
            preferences.put(name, external.getProperty(name));
            editor.putString(name, external.getProperty(name));
        }
        if (ADRManager.Singleton.get().getSetupParameter().isSavePreference()) {
            editor.apply();
        }
    }

    /**
     * Loads the saved preferences.
     */
    public void loadPreferences(Context context) {
        // getAll returns every stored type, and each becomes text, so a stored 3 becomes "3". A
        // saved name overrides the same name already held in memory.
        for (Map.Entry<String, ?> entry : saved(context).getAll().entrySet()) {
            preferences.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    private static SharedPreferences saved(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static class Singleton {
        private static ADRPreferencesManager instance;

        public static ADRPreferencesManager get() {
            if (instance == null) {
                instance = new ADRPreferencesManager();
            }
            return instance;
        }
    }
}
