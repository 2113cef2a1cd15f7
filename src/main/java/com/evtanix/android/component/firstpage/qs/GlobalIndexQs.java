/*
 * Shows global index entries as a carousel on the first page. The entries arrive as JSON, either
 * from a cache file under the app cache directory or from an HTTPS request that also rewrites that
 * cache, and parseItems turns the text into GlobalIndexBean objects for a NodeDataListener.
 * setContentData takes such a list: when the data is not an ArrayList it collapses the view to
 * zero height. Otherwise it groups the entries three per page into mViewList, rebuilds one dot per
 * page and binds GlobalPagerAdapter to the LoopViewPager. Auto-advance is a self-rescheduling
 * MSG_UPDATE_INDEX message on IndexHandle that the page listener and the lifecycle callbacks
 * cancel and repost, and all of them share mViewList and mIndexNumber. onFinishInflate must run
 * first, because it creates the views, adapter, handler and list the rest of the code uses.
 */
package com.evtanix.android.component.firstpage.qs;

import unnamed.DataEntry;
import unnamed.NodeDataListener;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtanix.android.component.firstpage.LoopViewPager;
import com.evtanix.android.service.GlobalIndexBean;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.GlobalView;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlobalIndexQs extends AbsFirstpageNodeQs {

    /**
     * 跳转界面
     */
    private static final int MSG_PAGE_CHANGED = 4;
    /**
     * 轮播
     */
    private static final int MSG_UPDATE_INDEX = 17;

    private static final int MSG_KEEP_SILENT = 34;            //保持循环定时器暂停

    private static final int MSG_KEEP_PLAY = 51;              //保持循环定时器运行

    /**
     * 轮播跳转时间
     */
    private static final long MSG_DELAY = 3000;
    /**
     * 界面轮播时间
     */
    private static final int CYCLE_GAP = 4000;

    /**
     * Each key is matched exactly by has and optString against the field names in every JSON
     * entry, so these strings must equal the keys the data uses.
     */
    private static final String KEY_INFORMATION = "index_info";
    private static final String KEY_IDEX_NAME = "index_name";
    private static final String KEY_INDEX_ID = "index_id";
    private static final String KEY_ERROR_NO = "error_no";
    private static final String KEY_OPENTYPE = "isOpenInnerWebView";
    private static final String KEY_IMGURL = "imgurl";

    private static final String KEY_IDNEX_1 = "index_1";

    private static final String KEY_INDEX_2 = "index_2";

    private static final String KEY_INDEX_3 = "index_3";

    private static final String KEY_JUMPURL = "jumpurl";

    private static final String KEY_ORDER = "oreder";

    private LoopViewPager mViewPager = null;
    private LinearLayout mPointGroup;
    private GlobalPagerAdapter mGlobalPagerAdapter = null;
    private IndexHandle handler = null;
    /**
     * 将每页的指数封装成List<GlobalIndexBean>
     */
    private List<List<GlobalIndexBean>> mViewList;
    /**
     * Pager position of the shown page, 1 being the first real page; the timer and onPageSelected
     * both write it, and setContentData reopens the pager at its current value, so a reload keeps
     * the last position.
     */
    private int mIndexNumber = 1;
    /**
     * Non-null only while the view is collapsed; it holds the params to restore when list data
     * arrives.
     */
    private ViewGroup.LayoutParams mSavedLayoutParams = null;
    /**
     * Makes repeated setContentData calls register the page-change listener once instead of
     * stacking copies.
     */
    private boolean mListenerAdded = false;

    /**
     * 缓存文件的名字
     */
    private static final String CACHE_NAME = "overseasindex.txt";

    private static final String STR_HTTP = "http:";
    private static final String STR_HTTPS = "https:";
    private LinearLayout mLayout;
    private static final String TAG = "com";

    public GlobalIndexQs(Context context) {
        this(context, null);
    }

    public GlobalIndexQs(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * setContentData uses mViewList, mPointGroup, mViewPager and the adapter without null checks,
     * so data must not arrive before inflation ends.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mViewPager = (LoopViewPager) findViewById(R.id.index_group);
        mPointGroup = (LinearLayout) findViewById(R.id.point_group);
        mLayout = (LinearLayout) findViewById(R.id.layout_all);
        mGlobalPagerAdapter = new GlobalPagerAdapter();
        handler = new IndexHandle(this);
        mViewList = new ArrayList<>();
        if (mLayout != null) {
            mLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_node_bg_img));
        }
    }

    @Override
    public void onPageFinishInflate() {

    }

    /**
     * When the cache directory does not exist it is created and nothing is delivered; a cache read
     * yielding null or empty text also delivers nothing, while text that fails to parse reaches
     * the listener as null.
     */
    @Override
    protected void fetchCachedContent(DataEntry ime, NodeDataListener listener) {
        if (ime == null) {
            return;
        }
        File cacheDir = getContext().getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else {
            String cacheData = HexinUtils.readStringCache(new File(cacheDir.getAbsolutePath() + File.separator + "firstpage" + File.separator + getCacheFileName(CACHE_NAME)));
            if (cacheData == null || "".equals(cacheData)) {
                return;
            }
            listener.notifyNodeDataArrive(parseItems(cacheData));
        }
    }

    /**
     * Only URLs starting with https are requested; any other URL leaves the response empty and
     * nothing happens. The response is cached before the listener is notified, so a later
     * fetchCachedContent reads the same text.
     */
    @Override
    protected void requestRemoteContent(DataEntry ime, NodeDataListener listener) {
        if (ime == null) {
            return;
        }
        if (ime.url == null) {
            return;
        }
        String response = "";
        if (ime.url.startsWith("https")) {
            response = HexinUtils.requestJsonString(ime.url);
        }
        if (response != null && !"".equals(response)) {
            HexinUtils.writeStringCache(new File(getContext().getCacheDir().getAbsolutePath() + File.separator + "firstpage" + File.separator + getCacheFileName(CACHE_NAME)), response);
            listener.notifyNodeDataArrive(parseItems(response));
        }
    }

    /**
     * An empty list leaves no pages and no dots and starts no timer.
     */
    @Override
    protected void setContentData(Object data) {
        //数据为空，全局指数就不显示啦~
        if (!(data instanceof ArrayList)) {
            // Saved only on the first collapse, so a second collapse cannot overwrite the real
            // params with the zero-height ones.
            if (mSavedLayoutParams == null) {
                mSavedLayoutParams = getLayoutParams();
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            setLayoutParams(layoutParams);
            return;
        }
        if (mSavedLayoutParams != null) {
            setLayoutParams(mSavedLayoutParams);
            mSavedLayoutParams = null;
        }
        ArrayList<GlobalIndexBean> mInfo = (ArrayList<GlobalIndexBean>) data;
        // Cleared because initGlobalViews only appends groups; the dots are likewise removed
        // before initPoint adds one per group.
        mViewList.clear();
        initGlobalViews(mInfo);
        mPointGroup.removeAllViews();
        initPoint(mViewList);
        mViewPager.setAdapter(mGlobalPagerAdapter);
        if (!mListenerAdded) {
            initListener();
            mListenerAdded = true;
        }
        //设置ViewPager的首个元素不是为0
        mViewPager.setCurrentItem(mIndexNumber);
        //界面滚动时的定时器处理
        if (handler.hasMessages(MSG_UPDATE_INDEX)) {
            // Removing the pending tick keeps a single auto-advance chain; two chains would
            // advance the pager twice per interval.
            handler.removeMessages(MSG_UPDATE_INDEX);
        }
        if (handler == null) {
            handler = new IndexHandle(this);
        }
        // One page gets no timer; with two pages the first tick returns from handleMessage without
        // rescheduling, so only three or more pages keep advancing.
        if (mViewList.size() > 1) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE_INDEX, MSG_DELAY);
        }

        mGlobalPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // Dropping the pending tick stops auto-advance until onForeground posts a new one after a
        // full MSG_DELAY.
        if (mViewList.size() > 1) {
            if (handler != null) {
                if (handler.hasMessages(MSG_UPDATE_INDEX)) {
                    handler.removeMessages(MSG_UPDATE_INDEX);
                }
                handler.sendEmptyMessage(MSG_KEEP_SILENT);
            }
        }
    }

    @Override
    public void onForeground() {
        super.onForeground();
        if (mViewList.size() > 1) {
            if (handler != null) {
                if (handler.hasMessages(MSG_UPDATE_INDEX)) {
                    handler.removeMessages(MSG_UPDATE_INDEX);
                }
                handler.sendEmptyMessageDelayed(MSG_UPDATE_INDEX, MSG_DELAY);
            }
        }
    }

    @Override
    public void notifyThemeChanged() {
        super.notifyThemeChanged();
        changeBackground();
    }


    /**
     * 切换背景
     */
    public void changeBackground() {
        // Reapplies the themed background, then restarts the timer from a fresh MSG_DELAY when
        // there are at least two pages.
        if (mLayout != null) {
            mLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_node_bg_img));
        }
        mGlobalPagerAdapter.notifyDataSetChanged();
        if (handler != null && mViewList.size() > 1) {
            if (handler.hasMessages(MSG_UPDATE_INDEX)) {
                handler.removeMessages(MSG_UPDATE_INDEX);
            }
            handler.sendEmptyMessageDelayed(MSG_UPDATE_INDEX, MSG_DELAY);
        }
    }

    /**
     * Returns null for null or empty text and for any exception, such as non-JSON text, a
     * non-numeric error_no or an array element that is not an object; a missing or non-zero
     * error_no gives an empty list instead. Example:
     * {"error_no":"0","index_info":[{"index_name":"A","index_1":1.5}]} yields one bean named A
     * with index_1 1.5.
     */
    public ArrayList<GlobalIndexBean> parseItems(final String response) {
        if (response == null || "".equals(response)) {
            return null;
        }
        ArrayList<GlobalIndexBean> backArray = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString turns both the number 0 and the string "0" into "0", so either form
            // passes.
            if (jsonObject.has(KEY_ERROR_NO)
                    && Integer.valueOf(jsonObject.optString(KEY_ERROR_NO)) == 0) {
                if (jsonObject.has(KEY_INFORMATION)) {
                    // optString returns the text of the value even when index_info holds an array
                    // rather than a string, so new JSONArray accepts either form.
                    String infoStr = jsonObject
                            .optString(KEY_INFORMATION);
                    JSONArray array = new JSONArray(infoStr);
                    GlobalIndexBean info;
                    for (int i = 0; i < array.length(); i++) {
                        info = new GlobalIndexBean();
                        JSONObject obj = array.getJSONObject(i);

                        if (obj.has(KEY_ORDER)) {
                            info.setOrder(obj.optString(KEY_ORDER));
                        }
                        if (obj.has(KEY_IDEX_NAME)) {
                            info.setIndex_name(obj.optString(KEY_IDEX_NAME));
                        }
                        if (obj.has(KEY_INDEX_ID)) {
                            info.setIndex_id(obj.optString(KEY_INDEX_ID));
                        }
                        // optDouble gives NaN for a present but non-numeric value; absent keys
                        // leave the bean's own default.
                        if (obj.has(KEY_IDNEX_1)) {
                            info.setIndex_1(obj.optDouble(KEY_IDNEX_1));
                        }
                        if (obj.has(KEY_INDEX_2)) {
                            info.setIndex_2(obj.optDouble(KEY_INDEX_2));
                        }
                        if (obj.has(KEY_INDEX_3)) {
                            info.setIndex_3(obj.optString(KEY_INDEX_3));
                        }
                        backArray.add(info);
                    }
                } else {
                    // Without index_info the whole response text is read as the entry array, with
                    // the same field mapping.
                    JSONArray array = new JSONArray(response);
                    GlobalIndexBean info;
                    for (int i = 0; i < array.length(); i++) {
                        info = new GlobalIndexBean();
                        JSONObject obj = array.getJSONObject(i);
                        if (obj.has(KEY_ORDER)) {
                            info.setOrder(obj.optString(KEY_ORDER));
                        }
                        if (obj.has(KEY_IDEX_NAME)) {
                            info.setIndex_name(obj.optString(KEY_IDEX_NAME));
                        }
                        if (obj.has(KEY_INDEX_ID)) {
                            info.setIndex_id(obj.optString(KEY_INDEX_ID));
                        }
                        if (obj.has(KEY_IDNEX_1)) {
                            info.setIndex_1(obj.optDouble(KEY_IDNEX_1));
                        }
                        if (obj.has(KEY_INDEX_2)) {
                            info.setIndex_2(obj.optDouble(KEY_INDEX_2));
                        }
                        if (obj.has(KEY_INDEX_3)) {
                            info.setIndex_3(obj.optString(KEY_INDEX_3));
                        }
                        backArray.add(info);
                    }
                }
            } else {
                return backArray;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return backArray;
    }

    /**
     * One GlobalView per group in mViewList; getCount is the group count, 0 when the list is null.
     */
    class GlobalPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (mViewList == null) {
                return 0;
            }
            if (mViewList.size() == 1) {
                return 1;
            }
            return mViewList.size();
        }

        /**
         * instantiateItem returns the page view itself as its key, so identity comparison is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (mViewList.size() > 0) {
                container.removeView((View) object);
            }
        }

        /**
         * A new GlobalView is built on every call and filled only when the position has a group.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GlobalView view = new GlobalView(getContext());
            if (position < mViewList.size()) {
                view.setData(mViewList.get(position));
            }
            container.addView(view, 0);
            return view;
        }
    }

    /**
     * Static and holding the view weakly, so delayed messages do not keep it alive; once it is
     * collected, messages are ignored. The no-argument Handler constructor binds it to the Looper
     * of the thread that builds it.
     */
    public static class IndexHandle extends Handler {
        private WeakReference<GlobalIndexQs> weakReference;

        IndexHandle(GlobalIndexQs firstpageIndex) {
            weakReference = new WeakReference<GlobalIndexQs>(firstpageIndex);
        }

        @Override
        public void handleMessage(Message msg) {
            GlobalIndexQs firstpageIndex = weakReference.get();
            super.handleMessage(msg);
            if (firstpageIndex == null) {
                return;
            }
            switch (msg.what) {

                // Removing pending ticks first leaves exactly one queued after the reschedule
                // below; two or fewer pages return early, which ends the chain.
                case MSG_UPDATE_INDEX:
                    if (firstpageIndex.handler.hasMessages(MSG_UPDATE_INDEX)) {
                        firstpageIndex.handler.removeMessages(MSG_UPDATE_INDEX);
                    }
                    if (firstpageIndex.mViewList == null
                            || firstpageIndex.mViewList.size() <= 2) {
                        return;
                    }
                    // mIndexNumber is the shown LoopViewPager position, the real pages being 1
                    // to size. A tick shows the next one; size + 1 copies the first page, and the
                    // pager moves on to 1 when it rests there. Past size + 1 it wraps to 1.
                    // onPageSelected then overwrites the counter with the shown position.
                    firstpageIndex.mIndexNumber++;
                    // Example with four pages: from 4 the counter becomes 5, the size + 1 copy,
                    // and is shown; a counter reaching 6 jumps straight to 1.
                    if (firstpageIndex.mIndexNumber > firstpageIndex.mViewList
                            .size() + 1) {
                        firstpageIndex.mViewPager.setCurrentItem(1);
                    } else {
                        firstpageIndex.mViewPager.setCurrentItem(firstpageIndex.mIndexNumber);
                    }
                    firstpageIndex.handler.sendEmptyMessageDelayed(
                            MSG_UPDATE_INDEX, MSG_DELAY);
                    break;

                case MSG_KEEP_PLAY:
                    firstpageIndex.handler.sendEmptyMessageDelayed(
                            MSG_UPDATE_INDEX, MSG_DELAY);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @param fixedLists 待分组的指数列表，每组的上限是3个
     */
    public void initGlobalViews(List<GlobalIndexBean> fixedLists) {
        // Appends groups of up to three consecutive entries; count runs 1 to 3 inside a group and
        // the last entry always closes the current group. Trace with 7 entries: 0 to 2 close at
        // count 3, 3 to 5 likewise, and 6 alone forms the last group; 4 entries give groups of
        // three and one. Null or empty input adds nothing.
        List<GlobalIndexBean> list = new ArrayList<>();
        if (fixedLists != null && fixedLists.size() > 0) {
            int count = 1;

            for (int i = 0; i < fixedLists.size(); i++) {
                // Both checks skip the last entry so the final branch adds it exactly once.
                if (count < 3 && i != fixedLists.size() - 1) {
                    list.add(fixedLists.get(i));
                }
                if (count == 3 && i != fixedLists.size() - 1) {
                    list.add(fixedLists.get(i));
                    mViewList.add(list);
                    list = new ArrayList<>();
                    count = 0;
                }
                if (i == fixedLists.size() - 1) {
                    list.add(fixedLists.get(i));
                    mViewList.add(list);
                    list = new ArrayList<>();
                    count = 0;
                }

                count++;
            }


        }
    }

    public void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            // Storing the selected position lets the next tick continue from a page the user
            // swiped to; with one page or none both callbacks do nothing.
            @Override
            public void onPageSelected(int arg0) {
                if (mViewList.size() == 1) {
                    return;
                }
                if (mViewList.size() > 1) {
                    mIndexNumber = arg0;
                    updateIntroAndDot(arg0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                if (mViewList.size() == 1) {
                    return;
                }
                if (mViewList.size() > 1) {
                    switch (arg0) {
                        case ViewPager.SCROLL_STATE_DRAGGING: // 手指按下
                            handler.sendEmptyMessageDelayed(MSG_KEEP_SILENT, MSG_DELAY);
                            break;
                        // When a move comes to rest, the pending tick is replaced by one a full
                        // MSG_DELAY later, so the page stays for a whole interval after it
                        // settles.
                        case ViewPager.SCROLL_STATE_IDLE:// 滑动停止
                            if (handler.hasMessages(MSG_UPDATE_INDEX)) {
                                handler.removeMessages(MSG_UPDATE_INDEX);
                            }
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_INDEX, MSG_DELAY);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

    }

    /**
     * One 35 by 3 dp bar per group, the first checked and the rest unchecked with a 10 dp left
     * gap; the parameter shadows the field of the same name.
     */
    public void initPoint(List<List<GlobalIndexBean>> mViewList) {
        for (int i = 0; i < mViewList.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    dip2Px(35), dip2Px(3));
            if (i != 0) {
                layoutParams.leftMargin = dip2Px(10);
                imageView.setBackgroundResource(R.drawable.radio_group_unchecked);
            } else {
                imageView.setBackgroundResource(R.drawable.radio_group_checked);
            }
            imageView.setLayoutParams(layoutParams);
            mPointGroup.addView(imageView);
        }

    }

    // 跳转页面
    public void JumpPage(String id, String name) {
        // The action carries an EQGotoParam holding an EQBasicStockInfo made from id and name,
        // marked with setUsedForAll, and is run through MiddlewareProxy.executorAction.
        EQGotoFrameAction gotoFrameAction = new EQGotoUnknownFrameAction(1,
                2205, (byte) 1, String.valueOf(-1));
        EQBasicStockInfo basicStockInfo = new EQBasicStockInfo(id,
                name, Integer.toString(-1));
        EQGotoParam param = new EQGotoParam(
                1, basicStockInfo);
        param.setUsedForAll();
        gotoFrameAction.setParam(param);
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    /**
     * Subtracts 1 because real pages start at 1, then takes the remainder by the page count.
     * Example with three pages: position 4, the copy of the first page, gives 3 % 3 = 0 and checks
     * the first dot, and every other dot is unchecked.
     */
    public void updateIntroAndDot(int i) {
        if (mPointGroup.getChildCount() == 2) {
            i = i - 1;
            i = i % 2;
        } else {
            i = i - 1;
            i = i % mViewList.size();
        }
        for (int j = 0; j < mPointGroup.getChildCount(); j++) {
            if (j == i) {
                mPointGroup.getChildAt(j).setBackgroundResource(R.drawable.radio_group_checked);
            } else {
                mPointGroup.getChildAt(j).setBackgroundResource(R.drawable.radio_group_unchecked);
            }
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5 px.
     */
    private int dip2Px(float dip) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * getDeclaredField searches only ViewPager's own fields, not LoopViewPager's; any lookup or
     * access failure is printed and leaves the pager unchanged.
     */
    public void setViewPagerFiled() {
        Field field;
        try {
            field = ViewPager.class
                    .getDeclaredField("mFirstLayout");
            field.setAccessible(true);
            field.set(mViewPager, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
