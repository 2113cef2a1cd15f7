/*
 * Turns the JSON array in the entity's data into AdsItem rows and shows them in a LineGridView
 * through the inner ItemAdapter. Data goes from fetchCachedContent through parseItems to the
 * listener. Once the base class posts it, setContentData hides the node when there are fewer than
 * two items. Otherwise it sizes the grid, paints its background, hands the list to the adapter and
 * downloads icons that are not yet cached. The special_sign strings of the first two items also
 * supply the background gradient and divider colours, and each item's own special_sign can
 * recolour its title; theme changes re-apply the background and redraw the rows.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.LineGridView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdsItem;
import unnamed.DataEntry;
import unnamed.FirstPageImageLoader;
import unnamed.ParallelQsAdItemClickListener;
import unnamed.NodeDataListener;
import unnamed.ParallelAdImageListener;
import unnamed.ThemeColors;

/**
 * Node showing ads in a two-column grid. Items are parsed from entity.data; nothing is
 * requested from the network.
 */
public class AdsParallelQsListAd extends AbsFirstpageNodeQs {

    /**
     * One per inflated row, kept in the view's tag so that recycled rows skip the three
     * findViewById lookups.
     */
    class ViewHolder {
        ImageView icon;
        TextView titleView;
        TextView subtitleView;
    }

    /**
     * Holds the same ArrayList reference as the node's items field, since setContentData passes
     * that list straight to setItems.
     */
    public class ItemAdapter extends BaseAdapter {

        ArrayList<AdsItem> items = new ArrayList<AdsItem>();
        // the node this adapter lists for (read by ParallelQsAdItemClickListener)
        public final AdsParallelQsListAd qs = AdsParallelQsListAd.this;

