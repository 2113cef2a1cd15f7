/*
 * Keeps the home page's node configuration in memory and in step with three sources: a bundled
 * asset file, a copy in the app cache directory and a JSON file fetched from a URL in the app
 * resources. init() tries the cache first, falls back to the assets, then asks
 * FirstpageBitmapManager to load icons for entry-list nodes (tid 1). loadFromWeb() runs on
 * HexinThreadPool, parses the response, drops it when it matches the current nodes, downloads
 * entry-list icons and only then writes the cache file. Every source goes through
 * parseConfigString(), which also updates the shared update time and download URL fields.
 */
package com.evtanix.android.component.firstpage;

import unnamed.NodeConfigListener;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页节点管理类
 */
public class FirstpageNodeManager {

    /**
     * The same relative path "firstpage/" plus this name is used under the assets and under the
     * cache directory, so a valid cached copy takes the place of the bundled one.
     */
    private static final String CONFIG_FILE_NAME = "firstpage_nodes.txt";
    private static final String KEY_TIME = "time";
    private static final String KEY_DOWNLOADURL = "downloadurl";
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
    private static final String KEY_TJID = "tjid";

    /**
     * Created lazily inside the synchronized getInstance(), so one instance exists per process.
     */
    private static FirstpageNodeManager instance;

    public static synchronized FirstpageNodeManager getInstance() {
        if (instance == null) {
            instance = new FirstpageNodeManager();
        }
        return instance;
    }

    private FirstpageNodeManager() {
    }

    /**
     * Both fields are overwritten by any parseConfigString() call that finds their key, including
     * a web response that is later discarded as unchanged or whose icons fail to download.
     */
    private long mUpdateTime = 0;
    private String mNewAppUrl = null;

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public String getNewAppUrl() {
        return mNewAppUrl;
    }

    /**
     * Volatile so that the collection swapped in by loadFromWeb() on a pool thread is seen by
     * other threads; the add, remove and clear methods change its contents in place.
     */
    public volatile Collection<FirstpageNodeEnity> mFirstpageNodeEnity;


    //----------- 配置初始化 --------------//

    /**
     * 初始化
     */
    public void init() {
        // The result of loadFromAssets() is not checked; if both sources fail, loadEntryListIcon()
        // finds an empty set and returns at once.
        boolean isOK = loadFromCache();

        if (!isOK) {
            loadFromAssets();
            loadEntryListIcon();
        } else {
            loadEntryListIcon();
        }
    }

    /**
     * 更新配置文件之后,重新获取数据
     */
    public void updateConfig(long updateTime) {
        // Passes no listener, so the result is not reported and the in-memory nodes stay as they
        // are; a successful fetch only refreshes the cache file read by the next init().
        loadFromWeb(null);
    }


    /**
     * 初始化首页数据
     */
    private boolean loadFromAssets() {
        String configChars = HexinUtils
                .readStringFromAssets(HexinApplication.getHxApplication().getAssets(),
                        "firstpage" + File.separator
                                + CONFIG_FILE_NAME);
        // A missing or empty asset leaves the current nodes untouched and returns false.
        if (configChars == null || "".equals(configChars)) {
            return false;
        }

        Collection<FirstpageNodeEnity> firstpageNodeEnitys = parseConfigString(configChars);
        if (firstpageNodeEnitys == null || firstpageNodeEnitys.isEmpty()) {
            return false;
        }

        setFirstpageNodeEnity(firstpageNodeEnitys);

        return true;
    }

    private boolean loadFromCache() {
        if (!HexinApplication.getHxApplication().getCacheDir().exists()) {
            HexinApplication.getHxApplication().getCacheDir().mkdirs();
        }

        File configFile = new File(
                HexinApplication.getHxApplication().getCacheDir().getAbsoluteFile()
                        + File.separator + "firstpage" + File.separator + CONFIG_FILE_NAME);
        String configChars = HexinUtils.readStringCache(configFile);

        if (configChars == null || "".equals(configChars)) {
            return false;
        }

        Collection<FirstpageNodeEnity> firstpageNodeEnitys = parseConfigString(configChars);
        if (firstpageNodeEnitys == null || firstpageNodeEnitys.isEmpty()) {
            return false;
        }

        // A cached config is rejected when its entry-list icons are not all on disk, so init()
        // falls back to the assets.
        if (!checkNodeConfig(firstpageNodeEnitys)) {
            return false;
        }

        setFirstpageNodeEnity(firstpageNodeEnitys);

        return true;

    }

