/*
 * Shows a first-page card with a title, an icon and a short list of news links built from a JSON
 * array. requestCache reads a cached file in the firstpage folder of the app cache directory and
 * falls back to a bundled asset; requestWeb downloads the JSON, writes it to that same cache file
 * and parses it. Both hand the parsed list to the listener. onContentUpdate then collapses the
 * card to zero height unless at least five items arrived, sorts them by position and gives them to
 * the adapter. Tapping a title logs a behavior event and opens the item's url in a browser frame.
 */
package com.evtanix.android.component.firstpage;

import unnamed.NodeDataListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.media.R;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 投资参考
 *
 */
public class TZCKZixunNode extends AbsFirstpageNode implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Passed through getCacheFileName and used for the cache read, the asset fallback and the
     * write after a web request, so all three paths stay on the same file name.
     */
    private static final String CACHE_NAME = "tzck.txt";
    private static final String KEY_NAME = "title";
    private static final String KEY_NEWSURL = "newsurl";
    private static final String KEY_POSITION = "position";
    /**
     * Prefix of the behavior-analysis key; the entity's tjID is appended after a dot each time an
     * item click is recorded.
     */
    private static final String PRIFIX_CBAS_ITEM = "2790.1.4.1";
    //标题
    private TextView mTitleTextView = null;
    //内容listview
    private ListView mContentListView = null;
    private LayoutInflater mLayoutInflater = null;
    private ListViewAdapter mListViewAdapter = null;
    //节点布局
    private LinearLayout layout = null;
    private View divider=null;
    //数据
    private ArrayList<TZCKItem> mItems = null;
    //icon
    private ImageView mIconView = null;
    //icon 的url
    private String mICONUrl = null;

    public TZCKZixunNode(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Kept for the adapter's getView, which inflates a fresh row layout on every call.
        mLayoutInflater = LayoutInflater.from(getContext());
        mTitleTextView = (TextView) findViewById(R.id.title);
        mContentListView = (ListView) findViewById(com.evtanix.plat.android.R.id.content_list);
        mListViewAdapter = new ListViewAdapter();
        mContentListView.setAdapter(mListViewAdapter);
        mContentListView.setOnItemClickListener(this);
        mIconView = (ImageView) findViewById(R.id.icon);
        layout = (LinearLayout) findViewById(com.evtanix.plat.android.R.id.firstpage_tzck_layout);
        divider = findViewById(com.evtanix.plat.android.R.id.divider);
        mContentListView.setDividerHeight(1);
        mContentListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color)));
        // setDivider takes the divider height from the drawable, so the one-pixel height is
        // applied again after it.
        mContentListView.setDividerHeight(1);
        mIconView.setImageResource(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.first_page_tzck_icon));
        layout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.firstpage_node_bg_img));
        divider.setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        mTitleTextView.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color));
    }

    /**
     * Reapplies every themed color and drawable that onFinishInflate set. It then refreshes the
     * adapter so rows rebuilt by getView pick up the new colors, and reloads the icon so the
     * bitmap gets the current theme transform.
     */
    public void changeBackground()
    {
        mContentListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color)));
        mContentListView.setDividerHeight(1);
        mIconView.setImageResource(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.first_page_tzck_icon));
        layout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.firstpage_node_bg_img));
        divider.setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        mTitleTextView.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color));
        mListViewAdapter.notifyDataSetChanged();
        updateIconImage();
    }

    /**
     * Turns a JSON array of objects into items; a missing key leaves the field at its default
     * (null name or url, position 0). Returns null for null or empty text or for any JSON error,
     * so one malformed element discards the whole list. Example: [{"title":"A","position":2}]
     * yields one item named A with a null url and position 2.
     */
    private ArrayList<TZCKItem> parseItems(String content)
    {
        if (content == null || "".equals(content))
        {
            return null;
        }
        ArrayList<TZCKItem> list = new ArrayList<TZCKItem>();
        try
        {
            JSONArray jsonArray = new JSONArray(content);
            for (int i = 0; i < jsonArray.length(); i++)
            {
                TZCKItem item = new TZCKItem();
                JSONObject obj = jsonArray.getJSONObject(i);
                if (obj.has(KEY_NAME))
                {
                    item.name = obj.getString(KEY_NAME);
                }
                if (obj.has(KEY_NEWSURL))
                {
                    item.url = obj.getString(KEY_NEWSURL);
                }
                if (obj.has(KEY_POSITION))
                {
                    item.position = obj.optInt(KEY_POSITION);
                }
                list.add(item);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    @Override
    protected void requestCache(FirstpageNodeEnity enity, NodeDataListener listener)
    {
        if (enity == null)
        {
            return;
        }
        File cacheDir = getContext().getCacheDir();
        if (!cacheDir.exists())
        {
            // The cache directory is created if missing; the file read is in its firstpage
            // subfolder.
            cacheDir.mkdirs();
        }
        // cache path : context.getCacheDir()/firstpage/
        String result = HexinUtils.readStringCache(new File(cacheDir.getAbsolutePath() + File.separator + "firstpage"
                + File.separator + getCacheFileName(CACHE_NAME)));
        if (result == null || "".equals(result))
        {
			// An absent or empty cache falls back to the copy bundled in assets at the same
			// relative path, so the card can show content before any web request succeeds.
			result = HexinUtils.readStringFromAssets(getContext().getAssets(),
					"firstpage" + File.separator + getCacheFileName(CACHE_NAME));
		}

        // When neither source yields text the listener is not called. Text that fails to parse is
        // still passed on as null, and onContentUpdate collapses the card for it.
        if (result != null && !"".equals(result))
        {
            listener.notifyNodeDataArrive(parseItems(result));
        }
    }

    /**
     * Returns without notifying when there is no entity, no url or an empty response. The raw
     * response is written to the cache before it is parsed, so it replaces the cached copy even if
     * parsing then fails, and requestCache reads it next time.
     */
    @Override
    protected void requestWeb(FirstpageNodeEnity enity, NodeDataListener listener)
    {
        if (enity == null)
        {
            return;
        }
        if (enity.url == null)
        {
            return;
        }

        String plain = HexinUtils.requestJsonString(enity.url);
        if (plain == null || "".equals(plain))
        {
            return;
        }
        HexinUtils.writeStringCache(
				new File(getContext().getCacheDir().getAbsolutePath() + File.separator + "firstpage" + File.separator
						+ getCacheFileName(CACHE_NAME)),
                plain);

        listener.notifyNodeDataArrive(parseItems(plain));
    }

    @Override
    public void setEnity(FirstpageNodeEnity enity)
    {
        super.setEnity(enity);
        mTitleTextView.setText(enity == null ? "" : enity.title);
        mTitleTextView.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color));
        // A null entity clears the title and the icon url; updateIconImage then finds no url and
        // leaves the current icon as it is.
        mICONUrl = enity == null ? null : enity.iconurl;
        updateIconImage();
    }

    /**
     * 更新icon 图片
     *
     */
    private void updateIconImage()
    {
        // The lookup runs in a Runnable posted to the view's queue. When the manager returns null,
        // the listener calls updateIconImage again once the download completes, and that second
        // pass repeats the lookup.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mICONUrl != null)
                {
                    Bitmap image = FirstpageBitmapManager.getInstance().get(HexinApplication.getHxApplication(),
                            mICONUrl, new FirstpageBitmapManager.BitmapDownloadListener()
                            {
                                @Override
                                public void onBitmapDownloadComplete()
                                {
                                    updateIconImage();
                                }
                            }, true);
                    if (image != null)
                    {
                        // The raw bitmap goes through the theme transform each time it is shown,
                        // so the call from changeBackground reapplies the transform for a new
                        // theme.
                        mIconView.setImageBitmap(ThemeManager.getTransformedBitmap(image));
                    }
                }
            }
        });
    }

    @Override
    protected void onContentUpdate(Object content)
    {
        // Anything that is not an ArrayList, including the null that a failed parse produces,
        // collapses the card to zero height.
        if (!(content instanceof ArrayList<?>))
        {
            setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return;
        }
        mItems = (ArrayList<TZCKItem>) content;

        // Lists with fewer than five items also collapse the card, so four items stay hidden. Five
        // or more make the card wrap its content.
        if (mItems.size() < 5)
        {
            setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return;
        }
        else
        {
            setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Sorts in place the list the listener delivered; the adapter keeps this same reference.
        Collections.sort(mItems, mComComparator);

        mListViewAdapter.setItems(mItems);
        mListViewAdapter.notifyDataSetChanged();
    }

    /**
     * 条目标题的点击事件，tag 中为跳转的url
     */
    @Override
    public void onClick(View v)
    {
        // Row views and both titles of the first row route here, and each carries its url as the
        // tag, so an item with no newsurl gives a null tag and the tap is ignored. The behavior
        // record is saved before the frame action runs.
        if (firstpageNodeEnity == null || v.getTag() == null)
        {
            return;
        }
        MiddlewareProxy.getUserBehaviorInstance().saveBehavior(PRIFIX_CBAS_ITEM + "." + firstpageNodeEnity.tjID, 1,
                UserBehaviorAnalysis.getActimeTime(), 100, 100);
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(1, 2805);
        gotoFrameAction.setParam(new EQGotoParam(19,
                CommonBrowserLayout.createCommonBrowserEnity(null, v.getTag().toString())));
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    /**
     * Orders items by ascending position. Equal positions compare as 0, and Collections.sort is
     * stable, so those items keep their JSON order. Example: positions 3, 1, 2 become 1, 2, 3.
     */
    private Comparator<TZCKItem> mComComparator = new Comparator<TZCKItem>()
    {
        @Override
        public int compare(TZCKItem a, TZCKItem b)
        {
            if (a.position < b.position)
            {
                return -1;
            }
            else if (a.position == b.position)
            {
                return 0;
            }
            return 1;
        }
    };

    /**
     * ListView Adapter 定义
     *
     *
     */
    class ListViewAdapter extends BaseAdapter
    {
        private ArrayList<TZCKItem> items = null;

        public void setItems(ArrayList<TZCKItem> items)
        {
            this.items = items;
        }

        @Override
        public int getCount()
        {
            // Reports four rows whenever items are set, whatever the list size. Only
            // onContentUpdate sets items, and only with five or more, so indexes 0 to 3 and the
            // last index are in range.
            return items == null ? 0 : 4;
        }

        @Override
        public Object getItem(int position)
        {
            // onItemClick reads the tapped item through the list's getItemAtPosition, which comes
            // here.
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = null;

            // Row 0 holds two titles: the first sorted item and the last one. With five items, row
            // 0 shows indexes 0 and 4 and rows 1 to 3 show indexes 1 to 3, so all five are
            // covered.
            if (position == 0)
            {
                // 首行同时显示第一条和最后一条
                view = mLayoutInflater.inflate(com.evtanix.plat.android.R.layout.firstpage_node_tzck_item_first, null);
                ((TextView) view.findViewById(com.evtanix.plat.android.R.id.item_title1)).setText(items.get(position).name);
                ((TextView) view.findViewById(com.evtanix.plat.android.R.id.item_title1)).setTag(items.get(position).url);
                ((TextView) view.findViewById(com.evtanix.plat.android.R.id.item_title1)).setOnClickListener(TZCKZixunNode.this);
                ((TextView) view.findViewById(com.evtanix.plat.android.R.id.item_title1))
                        .setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color));
                ((TextView) view.findViewById(com.evtanix.plat.android.R.id.item_title1)).setBackgroundResource(ThemeManager.getDrawableRes(
                        getContext(), com.evtanix.plat.android.R.drawable.firstpage_listview_bg));
                ((TextView) view.findViewById(com.evtanix.plat.android.R.id.item_title2)).setText(items.get(items.size() - 1).name);
                ((TextView) view.findViewById(com.evtanix.plat.android.R.id.item_title2)).setOnClickListener(TZCKZixunNode.this);
                ((TextView) view.findViewById(com.evtanix.plat.android.R.id.item_title2)).setTag(items.get(items.size() - 1).url);
                ((TextView) view.findViewById(com.evtanix.plat.android.R.id.item_title2))
                        .setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color));
                ((TextView) view.findViewById(com.evtanix.plat.android.R.id.item_title2)).setBackgroundResource(ThemeManager.getDrawableRes(
                        getContext(), com.evtanix.plat.android.R.drawable.firstpage_listview_bg));
            }
            else
            {
                // Other rows have a single title. The whole row view carries the url tag and this
                // node as its click listener, so its taps go to onClick.
                view = mLayoutInflater.inflate(com.evtanix.plat.android.R.layout.firstpage_node_tzck_item_else, null);
                view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                        com.evtanix.plat.android.R.drawable.firstpage_listview_bg));
                ((TextView) view.findViewById(com.evtanix.plat.android.R.id.item_title)).setText(items.get(position).name);
                ((TextView) view.findViewById(com.evtanix.plat.android.R.id.item_title)).
                        setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color));
                view.setTag(items.get(position).url);
                view.setOnClickListener(TZCKZixunNode.this);
            }
            return view;
        }

    }

    @Override
    public void onPageFinishInflate()
    {
    }
    
    @Override
    public void notifyThemeChanged()
    {
        // Reuses changeBackground, which also rebuilds the rows and re-themes the icon.
        changeBackground();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Handles taps that the list itself delivers, maps the row to its item through the
        // adapter, and logs the same behavior key as onClick before opening the item's url.
        if (firstpageNodeEnity == null)
        {
            return;
        }
        MiddlewareProxy.getUserBehaviorInstance().saveBehavior(PRIFIX_CBAS_ITEM + "." + firstpageNodeEnity.tjID, 1,
                UserBehaviorAnalysis.getActimeTime(), 100, 100);
        TZCKItem item = (TZCKItem) parent.getItemAtPosition(position);
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(1, 2805);
        gotoFrameAction.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(null, item.url)));
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    // ----------------//*****内部类*******//----------------

    class TZCKItem
    {
        /**
         * Filled from the title, newsurl and position keys; position is the sort key and stays 0
         * when absent.
         */
        String name;
        String url;
        int position;
    }

}
