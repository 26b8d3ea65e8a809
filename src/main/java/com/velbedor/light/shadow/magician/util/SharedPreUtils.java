package com.velbedor.light.shadow.magician.util;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences helper over Blankj's default SPUtils file (the file AgreementStore and the
 * camera mirror setting use too, so clearAllData resets them all).
 */
public final class SharedPreUtils {

    private static final SharedPreUtils INSTANCE = new SharedPreUtils();

    private SharedPreUtils() {
    }

    public static SharedPreUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Reads a value of the type of {@code defaultObject} (Integer, Long, Boolean, Float or
     * String); the stored value or the default comes back boxed in that type.
     */
    public Object getParam(String key, Object defaultObject) {
        SPUtils sp = SPUtils.getInstance();
        if (defaultObject instanceof Integer) {
            // The stored value must have the same type as the default; SharedPreferences throws
            // ClassCastException on a mismatch.
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // Any other default, including null, is read as a String. A default of another type throws
        // ClassCastException here.
        return sp.getString(key, (String) defaultObject);
    }

    /**
     * Stores a value under the type it has (Integer, Long, Boolean, Float, otherwise its text).
     */
    public void setParam(String key, Object object) {
        SPUtils sp = SPUtils.getInstance();
        if (object instanceof Integer) {
            sp.put(key, (Integer) object);
        } else if (object instanceof Long) {
            sp.put(key, (Long) object);
        } else if (object instanceof Boolean) {
            sp.put(key, (Boolean) object);
        } else if (object instanceof Float) {
            sp.put(key, (Float) object);
        } else {
            // Other types are stored as text, so null is stored as "null" and must be read back
            // with a String default.
            sp.put(key, String.valueOf(object));
        }
    }

    /**
     * The string list stored under key, in stored order; an empty list when none is stored. The
     * list is a fresh ArrayList the caller may change.
     */
    public List<String> getDataList(String key) {
        String json = SPUtils.getInstance().getString(key, null);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        // Gson gives null for the JSON text "null", which setDataList writes for a null list;
        // hence the fallback below.
        List<String> list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Stores the list as JSON, keeping its order.
     */
    public void setDataList(String key, List<String> list) {
        SPUtils.getInstance().put(key, new Gson().toJson(list));
    }

    public void clearAllData() {
        SPUtils.getInstance().clear();
    }
}
