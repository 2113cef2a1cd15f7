/*
 * A first-page node that shows posts three at a time from an LgtDataModel in a ListView. Content
 * comes from fetchCachedContent, which reads a cache file and falls back to an assets file, or
 * from requestRemoteContent, which also rewrites the cache; both pass ReplyModel.parse output to
 * the node data listener. setContentData takes the model, collapses the node to zero height unless
 * there are at least three posts, resets to page 1 and schedules message 0 on handler2 after 15
 * seconds. Going to the background cancels that message; coming back reschedules it and starts a
 * reload when the last remote request is over 30 minutes old.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.File;

import com.evtanix.android.ui.Component;
import unnamed.DataEntry;
import unnamed.FirstPageImageLoader;
import unnamed.LgtAdapterRefreshRunnable;
import unnamed.LgtBitmapLoadRunnable;
import unnamed.LgtDataModel;
import unnamed.LgtNodeHandler;
import unnamed.LgtNodeLoadRunnable;
import unnamed.LgtPost;
import unnamed.LgtUserInfo;
import unnamed.NodeDataListener;
import unnamed.ReplyModel;
import com.evtanix.util.HexinThreadPool;

/**
 * 理股堂节点
 */
public class LGTNode extends AbsFirstpageNodeQs implements Animation.AnimationListener,
		AdapterView.OnItemClickListener, FirstPageImageLoader.DownloadCallback, Component {

	/**
	 * Shows a fixed window of three posts, chosen by the enclosing node's pageIndex.
	 */
	public class DataAdapter extends BaseAdapter {

		private LgtDataModel data = null;

		DataAdapter() {
		}

		public void setData(LgtDataModel model) {
			data = model;
		}

		// 当前页第 index 项在全部数据中的位置
		private int getDataIndex(int index) {
			// pageIndex starts at 1, so page 1 maps rows 0..2 to posts 0..2 and page 2 maps them
			// to 3..5. The result must stay below the post count, so pageIndex must not exceed the
			// number of full pages.
			return (pageIndex - 1) * 3 + index;
		}

		@Override
		public int getCount() {
			// The count is either 0 or 3. Fewer than three posts shows an empty list, which
			// matches setContentData collapsing the node.
			if (data == null || data.getPosts() == null
					|| data.getPosts().size() < 3) {
				return 0;
			}
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return data.getPosts().get(getDataIndex(position));
		}

		@Override
		public long getItemId(int position) {
			return getDataIndex(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused through the tag holder, so the lookups run once per inflated
			// row.
			ViewHolder holder = null;// ListView优化
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.firstpage_lgt_line, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_photo);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_name); // 昵称
				holder.subtitleView = (TextView) convertView
						.findViewById(R.id.tv_time); // 时间
				holder.countView = (TextView) convertView
						.findViewById(R.id.tv_counter); // 回复数目
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_firstpage_lgt_timer); // 帖子标题
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LgtPost lgtPost = data.getPosts().get(
					getDataIndex(position));
			LgtUserInfo userInfo = data.getUserInfo(lgtPost.getUserId());
			Bitmap bitmap = null;
			// The image loader is given this node as its download callback. When it returns no
			// bitmap, or the user has no image URL, the bundled default photo is decoded instead.
			if (userInfo != null && userInfo.getImageUrl() != null) {
				bitmap = FirstPageImageLoader.getInstance().loadBitmap(
						HexinApplication.getInstance(),
						userInfo.getImageUrl(), LGTNode.this,false);// 获得图像信息
			}
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(HexinApplication
						.getInstance().getResources(),
						R.drawable.firstpage_lgt_user_photo);
			}
			holder.imageView.setImageBitmap(bitmap); // 设置头像信息
			holder.titleView.setText(data.getUserNickname(lgtPost.getUserId())); // 设置昵称
			// The post time is multiplied by 1000 to get milliseconds; the L suffix keeps the
			// multiplication in long.
			holder.subtitleView.setText(HexinUtils.getFormatTime(
					lgtPost.getTime() * 1000L, "MM-dd HH:mm")); // 日期格式转化
			// Appending "" makes a String. Passing the int directly would pick
			// TextView.setText(int), which treats it as a resource id.
			holder.countView.setText(lgtPost.getReplyCount() + ""); // 设置回复数
			holder.timeView.setText(lgtPost.getContent()); // 设置帖子标题
			// setAnnmationIn attaches exitAnimation, not enterAnimation.
			if (getCount() > 0 && position == getCount() - 1) {
				// 最后一项时为列表设置动画
				setAnnmationIn();
			}
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView imageView;
		TextView titleView; // 标题(昵称)
		TextView subtitleView; // 时间栏
		TextView countView; // 回复数目
		TextView timeView; // 帖子标题
	}

	private TextView titleView = null;

	private ListView listView = null;

	private LgtDataModel nodeData = null;

	private LayoutInflater layoutInflater = null;

	private DataAdapter adapter = null;

	private String dataJson = null;

	private Animation enterAnimation;// 入场动画
	private Animation exitAnimation;// 出场动画
	private ImageView imageView;// 底部背景

	/**
	 * Taken from the entry's tjID in setEnity; null when no entry is set.
	 */
	private String nodeTag = null;

	/**
	 * Milliseconds of the last remote request, stamped even when the response is empty. A value of
	 * 0 means no remote request yet, and onForeground then skips its reload.
	 */
	private long lastRequestTime = 0;
	private int pageIndex = 1; // 当前页码
	/**
	 * Message 0 on this handler is the page-turn timer that setContentData, onForeground and
	 * onAnimationEnd schedule.
	 */
	private Handler handler2 = new LgtNodeHandler(this);

	public LGTNode(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		layoutInflater = LayoutInflater.from(getContext());
		titleView = (TextView) findViewById(R.id.title_label); // 设置头信息
		listView = (ListView) findViewById(R.id.list_view); // 设置加载的View
		adapter = new DataAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		imageView = (ImageView) findViewById(R.id.bottom_background);
		enterAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.firstpage_lgt_bottom_explorer); // 设置进出场动画
		exitAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.firstpage_lgt_bottom_restorer);// bottom进出动画
	}

	@Override
	public void onPageFinishInflate() {

	}

	/*
	 * 读取本地缓存数据，缓存为空时读取assets中的默认数据
	 */
	@Override
	protected void fetchCachedContent(DataEntry entry, NodeDataListener listene) {
		if (entry == null) {
			return;
		}
		// The cache directory is created when missing before the firstpage/lgt_default.txt file is
		// read from it.
		File dir = getContext().getCacheDir();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String cache = HexinUtils.readStringCache(new File(
				dir.getAbsolutePath() + File.separator
						+ "firstpage" + File.separator
						+ "lgt_default.txt"));

		// Both a null and an empty cache fall back to the same path inside assets.
		if (cache == null || "".equals(cache)) {
			cache = HexinUtils.readStringFromAssets(
					getContext().getAssets(),
					"firstpage" + File.separator
							+ "lgt_default.txt");
		}

		// The listener is only called when some non-empty text was found, so it must be non-null
		// in that case.
		if (cache != null && !"".equals(cache)) {
			dataJson = cache;
			listene.notifyNodeDataArrive(ReplyModel.parse(0, cache));
		}
	}

	/*
	 * 远程请求数据并写入本地缓存
	 */
	@Override
	public void requestRemoteContent(DataEntry entry, NodeDataListener listener) {
		if (entry == null || entry.url == null) {
			return;
		}
		String data = HexinUtils.requestJsonString(entry.url);
		// Stamped after the blocking request returns, whether or not data came back.
		lastRequestTime = System.currentTimeMillis();
		if (data != null && !"".equals(data)) {
			dataJson = data;
			File dir = getContext().getCacheDir();
			// Rewrites the same file fetchCachedContent reads first, so the next cached load shows
			// this response.
			HexinUtils.writeStringCache(
					new File(dir.getAbsolutePath() + File.separator
							+ "firstpage"
							+ File.separator
							+ "lgt_default.txt"),
					data);
			listener.notifyNodeDataArrive(ReplyModel.parse(0, data));
		}
	}

	@Override
	public void setEnity(DataEntry entry) {
		super.setEnity(entry);
		// A null entry clears the title and tag, but the bitmap load task is still posted.
		titleView.setText(entry == null ? "" : entry.title);
		nodeTag = entry == null ? null : entry.tjID;
		postScrollTask();
	}

	private void postScrollTask() {
		post(new LgtBitmapLoadRunnable(this));
	}

	@Override
	protected void setContentData(Object data) {
		// Anything other than an LgtDataModel hides the node by giving it zero height.
		if (!(data instanceof LgtDataModel)) {
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0));
			return;
		}
		nodeData = (LgtDataModel) data;
		// New data always restarts at the first page of three.
		pageIndex = 1;
		if (nodeData.getPosts() == null || nodeData.getPosts().size() < 3) {
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0));
		} else {
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			adapter.setData(nodeData);
			adapter.notifyDataSetChanged();
			// Removing pending message 0 before sending keeps a single page-turn timer, so
			// repeated data arrivals do not stack turns.
			handler2.removeMessages(0);
			handler2.sendEmptyMessageDelayed(0, 15000L);  //理股堂每隔15秒自动下翻页
	    }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

   @Override
    public int OnNotifyProcess(String value) {
        return 0;
    }

	@Override
	public void onBackground() {
		// 停止翻页定时器
		handler2.removeMessages(0);
	}

	@Override
	public void onForeground() {
		long currentTime = System.currentTimeMillis();//当前时间
		// 1800000 ms is 30 minutes. The reload runs on the thread pool only when a remote request
		// has been made before and an entry is set.
		if (currentTime-lastRequestTime>1800000  && lastRequestTime!=0 && getFirstpageNodeEnity()!= null)	//30分钟
		{
		   HexinThreadPool.getThreadPool().execute(new LgtNodeLoadRunnable(this));
		}
		// The timer restarts on every return to the foreground, with the old message removed first
		// so only one stays pending.
		handler2.removeMessages(0);
		handler2.sendEmptyMessageDelayed(0, 15000L);  //理股堂每隔15秒自动下翻页
	}

	@Override
	public void onBitmapDownloadComplete() {
		// The adapter refresh is posted to this view's message queue rather than run inside the
		// loader callback.
		post(new LgtAdapterRefreshRunnable(this));
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// 动画结束后15秒再次翻页
		handler2.sendEmptyMessageDelayed(0, 15000L);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Rebinding at animation start lets the rows show the current page while the animation
		// plays.
		adapter.notifyDataSetChanged();
	}

	/************* 理股堂自动下翻页动画 *********************/
	public  void setAnnmationIn() {
		listView.setAnimation(exitAnimation);
	}

	// Entry points for the page-turn handler and the loading tasks that live outside this class
	public static LgtDataModel getNodeData(LGTNode node) {
		return node.nodeData;
	}

	public static int getPageIndex(LGTNode node) {
		return node.pageIndex;
	}

	public static void setPageIndex(LGTNode node, int pageIndex) {
		node.pageIndex = pageIndex;
	}

	public static int getAndIncrementPageIndex(LGTNode node) {
		// Post-increment: the old value is returned, so a node on page 2 returns 2 and moves to
		// page 3.
		return node.pageIndex++;
	}

	public static Animation getInAnimation(LGTNode node) {
		return node.enterAnimation;
	}

	public static ListView getListView(LGTNode node) {
		return node.listView;
	}

	public static DataAdapter getAdapter(LGTNode node) {
		return node.adapter;
	}

	public static String getNodeTag(LGTNode node) {
		return node.nodeTag;
	}

	public static ImageView getImageView(LGTNode node) {
		return node.imageView;
	}

	public static void runScrollTask(LGTNode node) {
		node.postScrollTask();
	}
}
