/*
 * Shows a list of posts, each with its first comments, in a ListActivity. Post data comes either
 * from the launching Intent's "data" extra or from a background thread that fetches and parses the
 * hot-post feed and posts the model to mainHandler as message 0. While binding rows, the adapter
 * asks a HandlerThread-backed worker (message 8) for a post's first four comments; the worker
 * queues a delayed per-post timeout message, then sends the result as message 6, and handleMessage
 * updates the post's comment state for whichever arrives. release() on destroy clears the
 * handlers, stops the worker thread and recycles the bitmap cache.
 */
package com.evtanix.android.lgt;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.lgt.model.LgtDataModel;
import com.evtanix.android.lgt.model.Post;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.HTTPClientCount;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.List;

public class LgtActivity extends ListActivity implements Handler.Callback {

	public static final String TAG = "LgtActivity";

	/**
	 * Null until data loads; the adapter reports zero rows while it is null.
	 */
	private LgtDataModel mLgtDataModel;
	private lgtListAdapter mAdapter; 
	private View mFocusView;
	private TextView mHeadText;
	private View mHeadView;
	/**
	 * Owns the looper behind mWorkHandler; release() quits it.
	 */
	private HandlerThread mHandlerThread;
	/**
	 * UI线程(MainThread)
	 */
	private Handler mainHandler;
	/**
	 * 工作线程
	 */
	private Handler mWorkHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lgt);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mFocusView = this.findViewById(R.id.focusview);
		mFocusView.setFocusable(true);
		// Created before the worker handler and initData because both post results into it;
		// messages land in this activity's handleMessage.
		mainHandler = new Handler(LgtActivity.this);
		
		mHeadView = createHeadView();
		// The header is added before setListAdapter because older ListView versions accept headers
		// only before an adapter is set.
		getListView().addHeaderView(mHeadView);
		
		mAdapter = new lgtListAdapter();
		this.setListAdapter(mAdapter);
		setActionbarStyle();

