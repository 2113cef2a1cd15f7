/*
 * Shows a home-page block for hot funds: a themed title bar with an optional link area and icon,
 * and a ListView that displays only the first parsed fund item. fetchCachedContent reads the
 * content JSON from the cache file, then from assets. requestRemoteContent fetches it from
 * entity.url and writes it back to that same cache file. Both hand parsed NodeTextInfo lists to
 * the listener, and setContentData accepts such a list and feeds its first entry to the adapter.
 * Views are looked up in onFinishInflate, so that must run before setEnity, setBackground or a
 * theme refresh touch them.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.CircleImageView;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DataEntry;
import unnamed.FirstPageImageLoader;
import unnamed.HotFundImageCallback;
import unnamed.HotFundImageLoadTask;
import unnamed.NodeDataListener;
import unnamed.NodeTextInfo;

/**
* 热门基金
*/
public class HotFundNodeQS extends AbsFirstpageNodeQs implements View.OnClickListener
{
    private TextView titleView = null;

    private ImageView iconView = null;

    private LinearLayout tagLayout = null;

    private RelativeLayout linkView = null;

    private View dividerView = null;

    private LinearLayout rootLayout = null;

    private ListView listView;

    /**
     * Created in onFinishInflate and null before it; setContentData checks it, so data that
     * arrives earlier is kept in pendingItems instead of being shown.
     */
    private ItemAdapter adapter;

    /**
     * A one-element list built from the first pending item, replaced on each successful
     * setContentData.
     */
    private ArrayList<NodeTextInfo> items;

    private int pageIndex = 0;

    /**
     * Taken from entity.iconurl in setEnity and read by loadIcon and getIconUrl.
     */
    private String iconUrl = null;

    private String extraText = null;

    /**
     * The last list received by setContentData, kept so that a later call with non-list data still
     * has something to show.
     */
    private ArrayList<NodeTextInfo> pendingItems = null;


    /**
     * Posts a HotFundImageLoadTask to this view's message queue, so the work runs on the UI thread
     * after the current pass instead of inline.
     */
    public static void startLoad(HotFundNodeQS hotFundNodeQS)
    {
        hotFundNodeQS.postRefresh();
    }

    /**
     * These static accessors let code that holds a node instance reach its icon URL and icon view.
     */
    public static String getIconUrl(HotFundNodeQS hotFundNodeQS)
    {
        return hotFundNodeQS.iconUrl;
    }

    public static ImageView getIconView(HotFundNodeQS hotFundNodeQS)
    {
        return hotFundNodeQS.iconView;
    }


    public HotFundNodeQS(Context context)
    {
        super(context);
    }
    
    public HotFundNodeQS(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Every view field is looked up here and stays null until inflation finishes;
        // setBackground, setEnity and refreshTheme use them without null checks.
        iconView = (ImageView)findViewById(R.id.icon);
        titleView = (TextView)findViewById(R.id.title);
        tagLayout = (LinearLayout)findViewById(R.id.tag_layout);
        linkView = (RelativeLayout)findViewById(R.id.link_layout);
        rootLayout = (LinearLayout)findViewById(R.id.root_layout);
        dividerView = findViewById(R.id.divide);
        listView = (ListView)findViewById(R.id.lv_list);
        
        // The adapter is attached once; later data only swaps its list and calls
        // notifyDataSetChanged.
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        
        setBackground();
    }
    
