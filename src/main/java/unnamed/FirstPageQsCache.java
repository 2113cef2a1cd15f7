/*
 * Holds the first-page data entries in memory in a lazily created singleton, filled from JSON that
 * RequestTask fetches or from a cache file under the app cache directory. parseItems turns the
 * JSON into DataEntry objects and also records the update time and download URL, and replaceItems
 * swaps in a whole new set. Entries of type 9 carry entry lists whose images are checked,
 * preloaded or downloaded through FirstPageImageLoader, and a cached file is accepted only when
 * all of those images are already cached. Banner content is parsed into BannerItem lists, and
 * their images are preloaded with a handler message to signal readiness.
 */
package unnamed;

import com.evtanix.util.HexinThreadPool;
import android.os.Handler;
import android.text.TextUtils;

import com.evtanix.android.component.firstpage.qs.EntryListQs;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页券商配置数据缓存
 */
public class FirstPageQsCache {

    /**
     * 单例实例
     */
    private static FirstPageQsCache instance;

    /**
     * 数据的更新时间
     */
    private long lastUpdateTime = 0;

    /**
     * 拉取数据的url地址
     */
    private String downloadUrl = null;

    /**
     * 首页数据表，缓存为本地文件
     */
    public volatile Collection<DataEntry> items;

    /**
     * 创建实例化方法
     * 
     * @return
     */
    public static synchronized FirstPageQsCache getInstance() {
        // Synchronized on the class, so two threads making the first call still get one shared
        // instance.
        if (instance == null) {
            instance = new FirstPageQsCache();
        }
        return instance;
    }

    /**
     * 私有构造方法
     */
    private FirstPageQsCache() {
    };

    /**
     * 从本地文件重新加载缓存。
     */
    public void reloadFromCache() {
        // loadFromCache runs first and preloadEntryImages then reads whatever items are current,
        // so when the cache file is rejected it preloads images for the previous set, or returns
        // at once if that set is empty.
        loadFromCache();
        preloadEntryImages();
    }

    /**
     * 预加载入口模块中的图片。
     */
    private void preloadEntryImages() {
        Collection<DataEntry> items = getItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        ArrayList<EntryListQs.EntryItem> itemList;
        for (DataEntry item : items) {
            // Only type 9 entries carry entry lists; each non-empty list goes to preloadBitmaps in
            // its own call.
            if (item.tid == 9) {
                itemList = EntryListQs.parseAndFilterItems(item.data);
                if (itemList == null || itemList.size() == 0) {
                    continue;
                }
                FirstPageImageLoader.getInstance().preloadBitmaps(itemList);
            }
        }
    }

