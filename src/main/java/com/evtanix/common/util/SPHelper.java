/*
 * Wraps Android SharedPreferences in static helpers. Each one opens the named private preference
 * file, then reads, writes or deletes one key of type string, int, long or boolean. Every helper
 * first checks the context and, when it is null, returns quietly or returns a default. Writes go
 * through a fresh Editor and commit, which stores the change synchronously before returning;
 * removeAll deletes key by key through removeSPValue.
 */
package com.evtanix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class SPHelper {
    
    /**
     * 设置SP下的string类型值
     * @param context
     * @param spName
     * @param key
     * @param value
     */
    public static void saveStringSPValue(Context context, String spName,String key
            , String value){
        if(context == null){
            return;
        }
        
        // MODE_PRIVATE limits the file to this app, and the same spName across calls refers to the
        // same file.
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit(); 
        editor.putString(key, value);
        // commit writes synchronously, unlike apply, so the value is already stored when this
        // method returns.
        editor.commit();
    }
    
    /**
     * 设置SP下的int类型值
     * @param context
     * @param spName
     * @param key
     * @param value
     */
    public static void saveIntSPValue(Context context, String spName,String key
            , int value){
        if(context == null){
            return;
        }
        
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit(); 
        editor.putInt(key, value);
        editor.commit();
    }
    
    /**
     * 设置SP下的long类型值
     * @param context
     * @param spName
     * @param key
     * @param value
     */
    public static void saveLongSPValue(Context context, String spName,String key
            , long value){
        if(context == null){
            return;
        }
        
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit(); 
        editor.putLong(key, value);
        editor.commit();
    }
    
    /**
     * 获取SP下的long类型值
     * @param context
     * @param spName
     * @param key
     * @return
     */
    public static long getLongSPValue(Context context, String spName,String key){
        if(context == null){
            // Zero is the result for a null context, a null key and a missing key, so a stored 0
            // cannot be told apart from an absent entry.
            return 0;
        }
        
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        long v = 0;
        if(sp != null){
            if(key != null){
                v = sp.getLong(key, 0);
            }
        }
        
        return v;
    }
    
    /**
     * 获取SP下的String类型值
     * @param context
     * @param spName
     * @param key
     * @return
     */
    public static String getStringSPValue(Context context, String spName,String key){
        if(context == null){
            return null;
        }
        
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        String v = null;
        if(sp != null){
            if(key != null){
                v = sp.getString(key, null);
            }
        }
        
        return v;
    }
    
    /**
     * 获取SP下的int类型值
     * @param context
     * @param spName
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getIntSPValue(Context context, String spName,String key, int defaultValue){
        if(context == null){
            return defaultValue;
        }
        
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        int v = defaultValue;
        if(sp != null){
            // The default covers both a null context and an absent key; for example,
            // getIntSPValue(ctx, "cfg", "k", 5) gives 5 before anything has been saved under "k".
            v = sp.getInt(key, defaultValue);
        }
        
        return v;
    }
    
    /**
     * 存放int值是否存在
     * @param context
     * @param spName
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean isIntSPValueExist(Context context, String spName,String key, boolean defaultValue){
        // A null context yields false regardless of defaultValue; otherwise the answer comes from
        // contains, which is true for a key of any stored type, not only int.
        if(context == null){
            return false ;
        }

        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        boolean v = defaultValue;
        if(sp != null){
            v = sp.contains(key);
        }

        return v;
    }

    
    /**
     * 获取SP下的boolean值
     * @param context
     * @param spName
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean getBooleanSPValue(Context context, String spName,String key, boolean defaultValue){
        if(context == null){
            return defaultValue;
        }
        
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        boolean v = defaultValue;
        if(sp != null){
            // getBoolean falls back to defaultValue when the key is absent; for example, with
            // defaultValue true and no saved entry the result is true.
            v = sp.getBoolean(key, defaultValue);
        }
        
        return v;
    }
    
    /**
     * 设置SP下的boolean类型值
     * @param context
     * @param spName
     * @param key
     * @param value
     */
    public static void saveBooleanSPValue(Context context, String spName,String key
            , boolean value){
        if(context == null){
            return;
        }
        
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit(); 
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    
    /**
     * 删除SP下key对应的值
     * @param context
     * @param spName
     * @param key
     */
    public static void removeSPValue(Context context, String spName, String key){
        if(context == null){
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit(); 
        // The removal takes effect on commit, and removing a key that is not there changes
        // nothing.
        editor.remove(key);
        editor.commit();
    }
    
    /**
     * 删除SP下的所有值
     * @param context
     * @param spName
     */
    public static void removeAll(Context context, String spName){
        if(context == null){
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if(sp != null){
            // getAll supplies every stored key, and each key is then removed through
            // removeSPValue, which opens its own editor and commits once, so N keys cost N
            // synchronous writes.
            Map<String, ?> m = sp.getAll();
            if(m != null){
                Set<String> keys = m.keySet();
                if(keys != null){
                    if(keys.size() > 0){
                        for (String key : keys) {
                            removeSPValue(context, spName, key);
                        }
                    }
                }
            }
        }
        
    }
}
