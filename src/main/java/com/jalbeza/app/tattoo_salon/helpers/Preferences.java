/*
 * Reads and writes typed values in one SharedPreferences file named by Keys.Prefs, which every
 * method opens with MODE_MULTI_PROCESS. Each getter returns the stored value, or the given default
 * when the key is absent. Each setter writes through apply(), so later reads in this process see
 * the value at once while the disk write happens in the background.
 */
package com.jalbeza.app.tattoo_salon.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    /**
     * Prefs is the file name itself; the other entries are keys used inside that file.
     */
    public static class Keys{
        public static String Prefs = "tattoo-salon-prefs";
        public static String Premium = "tattoo-salon-premium";
        public static String FirstColor = "first_color";
        public static String SecondColor = "second_color";
        public static String ThirdColor = "third_color";
        public static String FourthColor = "fourth_color";
        public static String FifthColor = "fifth_color";
        public static String ItemToUnlock = "item-for-unlock";
    }

    private Preferences(){}

    /**
     * defValue is unboxed to the primitive that getBoolean takes, so passing null throws
     * NullPointerException. Reading a key stored as another type throws ClassCastException.
     */
    public static Boolean getBoolean(Context ct, String key, Boolean defValue){
        SharedPreferences prefs = null;
        prefs = ct.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean(key,defValue);
    }

    /**
     * A null value also throws on unboxing, before anything is written.
     */
    public static void putBoolean(Context ct, String key, Boolean value){
        SharedPreferences prefs = ct.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        prefs.edit().putBoolean(key,value).apply();
    }

    /**
     * Returns a boxed Long, although both the stored value and the default are primitive.
     */
    public static Long getLong(Context ct, String key, long defValue){
        SharedPreferences prefs = ct.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        return prefs.getLong(key, defValue);
    }

    public static void putLong(Context ct, String key, long value){
        SharedPreferences prefs = ct.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        prefs.edit().putLong(key,value).apply();
    }

    public static String getString(Context ct, String key, String defValue){
        SharedPreferences prefs = ct.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        return prefs.getString(key, defValue);
    }

    public static void putString(Context ct, String key, String value){
        SharedPreferences prefs = ct.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        prefs.edit().putString(key,value).apply();
    }

    public static int getInteger(Context ct, String key, int defValue){
        SharedPreferences prefs = ct.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        return prefs.getInt(key, defValue);
    }

    public static void putInteger(Context ct, String key, int value){
        SharedPreferences prefs = ct.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        prefs.edit().putInt(key,value).apply();
    }

    public static Float getFloat(Context ct, String key, float defValue) {
        SharedPreferences prefs = ct.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        return prefs.getFloat(key, defValue);
    }

    public static void putFloat(Context ct, String key, float value) {
        SharedPreferences prefs = ct.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        prefs.edit().putFloat(key, value).apply();
    }
}
