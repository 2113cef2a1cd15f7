/*
 * Holds the per-call options that GsonUtil's build overloads read straight from its fields: a
 * cache path, a validator and a GsonBuilder, each left null when not given, with cache and
 * setDataValide returning this for chaining.
 */
package com.evtanix.util.gson;

import com.google.gson.GsonBuilder;

/**
 * @description: gson json转换工具
 */
@SuppressWarnings("WeakerAccess")
public class HxGsonBuild {
    protected String mCachePath;// 缓存路径
    protected IDataValide mIValide;// 有效性判断
    protected GsonBuilder mGsonBuild;// gson

    public HxGsonBuild(String path, IDataValide valide, GsonBuilder gsonBuilder) {
        mCachePath = path;
        mIValide = valide;
        mGsonBuild = gsonBuilder;
    }

    public HxGsonBuild(String path, IDataValide valide) {
        mCachePath = path;
        mIValide = valide;
    }

    public HxGsonBuild(String path) {
        mCachePath = path;
    }

    public HxGsonBuild(IDataValide valide) {
        mIValide = valide;
    }

    public HxGsonBuild() {
    }

    public HxGsonBuild cache(String url) {
        mCachePath = url;
        return this;
    }

    public HxGsonBuild setDataValide(IDataValide valide) {
        mIValide = valide;
        return this;
    }

    /**
     * Fails if a builder is already set, including one passed to the constructor; because GsonUtil
     * calls create() per conversion, settings made later on the returned builder still apply.
     */
    public GsonBuilder newGSONBuild() {
        if (mGsonBuild != null) {
            // Fail fast.
            throw new IllegalStateException("do not call this more than once");
        }
        mGsonBuild = new GsonBuilder();
        return mGsonBuild;
    }
}
