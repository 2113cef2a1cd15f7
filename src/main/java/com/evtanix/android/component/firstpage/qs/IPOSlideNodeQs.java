/*
 * Shows an IPO notice strip: a title followed by a colon, and a rotating NoticeViewFlipperIPOQs
 * that requests its notices from entity.url. The node starts hidden, and the flipper decides its
 * visibility through notifyViewState. Items parsed from the inline entity.data go to the listener.
 * setContentData takes the first item's jumpurl and, when it is a component jump action, stores
 * its page id; a click anywhere on the node sends that id through RequestHelper. Foreground and
 * background events are forwarded to the flipper.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ClientHtmlJump;
import unnamed.DataEntry;
import unnamed.NodeDataListener;
import unnamed.QsItemData;
import unnamed.RequestHelper;

/**
 * ipo节点控件
 */
public class IPOSlideNodeQs extends AbsFirstpageNodeQs implements View.OnClickListener, NoticeViewFlipperIPOQs.NoticeViewStateListener
{
    private TextView titleView; // 标题view
    private NoticeViewFlipperIPOQs flipper; // 轮播公告
    private LinearLayout container; // 容器
    /**
     * Stays 0 until setContentData parses an id, and keeps its last value when a later parse
     * fails.
     */
    private int jumpTarget; // 点击时跳转的页面id

    public IPOSlideNodeQs(Context context)
    {
        super(context);
    }

    public IPOSlideNodeQs(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        titleView = (TextView)findViewById(R.id.ipo_title);
        flipper = (NoticeViewFlipperIPOQs)findViewById(R.id.ipo_notice_view_flipper);
        container = (LinearLayout)findViewById(R.id.ll_container);
        setOffsetTopAndBottom(-1);
        setBackground();
        // The whole node is the click target, not only the title.
        setOnClickListener(this);
        // The node stays hidden until the flipper, registered on the next line, reports a
        // visibility.
        setVisibility(GONE);
        flipper.setNoticeViewStateListener(this);
    }


    public void setBackground()
    {
        container.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFFFF));
        titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.ipo_title_text));
        findViewById(R.id.view_divider_top).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divide_bg));
        findViewById(R.id.view_divider_bottom).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divide_bg));
        flipper.setFlipperTheme();
    }

    @Override
    public void setEnity(DataEntry entity)
    {
        super.setEnity(entity);
        if (entity != null)
        {
            // A colon is appended, so a title of IPO shows as "IPO:".
            titleView.setText(entity.title + ":");
            if (isValidText(entity.url))
            {
                // The flipper fetches its notices from entity.url itself, which is why
                // requestRemoteContent is empty.
                flipper.requestIPNotice(entity.url);
            }
        }
    }

    @Override
    protected void fetchCachedContent(DataEntry entity, NodeDataListener listener)
    {
        if (entity != null)
        {
            // entity.data carries the JSON array inline rather than a file path.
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
        // 已经由NoticeViewFlipperIPOQs自动进行请求
    }

    @Override
    public void notifyThemeChanged()
    {
        refreshTheme();
    }

    @Override
    protected void setContentData(Object data)
    {
        if (data != null)
        {
            // Precondition: data must be an ArrayList of QsItemData; any other type throws
            // ClassCastException at this cast.
            ArrayList<QsItemData> dataList = (ArrayList<QsItemData>)data;
            if(dataList.size() >0){
                String jumpUrl = dataList.get(0).jumpUrl;
                // Only the first item counts. For a component jump action, the web id extracted by
                // ClientHtmlJump must parse as an integer; otherwise the exception is logged and
                // jumpTarget keeps its old value.
                if(HxURLIntent.isComponentJumpAction(jumpUrl)){
                    try{
                        jumpTarget = Integer.parseInt(ClientHtmlJump.getWebIdFromUrl(jumpUrl));
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    @Override
    public void onBackground()
    {
        super.onBackground();
        // Lifecycle changes are forwarded after the base class handles them, so the flipper
        // follows the node.
        flipper.onBackground();
    }

    @Override
    public void onForeground()
    {
        super.onForeground();
        flipper.onForeground();
    }

    @Override
    public void onClick(View v)
    {
        // Sends whatever id setContentData stored, or 0 if none was parsed.
        RequestHelper.sendRequestWithId(jumpTarget);
    }

    private void refreshTheme()
    {
        // Only colors change on a theme switch; the title text and the notices are left as they
        // are.
        setBackground();
    }

    /**
     * 解析数据，出错时返回null
     */
    public static ArrayList<QsItemData> parseItems(String json)
    {
        // Expects a top-level array. For example, [{"title":"A","jumpurl":"x"}] gives title = "A" and
        // jumpUrl = "x". Any failure returns null for the whole list.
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
                if (info.has("subtitle"))
                {
                    textInfo.subtitle = info.optString("subtitle");
                }
                if (info.has("jumpurl"))
                {
                    textInfo.jumpUrl = info.getString("jumpurl");
                }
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

    @Override
    public void notifyViewState(int visibility)
    {
        // Called by the flipper with a View visibility constant, which is applied to the whole
        // node.
        setVisibility(visibility);
    }
}
