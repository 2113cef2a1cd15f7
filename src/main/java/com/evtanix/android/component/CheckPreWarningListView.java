/*
 * Shows the user's price alerts in a pull-to-refresh list, lets a tapped row open an inline editor
 * to change or delete its threshold, and exchanges requests with the alert server through
 * MiddlewareProxy. Each network action is a small inner request object: it allocates an instance
 * id, sends text built from the user info, and in receive parses the reply and posts a runnable
 * back to this view. The runnables reach the private state through the static accessors at the
 * end. Editing state is shared by the adapter, the click handler and the text watcher:
 * selectedIndex and selectedId mark the open row, editPanel and its buttons point at that row's
 * views, and pendingInput keeps typed text so a rebound row does not lose it. A threshold change
 * runs in this order: a local bound check, a quote query for the stock, a second check against the
 * quote, and then a posted runnable.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.PreWarningHandler;
import unnamed.PreWarningShowAnimationListener;
import unnamed.PreWarningHideAnimationListener;
import unnamed.PreWarningAddClickListener;
import unnamed.PreWarningListUpdateRunnable;
import unnamed.PreWarningShowListRunnable;
import unnamed.PreWarningRefreshCompleteRunnable;
import unnamed.PreWarningTipRunnable;
import unnamed.PreWarningRequestRunnable;
import unnamed.PreWarningToastRunnable;
import unnamed.PreWarningDeleteRunnable;
import unnamed.PreWarningDeleteNoticeRunnable;
import unnamed.PreWarningQueryResultRunnable;
import unnamed.PreWarningErrorToastRunnable;
import unnamed.PreWarningListRefreshRunnable;
import unnamed.PreWarningEmptyViewRunnable;
import unnamed.PreWarningLoadMoreRunnable;
import unnamed.AlarmItem;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import unnamed.ToastWindow;
import unnamed.AlarmResponseParser;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.HexinCBASUtil;
import unnamed.StringUnscrambler;

public class CheckPreWarningListView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, Component, ComponentContainer, NetWorkClinet {
	/**
	 * Order matters here. PriceChangeRequest.receive reads results by position: index 0 goes to
	 * setHigh, 1 to setPrice, 2 to setLow after being cut at '%', 3 is the code and 4 the name. Id
	 * 4 is read through getExtData and the others through getData.
	 */
	private static final int[] FIELD_IDS = new int[] { //< 要请求的字段id
	10,
			34318,
			34315,
			55, // 股票代码
			4 }; // 股票名称

	/**
	 * Created once in onFinishInflate and keeps its own copy of the item list. The static
	 * getListAdapter hands it to the runnables and to SetAlarmValueRequest.
	 */
	private AlarmListAdapter adapter; // 列表适配器
	/**
	 * bindEditPanel and showEditPanel point this at whichever row was bound last. hideEditPanel
	 * animates this panel, so it has to refer to the open row.
	 */
	private LinearLayout editPanel; // 用来记录当前显示的编辑面板
	/**
	 * onClick tells buttons apart by reference against these three fields, so they must belong to
	 * the row being edited.
	 */
	private Button cancelButton; // 取消按钮
	private Button confirmButton; // 确认按钮
	private Button deleteButton; // 删除按钮
	/**
	 * Read by getPriceInput when confirm is tapped, so it must be non-null by then.
	 */
	private EditText priceEdit; // 价格编辑框
	/**
	 * Set on the first showEditPanel call. After that it is hidden whenever a different panel
	 * opens.
	 */
	private LinearLayout lastEditPanel; // 上一次出现过的编辑面板

	/**
	 * Two decimals, used for every code that is neither US nor HK, e.g. 10.5 becomes "10.50".
	 */
	DecimalFormat df = new DecimalFormat("#0.00");
	// 软键盘
	InputMethodManager imm = null;
	// 添加预警按钮
	private ImageView addButton = null;
	// 当前选中的行
	private int selectedIndex = -1;

	/**
	 * 下拉刷新列表请求
	 * 
	 */
	RefreshListRequest refreshRequest = null;
	/**
	 * 上拉加载请求
	 * 
	 */
	LoadMoreRequest loadMoreRequest = null;
	/**
	 * 删除预警请求对象
	 * 
	 */
	DeleteAlarmRequest deleteRequest = null;
	/**
	 * 修改阈值请求对象
	 * 
	 */
	public SetAlarmValueRequest updateRequest = null;
	/**
	 * 查询价格请求对象
	 * 
	 */
	PriceChangeRequest priceRequest = null;

	/**
	 * Exposed to runnables through getHeaderLayout.
	 */
	private RelativeLayout headerLayout;// title layout
	private TextView headerTitle;// title text
	private PullToRefreshListView pullListView;// 下拉列表
	/**
	 * The inner ListView of pullListView. The adapter, item clicks, selector and divider are all
	 * set on it.
	 */
	private ListView listView;

	/**
	 * 当前选中的预警ID
	 */
	private String selectedId = null;

	/**
	 * 价格输入框的内容缓存
	 */
	private String[] pendingInput = new String[2];

	/**
	 * 是否显示标题
	 */
	private boolean titleEnabled = false;

	/**
	 * Kept in each row's tag so a recycled convertView is not searched again. The edit-panel
	 * fields belong to the same row layout as the text fields.
	 */
	static class ItemViewHolder {
		LinearLayout rowLayout;
		TextView nameText;
		TextView describeText;
		TextView dateText;
		TextView typeText;
		View topDivider;
		View bottomDivider;
		LinearLayout editPanel;
		EditText priceEdit;
		Button cancelButton;
		Button confirmButton;
		Button deleteButton;
		TextView extraText;
	}

	/**
	 * Child views are looked up in onFinishInflate, which only runs after inflation from a layout.
	 */
	public CheckPreWarningListView(Context context) {
		super(context);
	}

	public CheckPreWarningListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckPreWarningListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 风格改变
	 */
	private void applyTheme() {
		// 添加预警按钮
		setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
		// Uses addButton, headerTitle and listView, so onFinishInflate must already have run.
		// onForeground calls this each time the page comes to the front.
		addButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839362));
		headerTitle.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
		listView.setSelector(new ColorDrawable(getResources().getColor(2131493864)));
		listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), 2131493505)));
	}

	/**
	 * 绑定编辑面板数据
	 * 
	 * @param view
	 *            初始编辑面板(等同于LinearLayout)
	 * @param data
	 *            绑定值(当前阈值)
	 */
	private void bindEditPanel(View view, String data) {
		// Called from getView for the selected row. It points the shared editPanel and button
		// fields at this row's views and sets their listeners, so the next onClick compares
		// against the right objects. A null view does nothing.
		if (view != null) {
			editPanel = (LinearLayout) view;
			view.findViewById(R.id.split_line).setBackgroundColor(ThemeManager.getColor(getContext(), 2131493505));
			// 加载确认按钮
			confirmButton = (Button) view.findViewById(R.id.confirmBtn);
			confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839365));
			confirmButton.setOnClickListener(this);
			confirmButton.setTextColor(ThemeManager.getColor(getContext(), 2131493605));
			// 加载取消按钮
			cancelButton = (Button) view.findViewById(R.id.cancelBtn);
			cancelButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839365));
			cancelButton.setOnClickListener(this);
			cancelButton.setTextColor(ThemeManager.getColor(getContext(), 2131493605));
			// 加载删除按钮
			deleteButton = (Button) view.findViewById(R.id.deleteBtn);
			deleteButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839365));
			deleteButton.setOnClickListener(this);
			deleteButton.setTextColor(ThemeManager.getColor(getContext(), 2131493605));
			// 加载输入框
			if (data != null && !"".equals(data)) {
				priceEdit = (EditText) view.findViewById(R.id.priceEdit);
				priceEdit.setText(data);
				priceEdit.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
				// Puts the cursor after the last character, e.g. "10.50" gives position 5.
				priceEdit.setSelection(data.length());
				priceEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839371));
				// The watcher copies each edit into pendingInput under the current selectedId.
				priceEdit.addTextChangedListener(new PriceTextWatcher());
				priceEdit.setOnClickListener(this);
			}
		}
	}

	/**
	 * 输入框字符监听器
	 */
	public class PriceTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every change, so pendingInput holds the latest full text paired with the
			// id of the row open at that moment. getView uses this pair to restore the text when
			// the row is rebound. For example, typing "12.3" in the row with id A leaves {A,
			// "12.3"}.
			String text = s.toString();
			pendingInput[0] = selectedId;
			pendingInput[1] = text;
		}

	}

	/**
	 * 绑定编辑面板数据
	 * 
	 * @param initEditPanel
	 *            初始编辑面板(等同于LinearLayout)
	 * @param data
	 *            绑定值(当前阈值)
	 */
	private void showEditPanel(View initEditPanel, String data) {
		listView.setFocusable(false);
		if (initEditPanel != null) {
			// Makes the adapter rebind its rows. getView then shows the panel only on the
			// selectedIndex row and hides it everywhere else.
			adapter.notifyDataSetChanged();
			// 加载编辑面板
			editPanel = (LinearLayout) initEditPanel.findViewById(R.id.editLayout);

			// 加载分隔符
			initEditPanel.findViewById(R.id.split_line).setBackgroundColor(ThemeManager.getColor(getContext(), 2131493505));
			// The tip line under the panel is hidden whenever the panel is opened by a tap.
			initEditPanel.findViewById(R.id.editTip).setVisibility(View.GONE);

			// 加载确认按钮
			confirmButton = (Button) initEditPanel.findViewById(R.id.confirmBtn);
			confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839365));
			confirmButton.setOnClickListener(this);
			confirmButton.setTextColor(ThemeManager.getColor(getContext(), 2131493605));
			// 加载取消按钮
			cancelButton = (Button) initEditPanel.findViewById(R.id.cancelBtn);
			cancelButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839365));
			cancelButton.setOnClickListener(this);
			cancelButton.setTextColor(ThemeManager.getColor(getContext(), 2131493605));
			// 加载删除按钮
			deleteButton = (Button) initEditPanel.findViewById(R.id.deleteBtn);
			deleteButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839365));
			deleteButton.setOnClickListener(this);
			deleteButton.setTextColor(ThemeManager.getColor(getContext(), 2131493605));
			// 加载输入框
			priceEdit = (EditText) initEditPanel.findViewById(R.id.priceEdit);
			priceEdit.setText(data);
			priceEdit.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
			// data must be non-null here, because its length places the cursor at the end.
			priceEdit.setSelection(data.length());
			priceEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839371));
			priceEdit.addTextChangedListener(new PriceTextWatcher());

			priceEdit.setOnClickListener(this);
			// The first panel opened is recorded. A later panel that differs from the recorded one
			// hides the recorded one.
			if (lastEditPanel == null) {
				lastEditPanel = (LinearLayout) initEditPanel.findViewById(R.id.editLayout);
			} else if (lastEditPanel != editPanel) {
				lastEditPanel.setVisibility(View.GONE);
			}
			editPanel.setVisibility(View.VISIBLE);
			// 添加动画
			Animation animation = AnimationUtils.loadAnimation(getContext(), 2130968602);
			animation.setAnimationListener(new PreWarningShowAnimationListener(this));
			editPanel.startAnimation(animation);
		}
	}

	/**
	 * 显示预警消息提示框
	 * 
	 * @param msg
	 *            提示内容
	 * @param alermId
	 *            预警ID
	 */
	private void showMessage(String msg, String alermId) {
		// Both the text and the id are needed. The tip is posted so it runs on the UI thread,
		// which lets request callbacks call this method too.
		if (msg != null && alermId != null) {
			post(new PreWarningTipRunnable(this, alermId, msg));
		}
	}

	// 隐藏编辑面板
	private void hideEditPanel() {
		// Only a visible panel is animated away, and the hide listener is given this view. A panel
		// that is already gone, or was never bound, is left alone.
		if (editPanel != null && editPanel.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(getContext(), 2130968603);
			animation.setAnimationListener(new PreWarningHideAnimationListener(this));
			editPanel.startAnimation(animation);
		}
	}

	/**
	 * true is used when the page comes to the front: the window resizes for the keyboard and
	 * starts with it hidden. false, used on leaving, switches back to pan mode. Nothing happens
	 * without a UI manager or an activity.
	 */
	private void setInputMethod(boolean isAddScreenChanging) {
		AbstractUIManager manager = MiddlewareProxy.getUiManager();
		if (manager != null) {
			Activity activity = manager.getActivity();
			if (activity != null) {
				if (isAddScreenChanging) {
					activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				} else {
					activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				}
			}
		}
	}

	// 解析预警列表XML
	private ArrayList<AlarmItem> parseAlarmList(InputStream xml) {
		// A null stream gives null without creating a parser.
		if (xml == null)
			return null;
		ArrayList<AlarmItem> resultList = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(xml, "UTF-8");
			int event = parser.getEventType();
			AlarmItem it = null;
			// Walks the events once. An item start tag opens a new AlarmItem, each known child tag
			// fills one field from its text, and the item end tag appends the item. Child tags
			// outside an item are read but dropped, because it is null then.
			while (event != XmlPullParser.END_DOCUMENT) {
				// Read before the switch. It is null for text events, which match no case.
				String tag = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if ("item".equals(tag)) {
						it = new AlarmItem();
					}
					if ("id".equals(tag)) {
						// nextText moves the parser onto the matching end tag, so the following
						// next() steps past it.
						String text = parser.nextText();
						if (it != null) {
							it.id = text;
						}
					} else if ("stockinfo".equals(tag)) {
						String text = parser.nextText();
						if (it != null) {
							it.stockInfo = text;
						}
					} else if ("stockcode".equals(tag)) {
						String text = parser.nextText();
						if (it != null) {
							it.stockCode = text;
						}
					} else if ("describe".equals(tag)) {
						String text = parser.nextText();
						if (it != null) {
							it.describe = text;
						}
					} else if ("datatime".equals(tag)) {
						String text = parser.nextText();
						if (it != null) {
							it.dataTime = text;
						}
					} else if ("templates".equals(tag)) {
						String text = parser.nextText();
						if (it != null) {
							it.template = text;
						}
					} else if ("value".equals(tag)) {
						String text = parser.nextText();
						if (it != null) {
							it.value = text;
						}
					} else if ("state".equals(tag)) {
						String text = parser.nextText();
						if (it != null && text != null) {
							try {
								// A non-numeric state is printed and the field keeps its default;
								// type is handled the same way below.
								it.state = Integer.parseInt(text);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					} else if ("type".equals(tag)) {
						String text = parser.nextText();
						if (it != null && text != null) {
							try {
								it.type = Integer.parseInt(text);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Only a completed item is added. The list is created lazily, so a reply with
					// no items gives null.
					if ("item".equals(tag) && it != null) {
						if (resultList == null) {
							resultList = new ArrayList<AlarmItem>();
						}
						resultList.add(it);
						it = null;
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (resultList == null || resultList.size() < 0) {
			return null;
		}
		return resultList;
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// 列表适配器
	public class AlarmListAdapter extends BaseAdapter {
		/**
		 * Stays null until setData runs. getCount and getItem treat null as empty.
		 */
		private List<AlarmItem> data;

		public void setData(List<AlarmItem> data) {
			// Copies the given items into the adapter's own list and refreshes the rows. The
			// argument must be non-null for addAll.
			if (this.data == null) {
				this.data = new ArrayList<AlarmItem>();
			}
			this.data.clear();
			this.data.addAll(data);
			notifyDataSetChanged();
		}

		public void appendData(List<AlarmItem> items) {
			// Appends to the existing list, so setData must have run first, because the list is
			// null before that.
			this.data.addAll(items);
			notifyDataSetChanged();
		}

		/**
		 * Returns the live list, not a copy. updateLocalItem edits it in place and then calls
		 * notifyDataSetChanged itself.
		 */
		public List<AlarmItem> getData() {
			return data;
		}

		@Override
		public int getCount() {
			return (data != null) ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Positions at or past the end give null instead of throwing.
			return (data != null && data.size() > position) ? data.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			// No null check is needed for data because the list only asks for positions below
			// getCount, which is 0 while data is null.
			AlarmItem alerm = data.get(position);
			if (convertView == null) {
				holder = new ItemViewHolder();
				// Inflated with no parent. The holder goes into the tag so a recycled view skips
				// these lookups.
				convertView = LayoutInflater.from(getContext()).inflate(2130904755, null);
				holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.rowLayout);
				holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
				holder.describeText = (TextView) convertView.findViewById(R.id.describeText);
				holder.dateText = (TextView) convertView.findViewById(R.id.dateText);
				holder.typeText = (TextView) convertView.findViewById(R.id.typeText);
				holder.topDivider = convertView.findViewById(R.id.topDivider);
				holder.bottomDivider = convertView.findViewById(R.id.bottomDivider);
				// 编辑面板
				holder.editPanel = (LinearLayout) convertView.findViewById(R.id.editLayout);
				holder.priceEdit = (EditText) convertView.findViewById(R.id.priceEdit);
				holder.confirmButton = (Button) convertView.findViewById(R.id.confirmBtn);
				holder.cancelButton = (Button) convertView.findViewById(R.id.cancelBtn);
				holder.deleteButton = (Button) convertView.findViewById(R.id.deleteBtn);
				holder.extraText = (TextView) convertView.findViewById(R.id.editTip);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			if (alerm != null) {
				// The editor is shown only on the selectedIndex row. If the open row's id matches
				// the cached pendingInput id, the typed text is restored; otherwise the stored
				// threshold is shown. For example, after typing 11 in row A, scrolling away and
				// back rebinds "11", not the old value.
				if (selectedIndex == position) {
					holder.editPanel.setVisibility(View.VISIBLE);
					if (getSelectedId(CheckPreWarningListView.this) != null && getSelectedId(CheckPreWarningListView.this).equals(pendingInput[0])) {
						// 已有缓存数据
						bindEditPanel(holder.editPanel, pendingInput[1]);
					} else {
						// 新打开界面
						bindEditPanel(holder.editPanel, alerm.value);
					}
				} else {
					holder.editPanel.setVisibility(View.GONE);
				}
				// 主题颜色
				holder.extraText.setTextColor(ThemeManager.getColor(getContext(), 2131493639));
				holder.nameText.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
				holder.describeText.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
				holder.dateText.setTextColor(ThemeManager.getColor(getContext(), 2131493797));
				holder.typeText.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
				// Only row 0 shows its top divider, while every row colours its bottom divider.
				if (position == 0) {
					holder.topDivider.setVisibility(View.VISIBLE);
					holder.topDivider.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493505));
				} else {
					holder.topDivider.setVisibility(View.GONE);
				}
				holder.bottomDivider.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493505));
				// 股票名称绑定
				bindText(holder.nameText, alerm.stockInfo);
				// Alarms without a threshold hide the price box and the confirm button and show
				// describe as plain text. With a threshold, the value inside describe is coloured.
				if (alerm.value == null || "".equals(alerm.value)) {
					holder.priceEdit.setVisibility(View.GONE);
					holder.confirmButton.setVisibility(View.GONE);
					holder.describeText.setText(alerm.describe);
				} else {
					holder.priceEdit.setVisibility(View.VISIBLE);
					holder.confirmButton.setVisibility(View.VISIBLE);
					bindHighlight(holder.describeText, alerm.describe, alerm.value);
				}
				// 时间
				if (!"".equals(alerm.dataTime) && !"0".equals(alerm.dataTime)) {
					holder.dateText.setText(alerm.dataTime + "到期");
					holder.dateText.setVisibility(View.VISIBLE);
				} else {
					holder.dateText.setText("");
					holder.dateText.setVisibility(View.GONE);
				}
				// 类型
				int type = alerm.type;
				// Type 1 is labelled as an SMS alert and type 2 as an in-app alert.
				if (type == 1) {
					holder.typeText.setText("短信预警");
				} else if (type == 2) {
					holder.typeText.setText("程序预警");
				}
			}
			return convertView;
		}

		/**
		 * 绑定文本以及处理描述
		 * 
		 * @param stockName
		 *            股票名称(格式为：key(value))
		 */
		private void bindText(TextView stockNameTxtView, String stockName) {
			// Colours the bracketed part, both brackets included. For "ABC(600000)" the span runs
			// from index 3 to 11 and covers "(600000)". Without both brackets the name is set
			// plain. A null or empty name leaves the view untouched.
			if (stockNameTxtView != null) {
				if (stockName != null && !"".equals(stockName)) {
					int index = stockName.indexOf("(");
					int indexAfter = stockName.indexOf(")");
					if (index != -1 && indexAfter != -1) {
						SpannableStringBuilder stockNameBuilder = new SpannableStringBuilder(stockName);
						ForegroundColorSpan span = new ForegroundColorSpan(ThemeManager.getColor(getContext(), 2131493841));
						stockNameBuilder.setSpan(span, index, indexAfter + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						stockNameTxtView.setText(stockNameBuilder);
					} else {
						stockNameTxtView.setText(stockName);
					}
				}
			}
		}

		/**
		 * 高亮描述中的阈值部分
		 */
		private void bindHighlight(TextView describeTxtView, String describe, String lastValue) {
			// Colours the first occurrence of lastValue in describe. The colour depends only on
			// whether describe contains 涨. For "股价涨至10.50元" with value "10.50", start is 4 and end
			// is 9, and the 涨 colour is used. If the value is not found, the text is set plain.
			if (describeTxtView == null || describe == null || "".equals(describe)) {
				return;
			}
			int start = describe.indexOf(lastValue);
			if (start == -1) {
				describeTxtView.setText(describe);
			} else {
				int end = start + lastValue.length();
				int indexColor = ThemeManager.getColor(getContext(), 2131493832);
				if (describe.contains("涨")) {
					indexColor = ThemeManager.getColor(getContext(), 2131493639);
				} else {
					indexColor = ThemeManager.getColor(getContext(), 2131493636);
				}
				SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(describe);
				ForegroundColorSpan judgElement = new ForegroundColorSpan(indexColor);
				spannableBuilder.setSpan(judgElement, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				describeTxtView.setText(spannableBuilder);
			}
		}
	}// 列表适配器

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////
	@Override
	protected void onFinishInflate() {
		// Runs after inflation from the layout, so this is where the child views are found.
		// applyTheme, onClick and getView rely on the fields set here.
		super.onFinishInflate();
		imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		// 添加预警按钮
		addButton = (ImageView) findViewById(R.id.addButton);
		addButton.setOnClickListener(this);
		headerTitle = (TextView) findViewById(R.id.title);
		pullListView = (PullToRefreshListView) findViewById(R.id.listview);
		// onItemClick maps this list's positions to adapter indexes by subtracting one.
		listView = pullListView.getRefreshableView();
		// 设置数据
		adapter = new AlarmListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		pullListView.setShowIndicator(false);
		// Only pulling from the top is enabled in this mode.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Each pull path starts a request and queues a 20-second timeout message.
		pullListView.setOnRefreshListener(new PullRefreshListener());
	}

	/**
	 * 获取输入的阈值
	 * 
	 * @param alerm
	 *            预警实体
	 * 
	 * @return 格式化后的阈值，无效时为null
	 */
	private String getPriceInput(AlarmItem alerm) {
		// Returns null for empty text, a lone ".", a null item, or text that Double cannot parse.
		// Otherwise it returns the value rounded by formatPriceValue, e.g. "10.456" for an
		// ordinary code gives "10.46".
		String value = priceEdit.getText().toString();
		String retValue = null;
		if (value != null && !"".equals(value) && !".".equals(value) && alerm != null) {
			try {
				Double tempValue = Double.parseDouble(value);
				retValue = formatPriceValue(alerm.stockCode, tempValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retValue;
	}

	private String formatPriceValue(String code, double tempValue) {
		// US and HK codes get three decimals and all others two, e.g. 3.1 gives "3.100" for an HK
		// code and "3.10" otherwise.
		if (MiddlewareProxy.isUSStock(code) || MiddlewareProxy.isHKStock(code)) {
			return new DecimalFormat("#0.000").format(tempValue);
		}
		return df.format(tempValue);
	}

	// 单击事件
	@Override
	public void onClick(View view) {
		// Buttons are matched by reference against the fields that the last bind set.
		if (view == confirmButton) {
			// 隐藏软键盘
			hideSoftInput();
			HexinCBASUtil.sendPagefunctionPointCBAS("wancheng");
			// 确认按钮
			if (selectedIndex == -1) {
				return;
			}
			// selectedIndex here is the adapter index that onItemClick stored.
			AlarmItem item = adapter.getData().get(selectedIndex);
			String value = getPriceInput(item);
			if (value == null) {
				showMessage("输入值为空", item.id);
			} else {
				// Parsed back from its formatted string, so the rounded number is the one compared
				// and sent.
				double newValue = Double.parseDouble(value);
				requestPriceChange(item, newValue);
			}
		} else if (view == cancelButton) {
			// 隐藏软键盘
			hideSoftInput();
			HexinCBASUtil.sendPagefunctionPointCBAS("quxiao");
			hideEditPanel();
		} else if (view == deleteButton) {
			// 隐藏软键盘
			hideSoftInput();
			HexinCBASUtil.sendPagefunctionPointCBAS("shanchu");
			if (selectedIndex == -1) {
				return;
			}
			AlarmItem item = adapter.getData().get(selectedIndex);
			String alarmId = item.id;
			// The editor is closed before the delete is sent. The reply is handled in
			// DeleteAlarmRequest.receive.
			hideEditPanel();
			deleteRequest = new DeleteAlarmRequest(alarmId);
			deleteRequest.request();
		} else if (view == priceEdit) {
			// The edit text becomes focusable in touch mode only once it is tapped.
			priceEdit.setFocusable(true);
			priceEdit.setFocusableInTouchMode(true);
		} else if (view == addButton) {
			HexinCBASUtil.sendPagefunctionPointCBAS("tianjia");
			MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2820));
		}
	}

	/**
	 * 请求阈值修改
	 * 
	 * @param item
	 *            预警实体
	 * @param newValue
	 *            新阈值
	 */
	private void requestPriceChange(AlarmItem item, double newValue) {
		// The stored value must parse as a number. A null or non-numeric value shows the 非法字符
		// toast for 2000 ms and stops here.
		double oldValue = 0;
		try {
			oldValue = Double.parseDouble(item.value);
		} catch (Exception e) {
			e.printStackTrace();
			ToastWindow.makeToast(getContext(), "非法字符", 2000, 0).showAndScheduleHide();
			return;
		}
		// Compared after rounding. An old value of "10.50" and an input of "10.5" both give 10.5,
		// so the no-change tip is shown.
		if (oldValue == newValue) {
			showMessage("数值没有变化", item.id);
		} else {
			/**
			 * 规则说明：
			 * 
			 * 1.a个股股价涨至（≤99999集合竞价）。2.b个股股价跌至（≤99999集合竞价） 3.c日涨跌幅上上（≤999）
			 * 4.d日涨跌幅下上（≤100）5.e连续一天股价上涨（1-99）6.f连续一天股价下跌（1-99）
			 */
			if ("a".equals(item.template)) {
				// 个股股价涨至（≤99999集合竞价）
				if (newValue > 99999) {
					// Each template has its own upper bound checked before any market data is
					// fetched: a and b 99999, c 999, d 100, e and f 99. For example, template c
					// with 1000 shows a tip and stops.
					showMessage("股价过高", item.id);
					return;
				}
			} else if ("b".equals(item.template)) {
				// 个股股价跌至（≤99999集合竞价）
				if (newValue > 99999) {
					showMessage("股价过高", item.id);
					return;
				}
			} else if ("c".equals(item.template)) {
				// 日涨跌幅上上（≤999)
				if (newValue > 999) {
					showMessage("日涨幅过高", item.id);
					return;
				}
			} else if ("d".equals(item.template)) {
				// 日涨跌幅下上（≤100）
				if (newValue > 100) {
					showMessage("日跌幅过高", item.id);
					return;
				}
			} else if ("e".equals(item.template)) {
				// 连续一天股价上涨（1-99）
				if (newValue > 99) {
					showMessage("涨跌幅过高", item.id);
					return;
				}
			} else if ("f".equals(item.template)) {
				// 连续一天股价下跌（1-99）
				if (newValue > 99) {
					showMessage("涨跌幅过高", item.id);
					return;
				}
			} else {
				// 模板类型匹配失败
				return;
			}
			// Reached only when the template is known and the value is within its bound. The quote
			// reply then runs validatePriceRule.
			priceRequest = new PriceChangeRequest(item, newValue);
			priceRequest.request();
		}
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput() {
		// Uses whichever child holds focus. With nothing focused, nothing happens. imm is set in
		// onFinishInflate.
		View view = findFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// 单击列表项
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		hideSoftInput();
		List<AlarmItem> currList = adapter.getData();
		if (currList != null) {
			// The position is reduced by one before indexing, so the row at list position 1
			// selects adapter item 0. selectedId is stored so the watcher and getView can pair
			// cached input with this row.
			selectedIndex = position - 1;
			AlarmItem item = currList.get(selectedIndex);
			if (item != null) {
				selectedId = item.id;
				showEditPanel(view, item.value);
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////
	@Override
	public void onPageFinishInflate() {
	}

	/**
	 * 获取自定义标题
	 */
	@Override
	public TitleBarStruct getTitleStruct() {
		// Returns null unless parseRuntimeParam turned the title on. In that case a custom middle
		// view is built.
		TitleBarStruct config = null;
		if (titleEnabled) {
			config = new TitleBarStruct();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View titleV = inflater.inflate(2130904810, null);
			Button tipButton = (Button) titleV.findViewById(R.id.tip_button);
			// This local addButton is the title bar's button and hides the field of the same name.
			Button addButton = (Button) titleV.findViewById(R.id.add_button);
			tipButton.setTextColor(ThemeManager.getColor(getContext(), 2131493793));
			tipButton.setBackgroundResource(2130839373);
			addButton.setTextColor(ThemeManager.getColor(getContext(), 2131493787));
			addButton.setBackgroundResource(2130839378);
			// Only the tip button gets a click listener here.
			tipButton.setOnClickListener(new PreWarningAddClickListener(this));
			config.setMiddleView(titleV);
		}
		return config;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	public int OnNotifyProcess(String stuffText) {
		// Ignores the text and always returns 0.
		return 0;
	}

	@Override
	public void onForeground() {
		// 风格改变
		applyTheme();
		// Puts the soft input into resize mode while the page is in front; onBackground switches
		// it back.
		setInputMethod(true);
	}

	@Override
	public void onBackground() {
		setInputMethod(false);
		// 隐藏键盘
		hideSoftInput();
	}

	@Override
	public void onRemove() {
		// Drops a pending timeout message, then frees the instance ids of this view and of each
		// request object created so far.
		handler.removeMessages(1);
		InstanceIdManager.releaseInstanceId(this);

		if (refreshRequest != null) {
			InstanceIdManager.releaseInstanceId(refreshRequest);
		}
		if (loadMoreRequest != null) {
			InstanceIdManager.releaseInstanceId(loadMoreRequest);
		}
		if (deleteRequest != null) {
			InstanceIdManager.releaseInstanceId(deleteRequest);
		}
		if (updateRequest != null) {
			InstanceIdManager.releaseInstanceId(updateRequest);
		}
		if (priceRequest != null) {
			InstanceIdManager.releaseInstanceId(priceRequest);
		}
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerRemove() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// RequestReceiver override
	@Override
	public void request() {
		// Sends the first-page list query, and only when a user name exists. The account is
		// unscrambled, trimmed and URL-encoded. The user id is unscrambled but not encoded, and
		// state is fixed at 1. A full queue or an encoding error is printed and the request is
		// dropped.
		try {
			UserInfo info = MiddlewareProxy.getUserInfo();
			if (info != null && info.getUserName() != null) {
				int instanceId = InstanceIdManager.allocateInstanceId(this);
				StringBuffer url = new StringBuffer("host=alarm\r\n");
				url.append("url=index.php?reqtype=selectalarm&alarmtype=2&iswebapp=1&platform=gphone&appname=");
				url.append(getResources().getString(2131167747));
				String account = URLEncoder.encode(StringUnscrambler.unscramble(info.getUserName().trim()), "UTF-8");
				url.append("&account=").append(account);
				int state = 1;
				url.append("&state=").append(state);
				String userid = info.getUserId() == null ? "" : info.getUserId().trim();
				url.append("&userid=").append(StringUnscrambler.unscramble(userid));
				MiddlewareProxy.request(4203, 1101, instanceId, url.toString());
			}
		} catch (QueueFullException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException uee) {
			uee.printStackTrace();
		}
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// 是否显示标题
		if (param != null && param.getValueType() == 9) {
			Object value = param.getValue();
			if (value instanceof Boolean) {
				titleEnabled = (Boolean) value;
			}
		}
	}

	@Override
	public void receive(StuffBaseStruct message) {
		// Replies other than StuffResourceStruct are ignored. A non-empty list goes to
		// PreWarningListUpdateRunnable; an empty or unparsable reply posts
		// PreWarningShowListRunnable instead.
		if (message instanceof StuffResourceStruct) {
			StuffResourceStruct bresponse = (StuffResourceStruct) message;
			ByteArrayInputStream in = new ByteArrayInputStream(bresponse.getBuffer());
			ArrayList<AlarmItem> list = parseAlarmList(in);
			if (list != null && list.size() > 0) {
				post(new PreWarningListUpdateRunnable(this, list));
			} else {
				post(new PreWarningShowListRunnable(this));
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	private Handler handler = new PreWarningHandler(this);

	private void startRefresh() {
		// updateLocalItem uses this when the changed alarm cannot be patched locally. Unlike a
		// pull, it queues no timeout.
		refreshRequest = new RefreshListRequest();
		refreshRequest.request();
	}

	private void scheduleRefresh() {
		// Posts PreWarningRefreshCompleteRunnable. Both paged replies call this first, and so does
		// notifyRefreshComplete.
		post(new PreWarningRefreshCompleteRunnable(this));
	}

	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		private PullRefreshListener() {

		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Each pull creates a fresh request object and queues message 1 for 20000 ms later.
			// The reply removes that message, so the handler only gets it when no reply arrives
			// within 20 seconds.
			refreshRequest = new RefreshListRequest();
			refreshRequest.request();
			handler.sendEmptyMessageDelayed(1, 20000);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadMoreRequest = new LoadMoreRequest();
			loadMoreRequest.request();
			handler.sendEmptyMessageDelayed(1, 20000);
		}

	}

	/**
	 * Builds the list query shared by refresh (1) and load more (2); other types get the base
	 * query. Returns null without a user name, on an encoding failure, or for load more with an
	 * empty list. Load more appends the last item's id and gettype=2, e.g. a last id of 57 gives
	 * "&id=57&gettype=2".
	 */
	public String getRequestText(int reqType) {
		String url = null;
		UserInfo info = MiddlewareProxy.getUserInfo();
		if (info != null && info.getUserName() != null) {
			StringBuffer content = new StringBuffer("host=alarm\r\n");
			content.append("url=index.php?reqtype=selectalarm&alarmtype=2&iswebapp=1&platform=gphone&appname=");
			content.append(getResources().getString(2131167747));

			try {
				String account = URLEncoder.encode(StringUnscrambler.unscramble(info.getUserName().trim()), "UTF-8");
				content.append("&account=").append(account);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			int state = 1;
			content.append("&state=").append(state);
			String userId = info.getUserId() == null ? "" : info.getUserId().trim();
			content.append("&userid=").append(StringUnscrambler.unscramble(userId));
			if (reqType == 1) {// refresh
			} else if (reqType == 2) {// loadmore
				List<AlarmItem> data = adapter.getData();
				if (data == null || data.size() == 0) {
					return null;
				}
				String id = data.get(data.size() - 1).id;
				content.append("&id=").append(id);
				content.append("&gettype=2");
			}
			url = content.toString();
		}
		return url;
	}

	/**
	 * 下拉刷新列表请求
	 * 
	 */
	public class RefreshListRequest implements NetWorkClinet {

		/** 所在页面，供投递的 runnable 使用 */
		public final CheckPreWarningListView view = CheckPreWarningListView.this;

		private RefreshListRequest() {
		}

		@Override
		public void request() {
			try {
				int instanceId = InstanceIdManager.allocateInstanceId(this);
				// A null URL, such as load more with no data, sends nothing.
				String url = getRequestText(1);
				if (url != null && !"".equals(url)) {
					MiddlewareProxy.request(4203, 1101, instanceId, url, true, false);
				}
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void receive(StuffBaseStruct message) {
			// Cancels the 20-second timeout first, then posts the refresh-complete runnable before
			// parsing. A non-empty list goes to PreWarningListRefreshRunnable and an empty one to
			// PreWarningEmptyViewRunnable. The id is freed whatever the message type.
			handler.removeMessages(1);
			scheduleRefresh();
			if (message instanceof StuffResourceStruct) {
				StuffResourceStruct bresponse = (StuffResourceStruct) message;
				ByteArrayInputStream in = new ByteArrayInputStream(bresponse.getBuffer());
				ArrayList<AlarmItem> list = parseAlarmList(in);
				if (list != null && list.size() > 0) {
					post(new PreWarningListRefreshRunnable(this, list));
				} else {
					post(new PreWarningEmptyViewRunnable(this));
				}
			}
			InstanceIdManager.releaseInstanceId(this);
		}
	}

	/**
	 * 上拉加载请求
	 * 
	 */
	public class LoadMoreRequest implements NetWorkClinet {

		/** 所在页面，供投递的 runnable 使用 */
		public final CheckPreWarningListView view = CheckPreWarningListView.this;

		private LoadMoreRequest() {
		}

		@Override
		public void request() {
			try {
				int instanceId = InstanceIdManager.allocateInstanceId(this);
				String url = getRequestText(2);
				if (url != null && !"".equals(url)) {
					MiddlewareProxy.request(4203, 1101, instanceId, url, true, false);
				}
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void receive(StuffBaseStruct message) {
			// Same as the refresh reply, except the parsed list, even when null, is posted
			// unchanged to PreWarningLoadMoreRunnable.
			handler.removeMessages(1);
			scheduleRefresh();
			if (message instanceof StuffResourceStruct) {
				StuffResourceStruct bresponse = (StuffResourceStruct) message;
				ByteArrayInputStream in = new ByteArrayInputStream(bresponse.getBuffer());
				ArrayList<AlarmItem> list = parseAlarmList(in);
				post(new PreWarningLoadMoreRunnable(this, list));
			}
			InstanceIdManager.releaseInstanceId(this);
		}
	}

	/**
	 * 删除预警请求对象
	 * 
	 */
	public class DeleteAlarmRequest implements NetWorkClinet {

		/** 所在页面，供投递的 runnable 使用 */
		public final CheckPreWarningListView view = CheckPreWarningListView.this;

		public String alarmId = null;

		public DeleteAlarmRequest(String alermId) {
			// The id of the row that was open when delete was tapped.
			this.alarmId = alermId;
		}

		@Override
		public void request() {
			try {
				int instanceId = InstanceIdManager.allocateInstanceId(this);
				// Without user info or a user name, buildDeleteUrl gives null and nothing is sent.
				String url = buildDeleteUrl();
				if (url != null && !"".equals(url)) {
					MiddlewareProxy.request(4203, 1101, instanceId, url);
				}
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void receive(StuffBaseStruct message) {
			if (message instanceof StuffResourceStruct) {
				StuffResourceStruct response = (StuffResourceStruct) message;
				int sc = response.getType();
				// Only an xml reply (type 4) is parsed. Result code 1 and result code 0 each post their
				// own runnable, and any other result is ignored. The instance id is released in
				// every case.
				if (sc == 4) {
					ByteArrayInputStream bais = new ByteArrayInputStream(response.getBuffer());
					AlarmResponseParser.DeleteAlarmResult result = AlarmResponseParser.getInstance().parseDeleteAlarm(bais);
					if (result != null) {
						int resultCode = result.getResultCode();
						if (resultCode == 1) {
							post(new PreWarningDeleteRunnable(this));
						} else if (resultCode == 0) {
							post(new PreWarningDeleteNoticeRunnable(this));
						}
					}
				}
			}
			InstanceIdManager.releaseInstanceId(this);
		}

		/**
		 * 创建删除请求URL
		 * 
		 * @return URL
		 */
		private String buildDeleteUrl() {
			// The query carries reqtype=deletealarm, the encoded account, the unscrambled user id
			// and the alarm id. It is null when there is no user info or account.
			UserInfo info = MiddlewareProxy.getUserInfo();
			String url = null;
			if (info != null) {
				String account = info.getUserName();
				try {
					if (account != null) {
						StringBuffer buffer = new StringBuffer("host=alarm\r\n");
						buffer.append("url=index.php?reqtype=deletealarm&platform=gphone&appname=");
						buffer.append(getResources().getString(2131167747));
						account = URLEncoder.encode(StringUnscrambler.unscramble(info.getUserName().trim()), "UTF-8");
						buffer.append("&account=").append(account);
						String userid = info.getUserId() == null ? "" : info.getUserId().trim();
						buffer.append("&userid=").append(StringUnscrambler.unscramble(userid));
						buffer.append("&id=").append(alarmId);
						url = buffer.toString();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return url;
		}
	}

	/**
	 * 修改预警阈值请求对象
	 * 
	 */
	public class SetAlarmValueRequest implements NetWorkClinet {

		/** 所在页面，供投递的 runnable 使用 */
		public final CheckPreWarningListView view = CheckPreWarningListView.this;

		private String alarmId = null;
		private double value = 0;

		public SetAlarmValueRequest(String alermId, double newValue) {
			// newValue has already passed both the local check and the quote check.
			this.alarmId = alermId;
			this.value = newValue;
		}

		@Override
		public void request() {
			try {
				int instanceId = InstanceIdManager.allocateInstanceId(this);
				String url = buildSetUrl();
				if (url != null && !"".equals(url)) {
					MiddlewareProxy.request(4203, 1101, instanceId, url);
				}
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void receive(StuffBaseStruct message) {
			if (message instanceof StuffResourceStruct) {
				StuffResourceStruct response = (StuffResourceStruct) message;
				int sc = response.getType();
				// Same pattern as delete: an xml reply (type 4) is parsed, and result code 1 carries the parsed
				// result on to the UI.
				if (sc == 4) {
					ByteArrayInputStream bais = new ByteArrayInputStream(response.getBuffer());
					AlarmResponseParser.SetAlarmResult result = AlarmResponseParser.getInstance().parseSetAlarm(bais);
					if (result != null) {
						int resultCode = result.getResultCode();
						if (resultCode == 1) {
							post(new PreWarningQueryResultRunnable(this, result));
						} else if (resultCode == 0) {
							// Result code 0 posts the error toast; any other code posts nothing.
							post(new PreWarningErrorToastRunnable(this));
						}
					}
				}
			}
			InstanceIdManager.releaseInstanceId(this);
		}

		/**
		 * 创建阈值修改的请求URL
		 * 
		 * @return URL
		 */
		private String buildSetUrl() {
			// Unlike the other queries, this one carries no account parameter. The value is
			// appended with Double.toString, e.g. 10.5 gives "&value=10.5".
			String url = null;
			UserInfo info = MiddlewareProxy.getUserInfo();
			if (info != null && info.getUserName() != null) {
				StringBuffer buffer = new StringBuffer("host=alarm\r\n");
				buffer.append("url=index.php?reqtype=setalarmvalue&platform=gphone&appname=");
				buffer.append(getResources().getString(2131167747));
				buffer.append("&id=").append(alarmId);
				buffer.append("&value=").append(value);
				String userid = info.getUserId() == null ? "" : info.getUserId().trim();
				buffer.append("&userid=").append(StringUnscrambler.unscramble(userid));
				url = buffer.toString();
			}
			return url;
		}

		/**
		 * 更新两种方式：<br>
		 * 1.本地直接更新 ，拼接数据 2.进行服务器请求（更新列表）
		 * 
		 * @param alerm
		 *            预警ID
		 */
		private void updateLocalItem(String alerm) {
			// alerm is the id the item will carry afterwards. With a usable id, the item that has
			// this request's alarmId is taken out, its value is reformatted and replaced in
			// describe, it gets the new id, and it goes back at the head. For example, an old
			// value of "10.50" and a new value of 11 on an ordinary code give "11.00". No new id,
			// or no match, falls back to a full refresh. An empty list does neither.
			if (alerm != null && !"".equals(alerm)) {
				List<AlarmItem> currData = getListAdapter(CheckPreWarningListView.this).getData();
				if (currData != null && currData.size() > 0) {
					AlarmItem temp = null;
					boolean found = false;
					for (int index = 0; index < currData.size(); index++) {
						temp = currData.get(index);
						String currAlerm = temp.id;
						if (alarmId.equals(currAlerm)) {
							currData.remove(temp);
							found = true;
							break;
						}
					}
					if (!found) {
						startRefresh();
						return;
					}
					// temp is the removed matching item, because the loop breaks on it.
					String old = temp.value;
					String describe = temp.describe;
					String stockcode = temp.stockCode;
					String num = formatPriceValue(stockcode, value);
					describe = describe.replaceAll(old, num);
					temp.value = num;
					temp.describe = describe;
					// 更新ID
					temp.id = alerm;
					// 数据集合添加在头部
					currData.add(0, temp);
					getListAdapter(CheckPreWarningListView.this).notifyDataSetChanged();
				}
			} else {
				startRefresh();
			}
		}

		public void updateAlarmValue(String alarmId) {
			// The argument becomes the item's new id. The item itself is found by this request's
			// own alarmId.
			updateLocalItem(alarmId);
		}

	}

	/**
	 * 查询股票价格
	 */
	public class PriceChangeRequest implements NetWorkClinet {

		/** 所在页面，供投递的 runnable 使用 */
		public final CheckPreWarningListView view = CheckPreWarningListView.this;

		/**
		 * Only the first reply is handled. Later replies just release the id again.
		 */
		private boolean response = false;
		private AlarmItem item;
		private double newValue;

		public PriceChangeRequest(AlarmItem item, double newValue) {
			this.item = item;
			this.newValue = newValue;
		}

		@Override
		public void request() {
			// The request text is only the stock code line, built from the item's code.
			StringBuilder param = new StringBuilder();
			final String STOCK_CODE = "\r\nstockcode=";
			param.append(STOCK_CODE).append(item.stockCode);
			try {
				int instanceid = InstanceIdManager.allocateInstanceId(this);// 独立请求这里请将请求的实例id管理起来以备释放时使用
				MiddlewareProxy.request(2205, 1260, instanceid, param.toString());
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void receive(StuffBaseStruct message) {
			// The id is freed before anything else is done.
			InstanceIdManager.releaseInstanceId(this);
			if (!response) {
				response = true;
				if (message instanceof StuffTableStruct) {
					StuffTableStruct data = (StuffTableStruct) message;
					// One column per field id, in FIELD_IDS order, so the indexes below follow
					// that array.
					String[][] temp = new String[FIELD_IDS.length][];
					for (int i = 0; i < FIELD_IDS.length; i++) {
						if (FIELD_IDS[i] == 4) {
							temp[i] = new String[1];
							Object obj = data.getExtData(FIELD_IDS[i]);
							if (obj != null) {
								temp[i][0] = obj.toString();
							}
						} else {
							temp[i] = data.getData(FIELD_IDS[i]);
						}
					}
					try {
						// Indexes 3 and 4 give the code and the name. The low text is cut at '%'
						// before parsing, e.g. "2.35%" gives 2.35, while "--" or null leaves low
						// unset. A number that fails to parse skips the check, and nothing is
						// posted.
						PrewraningAddCondition.StockInfo info = new PrewraningAddCondition.StockInfo(temp[3][0], temp[4][0]);
						info.setCode(temp[3][0]);
						info.setName(temp[4][0]);
						info.setHigh(Double.parseDouble(temp[0][0]));
						info.setPrice(Double.parseDouble(temp[1][0]));
						String low = temp[2][0];
						if (low != null && !"--".equals(low)) {
							double lowPrice = Double.parseDouble(low.substring(0, low.indexOf("%")));
							info.setLow(lowPrice);
						}
						validatePriceRule(info, item, newValue);
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (message instanceof StuffTextStruct) {
					// A text reply carries a message, shown as a toast when it is non-empty.
					StuffTextStruct error = (StuffTextStruct) message;
					String msg = error.getContent();
					if (msg != null && msg.length() > 0) {
						post(new PreWarningToastRunnable(this, msg));
					}
				}
			}
		}
	}

	/**
	 * 校验新阈值后发起设置请求
	 * 
	 * @param info
	 *            股票信息类
	 * @param alerm
	 *            预警实体
	 * @param newValue
	 *            新阈值
	 */
	private void validatePriceRule(PrewraningAddCondition.StockInfo info, AlarmItem alerm, double newValue) {
		// Second check, run with the quote data. Template a rejects values below the high field, b
		// rejects values above it, c rejects values above 999 or below the low field, d rejects
		// values below the low field's absolute value, and e and f reject values above 99. Unknown
		// templates stop silently.
		if (info == null || alerm == null) {
			return;
		}
		/**
		 * 规则说明：
		 * 
		 * 1.a个股股价涨至（≤99999集合竞价）。2.b个股股价跌至（≤99999集合竞价） 3.c日涨跌幅上上（≤999)
		 * 4.d日涨跌幅下上（≤100）5.e连续一天股价上涨（1-99）6.f连续一天股价下跌（1-99）
		 */
		/**
		 * 新增预警规则 <br>
		 * 1.a 个股股价涨至（当前股价≥输入股价）<br>
		 * 2.b 个股股价跌至（当前股价≤输入股价） 3.c日涨跌幅上涨至（当前涨跌幅≥输入涨跌幅)<br>
		 * 4.d日涨跌幅下跌至（当前涨跌幅≤输入涨跌幅）<br>
		 * 5.e 连续一天股价上涨（输入≤99）<br>
		 * 6.f 连续一天股价下跌（输入≤99）
		 */
		if ("a".equals(alerm.template)) {
			// 涨至
			Double comp = info.getHigh();
			if (newValue > 99999) {
				showMessage("股价过高", alerm.id);
				return;
			}
			// Example: template a with a high field of 10.00 and a new value of 9.5 shows the
			// 低于当前价 tip and stops.
			if (newValue < comp) {
				showMessage("提示：低于当前价", alerm.id);
				return;
			}
		} else if ("b".equals(alerm.template)) {
			// 跌至
			double comp = Double.valueOf(info.getHigh());
			if (newValue > comp) {
				showMessage("提示：高于当前价", alerm.id);
				return;
			}
		} else if ("c".equals(alerm.template)) {
			// 涨跌幅涨至
			Double comp = info.getLow();
			if (newValue > 999) {
				showMessage("提示：日涨幅过高", alerm.id);
				return;
			}
			if (newValue < comp) {
				showMessage("提示：低于当前涨幅", alerm.id);
				return;
			}
		} else if ("d".equals(alerm.template)) {
			// 涨跌幅跌至
			Double comp = info.getLow();
			if (comp > 100) {
				showMessage("提示：日跌幅过高", alerm.id);
				return;
			}
			// Example: a low field of -3.2 and a new value of 2 give 2 < 3.2, so the 低于当前跌幅 tip is
			// shown.
			if (newValue < Math.abs(comp.doubleValue())) {
				showMessage("提示：低于当前跌幅", alerm.id);
				return;
			}
		} else if ("e".equals(alerm.template)) {
			// 连续一天股价上涨
			if (newValue > 99) {
				showMessage("提示：涨跌幅过高", alerm.id);
				return;
			}
		} else if ("f".equals(alerm.template)) {
			// 连续一天股价下跌
			if (newValue > 99) {
				showMessage("提示：涨跌幅过高", alerm.id);
				return;
			}
		} else {
			// 模板类型匹配失败
			return;
		}
		// Reached only when the template's checks pass. The runnable receives the item and the
		// checked value.
		post(new PreWarningRequestRunnable(this, alerm, newValue));
	}

	// ///////////////////////////////////////////////////////以下供runnable调用

	public static int setSelectedIndex(CheckPreWarningListView view, int selectedIndex) {
		// Each setter stores the value on the given view and returns the same value.
		view.selectedIndex = selectedIndex;
		return selectedIndex;
	}

	public static LinearLayout setLastEditPanel(CheckPreWarningListView view, LinearLayout lastEditPanel) {
		view.lastEditPanel = lastEditPanel;
		return lastEditPanel;
	}

	public static void notifyRefreshComplete(CheckPreWarningListView view) {
		view.scheduleRefresh();
	}

	public static String[] setPendingInput(CheckPreWarningListView view, String[] pendingInput) {
		// Replaces the cache array itself, so the watcher and getView read the new array from then
		// on.
		view.pendingInput = pendingInput;
		return pendingInput;
	}

	public static LinearLayout getEditPanel(CheckPreWarningListView view) {
		return view.editPanel;
	}

	public static LinearLayout setEditPanel(CheckPreWarningListView view, LinearLayout editPanel) {
		view.editPanel = editPanel;
		return editPanel;
	}

	public static void hideKeyboard(CheckPreWarningListView view) {
		view.hideSoftInput();
	}

	public static AlarmListAdapter getListAdapter(CheckPreWarningListView view) {
		return view.adapter;
	}

	public static PullToRefreshListView getPullListView(CheckPreWarningListView view) {
		return view.pullListView;
	}

	public static RelativeLayout getHeaderLayout(CheckPreWarningListView view) {
		return view.headerLayout;
	}

	public static String getSelectedId(CheckPreWarningListView view) {
		return view.selectedId;
	}

	public static void closeEditPanel(CheckPreWarningListView view) {
		// Follows hideEditPanel's rule, so a panel that is not visible is left as it is.
		view.hideEditPanel();
	}
}
