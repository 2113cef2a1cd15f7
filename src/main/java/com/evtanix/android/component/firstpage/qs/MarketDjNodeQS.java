/*
 * Shows a market block: a red-titled bar with an optional link area and icon, above a
 * NoticeViewFlipperQs. setEnity fills the bar, calls ScdjConfig.loadConfig and requests the icon
 * through FirstPageImageLoader with a MarketDjImageCallback; startLoad instead posts a
 * MarketDjImageLoadTask. fetchCachedContent parses the inline entity.data and hands a non-empty
 * list to the listener, while requestRemoteContent and setContentData do nothing here. Views are
 * found in onFinishInflate, which must run before any other method touches them, and lifecycle
 * events are passed on to the flipper.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ClientHtmlJump;
import unnamed.DataEntry;
import unnamed.FirstPageImageLoader;
import unnamed.MarketDjImageCallback;
import unnamed.MarketDjImageLoadTask;
import unnamed.NodeDataListener;
import unnamed.QsItemData;
import unnamed.ScdjConfig;

public class MarketDjNodeQS extends AbsFirstpageNodeQs implements View.OnClickListener
{

    private TextView titleView = null;

    private ImageView iconView = null;

    private LinearLayout tagLayout = null;

    private RelativeLayout linkView = null;

    private View dividerView = null;

    private NoticeViewFlipperQs flipper = null;

    private LinearLayout rootLayout = null;

    private int pageIndex = 0;

    private String iconUrl = null;
    
    private ArrayList<QsItemData> items = null;


    /**
     * These static helpers give code that holds a node its icon URL, its icon view, or a posted
     * icon reload.
     */
    public static void startLoad(MarketDjNodeQS hsjSingleEpidemicNodeQS)
    {
        hsjSingleEpidemicNodeQS.postRefresh();
    }

    public static String getIconUrl(MarketDjNodeQS hsjSingleEpidemicNodeQS)
    {
        return hsjSingleEpidemicNodeQS.iconUrl;
    }

    public static ImageView getIconView(MarketDjNodeQS hsjSingleEpidemicNodeQS)
    {
        return hsjSingleEpidemicNodeQS.iconView;
    }

    public MarketDjNodeQS(Context context)
    {
        super(context);
    }

    public MarketDjNodeQS(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        iconView = (ImageView)findViewById(R.id.icon);
        titleView = (TextView)findViewById(R.id.title);
        tagLayout = (LinearLayout)findViewById(R.id.tag_layout);
        linkView = (RelativeLayout)findViewById(R.id.link_layout);
        rootLayout = (LinearLayout)findViewById(R.id.root_layout);
        dividerView = findViewById(R.id.divide);
        flipper = (NoticeViewFlipperQs)findViewById(R.id.notice_view_flipper);
        setOffsetTopAndBottom(-1);

        setBackground();
    }

    /**
     * 设置背景
     */
    public void setBackground()
    {
        rootLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFFFF));
        dividerView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divide_bg));
        titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.red_e93030));
    }

    @Override
    public void onBackground()
    {
        super.onBackground();
        // Lifecycle changes go to the flipper after the base class has handled them.
        flipper.onBackground();
    }

    @Override
    public void onForeground()
    {
        super.onForeground();
        // Colors are reapplied on every return to the foreground, before the flipper resumes.
        refreshTextColors();
        flipper.onForeground();
    }

    private void refreshTextColors()
    {
        // The views are looked up each time instead of through fields; dj_content takes its color
        // straight from resources rather than through ThemeManager.
        TextView titleText = (TextView)findViewById(R.id.title);
        titleText.setTextColor(ThemeManager.getColor(getContext(), R.color.red_e93030));
        TextView contentText = (TextView)findViewById(R.id.dj_content);
        contentText.setTextColor(getResources().getColor(R.color.info));
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Only the link area responds, using the titleurl that setEnity stored as its tag; a tag
        // that is empty or equal to the text "null" is ignored.
        if (id == R.id.link_layout && entity != null)
        {
            String link = (String)v.getTag();
            if (!TextUtils.isEmpty(link) && !"null".equals(link))
            {
            	String jumpUrl = link;
            	String title = entity == null ? "" : entity.title;
            	// The entity title is passed along with the URL to ClientHtmlJump.jumpByUrl.
            	ClientHtmlJump.jumpByUrl(jumpUrl, title, 2804);
            }
        }
    }

    @Override
    public void setEnity(DataEntry entity)
    {
        super.setEnity(entity);
        if (entity != null)
        {
            // A null entity leaves the node's visibility and views unchanged.
            setVisibility(View.VISIBLE);
            titleView.setText(entity.title);
            iconUrl = entity.iconurl;

            String link = entity.titleurl;
            // The link area is wired up only for a titleurl that passes isValidText; otherwise it
            // is left as it was.
            if (isValidText(link))
            {
                linkView.setTag(link);
                linkView.setOnClickListener(this);
                linkView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.qs_right_button_selector));
                tagLayout.setVisibility(View.VISIBLE);
            }
            
            // The config is loaded on every setEnity with a non-null entity, before the icon is
            // requested.
            ScdjConfig.loadConfig(HexinApplication.getInstance(), "");
            loadIcon();
        }
    }

    @Override
    protected void fetchCachedContent(DataEntry entity, NodeDataListener listener)
    {
        if (entity != null)
        {
            // entity.data carries the JSON array inline. The listener is told only when at least one
            // item parses.
            String json = entity.data;
            ArrayList<QsItemData> dataList = parseItems(json);

            if (dataList != null && dataList.size() != 0 && listener != null)
            {
                listener.notifyNodeDataArrive(dataList);
            }
        }
    }

    @Override
    protected void requestRemoteContent(DataEntry entity, NodeDataListener listener)
    {
    }

    @Override
    protected void setContentData(Object data)
    {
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
        // A bitmap returned at once is themed and shown; a null or recycled result leaves iconView
        // untouched here, with the MarketDjImageCallback given to the loader.
        if (isValidText(iconUrl))
        {
        	Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(),
        			iconUrl, new MarketDjImageCallback(this), true);
			if (bitmap != null && !bitmap.isRecycled()) 
			{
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
        // post queues the task on this view's UI thread instead of running it inline.
        post(new MarketDjImageLoadTask(this));
    }

    /**
     * 解析数据，出错时返回null
     */
    public static ArrayList<QsItemData> parseItems(String json)
    {
        // Expects a top-level array; any exception, such as a non-object element, makes the whole
        // result null.
        if (TextUtils.isEmpty(json))
        {
            return null;
        }
        ArrayList<QsItemData> dataList = new ArrayList<QsItemData>();
        try
        {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject info = new JSONObject();
            int len = jsonArray.length();
            for (int i = 0; i < len; i++)
            {
                QsItemData textInfo = new QsItemData();
                info = jsonArray.getJSONObject(i);
                if (info.has("title"))
                {
                    textInfo.title = info.optString("title");
                }
                // subtitle wins over secondtitle, and only one of them is read.
                if ( info.has("subtitle"))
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
                    textInfo.jumpUrl = info.optString("url");
                }

                if (info.has("tjid"))
                {
                    textInfo.tjid = info.optString("tjid");
                }
                // These are set after iconurl and url, so imgurl and jumpurl override them:
                // [{"url":"a","jumpurl":"b","iconurl":"i"}] yields jumpUrl b and imageUrl i.
                if (info.has("imgurl"))
                {
                    textInfo.imageUrl = info.getString("imgurl");
                }
                if (info.has("jumpurl"))
                {
                    textInfo.jumpUrl = info.getString("jumpurl");
                }
                // webrsid is always assigned; optString gives its default instead of throwing when
                // the key is absent.
                textInfo.webrsid = info.optString("webrsid");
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

    private void refreshTheme()
    {
        
    	// Mirrors setEnity's titleurl check for the link selector, then recolors the views and
    	// reloads the icon through the themed transform.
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
