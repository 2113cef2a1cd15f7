/*
 * Shows one node's icon and title and turns a tap on the whole node into a url. setEnity copies
 * the title and keeps the icon url only when isValidText accepts it, then posts a
 * DJZXNodeImageTask, which reads the url and image view back through the static accessors. A theme
 * change reapplies the colours and posts the same task. The three content hooks do nothing, so the
 * node shows only what its entity carries.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.DJZXNodeImageTask;
import unnamed.DataEntry;
import unnamed.NodeDataListener;

/**
 * 资讯 entry node of the first page: the node's icon (entity.iconurl) and title; a tap hands the
 * node's url to the node event listener.
 */
public class DJZXNode extends AbsFirstpageNodeQs implements View.OnClickListener {

    private ImageView imageView;
    private TextView titleView;
    private String imageUrl;

    public DJZXNode(Context context) {
        super(context);
    }

    public DJZXNode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        setOnClickListener(this);
        // Inflation and notifyThemeChanged share applyTheme, so the background and title colour
        // stay in one place.
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_listview_bg));
        titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
        refreshNode(this);
    }

    @Override
    public void setEnity(DataEntry entity) {
        super.setEnity(entity);
        titleView.setText(entity == null ? "" : entity.title);
        // A null entity or an invalid icon url is stored as null, so the posted task sees null
        // rather than an unusable string.
        imageUrl = entity == null || !isValidText(entity.iconurl) ? null : entity.iconurl;
        refreshNode(this);
    }

    @Override
    public void onClick(View v) {
        // All three must hold; with no entity, an invalid url or no listener, the tap does
        // nothing.
        if (entity != null && isValidText(entity.url) && nodeEventListener != null) {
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

    public static void refreshNode(DJZXNode node) {
        // Posted rather than run directly, so the image work runs later on the view's message
        // queue, after setEnity or the theme change returns.
        node.post(new DJZXNodeImageTask(node));
    }

    public static String getImageUrl(DJZXNode node) {
        return node.imageUrl;
    }

    public static ImageView getImageView(DJZXNode node) {
        return node.imageView;
    }
}
