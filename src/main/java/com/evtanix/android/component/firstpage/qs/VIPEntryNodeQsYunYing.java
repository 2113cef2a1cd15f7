/*
 * An entry node whose title, icon url and target url all come from its own entity; its data hooks
 * are empty. setEnity hides the node when there is no url and posts a VipImageRunnable, which is
 * posted again when FirstPageImageLoader reports a finished download. The runnable reaches this
 * view through the static accessors for the url, bitmap and icon view. The stored bitmap lets
 * applyTheme redraw the icon through ThemeManager.getTransformedBitmap after a theme change. A tap
 * passes the url and title to the node event listener.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.DataEntry;
import unnamed.FirstPageImageLoader;
import unnamed.NodeDataListener;
import unnamed.VipImageRunnable;

/**
 * 首页运营的 VIP 入口节点（券商版的 VIPEntryNode）：标题、图标与地址都来自节点配置，不取列表数据；
 * 点击把地址交给节点事件监听。图标由 FirstPageImageLoader 取得，下载完成后再取一次。
 */
public class VIPEntryNodeQsYunYing extends AbsFirstpageNodeQs implements View.OnClickListener,
        FirstPageImageLoader.DownloadCallback {

    private TextView titleView;
    private ImageView iconView;
    private String imageUrl;
    /** 上次取得的图标，换主题时重新变换 */
    private Bitmap bitmap;

    public VIPEntryNodeQsYunYing(Context context) {
        super(context);
    }

    public VIPEntryNodeQsYunYing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static String getImageUrl(VIPEntryNodeQsYunYing node) {
        return node.imageUrl;
    }

    public static void setBitmap(VIPEntryNodeQsYunYing node, Bitmap bitmap) {
        // Written through this accessor and read by applyTheme on the next theme change.
        node.bitmap = bitmap;
    }

    public static Bitmap getBitmap(VIPEntryNodeQsYunYing node) {
        return node.bitmap;
    }

    public static ImageView getIconView(VIPEntryNodeQsYunYing node) {
        return node.iconView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        setOnClickListener(this);
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_node_bg_select));
        titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        // Until a bitmap is stored, the icon keeps whatever image the layout gave it.
        if (bitmap != null) {
            iconView.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
        }
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
    }

    @Override
    public void setEnity(DataEntry entity) {
        super.setEnity(entity);
        // 没有地址的入口不显示
        setVisibility(entity == null || entity.url == null ? View.GONE : View.VISIBLE);
        titleView.setText(entity == null ? "" : entity.title);
        imageUrl = entity == null ? null : entity.iconurl;
        // Posted to the UI thread after imageUrl is written, so the image step sees the new value.
        post(new VipImageRunnable(this));
    }

    @Override
    public void onBitmapDownloadComplete() {
        // A finished download posts the same runnable again.
        post(new VipImageRunnable(this));
    }

    @Override
    public void onClick(View v) {
        // The entity, its url and the listener must all be present; handleUrl gets null as its
        // second argument.
        if (entity != null && entity.url != null && nodeEventListener != null) {
            nodeEventListener.handleUrl(entity.url, null, entity.title);
        }
    }

    @Override
    protected void fetchCachedContent(DataEntry entity, NodeDataListener listener) {
    }

    @Override
    protected void requestRemoteContent(DataEntry entity, NodeDataListener listener) {
    }

    @Override
    protected void setContentData(Object data) {
    }
}
