package com.evtanix.android.view.base;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.RequestCallback;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

/**
 * {@link ColumnDragableTableWeiTuo} page view. It implements the
 * {@link ComponentLifecycle2} and {@link RequestReceiver}, registers itself to
 * <code>InstanceIdManager</code> for an instance Id and hands received data
 * over to the UI thread.
 */
public class WeiTuoColumnDragableView extends ColumnDragableTableWeiTuo implements
																	 Component, NetWorkClinet,
																	 RequestCallback
{

	public static final int HANDLE_TABLE_DATA = 1;

	public static final int HANDLE_CTRL_DATA = 2;

	public static final int HANDLE_TEXT_DATA = 3;

	/**
	 * Stays -1 until an instance id is allocated, and remains -1 if the queue is full, since that
	 * exception is only printed.
	 */
	protected int dataQueueId = -1;

	protected MessageHandler messageHandler;

	/**
	 * request() sends only when both ids are not -1. PAGE_ID starts at -1, so request() does
	 * nothing until a page id is assigned.
	 */
	public int FRAME_ID = 3640;

	public int PAGE_ID = -1;

	/** component default request message. */
	public String Default_Request = "";

	public ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model = new ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel();

	/**
	 * Created in initViews with the no-arg Handler constructor, so it runs on the looper of the
	 * thread calling onFinishInflate. Payloads of the wrong type for a message code are dropped.
	 */
	class MessageHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case HANDLE_TABLE_DATA:
				if (msg.obj instanceof StuffTableStruct)
				{
					StuffTableStruct stuffTableStruct = (StuffTableStruct) msg.obj;
					handleTableDataReply(stuffTableStruct,model);
				}
				break;
			case HANDLE_CTRL_DATA:
				if (msg.obj instanceof StuffCtrlStruct)
				{
					StuffCtrlStruct ctrlData = (StuffCtrlStruct) msg.obj;
					handleCtrlDataReply(ctrlData);
				}
				break;
			case HANDLE_TEXT_DATA:
				if (msg.obj instanceof StuffTextStruct)
				{
					StuffTextStruct errorResponse = (StuffTextStruct) msg.obj;
					handleTextDataReply(errorResponse);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Must run after the super class has inflated. receive() depends on messageHandler, which
	 * exists only after this.
	 */
	private void initViews()
	{
		messageHandler = new MessageHandler();
		try
		{
			dataQueueId = InstanceIdManager.allocateInstanceId(this);
		}
		catch (QueueFullException e)
		{
			e.printStackTrace();
		}
		this.setOrientation(LinearLayout.VERTICAL);
		// The layout has to be inflated into this view before the findViewById calls below.
		inflate(getContext(),R.layout.view_table_dragable , this);

		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.android_list);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);

		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.table_header);
		header.setSortable(false);//不能排序
		header.setMhandler(mHandler);
		header.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.table_header_bg));
	}

	public WeiTuoColumnDragableView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public WeiTuoColumnDragableView(Context context)
	{
		super(context);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		initViews();
	}


	/**
	 * Data may arrive off the UI thread, so each reply is posted to messageHandler rather than
	 * handled here. Unrecognised data types are ignored.
	 */
	@Override
	public void receive(StuffBaseStruct data)
	{
		if (data instanceof StuffTableStruct)
		{
			StuffTableStruct stuffTableStruct = (StuffTableStruct) data;
			Message msg = new Message();
			msg.what = HANDLE_TABLE_DATA;
			msg.obj = stuffTableStruct;
			messageHandler.sendMessage(msg);
		}
		else if (data instanceof StuffCtrlStruct)
		{
			Message msg = new Message();
			msg.what = HANDLE_CTRL_DATA;
			msg.obj = data;
			messageHandler.sendMessage(msg);
		}
		else if (data instanceof StuffTextStruct)
		{
			Message msg = new Message();
			msg.what = HANDLE_TEXT_DATA;
			msg.obj = data;
			messageHandler.sendMessage(msg);
		}
	}

	/**
	 * handle control data replies; does nothing by default.
	 *
	 * @param ctrlDataReply
	 */
	public void handleCtrlDataReply(StuffCtrlStruct ctrlDataReply)
	{
	}

	@Override
	public void onPageFinishInflate()
	{
		;
	}

	@Override
	/**
	 * overwrited implementation. need explicitly specify page data by {@link #FRAME_ID} and {@link #PAGE_ID}.<br>
	 * after the receiving data,will call
	 * {@link #handleTableDataReply(StuffTableStruct, ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel)}.
	 * in addtion, the request message is specify by {@link #Default_Request}
	 *
	 */
	public void request()
	{
		if (FRAME_ID != -1 && PAGE_ID != -1)
		{
			request0(Default_Request);
		}
	}

	/**
	 * request page full data with {@link #Default_Request} on current page.
	 */
	public void request0()
	{
		request0(Default_Request);
	}

	/**
	 * request page full data with specify request message on current page.after
	 * the receiving data,will call
	 * {@link #handleTableDataReply(StuffTableStruct, ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel)}.
	 *
	 * @param request
	 *            specify request message.
	 */
	public void request0(String request)
	{
		MiddlewareProxy.request(FRAME_ID, PAGE_ID, dataQueueId, request);
	}

	/**
	 * request page data with specify request message for specify page.
	 *
	 * @param page
	 *            specify page.
	 * @param request
	 *            specify request message.
	 */
	public void request0(int page, String request)
	{
		MiddlewareProxy.request(FRAME_ID, page, dataQueueId, request);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * after the receiving data,will call
	 * {@link #handleTableDataReply(StuffTableStruct, ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel)}.
	 * </p>
	 */
	@Override
	public void request0(int frame, int page, String request)
	{
		MiddlewareProxy.request(frame, page, dataQueueId, request);
	}

	@Override
	public void onBackground()
	{
		;
	}

	@Override
	public void onForeground()
	{
		;
	}

	public int OnNotifyProcess(String content)
	{
		return 0;
	}

	@Override
	public void onActivity()
	{
		;
	}

	/**
	 * Releases the instance id and drops queued messages, so no reply is handled after removal.
	 */
	@Override
	public void onRemove()
	{
		InstanceIdManager.releaseInstanceId(this);
		mHandler.removeCallbacksAndMessages(null);
		messageHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		;
	}

	@Override
	public void lock()
	{
		;
	}

	@Override
	public void unlock()
	{
		;
	}

	@Override
	public void parseRuntimeParam(EQParam arg0)
	{
	}

	/**
	 * Gets the list view.
	 * @return
	 */
	public ColumnDragableListView getListView() {
		return listview;
	}

	/**
	 * Clear list view data.
	 */
	public void clearListViewData() {
		simpleListAdapter.clearData();
		// Notify after clearing so the list redraws empty.
		simpleListAdapter.notifyDataSetChanged();
	}

}
