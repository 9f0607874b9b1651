/*
 * Wraps one SharedPreferences file named base_info behind a single shared instance. It offers
 * typed put and get overloads plus Gson-based storage of lists and objects as JSON strings.
 * getInstance must be called before any other method, because the static sSP is set there and
 * every method reads it. All writes use apply, so they reach disk asynchronously. JSON conversion
 * errors are swallowed.
 */
package com.welraro.imhttp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SpUtil {

    /**
     * Holder idiom: the JVM creates INSTANCE once, when the holder class is first loaded.
     */
    private static class LazyHolder {
        private static final SpUtil INSTANCE = new SpUtil();
    }

    /**
     * Static and shared by all callers. The preferences object is opened from the first Context
     * given to getInstance, and later Contexts are ignored.
     */
    private static SharedPreferences sSP;

    private static SpUtil mInstance = SpUtil.LazyHolder.INSTANCE;

    public static SpUtil getInstance(Context context) {
        if (sSP == null) {
            sSP = context.getSharedPreferences("base_info", Context.MODE_PRIVATE);
        }
        return mInstance;
    }

    public void put(String key, String value) {
        SharedPreferences.Editor edit = sSP.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public void put(String key, int value) {
        SharedPreferences.Editor edit = sSP.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public void put(String key, long value) {
        SharedPreferences.Editor edit = sSP.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public void put(String key, float value) {
        SharedPreferences.Editor edit = sSP.edit();
        edit.putFloat(key, value);
        edit.apply();
    }

    public long get(String key, long defValue) {
        return sSP.getLong(key, defValue);
    }

    public float get(String key, float defValue) {
        return sSP.getFloat(key, defValue);
    }

    public void put(String key, boolean value) {
        SharedPreferences.Editor edit = sSP.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public void remove(String key) {
        SharedPreferences.Editor edit = sSP.edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * For an argument whose static type is a List, this overload is chosen over the generic put.
     * Both end in the String put, so the key holds JSON text that getList reads back.
     */
    public <T> void put(String key, List<T> data) {
        try {
            Gson gson = new Gson();
            put(key, gson.toJson(data));
        } catch (Exception e) {

        }
    }

    public String get(String key, String defValue) {
        return sSP.getString(key, defValue);
    }

    /**
     * SharedPreferences throws ClassCastException when a key is read with a different type than it
     * was written with, so the default's type must match. For example, get(key, 0) reads an int,
     * while get(key, 0L) reads a long.
     */
    public int get(String key, int defValue) {
        return sSP.getInt(key, defValue);
    }

    /**
     * The int default is widened to long. This reads the same entry as get(String, long).
     */
    public long getLong(String key, int defValue) {
        return sSP.getLong(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sSP.getBoolean(key, defValue);
    }

    /**
     * Reads the key's JSON text with an empty default and parses it as clz. Any parse failure is
     * swallowed, leaving the result null.
     */
    public <T> T getBean(String key, Class<T> clz) {
        T list = null;
        try {
            Gson gson = new Gson();
            String json = sSP.getString(key, "");
            list = gson.fromJson(json, clz);
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * TypeToken.getParameterized builds List<clz> at runtime because T is erased. A plain
     * List.class would make Gson produce maps instead of clz objects.
     */
    public <T> List<T> getList(String key, Class<T> clz) {
        List<T> list = null;
        try {
            Gson gson = new Gson();
            String json = sSP.getString(key, "");
            list = gson.fromJson(json,
                    TypeToken.getParameterized(List.class, clz).getType());
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Serializes any object to JSON through the String put. If Gson throws, the exception is
     * ignored and nothing is written.
     */
    public <T> void put(String key, T data) {
        try {
            Gson gson = new Gson();
            put(key, gson.toJson(data));
        } catch (Exception e) {

        }
    }
}
