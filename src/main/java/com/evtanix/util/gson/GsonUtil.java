/*
 * Wraps one shared Gson in static helpers that turn JSON text, readers or trees into objects and
 * lists, and objects back into JSON. The plain overloads log a parse failure and return null. The
 * overloads that take an HxGsonBuild decode with either the shared Gson or one created from the
 * build's GsonBuilder. If decoding did not throw, they check the result with the build's validator
 * and pass the raw JSON string to saveCache, which writes it to the build's cache path
 * asynchronously.
 */
package com.evtanix.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 工具类
 */
public class GsonUtil {
    private static final String TAG = "GsonUtil";

    // how the target type is passed to fromJson
    private static final int TYPE_ADAPTER = 0;
    private static final int TYPE_CLASS = 1;

    /**
     * Used by every overload without a build, and by the build overloads when the build has no
     * GsonBuilder; a Gson instance is thread-safe, so one copy serves concurrent callers.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(Reader json, Class<T> classOfT) {
        try {
            return GSON.fromJson(json, classOfT);
        } catch (Exception e) {
            Log.e(TAG, "fromJson: " + e);
        }
        return null;
    }

    public static <T> T fromJson(Reader json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "fromJson: " + e);
        }
        return null;
    }

    /**
     * checkParam runs outside the try, so null or empty input throws NullPointerException to the
     * caller instead of returning null; only parse errors are caught.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        checkParam(json);
        try {
            return GSON.fromJson(json, classOfT);
        } catch (Exception e) {
            Log.e(TAG, "fromJson: " + e);
        }
        return null;
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        checkParam(json);
        try {
            return GSON.fromJson(json, typeOfT);
        } catch (Exception e) {
            Log.e(TAG, "fromJson: " + e);
        }
        return null;
    }

    /**
     * Decodes an already parsed tree; a null tree or null type returns null without calling Gson.
     */
    public static <T> T fromJson(JsonElement json, Type type) {
        if (json== null || type == null){
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "fromJson: " + e);
        }
        return null;
    }

    /**
     * Parses the text into a list of raw JsonElements first, then decodes each one against
     * classOfT. This keeps the element class that a generic List<T> token would lose. For
     * "[{..},{..}]" the result holds two T objects in array order; a non-array document, or any
     * element that fails to decode, is logged and gives null rather than a partial list.
     */
    public static <T> List<T> fromJsonToList(String json, Class<T> classOfT) {
        checkParam(json);
        try {
            Type t = new TypeToken<List<JsonElement>>() {
            }.getType();
            List<JsonElement> tList = GSON.fromJson(json, t);
            List<T> listT = new ArrayList<>();
            for (JsonElement element : tList) {
                listT.add(GSON.fromJson(element, classOfT));
            }
            return listT;
        } catch (Exception e) {
            Log.e(TAG, "fromJsonToList: " + e);
        }
        return null;
    }

    public static <T> T fromJson(HxGsonBuild build,String json,Type typeOfT){
        return fromJson(build, json, typeOfT,TYPE_ADAPTER);
    }

    public static <T> T fromJson(HxGsonBuild build,String json,Class<T> classOfT){
        return fromJson(build, json, classOfT,TYPE_CLASS);
    }

    @SuppressWarnings("unchecked")
    private static <T> T fromJson(HxGsonBuild build,String json,Object typeOrClass,int type){
        if (build == null){
            throw new NullPointerException("build is null");
        }
        if (json == null || "".equals(json)){
            throw new NullPointerException("json is empty");
        }
        T object = null;
        Gson gson;
        // Without its own GsonBuilder the build falls back to the shared instance; otherwise a
        // fresh Gson is created on every call, so builder settings changed between calls apply to
        // the next conversion.
        if (build.mGsonBuild == null){
            gson = GSON;
        }else{
            gson = build.mGsonBuild.create();
        }
        // Flips to false only when decoding throws; the exception is swallowed, so the caller just
        // gets null and nothing is cached.
        boolean success = true;
        try {
            if(type == TYPE_CLASS){
                object = gson.fromJson(json, (Class<T>) typeOrClass);
            }else if(type == TYPE_ADAPTER){
                object = gson.fromJson(json, (Type) typeOrClass);
            }
        } catch (Exception ignore) {
            success = false;
        }finally{
            // Caching needs a decode that did not throw and, when a validator exists, its
            // approval. A validator that rejects the result still lets the object be returned but
            // leaves the cache file untouched; with no validator every successful decode is
            // written.
            if (success){
                if (build.mIValide != null){
                    if (build.mIValide.isValide(object)){
                        saveCache(build.mCachePath, json);
                    }
                }else{
                    saveCache(build.mCachePath, json);
                }
            }
        }
        return object;
    }

    /**
     * Returns at once for a null or empty path, so builds without a cache path schedule no work.
     * Otherwise the write runs on the pool and may finish after the conversion has already
     * returned.
     */
    private static void saveCache(final String path,final String json){
        if (path == null || "".equals(path)) {
            return;
        }
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                HexinUtils.writeStringCache(file, json);
            }
        });
    }

    /**
     * Same list decoding as the plain overload, but with the build's Gson; on failure it logs and
     * returns the elements added before the error, possibly an empty list, never null.
     */
    public static <T> List<T> fromJsonToList(HxGsonBuild build, String json, Class<T> classOfT) {
        if (build == null){
            throw new NullPointerException("build is null");
        }
        if (json == null || "".equals(json)){
            throw new NullPointerException("json is empty");
        }
        Gson gson;
        if (build.mGsonBuild == null){
            gson = GSON;
        }else{
            gson = build.mGsonBuild.create();
        }
        boolean success = true;
        List<T> listT = new ArrayList<>();
        try {
            Type t = new TypeToken<List<JsonElement>>() {
            }.getType();
            List<JsonElement> tList = gson.fromJson(json, t);
            for (JsonElement element : tList) {
                listT.add(gson.fromJson(element, classOfT));
            }
        } catch (Exception e) {
            success = false;
            Log.e(TAG, "fromJsonToList with GsonBuilder: " + e);
        }finally{
            if (success){
                // The validator is consulted only when a cache path is also set; with a validator
                // but no path, the else branch reaches saveCache, which returns at once, so
                // nothing is written.
                if(build.mIValide != null && build.mCachePath != null && !"".equals(build.mCachePath)){
                    if(build.mIValide.isValide(listT)){
                        saveCache(build.mCachePath,json);
                    }
                }else{
                    saveCache(build.mCachePath,json);
                }
            }
        }
        return listT;
    }

    /**
     * Serializes with toJson and re-parses the text into a tree; a value whose JSON is not an
     * object, such as a String that becomes a quoted string, makes getAsJsonObject throw, so the
     * trace is printed and null returned.
     */
    public static JsonObject parseObjectToJsonObject(Object object) {
        JsonObject jsonObject = null;
        if (object == null) {
            return null;
        }
        try {
            String json = toJson(object);
            JsonParser parser = new JsonParser();
            jsonObject = parser.parse(json).getAsJsonObject();
        } catch (Exception exception) {
            Log.printStackTrace(exception);
        }
        return jsonObject;
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static String toJson(Object src, Type type) {
        return GSON.toJson(src, type);
    }

    private static void checkParam(String json){
        if (json == null || "".equals(json)) {
            throw new NullPointerException("input is null");
        }
    }
}
