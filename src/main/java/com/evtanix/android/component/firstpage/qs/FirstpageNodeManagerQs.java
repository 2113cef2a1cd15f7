/*
 * Keeps one process-wide set of home-page node entries parsed from a JSON config, and keeps the
 * entry-list icons in step with it. init fills the set from the cached config file when that file
 * parses and its entry-list icons are already on disk, and otherwise from the bundled asset. It
 * then asks FirstpageBitmapManagerQs to load the icons. loadFromWeb fetches the config on a pool
 * thread and writes the cache file only when the config differs from the current set and its icons
 * download; with a listener it also swaps the in-memory set and reports the outcome. Parsing
 * records the config's time and download URL, whatever the source.
 */
package com.evtanix.android.component.firstpage.qs;

import unnamed.DataEntry;
import unnamed.NodeConfigListener;
import android.text.TextUtils;

import com.evtanix.android.component.firstpage.qs.EntryListQs.EntryItem;
import com.evtanix.middleware.service.RetrofitServiceInstance;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class FirstpageNodeManagerQs {

    /**
     * The same name is used under the assets "firstpage" folder and under cacheDir/firstpage, so a
     * cache file written after a web update takes precedence over the asset at the next init.
     */
    private static final String CONFIG_FILE_NAME = "firstpage_nodes_qs.txt";

    /**
     * Top-level array whose objects each become one DataEntry; time and downloadurl are read at
     * the top level, and the other keys are read inside each array object.
     */
    private static final String KEY_CONTENT = "content";

    private static final String KEY_ICONURL = "iconurl";

    private static final String KEY_POSITION = "position";

    private static final String KEY_DATA = "data";

    private static final String KEY_OP = "op";

    private static final String KEY_SID = "sid";

    private static final String KEY_TID = "tid";

    private static final String KEY_TITLE = "title";

    private static final String KEY_URL = "url";

    private static final String KEY_VERSION = "version";

    private static final String KEY_TITLEURL = "titleurl";

    private static final String KEY_DOWNLOADURL = "downloadurl";

    private static final String KEY_TIME = "time";

    private static final String KEY_RUNTYPE = "runtype";

    private static final String KEY_STARTVERSION = "startversion";

    private static final String KEY_ENDVERSION = "endversion";

    private static final String KEY_TJID = "tjid";

    private static final String KEY_WEBRESID = "webrsid";

    private static final int NEWUSER = 1;

    /**
     * Live set handed out by the getters. Cache and asset loads clear and refill it in place,
     * while an accepted web update with a listener replaces the reference. A collection or
     * iterator obtained earlier therefore still holds the old entries after a web swap.
     */
    public volatile Collection<DataEntry> mFirstpageNodeEnity;

    private static FirstpageNodeManagerQs instance = null;

    /**
     * Taken from the most recently parsed config that had a time key, including a web config that
     * is then not adopted; 0 until then.
     */
    private long mUpdateTime = 0;

    /**
     * Set in the same way as mUpdateTime, from the top-level downloadurl key.
     */
    private String mNewAppUrl = null;

    private FirstpageNodeManagerQs() {

    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot build two.
     */
    public static synchronized FirstpageNodeManagerQs getInstance() {
        if (instance == null) {
            instance = new FirstpageNodeManagerQs();
        }
        return instance;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public String getNewAppUrl() {
        return mNewAppUrl;
    }

    /**
     * The cache is preferred and the asset is the fallback. Icon loading then runs on whichever
     * set was installed, and it does nothing if both loads failed, because the getter returns an
     * empty set.
     */
    public void init() {
        if (!loadFromCache()) {
            loadFromAssets();
        }
        loadEntryListIcon();
    }

    /**
     * Starts a background fetch with no listener, so an accepted config refreshes only the cache
     * file and icons; the in-memory set picks it up at the next init.
     */
    public void updateConfig(long time) {
        loadFromWeb(null);
    }

    /**
     * Returns true only when the asset reads as non-empty and parses to at least one entry; unlike
     * the cache path, icons are not checked here.
     */
    private boolean loadFromAssets() {

        String jsonString = HexinUtils.readStringFromAssets(
                HexinApplication.getHxApplication().getAssets(),
                "firstpage" + File.separator + CONFIG_FILE_NAME);

        if (jsonString != null && !"".equals(jsonString)) {

            Collection<DataEntry> entitys = parseConfigString(jsonString);

            if (entitys != null && !entitys.isEmpty()) {
                setFirstpageNodeEnity(entitys);
                return true;
            }

        }

        return false;
    }

    /**
     * Creates the cache directory if it is missing. The cached config is accepted only if it
     * parses to entries and checkNodeConfig confirms the icons, so a cache whose icons are gone
     * falls back to the asset.
     */
    private boolean loadFromCache() {

        if (!HexinApplication.getHxApplication().getCacheDir().exists()) {
            HexinApplication.getHxApplication().getCacheDir().mkdirs();
        }

        File nodes = new File(HexinApplication.getHxApplication().getCacheDir().getAbsoluteFile()
                + File.separator + "firstpage" + File.separator + CONFIG_FILE_NAME);

        String jsonString = HexinUtils.readStringCache(nodes);

        if (jsonString != null && !"".equals(jsonString)) {

            Collection<DataEntry> entitys = parseConfigString(jsonString);

            if (entitys != null && !entitys.isEmpty()) {

                // 检查入口图标是否已缓存到本地
                if (checkNodeConfig(entitys)) {
                    setFirstpageNodeEnity(entitys);
                    return true;
                }

            }

        }

        return false;
    }

    /**
     * Only entries with tid 1 carry entry-list items; their data is parsed and filtered, and
     * non-empty item lists are passed to the bitmap manager.
     */
    private void loadEntryListIcon() {
        Collection<DataEntry> entitys = getFirstpageNodeEnity();
        if (entitys != null && !entitys.isEmpty()) {
            for (DataEntry entity : entitys) {
                if (entity.tid == 1) {
                    final ArrayList<EntryItem> ls = EntryListQs.parseAndFilterItems(entity.getData());
                    if (ls != null && ls.size() != 0) {
                        FirstpageBitmapManagerQs.getInstance().loadEntryListIcon(ls);
                    }
                }
            }
        }
    }

    /**
     * flag is reassigned by every entry with tid 1: it is true when that entry's item list is
     * non-empty and every item's imgUrl has a local bitmap, and false otherwise. The result
     * reflects the last such entry visited, and a config with no tid-1 entry yields false.
     * Example: a tid-1 entry with three items whose second icon is missing breaks at that item and
     * returns false.
     */
    private boolean checkNodeConfig(Collection<DataEntry> entitys) {
        boolean flag = false;
        for (DataEntry nodes : entitys) {
            if (nodes.tid == 1) {
                final ArrayList<EntryItem> ls = EntryListQs.parseAndFilterItems(nodes.getData());
                if (ls != null && ls.size() != 0) {
                    flag = true;
                    for (EntryItem item : ls) {
                        if (!FirstpageBitmapManagerQs.getInstance().checkLocalBitmapExist(
                                HexinApplication.getHxApplication(), item.imgUrl)) {
                            flag = false;
                            break;
                        }
                    }
                }
                else {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * Runs on a pool thread, so a listener is notified off the caller's thread. With a listener
     * present, each path that does not adopt the config calls notifyNodeConfigDataArrive(false): a
     * network error, an empty or unreadable body, an empty parse result, an unchanged config, a
     * failed icon download or an exception.
     */
    public void loadFromWeb(final NodeConfigListener firstpageNodeConfigListener) {

        HexinThreadPool.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {

                String jsonString = null;
                Call<ResponseBody> call = RetrofitServiceInstance.getInstance()
                        .getFirstPageContent(HexinApplication.getHxApplication().getResources()
                                .getString(R.string.firstpage_config_url_qs));
                Response<ResponseBody> respon = null;
                try {
                    respon = call.execute();
                } catch (IOException e) {

                    e.printStackTrace();
                    if (firstpageNodeConfigListener != null) {
                        firstpageNodeConfigListener.notifyNodeConfigDataArrive(false);
                    }
                    return;
                }

                try {
                    // Retrofit returns a null body for non-2xx responses, which leaves jsonString
                    // null and leads to the failure branch.
                    ResponseBody body = respon.body();
                    if (body != null) {
                        jsonString = new String(body.bytes(), "utf-8");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (jsonString != null && !"".equals(jsonString)) {

                    Collection<DataEntry> newEntitys = parseConfigString(jsonString);

                    if (newEntitys != null && !newEntitys.isEmpty()) {

                        // checkConfigChange is true only when the new set matches a non-empty
                        // current set, so an empty in-memory set always counts as changed.
                        if (!checkConfigChange(newEntitys, getFirstpageNodeEnity())) {
                            try {
                                if (firstpageNodeConfigListener != null) {
                                    // With a listener, icons are fetched with wifiOnly true. Only
                                    // on success is the set swapped, the listener told, and then
                                    // the cache file written.
                                    if (downloadEntryListIcon(newEntitys, true)) {
                                        mFirstpageNodeEnity = newEntitys;
                                        firstpageNodeConfigListener
                                                .notifyNodeConfigDataArrive(true);
                                        HexinUtils.writeStringCache(new File(
                                                HexinApplication.getHxApplication().getCacheDir()
                                                        .getAbsolutePath()
                                                        + File.separator
                                                        + "firstpage"
                                                        + File.separator + CONFIG_FILE_NAME),
                                                jsonString);
                                    }
                                    else {
                                        firstpageNodeConfigListener
                                                .notifyNodeConfigDataArrive(false);
                                    }
                                }
                                else {
                                    // Without a listener, wifiOnly is false and the in-memory set
                                    // is left as it is; only the cache file is refreshed, for the
                                    // next init.
                                    if (downloadEntryListIcon(newEntitys, false)) {
                                        HexinUtils.writeStringCache(new File(
                                                HexinApplication.getHxApplication().getCacheDir()
                                                        .getAbsolutePath()
                                                        + File.separator
                                                        + "firstpage"
                                                        + File.separator + CONFIG_FILE_NAME),
                                                jsonString);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (firstpageNodeConfigListener != null) {
                                    firstpageNodeConfigListener.notifyNodeConfigDataArrive(false);
                                }
                            }
                        }
                        else if (firstpageNodeConfigListener != null) {
                            firstpageNodeConfigListener.notifyNodeConfigDataArrive(false);
                        }

                    }
                    else if (firstpageNodeConfigListener != null) {
                        firstpageNodeConfigListener.notifyNodeConfigDataArrive(false);
                    }
                }
                else if (firstpageNodeConfigListener != null) {
                    firstpageNodeConfigListener.notifyNodeConfigDataArrive(false);
                }
            }
        });

    }

    /**
     * Returns the bitmap manager's result for the first tid-1 entry that has a non-empty item
     * list, and later tid-1 entries are not downloaded. A config without such an entry yields
     * false, so it is never adopted from the web.
     */
    private boolean downloadEntryListIcon(Collection<DataEntry> entitys, boolean wifiOnly) {
        if (entitys != null && !entitys.isEmpty()) {
            for (DataEntry nodes : entitys) {
                if (nodes.tid == 1) {
                    final ArrayList<EntryItem> ls = EntryListQs.parseAndFilterItems(nodes.getData());
                    if (ls != null && ls.size() != 0) {
                        return FirstpageBitmapManagerQs.getInstance().downloadEntryListIcon(ls, wifiOnly);
                    }
                }
            }
        }
        return false;

    }

    /**
     * Despite the name, returns true when the two sets are equal. It compares by toString, not
     * equals: the sizes must match and each old entry's string must be found among the new ones.
     * Example: old {A,B} and new {A,C} have equal sizes, A matches, B has no match, so the result
     * is false. If either side is null or empty, the result is false, which is treated as changed.
     */
    private boolean checkConfigChange(Collection<DataEntry> newEntitys,
                                      Collection<DataEntry> oldEntitys) {

        boolean equal = true; // equal为true，表示新配置和旧配置一样
        if (newEntitys != null && !newEntitys.isEmpty() &&
                oldEntitys != null && !oldEntitys.isEmpty()) {
            if (newEntitys.size() != oldEntitys.size()) {
                equal = false;
            }
            else {
                for (DataEntry node01 : oldEntitys) {
                    equal = false;
                    for (DataEntry node02 : newEntitys) {
                        if (TextUtils.equals(node01.toString(), node02.toString())) {
                            equal = true;
                            break;
                        }
                    }
                    if (!equal)
                        break;
                }
            }
            return equal;
        }
        return false;
    }

    /**
     * Returns null for an empty string, for a JSON object without content, or when an error occurs
     * before the set is created. A JSONException inside the loop returns the entries added so far.
     * Entries go into a HashSet, so duplicates are dropped according to DataEntry's equality.
     */
    private Collection<DataEntry> parseConfigString(String jsonString) {

        Collection<DataEntry> entityList = null;
        if (jsonString != null && !"".equals(jsonString)) {

            try {

                JSONObject json = new JSONObject(jsonString);

                // These fields are written as a side effect of every parse, before the caller
                // decides whether to use the result.
                if (json.has(KEY_TIME)) {
                    mUpdateTime = json.optLong(KEY_TIME);
                }

                if (json.has(KEY_DOWNLOADURL)) {
                    mNewAppUrl = json.getString(KEY_DOWNLOADURL);
                }

                if (json.has(KEY_CONTENT)) {
                    JSONArray configList = json.getJSONArray(KEY_CONTENT);
                    JSONObject configJson;
                    DataEntry entity;
                    entityList = new HashSet<DataEntry>();
                    for (int i = 0; i < configList.length(); i++) {
                        configJson = configList.getJSONObject(i);
                        entity = new DataEntry();
                        if (configJson.has(KEY_ICONURL)) {
                            entity.iconurl = configJson.getString(KEY_ICONURL);
                        }
                        if (configJson.has(KEY_POSITION)) {
                            entity.position = configJson.optInt(KEY_POSITION);
                        }
                        if (configJson.has(KEY_DATA)) {
                            entity.setData(configJson.getString(KEY_DATA));
                        }
                        if (configJson.has(KEY_OP)) {
                            entity.op = configJson.getString(KEY_OP);
                        }
                        if (configJson.has(KEY_SID)) {
                            entity.sid = configJson.getString(KEY_SID);
                        }
                        if (configJson.has(KEY_TID)) {
                            entity.tid = configJson.optInt(KEY_TID);
                        }
                        if (configJson.has(KEY_TITLE)) {
                            entity.setTitle(configJson.getString(KEY_TITLE));
                        }
                        if (configJson.has(KEY_URL)) {
                            entity.url = configJson.getString(KEY_URL);
                        }
                        if (configJson.has(KEY_VERSION)) {
                            entity.version = configJson.optInt(KEY_VERSION);
                        }
                        if (configJson.has(KEY_TITLEURL)) {
                            entity.titleurl = configJson.optString(KEY_TITLEURL);
                        }
                        if (configJson.has(KEY_STARTVERSION)) {
                            entity.startversion = configJson.optInt(KEY_STARTVERSION);
                        }
                        if (configJson.has(KEY_ENDVERSION)) {
                            entity.endversion = configJson.optInt(KEY_ENDVERSION);
                        }
                        if (configJson.has(KEY_RUNTYPE)) {
                            entity.runtype = configJson.optInt(KEY_RUNTYPE);
                        }
                        // Read with optString and no has check, so tjID is set on every entry,
                        // taking optString's default when the key is absent.
                        entity.tjID = configJson.optString(KEY_TJID);
                        entityList.add(entity);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entityList;
    }

    /**
     * Never returns null, since it creates an empty set on first use; it returns the live
     * collection itself.
     */
    public Collection<DataEntry> getFirstpageNodeEnity() {

        if (mFirstpageNodeEnity == null) {
            mFirstpageNodeEnity = new HashSet<DataEntry>();
        }

        return mFirstpageNodeEnity;
    }

    /**
     * Iterates the live set, so changes made while iterating come from the same collection.
     */
    public Iterator<DataEntry> getIteratorFirstpageNodeEnity() {
        if (mFirstpageNodeEnity == null) {
            mFirstpageNodeEnity = new HashSet<DataEntry>();
        }

        return mFirstpageNodeEnity.iterator();
    }

    /**
     * Clears and refills the existing collection instead of replacing it, so holders of the old
     * reference see the new contents; entitys must be non-null.
     */
    public void setFirstpageNodeEnity(Collection<DataEntry> entitys) {

        removeAllFirstpageNodeEnity();

        for (DataEntry entity : entitys) {
            addFirstpageNodeEnity(entity);
        }
    }

    /**
     * Ignores null and entries the set already contains, so repeated adds change nothing.
     */
    public void addFirstpageNodeEnity(DataEntry entity) {

        if (entity == null) {
            return;
        }

        if (mFirstpageNodeEnity == null) {
            mFirstpageNodeEnity = new HashSet<DataEntry>();
        }

        if (!mFirstpageNodeEnity.contains(entity)) {
            mFirstpageNodeEnity.add(entity);
        }
    }

    /**
     * Ignores null and does nothing when the set was never created or lacks the entry.
     */
    public void removeFirstpageNodeEnity(DataEntry entity) {

        if (entity == null) {
            return;
        }

        if (mFirstpageNodeEnity != null && mFirstpageNodeEnity.contains(entity)) {
            mFirstpageNodeEnity.remove(entity);
        }
    }

    /**
     * Clears in place; when the set was never created, nothing happens.
     */
    public void removeAllFirstpageNodeEnity() {
        if (mFirstpageNodeEnity != null) {
            mFirstpageNodeEnity.clear();
        }
    }

}