        ItemAdapter() {
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows are not exposed here; the click listener is given this adapter and the position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            // A fresh view is inflated, with no parent, from the large row layout when layoutModel
            // is 0 and from the small one for any other value, and its holder is stored in the
            // tag.
            if (view == null) {
                if (layoutModel == 0) {
                    view = inflater.inflate(R.layout.firstpage_parallel_ads_item, null);
                } else {
                    view = inflater.inflate(R.layout.firstpage_parallel_ads_item_s, null);
                }
                holder = new ViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.subtitleView = (TextView) view.findViewById(R.id.subtitle);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // A recycled view returned early here keeps the text, colour and icon of the row it
            // last showed.
            if (items == null || items.size() <= 0 || position >= items.size() || items.get(position) == null) {
                return view;
            }

            AdsItem item = items.get(position);
            String title = item.title;
            String subTitle = item.subtitle;
            bindTitleViews(holder.titleView, holder.subtitleView, title, subTitle);
            // Applied after bindTitleViews, so an item's title_color overrides the theme text
            // colour; a string that Color.parseColor rejects is caught and leaves the theme colour
            // in place.
            ThemeColors colors = parseColorConfig(item.specialSign);
            if (colors != null) {
                try {
                    int color = Color.parseColor(colors.getTitleColor());
                    holder.titleView.setTextColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only a non-null, unrecycled bitmap is shown; otherwise the icon is cleared.
            Bitmap bm = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(), item.imgUrl, null, false);
            if (bm != null && !bm.isRecycled()) {
                holder.icon.setImageBitmap(ThemeManager.getTransformedBitmap(bm));
            } else {
                holder.icon.setImageDrawable(null);
            }
            //所有的点击事件都加在view上
            view.setOnClickListener(new ParallelQsAdItemClickListener(this, position));

            return view;
        }

        /**
         * Only swaps the reference; the caller must then call notifyDataSetChanged, as
         * setContentData does.
         */
        private void setItems(ArrayList<AdsItem> items) {
            this.items = items;
        }

    }

    /* Fields */
    private ItemAdapter adapter = null;
    private LayoutInflater inflater = null;
    private LineGridView gridView = null;
    private int placeholderIndex = 0;
    private int layoutModel = 0; // 0 L, 1 S
    private String placeholderText = null;
    /**
     * The same list the adapter shows; null until setContentData receives a list, and kept even
     * when the list is too short to display.
     */
    private ArrayList<AdsItem> items = null;

    public AdsParallelQsListAd(Context context) {
        super(context);
    }

    public AdsParallelQsListAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Re-applies the special_sign gradient and divider, then redraws every row so that
     * bindTitleViews reads the new theme text colour.
     */
    private void refreshTheme() {
        if (entity != null && isValidText(entity.title)) {
        }
        setBackground();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void requestRemoteContent(DataEntry page, NodeDataListener listener) {
        // no remote request, the items come from the entity itself.

    }

    @Override
    protected void onFinishInflate() {
        // super runs first so the base switches are read and the theme listener is registered;
        // layoutModel is read next, before any row can be inflated.
        super.onFinishInflate();

        if (MiddlewareProxy.getFunctionManager() != null) {
            layoutModel = MiddlewareProxy.getFunctionManager().getIntValue("firstpage_node_parallel_layout_model", 0);
        }

        inflater = LayoutInflater.from(getContext());
        // find the list view
        gridView = (LineGridView) findViewById(R.id.listview);
        // set the adapter
        adapter = new ItemAdapter();
        // The view found as listview must be a LineGridView for the cast to hold, and the adapter
        // is attached while it is still empty.
        gridView.setAdapter(adapter);

        // items is still null here, so this call changes nothing; the real background is set once
        // setContentData has at least two items.
        setBackground();
    }

    /**
     * 设置当前公告栏的背景样式
     */
    public void setBackground() {
        updateGradientBackground();
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onForeground() {
        super.onForeground();
    }

    @Override
    public void setEnity(DataEntry entity) {
        super.setEnity(entity);
    }

    @Override
    protected void fetchCachedContent(DataEntry entity, NodeDataListener listener) {
        // Parses on the caller's thread; missing data, a parse failure (null) or an empty array
        // reports nothing, which leaves the node's visibility as it was.
        if (entity == null || TextUtils.isEmpty(entity.data)) {
            return;
        }

        ArrayList<AdsItem> items = parseItems(entity.data);

        if (items == null || items.size() == 0) {
            return;
        }

        if (listener != null) {
            listener.notifyNodeDataArrive(items);
        }
    }

    @Override
    protected void setContentData(Object object) {
        // Anything that is not a list hides the node; the element type is not checked, and the
        // list is taken as AdsItem by an unchecked cast.
        if (object == null || !(object instanceof ArrayList<?>)) {
            setVisibility(View.GONE);
            return;
        }

        items = (ArrayList<AdsItem>) object;
        // A single item still hides the node. Otherwise items is stored before
        // updateGradientBackground because that method reads the field, and the adapter gets the
        // list before notifyDataSetChanged.
        if (items.size() < 2) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            setGridViewHeight(items.size());

            updateGradientBackground();
            adapter.setItems(items);
            // Downloads start only when some item with an image URL is not cached yet; each
            // download reports to a ParallelAdImageListener given this node.
            if (!allImagesCached()) {
                prefetchImages();
            }
            adapter.notifyDataSetChanged();
        }

    }

    public void setGridViewHeight(int size) {
        if (size == 0) {
            setVisibility(View.GONE);
        } else {
            // Two columns, rounding up: 5 items give (5 + 1) / 2 = 3 rows, so with a row height of
            // 100 px the grid becomes 300 px tall.
            int row = (size + 1) / 2;
            int itemHeight = getResources().getDimensionPixelOffset(R.dimen.hot_stock_norms_height);
            // The cast needs the grid's layout params to be LinearLayout.LayoutParams, which is
            // the LayoutParams visible inside this LinearLayout subclass.
            LayoutParams lp = (LayoutParams) gridView.getLayoutParams();
            lp.height = row * itemHeight;
            gridView.setLayoutParams(lp);
        }
    }

    private void updateGradientBackground() {
        // Needs at least two items, both with a non-empty special_sign; the first item gives the
        // left colour and the second the right colour of a horizontal gradient, each taken from
        // its getBgColor.
        if (items == null || items.size() < 2) {
            return;
        }
        String day = items.get(0).specialSign;
        String night = items.get(1).specialSign;
        if (TextUtils.isEmpty(day) || TextUtils.isEmpty(night)) {
            return;
        }

        ThemeColors dayColors = parseColorConfig(day);
        ThemeColors nightColors = parseColorConfig(night);
        if (dayColors == null || nightColors == null) {
            return;
        }
        // Both background colours must be present; a colour that Color.parseColor rejects skips
        // only the background, while the divider step below still runs.
        if (!TextUtils.isEmpty(dayColors.getBgColor()) && !TextUtils.isEmpty(nightColors.getBgColor())) {
            try {
                int startColor = Color.parseColor(dayColors.getBgColor());
                int endColor = Color.parseColor(nightColors.getBgColor());
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{startColor, endColor});
                gridView.setBackgroundDrawable(gd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The divider colour comes from the first item's config alone.
        if (!TextUtils.isEmpty(dayColors.getDividerColor())) {
            try {
                int divider = Color.parseColor(dayColors.getDividerColor());
                gridView.setDividerColor(divider);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits on '^' and then cuts each piece at its first '=', so values may contain '='. Pieces
     * without '=' are dropped, and a repeated key keeps its last value. For example,
     * "bg_color=#EEEEEE^title_color=#333333^x" gives bgColor "#EEEEEE", titleColor "#333333" and
     * null for the other four fields. Returns null only for empty input.
     */
    private ThemeColors parseColorConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        String[] kv = config.split("\\^");
        Map<String, String> map = new HashMap<String, String>();
        for (String s : kv) {
            int index = s.indexOf("=");
            if (index != -1) {
                String key = s.substring(0, index);
                String value = s.substring(index + 1, s.length());
                map.put(key, value);
            }
        }
        ThemeColors colors = new ThemeColors();
        colors.bgColor = map.get("bg_color");
        colors.bgColorNight = map.get("bg_color_night");
        colors.dividerColor = map.get("divider_color");
        colors.dividerColorNight = map.get("divider_color_night");
        colors.titleColor = map.get("title_color");
        colors.titleColorNight = map.get("title_color_night");
        return colors;
    }

    @Override
    public void notifyThemeChanged() {
        refreshTheme();
    }

    /**
     * 解析节点数据
     */
    public static ArrayList<AdsItem> parseItems(String data) {
        // Returns null for empty data or on any exception, such as text that is not an array or an
        // element that is not an object, so one bad element drops the whole list.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        ArrayList<AdsItem> list = new ArrayList<AdsItem>();
        try {
            JSONArray json = new JSONArray(data);
            JSONObject jsonObj = new JSONObject();
            int length = json.length();
            for (int ii = 0; ii < length; ii++) {
                AdsItem item = new AdsItem();
                jsonObj = json.getJSONObject(ii);
                // Keys are read only when present; a JSON null value comes back from optString as
                // the text "null", which bindTitleViews treats as absent.
                if (jsonObj.has("title")) {
                    item.title = jsonObj.optString("title");
                }
                if (jsonObj.has("subtitle")) {
                    item.subtitle = jsonObj.optString("subtitle");
                }
                // Read after "subtitle", so "secondtitle" wins when both keys are present.
                if (jsonObj.has("secondtitle")) {
                    item.subtitle = jsonObj.optString("secondtitle");
                }
                if (jsonObj.has("imgurl")) {
                    item.imgUrl = jsonObj.optString("imgurl");
                }
                if (jsonObj.has("jumpurl")) {
                    item.jumpUrl = jsonObj.optString("jumpurl");
                }
                if (jsonObj.has("tjid")) {
                    item.tjid = jsonObj.optString("tjid");
                }
                if (jsonObj.has("version")) {
                    item.version = jsonObj.optString("version");
                }
                if (jsonObj.has("special_sign")) { // 特殊样式
                    item.specialSign = jsonObj.optString("special_sign");
                }

                // versionTip is the versiontip parameter of the jump URL as split by
                // HexinUtils.parseJumpUri, and stays unset when that returns null.
                Map<String, String> parseMap = HexinUtils.parseJumpUri(item.jumpUrl);
                if (parseMap != null) {
                    item.versionTip = parseMap.get("versiontip");
                }
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }

    /**
     * 诊断是否所有的图片都已经缓存
     */
    public static boolean isImagesCached(AdsParallelQsListAd object) {
        return object.allImagesCached();
    }

    public static ItemAdapter getAdapter(AdsParallelQsListAd object) {
        return object.adapter;
    }

    public static ArrayList getItems(AdsParallelQsListAd object) {
        return object.items;
    }

    /**
     * Null items are skipped, and downloadImage checks the cache again for each URL, so icons that
     * are already cached are not fetched twice.
     */
    private void prefetchImages() {
        if (items != null && items.size() > 0) {
            int length = items.size();
            for (int ii = 0; ii < length; ii++) {
                if (items.get(ii) != null) {
                    downloadImage(items.get(ii).imgUrl);
                }
            }
        }
    }

    private void downloadImage(String url) {
        if (!isImageCached(url)) {
            FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(), url,
                    new ParallelAdImageListener(this), true);
        }
    }

    private boolean isImageCached(String url) {
        return FirstPageImageLoader.getInstance().isBitmapCached(HexinApplication.getInstance(), url);
    }

    /**
     * Items that are null or have no image URL do not count, so an empty or null list reports true
     * and no prefetch starts.
     */
    private boolean allImagesCached() {
        if (items != null && items.size() > 0) {
            for (AdsItem item : items) {
                if (item != null && !TextUtils.isEmpty(item.imgUrl)) {
                    if (!isImageCached(item.imgUrl)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void bindTitleViews(TextView titleView, TextView subtitleView, String title, String subtitle) {
        // An empty or "null" title leaves every view untouched, so a recycled row keeps its
        // previous title and subtitle.
        if (TextUtils.isEmpty(title) || "null".equals(title)) {
            return;
        }

        // getDimensionPixelOffset already gives pixels, hence the COMPLEX_UNIT_PX unit when the
        // size is applied below.
        float textSize = getResources().getDimensionPixelOffset(R.dimen.font_28);
        int titleColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        if (!TextUtils.isEmpty(subtitle) && !"null".equals(subtitle)) {
            // With a subtitle, the title is set to a fixed height to make room for it; the else
            // branch makes the title fill the row again, which undoes this on a recycled view.
            int height = getResources().getDimensionPixelOffset(R.dimen.firstpage_qs_title_sub_height);
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.height = height;
            titleView.setLayoutParams(titleParams);

            subtitleView.setVisibility(View.VISIBLE);
            int subtitleColor = getResources().getColor(R.color.gray_999999);
            // A subtitle of the form "color=RRGGBB##text" sets its own colour, so
            // "color=FF6600##Hot" shows "Hot" in #FF6600. If it cannot be parsed, the whole raw
            // string is shown in the default gray.
            if (subtitle.contains("color=")) {
                try {
                    String[] arrySub = subtitle.split("##");
                    String subcolorname = arrySub[0];
                    String subcharacter = arrySub[1];
                    String chargslt = subcolorname.split("=")[1];
                    String colorstr = "#" + chargslt;
                    subtitleColor = Color.parseColor(colorstr);
                    subtitle = subcharacter;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            subtitleView.setText(subtitle);
            subtitleView.setTextColor(subtitleColor);
        } else {
            subtitleView.setVisibility(View.GONE);
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            titleView.setLayoutParams(titleParams);
        }
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setTextColor(titleColor);
    }

}