// 启动另外线程用于向服务器请求评论
		mHandlerThread = new HandlerThread("Comment Requst Thread");
		mHandlerThread.start();
		mWorkHandler = new Handler(mHandlerThread.getLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg == null) {
					return false;
				}
				// Message 8 comes from getView with the post id in arg1; requestInitComment blocks
				// this thread, so comment requests for different posts run one after another.
				if (msg.what == 8) {
					Log.i(TAG, "handleMessage() in work Thread loop:pid=" + msg.arg1);
					requestInitComment(msg.arg1, mainHandler);
				}
				return false;
			}
		});

		// Runs last because it needs the header view, adapter and mainHandler already in place.
		initData();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg == null) {
			return false;
		}
		switch (msg.what) {
		case 6: {// 初始化评论
			String jsonString = (String) msg.obj;
			if (mLgtDataModel != null) {
				Post post = mLgtDataModel.getPostById(msg.arg1);
				if (post != null) {
// 移除评论超时消息
					removeTimeOutMsg(msg);
					// Comments are cleared before parsing so a repeated load does not append
					// duplicates.
					post.clearComment();
					if (jsonString != null && !"".equals(jsonString)) {
						post.setCommentState(7);
						// Result 0 builds the spannable comments and redraws; result 2 marks the
						// post failed with state 6; any other result leaves state 7 with no
						// redraw.
						int parseCommentListResult = LgtJSONParse.parseCommentList(mLgtDataModel, msg.arg1, jsonString);
						if (parseCommentListResult == 0) {
							post.generateComment(post.getCommentCount());
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
						} else if (parseCommentListResult == 2) {
							post.setCommentState(6);
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
						}
					} else {
						Log.e(TAG, "handleMessage():WHAT_INIT_COMMENT_jsonString=" + jsonString);
						post.setCommentState(6);
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			break;
		}
		case 0: {// 初始化数据
			// Sent by initData's network thread; a null model means the fetch or parse gave
			// nothing, so the header stays and shows the failure tip.
			LgtDataModel model = (LgtDataModel) msg.obj;
			mLgtDataModel = model;
			if (mHeadView != null) {
				if (mLgtDataModel == null) {
					changeTip("数据请求失败,请稍后再试...");
				} else {
					getListView().removeHeaderView(mHeadView);
				}
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
		// Codes 1 and 2 are the msgWhat values handed to BitmapCacheManager for avatars and post
		// images in getView; redrawing lets getView ask the cache again.
		case 1: {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
		case 2: {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
		// Timeout whats are "110" followed by the pid, e.g. pid 42 gives 11042, or -1 - pid for
		// pids of eight or more digits, so they never equal 0, 1, 2 or 6.
		default: {// 评论超时
			// Reached when no result came within 10 s; state 6 marks the comments failed. A result
			// arriving later still goes through case 6 and replaces this state.
			if (mLgtDataModel != null) {
				Log.i(TAG, "handleMessage():comment_timeount_pid=" + msg.arg1 + ", what=" + msg.what);
				Post post = mLgtDataModel.getPostById(msg.arg1);
				if (post != null) {
					post.setCommentState(6);
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
		}
		// Every message, including unknown codes routed to the timeout branch, is reported as
		// handled.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {

			finish();
			return true;
		}
		// Every menu item is reported as handled, even ones other than home.
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestFocus();
		HTTPClientCount.saveLgtPageTimeCount("52a688bc_917");
	}

	@Override
	protected void onStop() {
		super.onStop();
		HTTPClientCount.saveLgtPageTimeCount("52a68878_863");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}

	/**
	 * Rows are PostView items that cannot be selected (isEnabled is false); the adapter also hears
	 * when a row's CommentView finishes loading.
	 */
	private class lgtListAdapter extends BaseAdapter implements CommentView.OnCommentLoadFinishedListener {

		@Override
		public int getCount() {
			return mLgtDataModel == null ? 0 : mLgtDataModel.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mLgtDataModel == null ? null : mLgtDataModel.getPostByIndex(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PostView postView;
			if (convertView == null) {
				// The listener is set only on fresh inflation; recycled views already carry it.
				postView = (PostView) LayoutInflater.from(getBaseContext()).inflate(R.layout.view_lgt_list_item, null);
				postView.getCommentView().setCommentLoadFinishedListener(this);
			} else {
				postView = (PostView) convertView;
			}

			if (mLgtDataModel != null) {
				Post post = mLgtDataModel.getPostByIndex(position);
				if (post != null) {
					postView.setPost(post);
					postView.getUsername().setText(mLgtDataModel.getNickNameByUserId(post.getUid()));
					postView.getContentView().setText(post.generateContent());
					postView.getTimeandfrom().setText(post.getTimeAndFrom());

					// The toggle reads "收起" when expanded and "全文" when collapsed, and is hidden
					// (keeping its space) when the content needs no toggle.
					if (post.isExpandorCloseVisible()) {
						postView.getExpandorcloseView().setVisibility(View.VISIBLE);
						if (post.isContentExpand()) {
							postView.getExpandorcloseView().setText("收起");
						} else {
							postView.getExpandorcloseView().setText("全文");
						}
					} else {
						postView.getExpandorcloseView().setVisibility(View.INVISIBLE);
					}

					int visillity = View.GONE;
					String smallImgUrl = post.getSmallImgUrl();
					String smallImageName = post.getSmallImageName();
					// The image view is GONE without a small image URL; with one it is shown,
					// blank until the download arrives as message 2 and a redraw finds the cached
					// bitmap.
					if (smallImgUrl != null && !"".equals(smallImgUrl)) {
						String imgCachePath = LgtConstant.LGT_IMG_CACHE_FOLDER + smallImageName;
						Bitmap postBitmap = getBitmap(mainHandler, 2, imgCachePath, smallImgUrl, true);
						if (postBitmap != null) { 
							postView.getPostImg().setImageBitmap(postBitmap);
						} else {
							postView.getPostImg().setImageBitmap(null);
						}
						visillity = View.VISIBLE;
					}
					postView.getPostImg().setVisibility(visillity);

					com.evtanix.android.lgt.model.UserInfo info = mLgtDataModel.getUserInfoById(post.getUid());
					if (info != null) {
						// The avatar URL serves as both cache key and download URL, and avatars
						// are not saved to the file cache.
						Bitmap userBitmap = getBitmap(mainHandler, 1, info.getAvatar(), info.getAvatar(), false);
						if (userBitmap != null) {
							postView.getHeadImg().setImageBitmap(userBitmap);
						} else { // 设置默认头像
							postView.getHeadImg().setImageResource(R.drawable.default_user_head);
						}
					}
					postView.getCommentView().setDataModel(mLgtDataModel);
					postView.getCommentView().setPosition(position);
					List<SpannableString> commentSpannables = post.getSpannableCommentList();
					int commentState = post.getCommentState();
					boolean canGetComment = false;
					// A request goes out only for a post with no built comments, replies on the
					// server and state 5. For example, replyNum 3 and state 5 set state 4 and send
					// message 8; the next bind sees state 4 and sends nothing more.
					if(commentSpannables.size() <= 0){
						if (post.getReplyNum() > 0) {// 有评论
							if (mWorkHandler != null && commentState == 5) {
								post.setCommentState(4);
								Message msgGetComment = Message.obtain();
								msgGetComment.what = 8;
								msgGetComment.arg1 = post.getPid();
								mWorkHandler.sendMessage(msgGetComment);
							}
							canGetComment = true;
						}
					} else {
						canGetComment = true;
					}
					postView.getCommentView().showComments(commentSpannables, commentState, canGetComment);
				}
			}
			return postView;
		}

		@Override
		public void notifyCommentLoadFinish(int pid) {
			// The value is used as a list position; -1 and the last row skip scrolling, but the
			// list always redraws.
			if (pid != -1 && pid != getCount() - 1) { // 最后一个条目不需要滚动
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					int toRowValueBeforSmooth = pid;
					getListView().smoothScrollToPosition(toRowValueBeforSmooth);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		private Bitmap getBitmap(Handler handler, int what,String path, String downUrl, boolean isSavetoCache){
			// Any missing argument returns null, which callers treat as "no bitmap yet".
			if (handler == null || path == null || "".equals(path) || downUrl == null || "".equals(downUrl)) {
				return null;
			}
			BitmapCacheManager.BitmapDownloadObj bitmapDownloadObj = getBitmapDownloadObj(handler, what, downUrl, isSavetoCache);
			// Bitmaps go into cache group 2, the same group release() recycles.
			return BitmapCacheManager.getInstance().getBitmap(getBaseContext(), 2, path, bitmapDownloadObj);
		}

		private BitmapCacheManager.BitmapDownloadObj getBitmapDownloadObj(Handler handler, int what, String downUrl, boolean isSavetoCache) {
			BitmapCacheManager.BitmapDownloadObj bdobj = new BitmapCacheManager.BitmapDownloadObj();
			bdobj.handler = handler;
			bdobj.msgWhat = what;
			bdobj.url = downUrl;
			bdobj.isSavetoCache = isSavetoCache;
			return bdobj;
		}
		
	}

	/**
	 * 优先使用Intent传入的数据，否则从网络加载
	 */
	public void initData() {
		Intent intent = getIntent();
		boolean isFromNetwork = true;
		if (intent != null) {
			String jsonStr = intent.getStringExtra("data");
			if (jsonStr != null && !"".equals(jsonStr)) {
				long scrollPositionL = intent.getLongExtra("position", 0);
				// The long extra is narrowed to int for setSelection.
				int scrollPosition = (int) scrollPositionL;
				mLgtDataModel = LgtJSONParse.parseData(0, jsonStr);
				getListView().setSelection(scrollPosition);
				getListView().removeHeaderView(mHeadView);
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				isFromNetwork = false;
			}
		}
		if (isFromNetwork) { // 重新加载获取数据
			new Thread(new Runnable() {
				public void run() {
					// The fetch and parse run on this thread; the result reaches the UI thread
					// only as message 0.
					LgtDataModel model = LgtJSONParse.parseData(0, HexinUtils.requestJsonString(getResources().getString(R.string.lgt_hotpost_url)));
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = model;
					// A local copy means the null check and the send use the same reference even
					// if release() clears the field meanwhile.
					Handler handler = mainHandler;
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}
			}, "Lgt onCreate Thread").start();
		}
	}

	private void setActionbarStyle() {
		// API level 11 is the first with getActionBar().
		if (Build.VERSION.SDK_INT >= 11) {
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				actionBar.setDisplayShowHomeEnabled(true);
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setTitle(R.string.hot_post);
				UserInfo info = MiddlewareProxy.getUserInfo();
				// VIP users, judged from the session id, get a different action bar background.
				if (info != null && HexinUtils.isUserVIP(info.getSid())) {
					actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.vip_bg));
				} else {
					actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar));
				}
			}
		}
	}

	private void removeTimeOutMsg(Message msg) {
		if (msg != null) {
			// Rebuilds the timeout what from arg1 (pid), the same way as in requestInitComment.
			int msgID = timeoutWhat(msg.arg1);
			if (mainHandler != null) {
				mainHandler.removeMessages(msgID);
				Log.i(TAG, "handleMessage():WHAT_INIT_COMMENT()_remove timeout msg,what=" + msgID);
			}
		}
	}

	/**
	 * Pids of seven digits or fewer append to "110" within int range: 9999999 gives 1109999999,
	 * under 2147483647; 10000000 gives -10000001. Callers pass only non-negative pids, since
	 * parseInt of text such as "110-5" would throw.
	 */
	private static int timeoutWhat(int pid) {
		return pid >= 10000000 ? -1 - pid : Integer.parseInt("" + 110 + pid);
	}

	private void requestFocus() {
		if (mFocusView != null) {
			mFocusView.requestFocus();
		}
	}

	private View createHeadView() {
		View view = LayoutInflater.from(LgtActivity.this).inflate(R.layout.view_lgt_loading, null);
		mHeadText = (TextView) view.findViewById(R.id.progress_text);
		return view;
	}
 	
	private void changeTip(String tip) {
		if (mHeadText != null && tip != null) {
			mHeadText.setText(tip);
		}
	}

	/**
	 * Queued messages are removed before mainHandler is nulled so pending timeouts and results are
	 * dropped; quitting the HandlerThread discards its queued comment requests.
	 */
	public void release() {
		mAdapter = null;
		getListView().removeAllViewsInLayout();
		this.getListView().setAdapter(null);
		mainHandler.removeCallbacksAndMessages(null);
		mainHandler = null;
		mHandlerThread.quit();

		if (mLgtDataModel != null) {
			mLgtDataModel.release(); 
		}
		BitmapCacheManager.getInstance().recycleBitmap(2);
	}

	/**
	 * 生成评论请求地址
	 */
	private String generateCommentUrl(int pid, int start, int limit) {
		// A negative argument yields null, and requestInitComment then returns without queuing a
		// timeout.
		if (limit < 0 || pid < 0 || start < 0) {
			return null;
		}
		StringBuilder temp = new StringBuilder();
		temp.append("http://lgt.example/api.php?method=group.getCommentList&return=json&allowHtml=0");
		temp.append("&pid=");
		temp.append(pid);
		temp.append("&cid=");
		temp.append(start);
		temp.append("&limit=");
		temp.append(limit);
		return temp.toString();
	}
	
	/**
	 * 请求每条消息评论内容
	 */
	public void requestInitComment(int pid, Handler mainHandler) {
		if (mainHandler == null) {
			return;
		}
		// Start 0 and limit 4 ask for the first four comments.
		String initCommentUrl = generateCommentUrl(pid, 0, 4);
		if (initCommentUrl == null || "".equals(initCommentUrl)) {
			return;
		}
		Log.i(TAG, "requestInitComment():url=" + initCommentUrl);
		// 超时消息的what由110与pid拼接而成
		Message msgTimeOut = Message.obtain();
		// Pids of eight or more digits would exceed the int range, so they use -1 - pid.
		msgTimeOut.what = timeoutWhat(pid);
		msgTimeOut.arg1 = pid;
		msgTimeOut.arg2 = 110;
		// The timeout is queued before the blocking request so it fires if the request takes
		// longer than 10 s; both messages carry the pid in arg1 for lookup in handleMessage.
		mainHandler.sendMessageDelayed(msgTimeOut, 10000L);
		String initCommentJsonString = HexinUtils.requestJsonString(initCommentUrl);
		Message msg = Message.obtain();
		msg.what = 6;
		msg.obj = initCommentJsonString;
		msg.arg1 = pid;
		msg.arg2 = 110;
		mainHandler.sendMessage(msg);
	}
	
}