    /**
     * 设置背景
     */
    public void setBackground()
    {
        // Colors come from ThemeManager, so calling this again after a theme switch recolors the
        // root, the divider and the title.
        rootLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFFFF));
        dividerView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divide_bg));
        titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_gray_4c4c4c));
    }
    
    @Override
    public void onForeground()
    {
        super.onForeground();
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Only the link area reacts, and only once an entity has been set; the link string is the
        // tag that setEnity stored.
        if (id == R.id.link_layout && entity != null)
        {
            String link = (String)v.getTag();
        	if (!TextUtils.isEmpty(link) && !"null".equals(link) && entity != null) 
        	{
        		String title = entity.title;

        	}
        }
    }

    @Override
    public void setEnity(DataEntry entity)
    {
        super.setEnity(entity);
        if (entity != null)
        {
            // A non-null entity makes the node visible; a null entity leaves its visibility and
            // views as they were.
            setVisibility(View.VISIBLE);
            titleView.setText(entity.title);
            iconUrl = entity.iconurl;

            String link = entity.titleurl;
        	// The link area becomes clickable and shows its tag layout only for a titleurl that
        	// passes isValidText; otherwise nothing about it is changed here.
        	if (isValidText(link)) 
        	{
        		linkView.setTag(link);
        		linkView.setOnClickListener(this);
        		linkView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.qs_right_button_selector));
        		tagLayout.setVisibility(View.VISIBLE);
        	}
        	
        	// Runs after iconUrl is assigned, so the icon requested is the new entity's.
        	loadIcon();
        }
    }

    @Override
    protected void fetchCachedContent(DataEntry entity, NodeDataListener listener)
    {
    	if (entity == null)
    	{
    		return;
    	}
    	// Looks for the JSON in three places and stops at the first non-empty result: the cache
    	// file under cacheDir/firstpage, an asset with the same derived name, then the plain
    	// firstpage/hotfund.txt asset.
    	File fileDir = getContext().getCacheDir();
		if (!fileDir.exists()) 
		{
			fileDir.mkdirs();
		}
		File configFile = new File(fileDir.getAbsolutePath()
		+ File.separator + "firstpage" + File.separator + getCacheFileName("hotfund.txt"));
    
    	String json = HexinUtils.readStringCache(configFile);

        if (json == null || "".equals(json)) 
        {
        	json = HexinUtils.readStringFromAssets(getContext().getAssets()
			, "firstpage" + File.separator + getCacheFileName("hotfund.txt"));
        }
        
        if (json == null || "".equals(json)) 
        {
        	json = HexinUtils.readStringFromAssets(getContext().getAssets()
			, "firstpage" + File.separator + "hotfund.txt");
        }

        // Nothing is reported when all three sources come back empty.
        if (TextUtils.isEmpty(json)) 
        {
        	return;
        }

		// The listener is called only for a non-empty parsed list, so malformed or empty content
		// is dropped without notice.
		ArrayList<NodeTextInfo> dataList = parseItems(json);
		if (dataList != null && dataList.size() != 0 && listener != null) 
		{
            listener.notifyNodeDataArrive(dataList);
		}
    }

    @Override
    protected void requestRemoteContent(DataEntry entity, NodeDataListener listener)
    {
    	// entity.url is the request URL; nothing is fetched without it.
    	if (entity == null || entity.url == null) 
    	{
			return;
		}
        String urlString = entity.url;
        // A null or empty response leaves both the cache and the listener untouched.
        String json = HexinUtils.requestJsonString(urlString);
        if (json != null && !"".equals(json))
        {
			File configFile = new File(getContext().getCacheDir().getAbsolutePath() + File.separator
			+ "firstpage" + File.separator + getCacheFileName("hotfund.txt"));

        	// Writing before notifying means the next fetchCachedContent reads this response
        	// first.
        	HexinUtils.writeStringCache(configFile, json);
            
        	// Unlike fetchCachedContent, the parsed result is passed on even when parseItems
        	// returns null or an empty list.
        	listener.notifyNodeDataArrive(parseItems(json));
        }
    }

    /**
     * 只显示第一条数据
     */
    @Override
    protected void setContentData(Object data)
    {
        // Non-list data leaves pendingItems unchanged, so the last received list is shown again.
        if (data instanceof ArrayList) {
            pendingItems = (ArrayList<NodeTextInfo>)data;
        }
        // For a list of three funds, items becomes a new one-element list holding the first, and
        // getCount then returns 1; an empty list leaves the current display as it is.
        if (adapter != null && pendingItems != null && pendingItems.size() > 0) {
        	items = new ArrayList<NodeTextInfo>();
        	items.add(pendingItems.get(0));
        	adapter.setItems(items);
            adapter.notifyDataSetChanged();
		}
    }

    @Override
    public void notifyThemeChanged()
    {
        refreshTheme();
    }
    
    /*
     * 显示图标
     */
    private void loadIcon()
    {
        // The loader may return a bitmap at once; when it returns null or a recycled bitmap, the
        // icon view is left as is here, with a HotFundImageCallback holding this node passed to
        // the loader.
        if (isValidText(iconUrl)) 
        {
        	Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(),
        			iconUrl, new HotFundImageCallback(this), true);
			if (bitmap != null && !bitmap.isRecycled()) 
			{
				// The bitmap is passed through ThemeManager.getTransformedBitmap before display;
				// refreshTheme calls loadIcon so this runs again after a theme change.
				iconView.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
				iconView.setVisibility(View.VISIBLE);
			}
        }
    }
    
    /*
     * 延迟刷新图标
     */
    private void postRefresh()
    {
    	post(new HotFundImageLoadTask(this));
    }

    /**
     * 解析数据，出错时返回null
     */
    public static ArrayList<NodeTextInfo> parseItems(String json) {
    	// Expects an object whose "data" value holds an object with a "content" array; a missing
    	// data or content value gives null rather than an empty list.
    	if (TextUtils.isEmpty(json))
    	{
    		return null;
    	}
        ArrayList<NodeTextInfo> dataList = new ArrayList<NodeTextInfo>();
        try
        {
            JSONObject jsonData = new JSONObject(json);
            // optString turns a nested object or array into its JSON text, so data and content may
            // be given either as nested JSON or as JSON strings.
            String data = jsonData.optString("data");
            if(TextUtils.isEmpty(data)){
                return null;
            }
            String content = new JSONObject(data).optString("content");
            if(TextUtils.isEmpty(content)){
                return null;
            }
            JSONArray jsonArray = new JSONArray(content);
            JSONObject info = new JSONObject();
            int len = jsonArray.length();
            // For content [{"title":"A","secondtitle":"B"}], the single item gets title A and
            // subtitle B; when both subtitle keys are present, subtitle wins.
            for(int i=0;i<len;i++){
            	NodeTextInfo textInfo = new NodeTextInfo();
                // A non-object element throws here, and the catch below returns null for the whole
                // list rather than a partial one.
                info = jsonArray.getJSONObject(i);
                if(info.has("title")){
                    textInfo.title = info.optString("title");
                }
                if (info.has("subtitle"))
				{
                    textInfo.subtitle = info.optString("subtitle");
                }
                else if (info.has("secondtitle")) 
                {
                    textInfo.subtitle = info.optString("secondtitle");
				}

                if (info.has("iconurl")) 
				{
                    textInfo.imageUrl = info.optString("iconurl");
				}
                if (info.has("url")) 
				{
                    textInfo.linkUrl = info.optString("url");
				}
                if (info.has("tjid")) 
				{
                    textInfo.tag = info.optString("tjid");
				}
                // imgurl overrides iconurl and jumpurl overrides url, because they are assigned
                // later. For example, {"url":"a","jumpurl":"b"} leaves linkUrl = "b".
                if (info.has("imgurl")) 
				{
                    textInfo.imageUrl = info.getString("imgurl");
				}
                if (info.has("jumpurl")) 
				{
                    textInfo.linkUrl = info.getString("jumpurl");
				}
                // extra is always assigned; optString gives its default instead of throwing when
                // webrsid is absent.
                textInfo.extra =info.optString("webrsid");
                dataList.add(textInfo);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return dataList;
    }


    /**
     * Binds each NodeTextInfo to a freshly inflated row; setContentData gives it at most one item.
     */
    class ItemAdapter extends BaseAdapter {

        ArrayList<NodeTextInfo> items;

        public void setItems(ArrayList<NodeTextInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows before data arrives.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.hotfund_node_listitem_style, null);
            TextView title = (TextView) convertView.findViewById(R.id.item_title);
            TextView subTitle = (TextView) convertView.findViewById(R.id.subTitle);
            TextView tag = (TextView) convertView.findViewById(R.id.tag);
            TextView postTime = (TextView) convertView.findViewById(R.id.postTime);
            TextView buyBtn = (TextView) convertView.findViewById(R.id.buyButton);
            TextView summary = (TextView) convertView.findViewById(R.id.summary);
            CircleImageView imageView = (CircleImageView) convertView.findViewById(R.id.imageview);
            TextView badge = (TextView) convertView.findViewById(R.id.badge);

            // All secondary texts share one themed gray; the title keeps the color from its
            // layout.
            int color = ThemeManager.getColor(getContext(), R.color.text_gray_4c4c4c);
            postTime.setTextColor(color);
            buyBtn.setTextColor(color);
            summary.setTextColor(color);
            badge.setTextColor(color);
            postTime.setTextColor(color);
            subTitle.setTextColor(color);
            tag.setTextColor(color);

            // The position is always below getCount, because the ListView asks only for indexes
            // under it.
            NodeTextInfo item = items.get(position);
            title.setText(item.title);
            subTitle.setText(item.subtitle);
            // The row image is set only when the loader already returns a usable bitmap; the
            // node's HotFundImageCallback is passed to the loader, as for the header icon.
            if (isValidText(item.imageUrl))
            {
                Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(),
                        item.imageUrl, new HotFundImageCallback(HotFundNodeQS.this), true);
                if (bitmap != null && !bitmap.isRecycled())
                {
                    imageView.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
                }
            }
            return convertView;
        }
    }
    

    /**
     * Reapplies the link selector under the same titleurl condition as setEnity, then recolors the
     * views and reloads the icon so both match the new theme.
     */
    private void refreshTheme()
    {
        if (entity != null) 
        {
        	if (isValidText(entity.titleurl)) 
        	{
        		linkView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.qs_right_button_selector));
        	}
		}
        setBackground();
        loadIcon();
    }

}