    /**
     * 加载每个EntryItem的icon如果缓存目录不存在,则放入缓存目录
     */
    private void loadEntryListIcon() {
        // getFirstpageNodeEnity() never returns null, but the set may be empty before any load
        // succeeds.
        Collection<FirstpageNodeEnity> firstpageNodeEnitys = getFirstpageNodeEnity();
        if (firstpageNodeEnitys == null || firstpageNodeEnitys.isEmpty()) {
            return;
        }

        for (FirstpageNodeEnity firstpageNodeEnity : firstpageNodeEnitys) {
            // tid 为 1 的节点是入口列表
            if (firstpageNodeEnity.tid == 1) {
                // Every entry-list node is handled here, while downloadEntryListIcon() stops at
                // the first one that has items.
                ArrayList<EntryItem> entryItems = EntryList
                        .parseAndFilterItems(firstpageNodeEnity.data);
                if (entryItems == null || entryItems.size() == 0) {
                    continue;
                }
                FirstpageBitmapManager.getInstance().loadEntryListIcon(entryItems);
            }
        }
    }

    /**
     * 查询节点配置信息中的entryitem是否对应的icon 如果没有 则使用原始配置文件中的即可
     *
     * @param firstpageNodeEnitys
     * @return false 不使用缓存配置文件
     */
    private boolean checkNodeConfig(Collection<FirstpageNodeEnity> firstpageNodeEnitys) {
        // 结果由最后一个入口列表节点决定，没有入口列表节点时为 false
        boolean isOK = false;
        // Example: with two entry-list nodes, the first having all icons and the second missing
        // one, the inner loop breaks with false and false is returned; in the reverse order the
        // result is true.
        for (FirstpageNodeEnity firstpageNodeEnity : firstpageNodeEnitys) {
            if (firstpageNodeEnity.tid == 1) {
                ArrayList<EntryItem> entryItems = EntryList
                        .parseAndFilterItems(firstpageNodeEnity.data);
                if (entryItems == null || entryItems.size() == 0) {
                    // An entry-list node with no usable items sets false, but a later entry-list
                    // node can still set it back to true.
                    isOK = false;
                    continue;
                }
                for (EntryItem item : entryItems) {
                    // 查询本地是否存在
                    isOK = FirstpageBitmapManager.getInstance().checkLocalBitmapExist(
                            HexinApplication.getHxApplication(), item.imageurl);
                    if (!isOK) {
                        break;
                    }
                }
            }
        }
        return isOK;
    }

    //----------- 网络数据更新 --------------//

