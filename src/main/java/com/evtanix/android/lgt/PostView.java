/*
 * Builds a post row in code: a 40dp avatar on the left and, on the right, a weighted column with
 * the name, content, expand switch, picture, time line, comment button and comment area. The row
 * serves two lists: setPost(Post) drives the picture and the content fold, while setPost(LgtPost)
 * only keeps the post handed to the comment button listener. Avatar and picture work goes through
 * the row's own handler, whose PostViewCallback is told of finished downloads; a null avatar
 * bitmap leaves the default head in place. The comment button is shown only while a listener is
 * set.
 */
package com.evtanix.android.lgt;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.lgt.model.Post;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.LgtPost;
import unnamed.PostViewCallback;

/**
 * 一条帖子的列表行：左边头像，右边用户名、正文（过长时带“全文/收起”）、配图和时间来源。
 * 行布局只有本控件，子View在构造时建出。
 */
public class PostView extends LinearLayout {

    /** 点击帖子的评论按钮（LgtContent的列表） */
    public interface OnCommentBtnClickListener {
        void onClick(View view, LgtPost post);
    }

    /** 头像下载完成的消息 */
    public static final int MSG_AVATAR_DOWNLOADED = 23;

    private ImageView headImg;
    private TextView username;
    private TextView contentView;
    private TextView expandorcloseView;
    private ImageView postImg;
    private TextView timeandfrom;

    /** 帖子下的评论区 */
    private CommentView commentView;
    /** 本行显示的帖子 */
    private Post post;
    /** 本行显示的帖子（LgtContent的列表） */
    private LgtPost lgtPost;
    /** 评论按钮，设了监听后才显示 */
    private TextView commentBtn;
    private OnCommentBtnClickListener commentBtnListener;

    /** 当前头像地址 */
    private String avatorUrl;

    /** 帖子配图地址 */
    private String previewUrl;

    /** 头像下载完成（23）、配图下载完成（1）后回到本行 */
    public Handler handler = new Handler(new PostViewCallback(this));

    public static String getPreviewUrl(PostView view) {
        return view.previewUrl;
    }

    public static ImageView getPreviewImage(PostView view) {
        return view.postImg;
    }

    public PostView(Context context) {
        super(context);
        initViews();
    }

    public PostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        // The 10dp padding is also reused as the gap between the avatar and the right column.
        int padding = dp(10);
        setPadding(padding, padding, padding, padding);

        headImg = new ImageView(getContext());
        headImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headImg.setImageResource(R.drawable.default_user_head);
        addView(headImg, new LayoutParams(dp(40), dp(40)));

        LinearLayout right = new LinearLayout(getContext());
        right.setOrientation(VERTICAL);
        // Width 0 with weight 1 gives the right column all the width the avatar leaves.
        LayoutParams rightLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        rightLp.leftMargin = padding;
        addView(right, rightLp);

