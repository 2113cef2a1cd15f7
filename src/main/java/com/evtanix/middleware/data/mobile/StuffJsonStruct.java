/*
 * Wraps a JSON string, a legality flag and an optional body of type T, all set through the
 * constructors and read back through getters. The two-argument constructor leaves body null, and
 * success is a static factory that passes its arguments to the three-argument constructor.
 */
package com.evtanix.middleware.data.mobile;

import com.evtanix.middleware.data.StuffBaseStruct;

public class StuffJsonStruct<T> extends StuffBaseStruct<T>{

    /**
     * json is held per instance: each constructor call sets only the value that this instance's
     * getJson returns.
     */
    protected String json;
    protected T body;
    protected boolean isLegal;

    public StuffJsonStruct(String json,boolean isLegal) {
        this.json = json;
        this.isLegal = isLegal;
    }

    public StuffJsonStruct(String json,boolean isLegal, T body) {
        this.json = json;
        this.isLegal = isLegal;
        this.body = body;
    }

    public String getJson() {
        return this.json;
    }

    public boolean isLegal() {
        return this.isLegal;
    }

    public T getBody() {
        return this.body;
    }

    /**
     * 以成功的状态定义该对象
     */
    public static <T> StuffJsonStruct<T> success(String json, boolean isLegal, T result) {
        // isLegal is passed through as given; nothing here derives it from json.
        return new StuffJsonStruct<T>(json, isLegal, result);
    }
}