    /**
     * 判断入口模块中的图片是否全都缓存了。
     * 
     * @return
     */
    private boolean allEntryImagesCached(Collection<DataEntry> items) {
        ArrayList<EntryListQs.EntryItem> itemList;
        // False as soon as any type 9 entry has an uncached image. With no such entry it is true.
        boolean result = true;
        for (DataEntry item : items) {
            if (item.tid == 9) {
                itemList = EntryListQs.parseAndFilterItems(item.data);
                if (itemList == null || itemList.size() == 0) {
                    continue;
                }
                for (EntryListQs.EntryItem entryItem : itemList) {
                    if (!FirstPageImageLoader.getInstance().isBitmapCached(
                            HexinApplication.getInstance(), entryItem.imgUrl)) {
                        return false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the result of downloadBitmaps for the first type 9 entry with a non-empty list and
     * stops there, so later such entries are not passed on. It returns false for null or empty
     * items or when no entry qualifies, and the set's iteration order decides which entry comes
     * first.
     */
    boolean preloadEntries(Collection<DataEntry> items, boolean preload) {
        if (items == null || items.isEmpty()) {
            return false;
        }
        ArrayList<EntryListQs.EntryItem> itemList;
        for (DataEntry item : items) {
            if (item.tid == 9) {
                itemList = EntryListQs.parseAndFilterItems(item.data);
                if (itemList == null || itemList.size() == 0) {
                    continue;
                } else {
                    return FirstPageImageLoader.getInstance().downloadBitmaps(itemList, preload);
                }
            }
        }
        return false;
    }

    /**
     * True only when both sets are non-empty, equal in size, and every old entry's toString equals
     * some new entry's toString. A null or empty side gives false, so the first fetch into an
     * empty cache never counts as unchanged. Old {A,B} against new {B,A} is true; against new
     * {A,C} it fails on B. Duplicates are not counted: old {A,A} against new {A,B} is also true.
     * The cost is old size times new size comparisons.
     */
    boolean isSameItems(Collection<DataEntry> newItems, Collection<DataEntry> oldItems) {
        if (newItems == null || newItems.isEmpty() || oldItems == null || oldItems.isEmpty()) {
            return false;
        }
        if (newItems.size() != oldItems.size()) {
            return false;
        }
        boolean result;
        for (DataEntry oldOne : oldItems) {
            result = false;
            for (DataEntry newOne : newItems) {
                if (TextUtils.equals(oldOne.toString(), newOne.toString())) {
                    result = true;
                    break;
                }
            }
            if (result == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * 解析从网络中拉取或本地缓存的json数据
     * 
     * @param JsonResult 请求回来的结果串
     * @return 数据表
     */
    final Collection<DataEntry> parseItems(String JsonResult) {

        // Null or empty input returns null without touching lastUpdateTime or downloadUrl.
        if (JsonResult != null && !"".equals(JsonResult)) {// null校验
            try {
                JSONObject jsonObject = new JSONObject(JsonResult);
                // time and downloadurl are stored before content is read, so they change even when
                // content is missing or a later item fails and null is returned.
                if (jsonObject.has("time")) {
                    lastUpdateTime = jsonObject.optLong("time");
                }
                if (jsonObject.has("downloadurl")) {// 下载地址
                    downloadUrl = jsonObject.getString("downloadurl");
                }
                if (jsonObject.has("content")) {// 内容列表

                    JSONArray array = jsonObject.getJSONArray("content");

                    // A HashSet keeps no array order, so the order survives only in each entry's
                    // position field.
                    final HashSet<DataEntry> tempItems = new HashSet<DataEntry>();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemObj = array.getJSONObject(i);
                        DataEntry item = new DataEntry();
                        if (itemObj.has("iconurl")) {
                            item.iconurl = itemObj.getString("iconurl");
                        }
                        if (itemObj.has("position")) {
                            item.position = itemObj.optInt("position");
                        }
                        if (itemObj.has("data")) {
                            item.data = itemObj.getString("data");
                        }
                        if (itemObj.has("op")) {
                            item.op = itemObj.getString("op");
                        }
                        if (itemObj.has("sid")) {
                            item.sid = itemObj.getString("sid");
                        }
                        if (itemObj.has("tid")) {
                            item.tid = itemObj.optInt("tid");
                        }
                        if (itemObj.has("title")) {
                            item.title = itemObj.getString("title");
                        }
                        if (itemObj.has("url")) {
                            item.url = itemObj.getString("url");
                        }
                        if (itemObj.has("version")) {
                            item.version = itemObj.optInt("version");
                        }
                        if (itemObj.has("titleurl")) {
                            item.titleurl = itemObj.optString("titleurl");
                        }
                        // optString yields an empty string rather than null when tjid is absent.
                        item.tjID = itemObj.optString("tjid");

                        tempItems.add(item);
                    }
                    return tempItems;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * @Description: 获得所有的内容项
     * @return
     */
    public Collection<DataEntry> getItems() {
        // Never returns null: the first call stores an empty set, which the other checks in this
        // class treat as no data.
        if (items == null) {
            items = new HashSet<DataEntry>();
        }
        return items;
    }

    /**
     * @Description: 替换items()
     * @param items
     */
    public void replaceItems(Collection<DataEntry> items) {
        // A new set is filled and then swapped in, so readers on other threads never see it half
        // filled. items must not be null, or the loop throws and the old set stays.
        final Collection<DataEntry> fresh = new HashSet<DataEntry>();
        for (DataEntry dataEntry : items) {
            if (dataEntry != null) {
                fresh.add(dataEntry);
            }
        }
        this.items = fresh;
    }

    /**
     * 添加内容项
     * 
     * @param dataEntry
     */
    public void addItem(DataEntry dataEntry) {
        if (dataEntry == null) {
            return;
        }
        // Adds into the current set in place, unlike replaceItems, so anyone holding that same
        // collection sees the change.
        if (items == null) {
            items = new HashSet<DataEntry>();
        }
        if (!items.contains(dataEntry)) {
            items.add(dataEntry);
        }
    }

    /**
     * 清空内容项
     */
    public void clearItems() {
        // Empties the current set in place, so code holding the same collection from getItems sees
        // it empty too.
        if (items != null) {
            items.clear();
        }
    }

    /**
     * @Description: 此处开启线程网络更新缓存
     * @param callback 数据回调
     */
    public void requestData(ListDataCallback callback) {
        // Returns at once. The fetch, parse and write happen on a pool thread, and with a null
        // callback the items in memory are left unchanged.
        HexinThreadPool.getThreadPool().execute(new RequestTask(this, callback));
    }

    /**
     * 从本地文件加载缓存。
     * 
     * @return
     */
    private boolean loadFromCache() {
        final File dir = HexinApplication.getInstance().getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Same path that RequestTask writes the fetched JSON to.
        File cache = new File(HexinApplication.getInstance().getCacheDir().getAbsoluteFile()
                + File.separator + "firstpage"
                + File.separator + "weituo_firstpage_qs.txt");
        final String str = HexinUtils.readStringCache(cache);
        boolean result = false;
        if (!TextUtils.isEmpty(str)) {
            Collection<DataEntry> items = parseItems(str);
            if (items == null || items.isEmpty()) {
                return false;
            }
            // The parsed set is swapped in only when every type 9 image is already cached;
            // otherwise the current items stay and false is returned.
            boolean isAllEntryImagesCached = allEntryImagesCached(items);
            if (isAllEntryImagesCached) {
                replaceItems(items);
                result = true;
            }
        }
        return result;
    }

    /**
     * 根据数据类型，获取对应的数据内容。
     * 
     * @param type 数据类型。
     * @return
     */
    public String getContentByType(final int type) {
        // Returns the data of the first entry with this tid in set iteration order, or null when
        // none matches; when several entries share a type, which one wins is not defined.
        String result = null;
        Collection<DataEntry> items = getItems();
        for (DataEntry item : items) {
            if (item.tid == type) {
                result = item.data;
                break;
            }
        }
        return result;
    }

    /**
     * 解析banner数据内容；内容为空或解析失败时返回null。
     * 
     * @param content
     * @return
     */
    public ArrayList<BannerItem> parseBanners(String content) {
        if(TextUtils.isEmpty(content)){
            return null;
        }
        ArrayList<BannerItem> bannerList = null;
        JSONArray array;
        try {
            array = new JSONArray(content);
            JSONObject contentObj;
            BannerItem item;
            Map<String, String> params;
            // An empty array yields null, not an empty list, just as a parse error does.
            if (array.length() > 0) {
                bannerList = new ArrayList<BannerItem>();
                for (int i = 0; i < array.length(); i++) {
                    contentObj = array.getJSONObject(i);
                    if (contentObj != null) {
                        item = new BannerItem();
                        item.title = contentObj.optString("title");
                        item.imageUrl = contentObj.optString("imgurl");
                        item.secondTitle = contentObj.optString("secondtitle");
                        item.version = contentObj.optString("version");
                        // Only a client-style jumpurl fills the jump fields; for other links url,
                        // notice and the rest stay unset.
                        if (WeiTuoUrlUtils.isClientUrl(contentObj.optString("jumpurl"))) {
                            params = WeiTuoUrlUtils.parseParams(contentObj.optString("jumpurl"));
                            if (params != null) {
                                // If params maps webid to "25" and isNumerical accepts it, webId
                                // is 25 and webIdName is null; a value isNumerical rejects goes to
                                // webIdName, with webId 0.
                                if (HexinUtils.isNumerical(params.get("webid"))) {
                                    item.webId = Integer.parseInt(params.get("webid"));
                                    item.webIdName = null;
                                } else {
                                    item.webIdName = params.get("webid");
                                    item.webId = 0;
                                }
                                item.url = params.get("url");
                                item.notice = params.get("notice");
                                item.bcode = params.get("bcode");
                                item.needWtLogin = params.get("needWtLogin");
                                item.noChangeTitle = params.get("nochangetitle");
                            }
                        }
                        bannerList.add(item);
                    }
                }
            } else {
                bannerList = null;
            }
        } catch (JSONException e) {
            bannerList = null;
            e.printStackTrace();
        }
        return bannerList;
    }
    
    /**
     * 判断指定item中的图片是否有没下载成功的。
     * @param items
     * @return true:全部成功 | false：有未缓存的
     */
    public boolean areBannerImagesReady(ArrayList<BannerItem> items){
        // A null or empty list counts as ready. Null items and items without an image URL are
        // skipped, and the first uncached URL returns false: [A cached, null, B uncached] gives
        // false at B.
        if (items != null && items.size() > 0) {
            for(BannerItem item : items){
                if(item == null){
                    continue;
                }else if(TextUtils.isEmpty(item.imageUrl)){
                    continue;
                }
                if(!isImageCached(item.imageUrl)){
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * 判断指定图片链接是否已经被缓存。
     * @param imgUrl
     * @return
     */
    public boolean isImageCached(String imgUrl){
        return FirstPageImageLoader.getInstance().isBitmapCached(HexinApplication.getInstance(), imgUrl);
    }
    
    /**
     * 预加载banner数据内容中的图片。
     * @param bannerList
     * @param handler
     * @param msgId
     */
    public void preloadBannerImages(ArrayList<BannerItem> bannerList, Handler handler, int msgId){
        if (bannerList != null && bannerList.size() > 0) {
            int len = bannerList.size();
            BannerItem item;
            for (int i = 0; i < len; i++) {
                item = bannerList.get(i);
                // Each uncached image gets its own BannerImageListener sharing this list, handler
                // and msgId, so whichever download finds all images cached sends msgId.
                if (item != null && !isImageCached(item.imageUrl)) {
                    FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(),
                            item.imageUrl, new BannerImageListener(this, bannerList, handler, msgId), true);
                }
                // On the last index msgId is also scheduled after 5000 ms, whatever the downloads
                // do. With 4 items this happens at i = 3, so the handler can get msgId both early
                // from a listener and later from this delay.
                if (len - 1 == i) {
                    handler.sendEmptyMessageDelayed(msgId, 5000);
                }
            }
        }
    }
}
