/*
 * Stores objects in SharedPreferences as strings produced by ConverterData and reads them back
 * into a requested class. Keys can also be listed by a pattern in which "*" stands for any text.
 */
package ru.dortalia.data;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import ru.dortalia.util.ConverterData;
import ru.dortalia.util.TextHelper;

public class KeyValueStorage {

    private final SharedPreferences storage;

    public KeyValueStorage(SharedPreferences pStorage) {
        storage = pStorage;
    }

    public <T> T get(String key, Class<T> classOfT) {
        final String value = storage.getString(key, null);
        if (value == null) {
            return null;
        }
        return ConverterData.convertStringToObject(value, classOfT);
    }

    public boolean has(String key) {
        // A key stored as an empty string counts as absent here.
        return TextHelper.isNotEmpty(storage.getString(key, null));
    }

    public void set(String key, Object value) {
        final SharedPreferences.Editor editor = storage.edit();

        final String object = ConverterData.convertObjectToString(value);
        // When the value cannot be converted, nothing is written and any earlier value under the
        // key stays.
        if (object == null) {
            return;
        }

        editor.putString(key, object);
        // apply writes to disk in the background, but later reads through this storage see the new
        // value at once.
        editor.apply();
    }

    public void remove(String key) {
        final SharedPreferences.Editor editor = storage.edit();

        editor.remove(key);
        editor.apply();
    }

    public Map<String, ?> getAll(String pKeyPattern) {
        if (pKeyPattern == null) {
            return storage.getAll();
        }

        // "*" in the pattern matches any sequence of characters
        pKeyPattern = String.format("^%s$", pKeyPattern.replaceAll("\\*", ".*?"));

        // Other regex characters in the pattern keep their regex meaning: "user_*" becomes
        // "^user_.*?$" and matches "user_42".
        final Map<String, ?> all = storage.getAll();
        final Map<String, Object> matched = new HashMap<>();

        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry.getKey().matches(pKeyPattern)) {
                matched.put(entry.getKey(), entry.getValue());
            }
        }

        return matched;
    }

}
