/*
 * Reads, writes and removes values in named SharedPreferences stores, each opened through the
 * application context from GSBaseApplication in private mode, so callers pass only a store name
 * and a key. Each type has a setter and a getter, and the getter overloads without a default
 * delegate to the ones with one, using an empty string, 0, 0.0f, false or 0L. setDataIntoSP writes
 * a mixed map in one edit, and getValuesFromSP reads back a list whose element types are chosen by
 * Class values in the map. The remaining methods list, test, remove or clear keys.
 */
package com.solvadex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvadex.base.GSBaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedPreferenceUtil {
    /**
     * These values match Android's Context mode constants; only MODE_PRIVATE is passed to
     * getSharedPreferences in this class, so each store is private to the app.
     */
    public static final int MODE_PRIVATE = 0;
    public static final int MODE_WORLD_READABLE = 1;
    public static final int MODE_WORLD_WRITEABLE = 2;

    /**
     * 把数据放到指定的SharedPreferences存起来(String)
     *
     * @param name  储存数据的文件名字
     * @param key   储存键值
     * @param value 储存键值的数据
     */
    public static void setStringDataIntoSP(String name, String key, String value) {
        Context context = GSBaseApplication.getApplication();
        SharedPreferences spName = context.getSharedPreferences(name, MODE_PRIVATE);
        SharedPreferences.Editor spEditor = spName.edit();
        // commit() writes to disk synchronously and returns a success flag that is discarded here.
        // The other setters use apply(), which updates memory at once and writes to disk in the
        // background.
        spEditor.putString(key, value).commit();//或者使用apply()方法
    }

    public static void setBooleanDataIntoSP(String name, String key, Boolean value) {
        Context context = GSBaseApplication.getApplication();
        SharedPreferences spName = context.getSharedPreferences(name, MODE_PRIVATE);
        SharedPreferences.Editor spEditor = spName.edit();
        spEditor.putBoolean(key, value).apply();
    }

    public static void setIntDataIntoSP(String name, String key, int value) {
        Context context = GSBaseApplication.getApplication();
        SharedPreferences spName = context.getSharedPreferences(name, MODE_PRIVATE);
        SharedPreferences.Editor spEditor = spName.edit();
        spEditor.putInt(key, value).apply();
    }

    public static void setFloatDataIntoSP(String name, String key, Float value) {
        Context context = GSBaseApplication.getApplication();
        SharedPreferences spName = context.getSharedPreferences(name, MODE_PRIVATE);
        SharedPreferences.Editor spEditor = spName.edit();
        spEditor.putFloat(key, value).apply();
    }

    public static void setLongDataIntoSP(String name, String key, Long value) {
        Context context = GSBaseApplication.getApplication();
        SharedPreferences spName = context.getSharedPreferences(name, MODE_PRIVATE);
        SharedPreferences.Editor spEditor = spName.edit();
        spEditor.putLong(key, value).apply();
    }

    /**
     * 根据键值从指定的SharedPreferences获取数据(String)
     *
     * @param name 要取数据的文件名字
     * @param key  要取的键值
     */
    public static String getStringValueFromSP(String name, String key) {
        return getStringValueFromSP(name, key, "");
    }

    /**
     * 根据键值从指定的SharedPreferences获取数据(String) 假如没取到赋上默认值defValue
     *
     * @param name     要取数据的文件名字
     * @param key      要取的键值
     * @param defValue 默认值
     */
    public static String getStringValueFromSP(String name, String key, String defValue) {
        Context context = GSBaseApplication.getApplication();
        SharedPreferences spName = context.getSharedPreferences(name, MODE_PRIVATE);
        return spName.getString(key, defValue);
    }

    /**
     * 根据键值从指定的SharedPreferences获取数据(Float)
     *
     * @param name 要取数据的文件名字
     * @param key  要取的键值
     */
    public static Float getFloatValueFromSP(String name, String key) {
        return getFloatValueFromSP(name, key, 0.0f);
    }

    /**
     * 根据键值从指定的SharedPreferences获取数据(Float) 假如没取到赋上默认值defValue
     *
     * @param name     要取数据的文件名字
     * @param key      要取的键值
     * @param defValue 默认值
     */
    public static Float getFloatValueFromSP(String name, String key, Float defValue) {
        Context context = GSBaseApplication.getApplication();
        SharedPreferences spName = context.getSharedPreferences(name, MODE_PRIVATE);
        return spName.getFloat(key, defValue);
    }

    /**
     * 根据键值从指定的SharedPreferences获取数据(int)
     *
     * @param name 要取数据的文件名字
     * @param key  要取的键值
     */
    public static int getIntValueFromSP(String name, String key) {
        return getIntValueFromSP(name, key, 0);
    }

    /**
     * 根据键值从指定的SharedPreferences获取数据(int) 假如没取到赋上默认值defValue
     *
     * @param name     要取数据的文件名字
     * @param key      要取的键值
     * @param defValue 默认值
     */
    public static int getIntValueFromSP(String name, String key, int defValue) {
        Context context = GSBaseApplication.getApplication();
        SharedPreferences spName = context.getSharedPreferences(name, MODE_PRIVATE);
        return +spName.getInt(key, defValue);
    }


    /**
     * 根据键值从指定的SharedPreferences获取数据(boolean)
     *
     * @param name 要取数据的文件名字
     * @param key  要取的键值
     */
    public static boolean getBooleanValueFromSP(String name, String key) {
        return getBooleanValueFromSP(name, key, false);
    }

    /**
     * 根据键值从指定的SharedPreferences获取数据(boolean) 假如没取到赋上默认值defValue
     *
     * @param name     要取数据的文件名字
     * @param key      要取的键值
     * @param defValue 默认值
     */
    public static boolean getBooleanValueFromSP(String name, String key, Boolean defValue) {
        Context context = GSBaseApplication.getApplication();
        SharedPreferences spName = context.getSharedPreferences(name, MODE_PRIVATE);
        return spName.getBoolean(key, defValue);
    }


    /**
     * 根据键值从指定的SharedPreferences获取数据(Long)
     *
     * @param name 要取数据的文件名字
     * @param key  要取的键值
     */
    public static Long getLongValueFromSP(String name, String key) {
        return getLongValueFromSP(name, key, 0L);
    }

    /**
     * 根据键值从指定的SharedPreferences获取数据(Long) 假如没取到赋上默认值defValue
     *
     * @param name     要取数据的文件名字
     * @param key      要取的键值
     * @param defValue 默认值
     */
    public static Long getLongValueFromSP(String name, String key, Long defValue) {
        Context context = GSBaseApplication.getApplication();
        SharedPreferences spName = context.getSharedPreferences(name, MODE_PRIVATE);
        // A null default falls back to 0L before the call, so getLong never receives null for its
        // primitive long parameter.
        return spName.getLong(key, defValue != null ? defValue : 0L);
    }

    /**
     * @param name 文件名字
     * @param map  数据模型
     *             把多种数据存入SP
     */
    public static void setDataIntoSP(String name, HashMap<String, Object> map) {
        Context context = GSBaseApplication.getApplication();
        SharedPreferences spName = context.getSharedPreferences(name, MODE_PRIVATE);
        SharedPreferences.Editor spEditor = spName.edit();


        // A null or empty map returns before anything is put, so the editor obtained above is
        // discarded without writing.
        if (map == null || map.isEmpty()) {
            return;
        }
        for (String s : map.keySet()) {

            Object value = map.get(s);

            // Types are matched by exact class, so only String, Integer, Boolean, Long and Float
            // values are stored and anything else is skipped. For example, the literal 1.5
            // autoboxes to Double and is not written.
            if (value.getClass() == String.class) {
                spEditor.putString(s, (String) value);
            } else if (value.getClass() == Integer.class) {
                spEditor.putInt(s, (Integer) value);

            } else if (value.getClass() == Boolean.class) {
                spEditor.putBoolean(s, (Boolean) value);

            } else if (value.getClass() == Long.class) {
                spEditor.putLong(s, (Long) value);

            } else if (value.getClass() == Float.class) {
                spEditor.putFloat(s, (Float) value);
            }

        }
        // All puts from the loop are applied together in this single apply(), so the keys of one
        // map land as one edit.
        spEditor.apply();

    }

    /**
     * 从指定的SharedPreferences取出多种数据 （假如map key不存在则返回空串和0）
     *
     * @param name 文件名字
     * @param map  数据模型
     */
    public static List<Object> getValuesFromSP(String name, HashMap<String, Object> map) {
        Context context = GSBaseApplication.getApplication();

        //第一步 创建集合
        List<Object> itemList = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences(name, MODE_PRIVATE);
        if (map == null || map.isEmpty()) {
            return itemList;
        }

        // Results follow HashMap key iteration order, which is not insertion order, so list
        // positions need not match the order in which keys were put.
        for (String s : map.keySet()) {

            Object value = map.get(s);
            // Map values are compared against Class objects, not instances. Passing {"age":
            // Integer.class} yields sp.getInt("age", 0), while a value such as the Integer 5
            // matches no branch and adds nothing, so the list can be shorter than the map.
            if (value == String.class) {
                // Missing keys yield the type's default here: empty string, 0, false, 0L or 0.0f.
                itemList.add(sp.getString(s, ""));

            } else if (value == Integer.class) {
                itemList.add(sp.getInt(s, 0));

            } else if (value == Boolean.class) {
                itemList.add(sp.getBoolean(s, false));

            } else if (value == Long.class) {
                itemList.add(sp.getLong(s, 0));

            } else if (value == Float.class) {
                itemList.add(sp.getFloat(s, 0));

            }

        }
        return itemList;
    }


    /**
     * 获取制定name的所有数据
     *
     * @param name 文件名字
     *             把这个文件里面所有数据取出
     */
    public static Map<String, ?> getAllFromSP(String name) {
        //先得到环境
        Context context = GSBaseApplication.getApplication();
        SharedPreferences spName = context.getSharedPreferences(name, MODE_PRIVATE);

        // An unknown name gives an empty map, because getSharedPreferences creates an empty store
        // for it.
        return spName.getAll();
    }

    /**
     * 指定的SharedPreferences里面有没有指定的key
     *
     * @param name 文件名字
     * @param key  键值
     */
    public static boolean hasKeyInSP(String name, String key) {
        Context context = GSBaseApplication.getApplication();
        SharedPreferences spName = context.getSharedPreferences(name, MODE_PRIVATE);
        return spName.contains(key);
    }

    /**
     * 删除指定SharedPreferences里面的指定key
     *
     * @param name 文件名字
     * @param key  键值
     */
    public static void deleteValueInSP(String name, String key) {
        Context context = GSBaseApplication.getApplication();
        SharedPreferences spName = context.getSharedPreferences(name, MODE_PRIVATE);
        // When the key is absent, no editor is opened and nothing is written.
        if (spName.contains(key)) {
            spName.edit().remove(key).apply();
        }
    }

    /**
     * 向指定的SP 删除文件（慎用）
     *
     * @param name 文件名字
     */
    public static void deleteAllInSP(String name) {

        Context context = GSBaseApplication.getApplication();

        SharedPreferences spName = context.getSharedPreferences(name, MODE_PRIVATE);

        // clear() removes every key in the store; the name stays usable for later writes.
        spName.edit().clear().apply();
    }

}
