/*
 * Shows a single tappable entry on the first page: a title, a downloaded icon and a right-arrow
 * image, with no list data of its own. setEnity supplies the title, icon url and target url, and
 * it hides the whole node when there is no entity or no url; requestCache, requestWeb and
 * onContentUpdate do nothing. A click on the layout records a behavior event and opens the target
 * url in a browser frame titled with the entity title. The last bitmap found is kept so a theme
 * change can redraw it with the new transform.
 */
package com.evtanix.android.component.firstpage;

import unnamed.NodeDataListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media.R;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

public class VIPEntryNode extends AbsFirstpageNode implements OnThemeChangeListener, Component, View.OnClickListener,
        FirstpageBitmapManager.BitmapDownloadListener
{
    // 标题
    private TextView mTitleTextView = null;
    /**
     * Prefix of the behavior key; the entity's tjID is appended after a dot on each click.
     */
    private static final String PRIFIX_CBAS_ITEM = "2790.1.5.1";

    // ICON
    private ImageView mIconView = null;
    // 当前item 的url
    private String mURL = null;
    private String mICONUrl = null;
    // 布局
    private RelativeLayout layout = null;
    private ImageView icon = null;

    /**
     * Last bitmap returned by the manager, null until a lookup succeeds; changeBackgrund reuses it
     * instead of fetching again.
     */
    private Bitmap bitmap = null;

    public VIPEntryNode(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mTitleTextView = (TextView) findViewById(R.id.title);
        mTitleTextView.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color));
        mIconView = (ImageView) findViewById(R.id.icon);
        layout = (RelativeLayout) findViewById(com.evtanix.plat.android.R.id.firstpage_vip_layout);

        layout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                com.evtanix.plat.android.R.drawable.firstpage_node_bg_select));
        // The listener sits on the inner layout, so a tap anywhere inside it reaches onClick.
        layout.setOnClickListener(this);

        icon = (ImageView) findViewById(com.evtanix.plat.android.R.id.right);
        icon.setImageResource(ThemeManager.getDrawableRes(getContext(),
                com.evtanix.plat.android.R.drawable.first_page_right_icon));
    }

    @Override
    protected void requestCache(FirstpageNodeEnity payload, NodeDataListener listener)
    {

    }

    @Override
    protected void requestWeb(FirstpageNodeEnity payload, NodeDataListener listener)
    {

    }

    /**
     * Reapplies the theme resources. The icon is redrawn only when a bitmap has already arrived;
     * otherwise the download still pending sets it through updateIconImage.
     */
    private void changeBackgrund()
    {
        layout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                com.evtanix.plat.android.R.drawable.firstpage_node_bg_select));
        icon.setImageResource(ThemeManager.getDrawableRes(getContext(),
                com.evtanix.plat.android.R.drawable.first_page_right_icon));

        mTitleTextView.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color));
        if (bitmap != null)
        {
            mIconView.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
        }
    }

    @Override
    public void setEnity(FirstpageNodeEnity enity)
    {
        super.setEnity(enity);
        // Visibility depends only on the target url. An entity with a url but no icon url stays
        // visible and keeps the icon the layout already shows.
        if (enity == null || enity.url == null)
        {
            setVisibility(View.GONE);
        }
        else
        {
            setVisibility(View.VISIBLE);
        }
        mTitleTextView.setText(enity == null ? "" : enity.title);
        mICONUrl = enity == null ? null : enity.iconurl;
        mURL = enity == null ? null : enity.url;
        updateIconImage();
    }

    /**
     * 更新icon 图片
     * 
     */
    private void updateIconImage()
    {
        // Posted to the view's queue with this node as the download listener, so
        // onBitmapDownloadComplete repeats the lookup once the image is ready. A null result also
        // overwrites the kept bitmap field.
        post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mICONUrl != null)
                    {
                        bitmap = FirstpageBitmapManager.getInstance().get(HexinApplication.getHxApplication(),
                                mICONUrl, VIPEntryNode.this, true);
                        if (bitmap != null)
                        {
                            mIconView.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
                        }
                    }
                }
            });
    }

    @Override
    protected void onContentUpdate(Object content)
    {

    }

    /**
     * 入口的点击事件
     */
    @Override
    public void onClick(View v)
    {
        if (firstpageNodeEnity == null)
        {
            return;
        }
        MiddlewareProxy.getUserBehaviorInstance().saveBehavior(PRIFIX_CBAS_ITEM + "." + firstpageNodeEnity.tjID, 1,
                UserBehaviorAnalysis.getActimeTime(), 100, 100);
        // The behavior record comes before the frame action, and the browser gets the entity title
        // with the url saved in setEnity.
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(1, 2804);
        gotoFrameAction.setParam(new EQGotoParam(19, CommonBrowserLayout
                .createCommonBrowserEnity(firstpageNodeEnity == null ? "" : firstpageNodeEnity.title, mURL)));
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    @Override
    public void onBitmapDownloadComplete()
    {
        // Runs when the manager finishes a download; it repeats the posted lookup so the
        // now-available bitmap is shown.
        updateIconImage();
    }

    @Override
    public void onPageFinishInflate()
    {
    }

    @Override
    public void notifyThemeChanged()
    {
        // Reapplies the theme resources through changeBackgrund, which also redraws the kept
        // bitmap.
        changeBackgrund();
    }
}
