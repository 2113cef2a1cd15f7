/*
 * Abstract list view that asks a middleware for a window of table rows around the visible part of
 * the list, turns each table result into a row-by-column model, and draws each row as a name, a
 * coloured price and a switchable third value. request() queues a request through the middleware
 * buffer, while refreshTableItems() sends one at once whenever the visible rows leave the window
 * the current model covers. receive() builds a new model and posts it to the handler, which hands
 * it to the adapter in one step. Subclasses supply the frame id, the page id and the request body.
 * A SpeedTester made on each foreground timing records request, receive and draw end, then is
 * handed to the middleware.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.SimpleTable;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.net.SpeedTester;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

public abstract class MarketTableBase extends SimpleTable implements Component, 
        NetWorkClinet, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
	
    protected abstract int getFrameId();
    protected abstract int getPageId();
    /**
     * Gets the first row to fetch and a row count from getRequestText; the count is never below
     * 20.
     */
    protected abstract void appendRequestContent(StringBuilder sb, int startPos, int maxSize);

	public MarketTableBase(Context context) {
		super(context);
	}

	public MarketTableBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarketTableBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Extra rows fetched beyond each visible edge; visible rows 30..40 while scrolling ask for
	 * rows 20..50.
	 */
	private static final int OFFSET = 10;

	protected MarketTableBaseAdapter adapter;

	/**
	 * Built with the view, so it posts to the looper of the thread that created the view; the
	 * model swap in updateModelAndNotifyAdapter runs there.
	 */
	private Handler handler = new Handler();

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void parseRuntimeParam(EQParam argv) {
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// The adapter exists only from here on; until then refreshTableItems and getRequestText
		// see a null adapter and use their fallbacks.
		init();
	}
	
	private void init() {
		adapter = new MarketTableBaseAdapter();
		setAdapter(adapter);
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
		        // Flips which column the third value shows for every row, not just the tapped one.
		        // getView makes this the click listener of each row's background.
		        adapter.isZhangDieZhi = !adapter.isZhangDieZhi;
		        adapter.notifyDataSetChanged();
		}
	}

    @Override
    public void onActivity() {
    }

    @Override
    public int OnNotifyProcess(String notification) {
        return 0;
    }

	@Override
	public void onForeground() {
	    // A fresh tester on each foreground; dispatchDraw drops it once it is valid, so each
	    // foreground gives at most one measurement.
	    speedTester = new SpeedTester();
	}

    @Override
    public void onBackground() {
    }

	private int mFirstVisibleItem;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		// 从其他状态变到静止状态时，才检查
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (mFirstVisibleItem != getFirstVisiblePosition()) {
				mFirstVisibleItem = getFirstVisiblePosition();
			}
		}
	}

	@Override
	protected void refreshTableItems() {
	    super.refreshTableItems();
	    if (adapter == null) {
	        return;
	    }
	    
	    MarketTableBaseModel model = adapter.getModel();
	    if (model == null) {
	        return;
	    }
	    
        // If the queue is full, the id stays -1 and the request is still sent with it.
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
    	
		int firstVisibleItem = getFirstVisiblePosition();
		int lastVisibleItem = getLastVisiblePosition();
		int scrollPos = model.scrollPos;
		// With scrollPos 40 and rows 20, the model covers positions 40..59. A first visible item
		// of 35 (below 40) or a last visible item of 60 (at or past 60) triggers a fetch. The rows
		// > 0 check keeps an empty model from always triggering on the second test.
		if (firstVisibleItem < scrollPos || (lastVisibleItem >= (scrollPos + model.rows) && model.rows > 0)) {
            // Goes through MiddlewareProxy.request instead of the buffer used by request(), and
            // records nothing on the speed tester.
            MiddlewareProxy.request(getFrameId(), getPageId(), id, getRequestText());
        }
	}

	private SpeedTester speedTester;

	@Override
	public void request() {
	    if (speedTester != null) {
	        speedTester.recordRequest();
	    }

		int id = -1;
		try {
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		MiddlewareProxy.addRequestToBuffer(getFrameId(), getPageId(), id, getRequestText());
	}

	@Override
	public void receive(StuffBaseStruct stuff) {
	    // Reads the field once, so the null check and the call use the same object even if
	    // dispatchDraw clears the field in between.
	    SpeedTester tester = speedTester;
	    if (tester != null) {
	        tester.recordReceive();
	    }

		// Timing is already recorded, but null or non-table results leave the model unchanged.
		if (stuff == null || (!(stuff instanceof StuffTableStruct))) {
			return;
		}

		final StuffTableStruct struct = (StuffTableStruct) stuff;
		updateModelAndNotifyAdapter(struct);
	}

	private void updateModelAndNotifyAdapter(final StuffTableStruct struct) {
        int rows = struct.getRow();
        int cols = struct.getCol();

        int[] headerIds = struct.getTableDataIds();
        if (headerIds == null) {
            return;
        }
        
        // Values are stored as [row][column], with column i matching headerIds[i]. Each data and
        // colour array must hold at least rows entries.
        String[][] values = new String[rows][headerIds.length];
        int[][] colors = new int[rows][headerIds.length];
        String[] tableHeads = struct.getTableHead();
        
        int len = headerIds.length;
        for (int i = 0; i < len && i < headerIds.length; i++) {
            int id = headerIds[i];
            String[] data = struct.getData(id);
            int[] color = struct.getDataColor(id);

            // A column without data or colours keeps null values and 0 colours in every row.
            if (data != null && color != null) {
                for (int j = 0; j < rows; j++) {
                    values[j][i] = data[j];
                    colors[j][i] = color[j];
                }
            }
        }

        final MarketTableBaseModel model = new MarketTableBaseModel();
        model.ids = headerIds;
        model.rows = rows;
        model.cols = cols;
        model.values = values;
        model.colors = colors;
        model.tableHeads = tableHeads;
        
        // When the type bits under 0x7000 equal 8192, the extra value is read as an Integer;
        // otherwise totalSize stays 0 and getCount falls back to rows.
        int type = struct.getDataType(34056);
        if ((type & 0x7000) == 8192) {
            Object obj = struct.getExtData(34056);
            model.totalSize = (obj == null) ? 0 : ((Integer) obj).intValue();
        }
        
        // Same test for the start index; if it fails, scrollPos stays 0 and the rows line up with
        // list position 0.
        type = struct.getDataType(34055);
        if ((type & 0x7000) == 8192) {
            Object obj = struct.getExtData(34055);
            model.scrollPos = (obj == null) ? 0 : ((Integer) obj).intValue();
        }
        
        // The model is complete before it is posted, so getView never sees a half-filled one. The
        // null check covers an adapter that onRemove cleared before the post ran.
        handler.post(new Runnable() {
            public void run() {
                if (adapter == null) {
                    return;
                }
                adapter.setData(model);
                adapter.notifyDataSetChanged();
            }
        });
	}

	/**
	 * With no model, asks for rows 0..19. When idle, start stays 0 and end is the last visible row
	 * plus OFFSET, capped at count - 1. When touch-scrolling or flinging, both edges widen by
	 * OFFSET. With visible rows 30..40 and count 100, touch scroll gives 20..50 (31 rows) and idle
	 * gives 0..50 (51 rows).
	 */
	private String getRequestText() {
		StringBuilder sb = new StringBuilder();

		int start = 0;
		int end = 0;
		int fvp = getFirstVisiblePosition();
        int lvp = getLastVisiblePosition();
        MarketTableBaseModel model = getModel();
        
		if (model == null || adapter == null || (model.rows <= 0)) {
			end = 19;
		} else {
		    if(gesture == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){  
		        end = lvp + OFFSET;
                end = Math.min(end, adapter.getCount() - 1);
		    } else if (gesture == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
		        start = fvp - OFFSET;
		        end = lvp + OFFSET;
                start = Math.max(start, 0);
                end = Math.min(end, adapter.getCount() - 1);
            } else if (gesture == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
		        start = fvp - OFFSET;
		        end = lvp + OFFSET;
		        start = Math.max(start, 0);
                end = Math.min(end, adapter.getCount() - 1);
            }
		}

		// Any other gesture value leaves start and end at 0, giving 1. That, and windows such as
		// 0..9, are raised to 20.
		int maxSize = end - start + 1;
		if (maxSize < 20) {
			maxSize = 20;
		}

		appendRequestContent(sb, start, maxSize);

		return sb.toString();
	}

	@Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Records draw end after every draw until the tester reports valid. It is then handed off
        // and cleared, so later draws record nothing until the next onForeground.
        if (speedTester != null) {
            speedTester.recordDrawEnd();
            if (speedTester.isVaild()) {
                MiddlewareProxy.recordSpeedTester(speedTester);
                speedTester = null;
            }
        }
    }

    @Override
	public void onRemove() {
		// Clearing the adapter makes model updates already posted return early.
		QueueManagement.remove(this);
		if (adapter != null) {
			adapter = null;
		}
	}

	private MarketTableBaseModel getModel() {
		return (adapter != null) ? adapter.getModel() : null;
	}

	/**
	 * Hook for reformatting a cell; rowId carries the column id being shown, not a row.
	 */
	protected String standardData(String originalValue, int rowId) {
	    return originalValue;
	}
	
	protected int getCodeDef() {
		return 4;
	}

	/**
	 * Column ids that getView reads for the first line, the second line and the two choices of
	 * third value; subclasses override them to show other columns.
	 */
	protected int getFirstLineDef() {
		return 55;
	}

	protected int getSecondLineDef() {
		return 10;
	}

	
	protected int getThirdLineDef() {
        return 34818;
    }

	protected int getOtherLineDef() {
		return 34821;
	}

	class MarketTableBaseAdapter extends BaseAdapter {

		private MarketTableBaseModel model;

		public MarketTableBaseAdapter() {

		}

		int defaultColor = -1;
		String defaultOther = "--";

		int layout_res_id = R.layout.view_simple_table_item;
		/**
		 * Shown as the name for positions outside the loaded window.
		 */
		String defaultCodeName = getResources().getString(R.string.list_loading);

		public void setData(MarketTableBaseModel model) {
			this.model = model;
		};

		public MarketTableBaseModel getModel() {
			return model;
		}

		@Override
		public int getCount() {
			if (model != null) {
				// With totalSize 500 and rows 20, the list shows 500 positions, but only the 20
				// loaded ones hold data.
				return (model.totalSize > 0) ? model.totalSize : model.rows;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		boolean isZhangDieZhi;
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int correctionPos = position;

			View view = null;
			if (model == null) {
				correctionPos = 0;
			} else {
				// Maps a list position into the loaded window: with scrollPos 40, position 45
				// becomes 5 and position 30 becomes -10, which falls back to placeholders.
				if (model.scrollPos > 0) {
					correctionPos = position - model.scrollPos;
				}
			}
			
			if (convertView == null) {
				view = View.inflate(getContext(), layout_res_id, null);
			} else {
				view = convertView;
			}

			// 第一行名称
			TextView tv1 = (TextView) view.findViewById(R.id.view_simple_table_item_name);
			String desName = defaultCodeName;
			if (model != null && correctionPos >= 0 && correctionPos < model.rows) {
				desName = model.getValueById(correctionPos, getFirstLineDef());
			}
			// Removes every space from the name before showing it.
			desName = (desName != null) ? desName.replaceAll(" ", "") : desName;
			tv1.setText(desName);
			

			// 第二行
			TextView tv2 = (TextView) view.findViewById(R.id.view_simple_table_item_price);
			int c = defaultColor;
			if (model != null && correctionPos >= 0 && correctionPos < model.rows) {
				// Outside the window the colour stays -1 and is passed through the same theme
				// transform.
				c = model.getColorById(correctionPos, getSecondLineDef());
			}
			// The server's colours (and the default -1, white) as the theme shows them.
			tv2.setTextColor(HexinUtils.getTransformedColor(c, getContext()));
			String desc = defaultOther;
			if (model != null && correctionPos >= 0 && correctionPos < model.rows) {
				String originalValue = model.getValueById(correctionPos, getSecondLineDef());
				// The second argument is the column id.
				desc = standardData(originalValue, getSecondLineDef());
			}
			tv2.setText(desc);
			

			// 第三行 涨跌幅或其他相关值
			String standardValue = null;
			String sign = "";
			StringBuffer signBuffer = new StringBuffer();
			// Outside the window, desc keeps "--" from the second line and sign stays empty.
			// Inside it, the returned sign goes to the sign view and the text left in signBuffer
			// goes to the value view.
			if (model != null && correctionPos >= 0 && correctionPos < model.rows) {
			    if(!isZhangDieZhi){
			        String originalValue = model.getValueById(correctionPos, getThirdLineDef());
	                standardValue = standardData(originalValue, getThirdLineDef());
	                sign = HexinUtils.sign(standardValue, signBuffer);
	                desc = signBuffer.toString();
			    }else{
			        String originalValue = model.getValueById(correctionPos, getOtherLineDef());
	                standardValue = standardData(originalValue, getOtherLineDef());
	                sign = HexinUtils.sign(standardValue, signBuffer);
	                desc = signBuffer.toString();
			    }
			}
			
			((TextView) view.findViewById(R.id.view_simple_table_item_switch0)).setText((desc == null) ? defaultOther : desc);
			((TextView) view.findViewById(R.id.view_simple_table_item_sign0)).setText((sign == null) ? "" : sign);
			
			// 背景色
			View root = view.findViewById(R.id.view_simple_table_item_background);
			// standardValue is null outside the window, which gives the normal background.
			root.setBackgroundDrawable(getContext().getResources().getDrawable(bgDrawable(standardValue)));
			root.setOnClickListener(MarketTableBase.this);
			return view;
		}

        /**
         * Strips a trailing % and parses the rest: "+2.35%" gives 2.35, the rise background;
         * "-0.00%" falls within ±0.0000001, the normal one. Text that cannot be parsed is caught
         * and keeps the normal background.
         */
        private int bgDrawable(String text) {
            int drawable = R.drawable.data_normal_bac;
            if (text == null) {
                return drawable;
            }
            float newSingleData = 0;
            try {
                if (text != null && text.endsWith("%")) {
                    String[] newContents = text.split("%");
                    text = newContents[0];
                }
                newSingleData = Float.parseFloat(text);
                if (newSingleData > 0.0000001f) {
                    drawable = R.drawable.data_raise_unsign_bac;
                } else if (newSingleData < -0.0000001f) {
                    drawable = R.drawable.data_fall_unsign_bac;
                } else {
                    drawable = R.drawable.data_normal_bac;
                }
            } catch (Throwable e) {
            }
            return drawable;
        }
	}

	/**
	 * values and colors are indexed [row][i], where i is the position of a column id in ids.
	 */
	protected class MarketTableBaseModel {
		
		int[] ids;
		int rows;
		int cols;

		int totalSize; // 后台返回的列表总数
		int scrollPos; // 后台返回的数据数组的起始下标
		String[] tableHeads;
		String[][] values;
		int[][] colors;

		/**
		 * Finds the column by a linear search of ids. Returns "--" for a row out of range or an id
		 * not present, and may return null for a column that had no data.
		 */
		public String getValueById(int row, int id) {
			String tmp = "--";
			if (rows <= 0 || cols <= 0 || (row < 0 || row >= rows)) {
				return tmp;
			}
			int index = -1;
			for (int i = 0; i < ids.length; i++) {
				if (ids[i] == id) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				tmp = values[row][index];
			}
			return tmp;
		}

		public int getColorById(int row, int id) {
			int tmp = 0;
			if (rows <= 0 || cols <= 0 || (row < 0 || row >= rows)) {
				return tmp;
			}
			int index = -1;
			for (int i = 0; i < ids.length; i++) {
				if (ids[i] == id) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				// Forces full alpha, so 0x00FF0000 becomes 0xFFFF0000. A row out of range or a
				// missing id returns 0.
				tmp = 0xFF000000 | colors[row][index];
			}
			return tmp;
		}

	}

}