        username = new TextView(getContext());
        contentView = new TextView(getContext());
        expandorcloseView = new TextView(getContext());
        // INVISIBLE keeps the switch's space in the layout; only toggleContentExpand sets its text
        // in this class.
        expandorcloseView.setVisibility(View.INVISIBLE);
        postImg = new ImageView(getContext());
        // Adjusting bounds keeps the picture's aspect ratio while it is capped at 120dp high.
        postImg.setAdjustViewBounds(true);
        postImg.setMaxHeight(dp(120));
        postImg.setVisibility(View.GONE);
        timeandfrom = new TextView(getContext());
        timeandfrom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        right.addView(username, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        right.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        right.addView(expandorcloseView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        right.addView(postImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        right.addView(timeandfrom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        commentBtn = new TextView(getContext());
        commentBtn.setText("评论");
        commentBtn.setVisibility(View.GONE);
        commentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentBtnListener != null) {
                    // Hands over lgtPost, which stays null unless setPost(LgtPost) was called;
                    // LgtAlertContent.onClick, which has this signature, returns early on a null
                    // post.
                    commentBtnListener.onClick(v, lgtPost);
                }
            }
        });
        right.addView(commentBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        commentView = new CommentView(getContext());
        commentView.setVisibility(View.GONE);
        right.addView(commentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        expandorcloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleContentExpand();
            }
        });
        initTheme();
    }

    private int dp(int value) {
        // Converts dip to pixels and truncates; at a density of 1.5, dp(10) gives 15 and dp(40)
        // gives 60.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void initTheme() {
        Context context = getContext();
        setBackgroundColor(ThemeManager.getColor(context, R.color.global_bg));
        username.setTextColor(ThemeManager.getColor(context, R.color.new_blue));
        contentView.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));
        expandorcloseView.setTextColor(ThemeManager.getColor(context, R.color.new_blue));
        timeandfrom.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));
        commentBtn.setTextColor(ThemeManager.getColor(context, R.color.new_blue));
    }

    public ImageView getHeadImg() {
        return headImg;
    }

    public TextView getUsername() {
        return username;
    }

    public TextView getContentView() {
        return contentView;
    }

    public void setContentViewText(CharSequence text) {
        contentView.setText(text);
    }

    public TextView getExpandorcloseView() {
        return expandorcloseView;
    }

    public ImageView getPostImg() {
        return postImg;
    }

    public TextView getTimeandfrom() {
        return timeandfrom;
    }

    /**
     * 设头像地址：缓存里有就显示，没有时先显示默认头像，下载完成后由handler再显示
     */
    public void setAvatorUrl(String url) {
        // The url is kept so afterImageDownLoadFinish can repeat the lookup when the download
        // message arrives.
        avatorUrl = url;
        showAvator();
    }

    public void afterImageDownLoadFinish() {
        showAvator();
    }

    private void showAvator() {
        // The handler and message 23 are given to the loader; until a bitmap comes back the
        // default head is shown.
        Bitmap bitmap = LgtUtil.getBitmap(handler, MSG_AVATAR_DOWNLOADED, avatorUrl, avatorUrl, false);
        if (bitmap != null) {
            headImg.setImageBitmap(bitmap);
        } else {
            headImg.setImageResource(R.drawable.default_user_head);
        }
    }

    /**
     * 行移出屏幕时放掉头像图片，换回默认头像
     */
    public void recycleHeadImage() {
        // avatorUrl is left as is, so a later afterImageDownLoadFinish shows the avatar again.
        headImg.setImageResource(R.drawable.default_user_head);
    }

    // The post shown by this row (LgtActivity's list); its "全文/收起" switch folds the content
    public void setPost(Post post) {
        // Stored so the fold switch reads and flips the expand flag on the model, where it stays
        // with the post when the row is bound again.
        this.post = post;
        // 帖子的配图：有地址时显示，缓存里没有时先显示默认图，下载完成后由handler再显示
        previewUrl = post != null ? post.getImg() : null;
        // A url of only spaces counts as no picture, and the picture view is hidden.
        boolean hasPreview = previewUrl != null && previewUrl.trim().length() > 0;
        postImg.setVisibility(hasPreview ? View.VISIBLE : View.GONE);
        if (hasPreview) {
            // Sent through the row's handler rather than handled here, so it runs on a later pass
            // of the looper the handler was built on.
            handler.sendEmptyMessage(1);
        }
    }

    // The post shown by this row in LgtContent's list
    public void setPost(LgtPost post) {
        this.lgtPost = post;
    }

    public void setCommentBtnListener(OnCommentBtnClickListener listener) {
        this.commentBtnListener = listener;
        // Passing null both clears the listener and hides the button.
        commentBtn.setVisibility(listener != null ? View.VISIBLE : View.GONE);
    }

    public CommentView getCommentView() {
        return commentView;
    }

    private void toggleContentExpand() {
        // Only a Post whose content is longer than Post.FOLD_LENGTH (140) toggles; for 200
        // characters, a folded row shows 140 plus "..." with "全文", and a tap shows all 200 with
        // "收起". A row with no Post ignores the tap.
        if (post != null && post.isExpandorCloseVisible()) {
            post.setContentExpand(!post.isContentExpand());
            contentView.setText(post.generateContent());
            expandorcloseView.setText(post.isContentExpand() ? "收起" : "全文");
        }
    }
}