    /**
     * 加载最新的首页配置数据
     *
     * @param listener
     */
    public void loadFromWeb(final NodeConfigListener listener) {
        // The request and parsing run off the calling thread, and the listener is called back on
        // the pool thread.
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = HexinApplication.getHxApplication().getResources()
                        .getString(R.string.firstpage_config_url);
                String configChars = HexinUtils.requestJsonString(url);

                if (configChars == null || "".equals(configChars)) {
                    if (listener != null) {
                        listener.notifyNodeConfigDataArrive(false);
                    }
                    return;
                }
                Collection<FirstpageNodeEnity> firstpageNodeEnitys = parseConfigString(configChars);
                if (firstpageNodeEnitys == null || firstpageNodeEnitys.isEmpty()) {
                    if (listener != null) {
                        listener.notifyNodeConfigDataArrive(false);
                    }
                    return;
                }

                // true means the fetched nodes are identical to the current ones, in which case
                // the response is dropped and the listener told false.
                boolean isConfigChange = checkConfigChange(firstpageNodeEnitys,
                        getFirstpageNodeEnity());

                //如果配置信息有发生变化,载入配置信息到队列中
                if (!isConfigChange) {
                    try {
                        if (listener != null) {
                            // With a listener, the in-memory nodes are replaced and the listener
                            // told true only when the icon download succeeds; the cache file is
                            // written after that.
                            boolean isRST = downloadEntryListIcon(firstpageNodeEnitys, true);

                            if (isRST) {
                                // Replaces the reference instead of going through
                                // setFirstpageNodeEnity(), so iterators already handed out keep
                                // walking the old collection.
                                mFirstpageNodeEnity = firstpageNodeEnitys;
                                listener.notifyNodeConfigDataArrive(true);
                                File configFile = new File(HexinApplication.getHxApplication()
                                        .getCacheDir().getAbsolutePath() + File.separator
                                        + "firstpage" + File.separator + CONFIG_FILE_NAME);
                                HexinUtils.writeStringCache(configFile, configChars);
                            } else {
                                System.out.println("isRST=" + isRST);
                                listener.notifyNodeConfigDataArrive(false);
                            }
                        } else {
                            // Without a listener, isPush is false and memory is left alone; the
                            // new config only reaches the cache file.
                            boolean isRST = downloadEntryListIcon(firstpageNodeEnitys, false);
                            if (isRST) {
                                File configFile = new File(HexinApplication.getHxApplication()
                                        .getCacheDir().getAbsolutePath() + File.separator
                                        + "firstpage" + File.separator + CONFIG_FILE_NAME);
                                HexinUtils.writeStringCache(configFile, configChars);
                            }
                        }
                    } catch (Exception e) {
                        // An exception from the download or the cache write reports false to a
                        // listener; with no listener it is only printed.
                        e.printStackTrace();
                        if (listener != null) {
                            listener.notifyNodeConfigDataArrive(false);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.notifyNodeConfigDataArrive(false);
                    }
                }
            }
        });

    }

    /**
     * 下载入口列表的icon
     *
     * @param configs
     * @param isPush
     * @return 下载结果
     */
    private boolean downloadEntryListIcon(Collection<FirstpageNodeEnity> configs, boolean isPush) {
        // Returns false when no entry-list node has items, so a web config without an entry list
        // is never applied or cached.
        if (configs == null || configs.isEmpty()) {
            return false;
        }

        for (FirstpageNodeEnity firstpageNodeEnity : configs) {
            if (firstpageNodeEnity.tid == 1) {
                ArrayList<EntryItem> entryItems = EntryList
                        .parseAndFilterItems(firstpageNodeEnity.data);
                if (entryItems == null || entryItems.size() == 0) {
                    continue;
                }

                // Only the first entry-list node with items is downloaded, and its result is
                // returned directly.
                return FirstpageBitmapManager.getInstance().downloadEntryListIcon(entryItems,
                        isPush);
            }
        }
        return false;
    }

    //----------- 处理更新数据 --------------//

    /**
     * 检查配置信息是否有发生变化
     *
     * @param firstpageNodeEnitys
     * @param mFirstpageNodeEnity
     * @return 配置信息与当前配置完全一致 true
     */
    private boolean checkConfigChange(Collection<FirstpageNodeEnity> firstpageNodeEnitys,
            Collection<FirstpageNodeEnity> mFirstpageNodeEnity) {
        // An empty new or current collection counts as changed, so the first fetch after an empty
        // start always proceeds.
        if (firstpageNodeEnitys == null || firstpageNodeEnitys.isEmpty()) {
            return false;
        }

        if (mFirstpageNodeEnity == null || mFirstpageNodeEnity.isEmpty()) {
            return false;
        }
        // Example: with 3 current and 3 new nodes, each current node's toString() must match some
        // new node's toString(); order does not matter.
        if (firstpageNodeEnitys.size() != mFirstpageNodeEnity.size()) {
            return false;
        }

        for (FirstpageNodeEnity cachedEnitys : mFirstpageNodeEnity) {
            boolean exist = false;
            for (FirstpageNodeEnity enitys : firstpageNodeEnitys) {
                // Comparison goes through FirstpageNodeEnity.toString(), so any field not
                // reflected there does not count as a change.
                if (TextUtils.equals(cachedEnitys.toString(), enitys.toString())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                return false;
            }
        }

        return true;
    }

    /**
     * 解析配置信息
     *
     * @return 节点集合，解析失败时为 null
     */
    private Collection<FirstpageNodeEnity> parseConfigString(String json) {
        if (json == null || "".equals(json)) {
            return null;
        }

        try {
            // Malformed JSON throws JSONException, caught below, and the method returns null.
            JSONObject jsonObject = new JSONObject(json);
            // The has() guards keep the previous value when a key is absent.
            if (jsonObject.has(KEY_TIME)) {
                mUpdateTime = jsonObject.optLong(KEY_TIME);
            }

            if (jsonObject.has(KEY_DOWNLOADURL)) {
                mNewAppUrl = jsonObject.getString(KEY_DOWNLOADURL);
            }

            // Without a "content" key the method returns null even though time and downloadurl may
            // already have been updated.
            if (jsonObject.has(KEY_CONTENT)) {
                JSONArray contentJson = jsonObject.getJSONArray(KEY_CONTENT);
                // A HashSet, so the order of the JSON array is not kept.
                Collection<FirstpageNodeEnity> firstpageNodeEnitys = new HashSet<FirstpageNodeEnity>();
                for (int i = 0; i < contentJson.length(); i++) {

                    JSONObject itemConfigJsonObject = contentJson.getJSONObject(i);
                    FirstpageNodeEnity firstpageNodeEnity = new FirstpageNodeEnity();
                    if (itemConfigJsonObject.has(KEY_ICONURL)) {
                        firstpageNodeEnity.iconurl = itemConfigJsonObject.getString(KEY_ICONURL);
                    }

                    if (itemConfigJsonObject.has(KEY_POSITION)) {
                        // optInt() yields 0 when the value is not a number.
                        firstpageNodeEnity.position = itemConfigJsonObject.optInt(KEY_POSITION);
                    }
                    if (itemConfigJsonObject.has(KEY_DATA)) {
                        firstpageNodeEnity.data = itemConfigJsonObject.getString(KEY_DATA);
                    }
                    if (itemConfigJsonObject.has(KEY_OP)) {
                        firstpageNodeEnity.op = itemConfigJsonObject.getString(KEY_OP);
                    }
                    if (itemConfigJsonObject.has(KEY_SID)) {
                        firstpageNodeEnity.sid = itemConfigJsonObject.getString(KEY_SID);
                    }

                    if (itemConfigJsonObject.has(KEY_TID)) {
                        firstpageNodeEnity.tid = itemConfigJsonObject.optInt(KEY_TID);
                    }

                    if (itemConfigJsonObject.has(KEY_TITLE)) {
                        firstpageNodeEnity.title = itemConfigJsonObject.getString(KEY_TITLE);
                    }

                    if (itemConfigJsonObject.has(KEY_URL)) {
                        firstpageNodeEnity.url = itemConfigJsonObject.getString(KEY_URL);
                    }

                    if (itemConfigJsonObject.has(KEY_VERSION)) {
                        firstpageNodeEnity.version = itemConfigJsonObject.optInt(KEY_VERSION);
                    }
                    // optString() yields an empty string when tjid is absent, unlike the other
                    // fields, which keep their defaults.
                    firstpageNodeEnity.tjID = itemConfigJsonObject.optString(KEY_TJID);
                    firstpageNodeEnitys.add(firstpageNodeEnity);
                }
                return firstpageNodeEnitys;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取当前所有Enity
     *
     * @return 节点集合
     */

    public Collection<FirstpageNodeEnity> getFirstpageNodeEnity() {
        // Lazily creates an empty set so callers never get null; the live collection is returned,
        // not a copy.
        if (mFirstpageNodeEnity == null) {
            mFirstpageNodeEnity = new HashSet<FirstpageNodeEnity>();
        }
        return mFirstpageNodeEnity;
    }

    /**
     * 获取当前所有Enity
     *
     * @return 节点集合的迭代器
     */

    public Iterator<FirstpageNodeEnity> getIteratorFirstpageNodeEnity() {
        if (mFirstpageNodeEnity == null) {
            mFirstpageNodeEnity = new HashSet<FirstpageNodeEnity>();
        }

        // The iterator walks the live set; changing the set through this class while iterating can
        // make it throw ConcurrentModificationException.
        return mFirstpageNodeEnity.iterator();
    }

    /**
     * 设置节点model 先清空再逐个添加
     *
     * @param enitys
     */
    public void setFirstpageNodeEnity(Collection<FirstpageNodeEnity> enitys) {
        // 重置
        removeAllFirstpageNodeEnity();
        for (FirstpageNodeEnity enity : enitys) {
            // Adds go through addFirstpageNodeEnity(), so null elements are dropped.
            addFirstpageNodeEnity(enity);
        }
    }

    /**
     * 增加节点model 重复不add
     *
     * @param enity
     */
    public void addFirstpageNodeEnity(FirstpageNodeEnity enity) {

        if (enity == null) {
            return;
        }

        if (mFirstpageNodeEnity == null) {
            mFirstpageNodeEnity = new HashSet<FirstpageNodeEnity>();
        }

        // Duplicates are decided by the element's equals() and hashCode().
        if (!mFirstpageNodeEnity.contains(enity)) {
            mFirstpageNodeEnity.add(enity);
        }
    }

    /**
     * 删除指定对象
     *
     * @param enity
     */
    public void removeFirstpageNodeEnity(FirstpageNodeEnity enity) {

        if (enity == null) {
            return;
        }

        if (mFirstpageNodeEnity != null && mFirstpageNodeEnity.contains(enity)) {
            mFirstpageNodeEnity.remove(enity);
        }
    }

    /**
     * 删除全部对象
     *
     */
    public void removeAllFirstpageNodeEnity() {
        // Clears in place; when the field is still null it stays null.
        if (mFirstpageNodeEnity != null) {
            mFirstpageNodeEnity.clear();
        }
    }
}
