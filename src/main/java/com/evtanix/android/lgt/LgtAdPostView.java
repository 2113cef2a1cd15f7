/*
 * Shows an ad row in the discussion list on top of PostView: a horizontal "推广" label with a popup
 * arrow is appended, and the ad image goes into the post image view. setLgtAdImgUrl stores the URL
 * and calls showAdImage, which shows the bitmap from LgtUtil.getBitmap or hides the view on null.
 * LgtUtil.getBitmap gets the handler and message code so a finished download can come back through
 * adHandler, which shows the image again and tells the listener. The ad config rides on the label
 * as its tag.
 */
package com.evtanix.android.lgt;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.ad.LgtAdConfigModel;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 讨论列表中的广告行：帖子行的样子（标题在用户名处、图标在头像处），加一张广告图和“推广”标签；
 * 点标签弹出“不感兴趣”。广告图下载完成后通知监听者刷新列表。
 */
public class LgtAdPostView extends PostView {

    public interface OnAdImageDownloadFinishListener {
        void onAdImageDownloadFinish();
    }

    /** 广告图下载完成的消息 */
    private static final int MSG_AD_IMAGE_DOWNLOADED = 24;

    /**
     * Optional; without it the image still appears, but the list is not told to refresh.
     */
    private OnAdImageDownloadFinishListener adImageListener;
    private String adImgUrl;
    private LinearLayout tuiGuangView;

    private final Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == MSG_AD_IMAGE_DOWNLOADED) {
                // Runs before the listener, so the image view is already set when the list
                // refreshes.
                showAdImage();
                if (adImageListener != null) {
                    adImageListener.onAdImageDownloadFinish();
                }
            }
        }
    };

    public LgtAdPostView(Context context) {
        super(context);
        // Both constructors append the label after PostView's own children, so it sits at the end
        // of the row.
        initTuiGuangView();
    }

    public LgtAdPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTuiGuangView();
    }

    private void initTuiGuangView() {
        tuiGuangView = new LinearLayout(getContext());
        tuiGuangView.setOrientation(HORIZONTAL);
        TextView label = new TextView(getContext());
        label.setText("推广");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        tuiGuangView.addView(label);
        ImageView arrow = new ImageView(getContext());
        // Gives the arrow a fixed id inside the label.
        arrow.setId(R.id.ad_hate_up_flag);
        arrow.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.lgt_popup_btn));
        tuiGuangView.addView(arrow);
        addView(tuiGuangView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnAdImageDownloadFinishListener(OnAdImageDownloadFinishListener listener) {
        this.adImageListener = listener;
    }

    /** 广告图地址：缓存里有就显示，没有时下载完成后再显示 */
    public void setLgtAdImgUrl(String url) {
        adImgUrl = url;
        showAdImage();
    }

    private void showAdImage() {
        // The URL serves as both the address and the cache key, and the handler with
        // MSG_AD_IMAGE_DOWNLOADED is how a later download reports back.
        Bitmap bitmap = LgtUtil.getBitmap(adHandler, MSG_AD_IMAGE_DOWNLOADED, adImgUrl, adImgUrl, false);
        getPostImg().setImageBitmap(bitmap);
        // A null bitmap hides the image view, so the row has no empty gap while the download runs.
        getPostImg().setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
    }

    /** “推广”标签，点击弹出不感兴趣 */
    public View getTuiGuangView() {
        return tuiGuangView;
    }

    /** 广告配置，存为“推广”标签的tag，弹出不感兴趣时从标签取 */
    public void setLgtAdConfigModel(LgtAdConfigModel model) {
        // Kept on the label view, so whoever handles a tap on getTuiGuangView can read the config
        // from its tag.
        tuiGuangView.setTag(model);
    }
}
