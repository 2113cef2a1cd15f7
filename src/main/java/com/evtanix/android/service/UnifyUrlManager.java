/*
 * Resolves URLs stored as Android string resources, letting a per-resource override replace the
 * packaged value. Overrides sit in a SparseArray keyed by the resource id that getIdentifier()
 * finds for a string name, and the URL getters prefer an override over the packaged string.
 * parse() builds the UrlEntity list from a JSON "hexin" array, resolving each release URL at that
 * moment. getUrlEntities() refreshes each record's isTest flag from the current overrides.
 */
package com.evtanix.android.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一管理url地址
 */
public class UnifyUrlManager {

    private static UnifyUrlManager sUnifyUrlManager;

    /**
     * Taken from the application when the singleton is built; every resource lookup below goes
     * through it.
     */
    private Context mContext = HexinApplication.getHxApplication();

    /** 是否使用了测试tabconfig文件  */
    private boolean isUseTestTabConfig = false;
    /** 存放修改过的地址，key为资源id */
    private SparseArray<String> mModifiedUrlArray = new SparseArray<String>();

    /** 存放所有的url信息*/
    private List<UrlEntity> mUrlEntities;



    /**
     * 测试tabconfig文件 key的名称；
     */
    public final static String FILE_NAME_TEST_TABCONFIG = "test_tabconfig";



    private UnifyUrlManager() {
    }

    public static UnifyUrlManager getInstance() {
        if (sUnifyUrlManager == null) {
            sUnifyUrlManager = new UnifyUrlManager();
        }
        return sUnifyUrlManager;
    }


    /**
     * 获取保存后的urlEnties
     */
    public List<UrlEntity> getUrlEntities() {
        // Returns null until parse() has accepted a JSON text. The flags are recomputed on each
        // call: isTest is true when the entity's name resolves to a resource with an override, and
        // modifyUrl is reset to an empty string.
        if (mUrlEntities == null) {
            return null;
        }
        for (UrlEntity urlEntity : mUrlEntities) {
            int resId = mContext.getResources().getIdentifier(urlEntity.name, "string", mContext.getPackageName());
            if (resId != 0 && mModifiedUrlArray.indexOfKey(resId) >= 0) {
                urlEntity.isTest = true;
            } else {
                urlEntity.isTest = false;
            }
            urlEntity.modifyUrl = "";
        }

        return mUrlEntities;
    }

    /**外部配置修改的地址*/
    public void putModifyUrl(String stringResourceName, String url) {
        // Names with no string resource (id 0) are ignored. A later put for the same name replaces
        // the earlier URL.
        int resId = mContext.getResources().getIdentifier(stringResourceName, "string", mContext.getPackageName());
        if (resId != 0) {
            mModifiedUrlArray.put(resId, url);
        }
    }

    public void removeModifyUrl(String stringResourceName) {
        int resId = mContext.getResources().getIdentifier(stringResourceName, "string", mContext.getPackageName());
        if (resId != 0) {
            mModifiedUrlArray.remove(resId);
        }
    }

    /**按字符串名字取地址*/
    public String getUrlByStringName(String stringResourceName) {
        int resId = mContext.getResources().getIdentifier(stringResourceName, "string", mContext.getPackageName());
        // A name with no string resource yields the fixed message text, not null.
        if (resId == 0) {
            return "无对应地址";
        }

        return getUrlByResourceId(resId);
    }

    /**string.xml中,根据资源id取值*/
    public String getUrlByResourceId(int resourceId) {
        String str = "";

        // An override wins even when it is an empty string. Otherwise the packaged string is read,
        // and a lookup failure leaves the result empty.
        if (mModifiedUrlArray != null && mModifiedUrlArray.indexOfKey(resourceId) >= 0) {
            str = mModifiedUrlArray.get(resourceId);
        } else {
            try {
                str = mContext.getString(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * 根据id判断地址是否被修改
     * @param resId 资源id
     * @return 被修改为非空地址时返回true
     */
    public boolean isUrlBeenChanged(int resId) {
        String url = null;
        if (mModifiedUrlArray != null && mModifiedUrlArray.indexOfKey(resId) >= 0) {
            url = mModifiedUrlArray.get(resId);
        }

        // An override set to an empty string counts as unchanged here, although
        // getUrlByResourceId() still returns that empty string.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return true;
    }

    /**
     * 是否使用了测试tabconfig
     */
    public boolean isUseTestTabConfig() {
        return isUseTestTabConfig;
    }

    /**
     * 设置是否使用测试tabconfig
     * @param flag 是否使用
     */
    public void useTestTabConfig(boolean flag) {
        isUseTestTabConfig = flag;
    }

    public void parse(String jsonText) {
        JSONObject parent = null;
        try {
            parent = new JSONObject(jsonText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Malformed JSON, or JSON without a "hexin" array, leaves the current list untouched. Only
        // a parse that reaches the array replaces it.
        if (parent == null) {
            return;
        }
        JSONArray array = parent.optJSONArray("hexin");
        if (array == null) {
            return;
        }
        mUrlEntities = new ArrayList<>();

        int size = array.length();
        for (int i = 0; i < size; i++) {
            // Non-object elements are skipped, and optString() turns missing keys into empty
            // strings.
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            UrlEntity entity = new UrlEntity();
            entity.name = object.optString("name");
            entity.cName = object.optString("cname");
            entity.testUrl = object.optString("testurl");
            // The release URL is resolved now, so it includes any override present at parse time
            // and does not follow later changes.
            entity.releaseUrl = getUrlByStringName(entity.name);
            entity.isTest = false;

            mUrlEntities.add(entity);

        }

    }


    public static class UrlEntity {
        public String name = "";
        public String cName = "";
        public String releaseUrl = "";
        public String testUrl = "";
        public String modifyUrl = "";
        public boolean isTest = false;


        public boolean contains(String content) {
            // A null query matches every entity. Otherwise the check is a case-insensitive
            // substring search over all five text fields; e.g. "Quote" matches a name of
            // "quote_url".
            if (content == null) {
                return true;
            }
            content = content.toLowerCase();
            if (name.toLowerCase().contains(content)
                    || cName.toLowerCase().contains(content)
                    || releaseUrl.toLowerCase().contains(content)
                    || testUrl.toLowerCase().contains(content)
                    || modifyUrl.toLowerCase().contains(content)) {
                return true;
            }

            return false;
        }
    }
}
