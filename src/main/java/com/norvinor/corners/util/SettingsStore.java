/*
 * A typed wrapper around the private SharedPreferences file "system_settings", keyed by the labels
 * of SettingKey. saveValue picks the editor method from the value's runtime type and commits with
 * apply(). The load methods read back with a default. A key must be read with the same type it was
 * saved with.
 */
package com.norvinor.corners.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    private SharedPreferences preferences;

    public SettingsStore(Context c) {
        // Every instance opens the same named file, so stores made in different places share their
        // values.
        preferences = c.getSharedPreferences("system_settings", Context.MODE_PRIVATE);
    }

    public void saveValue(SettingKey key, Object value) {
        SharedPreferences.Editor e = preferences.edit();
        // Only Boolean, String, Long, Integer and Float are accepted. Anything else, such as null
        // or a Double, throws UnsupportedOperationException before anything is written.
        if (value instanceof Boolean) {
            e.putBoolean(key.toString(), (Boolean) value);
        } else if (value instanceof String) {
            e.putString(key.toString(), (String) value);
        } else if (value instanceof Long) {
            e.putLong(key.toString(), (Long) value);
        } else if (value instanceof Integer) {
            e.putInt(key.toString(), (Integer) value);
        } else if (value instanceof Float) {
            e.putFloat(key.toString(), (Float) value);
        } else {
            throw new UnsupportedOperationException();
        }
        // apply() updates memory at once and writes to disk in the background.
        e.apply();
    }

    public Boolean loadBoolean(SettingKey key, boolean defaultValue) {
        // Reading a key that was stored under another type throws ClassCastException.
        return preferences.getBoolean(key.toString(), defaultValue);
    }

    public Integer loadInt(SettingKey key, Integer defaultValue) {
        // defaultValue is unboxed, so it must not be null.
        return preferences.getInt(key.toString(), defaultValue);
    }

    public static enum SettingKey {
        FIRST_RUN("first_run"),
        IS_ONE_PLAYER_GAME("is_one_player"),
        TIPS_ENABLED("tips_enabled"),
        IS_PLAYER_WHITE("is_player_white"),
        GAME_LEVEL("game_level"),
        ANIMATION_SPEED("animation_speed"),
        IS_BOUGHT("is_bought");

        private String label;

        SettingKey(String label) {
            this.label = label;
        }

        /**
         * The label is the stored key, so renaming a constant keeps saved values, while changing
         * its label loses them.
         */
        @Override
        public String toString() {
            return label;
        }
    }

}
