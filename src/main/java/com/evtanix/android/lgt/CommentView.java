package com.evtanix.android.lgt;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.lgt.model.LgtDataModel;
import com.evtanix.android.lgt.model.Post;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.List;

import unnamed.LgtPost;

/**
 * 帖子下的评论区: the comment lines of the post at its row, or a loading / failed note while they
 * are fetched. More than LgtConstant.DEFAULT_COMMENT_NUM lines are folded behind a switch; using
 * it tells the listener, which redraws the list and brings the row into view.
 */
public class CommentView extends LinearLayout implements View.OnClickListener {

	public interface OnCommentLoadFinishedListener {
		/** position is the row of the post whose comments changed. */
		void notifyCommentLoadFinish(int position);
	}

	/** A tap on a comment line of the content page's list (LgtContent): the reply it shows. */
	public interface OnCommentClickListener {
		void onCommentClick(int position, LgtPost.Reply replyFrom, View container);
	}

	private OnCommentClickListener commentClickListener;
	private unnamed.LgtDataModel postDataModel;
	private LinearLayout linesLayout;
	private TextView stateText;
	private TextView expandText;
	private OnCommentLoadFinishedListener loadFinishedListener;
	private LgtDataModel dataModel;
	private int position = -1;

	public CommentView(Context context) {
		super(context);
		initViews();
	}

	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setOrientation(VERTICAL);
		int padding = dp(6);
		setPadding(padding, padding, padding, padding);
		linesLayout = new LinearLayout(getContext());
		linesLayout.setOrientation(VERTICAL);
		addView(linesLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		stateText = new TextView(getContext());
		addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		expandText = new TextView(getContext());
		expandText.setPadding(0, padding, 0, 0);
		expandText.setOnClickListener(this);
		addView(expandText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setCommentLoadFinishedListener(OnCommentLoadFinishedListener listener) {
		this.loadFinishedListener = listener;
	}

	public void setDataModel(LgtDataModel model) {
		this.dataModel = model;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	private Post getPost() {
		return dataModel == null ? null : dataModel.getPostByIndex(position);
	}

	/**
	 * @param comments      the post's comment lines
	 * @param commentState  LgtConstant.STATE_COMMENT_*: loading and not yet asked show a loading
	 *                      note, reload (failed) a failure note
	 * @param canGetComment false hides the whole area (a post without comments)
	 */
	public void showComments(List<SpannableString> comments, int commentState, boolean canGetComment) {
		linesLayout.removeAllViews();
		stateText.setVisibility(GONE);
		expandText.setVisibility(GONE);
		if (!canGetComment) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lgt_list_item_bg));
		int textColor = ThemeManager.getColor(getContext(), R.color.lgt_content_color);
		if (comments == null || comments.isEmpty()) {
			if (commentState == LgtConstant.STATE_COMMENT_LOADING || commentState == LgtConstant.STATE_COMMENT_INIT) {
				stateText.setText("评论加载中...");
			} else if (commentState == LgtConstant.STATE_COMMENT_RELOAD) {
				stateText.setText("评论加载失败，请稍后再试");
			} else {
				stateText.setText("暂无评论");
			}
			stateText.setTextColor(textColor);
			stateText.setVisibility(VISIBLE);
			return;
		}
		Post post = getPost();
		boolean expand = post != null && post.isCommentExpand();
		int count = comments.size();
		int shown = expand ? count : Math.min(count, LgtConstant.DEFAULT_COMMENT_NUM);
		for (int i = 0; i < shown; i++) {
			TextView line = new TextView(getContext());
			line.setText(comments.get(i));
			line.setTextColor(textColor);
			line.setMovementMethod(LinkMovementMethod.getInstance());
			linesLayout.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		if (count > LgtConstant.DEFAULT_COMMENT_NUM) {
			expandText.setText(expand ? "收起评论" : "查看全部" + count + "条评论");
			expandText.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
			expandText.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Post post = getPost();
		if (v == expandText && post != null) {
			post.setCommentExpand(!post.isCommentExpand());
			if (loadFinishedListener != null) {
				loadFinishedListener.notifyCommentLoadFinish(position);
			}
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void onCommentClickListener(OnCommentClickListener listener) {
		this.commentClickListener = listener;
	}

	/** The content page's list (LgtContent), whose post at the row these comments belong to. */
	public void setDataModel(unnamed.LgtDataModel model) {
		this.postDataModel = model;
	}

	/**
	 * The comment lines of a post of the content page's list (LgtContent).
	 *
	 * @param comments     the post's reply lines
	 * @param displayCount how many of them are shown
	 * @param showArea     false hides the whole area (a post without replies)
	 * @param commentState 6 the replies failed to load, 7 loaded; otherwise they are on their way
	 */
	public void showComments(List<SpannableString> comments, int displayCount, boolean showArea, int commentState) {
		linesLayout.removeAllViews();
		stateText.setVisibility(GONE);
		expandText.setVisibility(GONE);
		if (!showArea) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lgt_list_item_bg));
		int textColor = ThemeManager.getColor(getContext(), R.color.lgt_content_color);
		int shown = comments == null ? 0 : Math.min(displayCount, comments.size());
		if (shown == 0) {
			if (commentState == LgtConstant.STATE_COMMENT_RELOAD) {
				stateText.setText("评论加载失败，请稍后再试");
			} else if (commentState == LgtConstant.STATE_COMMENT_DEFAULT) {
				stateText.setText("暂无评论");
			} else {
				stateText.setText("评论加载中...");
			}
			stateText.setTextColor(textColor);
			stateText.setVisibility(VISIBLE);
			return;
		}
		LgtPost post = postDataModel == null ? null : postDataModel.getPostAt(position);
		List<LgtPost.Reply> replies = post == null ? null : post.getReplies();
		for (int i = 0; i < shown; i++) {
			TextView line = new TextView(getContext());
			line.setText(comments.get(i));
			line.setTextColor(textColor);
			final LgtPost.Reply reply = replies != null && i < replies.size() ? replies.get(i) : null;
			line.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (commentClickListener != null) {
						commentClickListener.onCommentClick(position, reply, v);
					}
				}
			});
			linesLayout.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
