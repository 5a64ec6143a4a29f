package com.ym.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ym.gamesdk.MyApplication;

/**
 * Stored settings, read before the manifest and ymconf.json. Each call reads the SharedPreferences
 * of the current MyApplication instance.
 */
public final class SettingSp {
    private static final String NAME = "setting_sp";
    private static final SettingSp INSTANCE = new SettingSp();

    public static SettingSp getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }
}
