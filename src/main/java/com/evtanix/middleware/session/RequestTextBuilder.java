/*
 * Static helpers that append sections of a line-based request text to a caller's StringBuffer.
 * Each line is key=value ending in "\r\n", list values are joined by commas, and section headers
 * sit in square brackets. Since every helper only appends, the final text follows the order in
 * which the caller invokes them. The page-body builders also add each page id to
 * needRecycledPageids and return the count they wrote into reqPageCount.
 */
package com.evtanix.middleware.session;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.util.Log;

import java.util.Vector;

public class RequestTextBuilder {
	private static final String SPLIT_FLAG = ",";
	private static final String EQUAL = "=";
	private static final String NEW_LINE = "\r\n";
	private static final String TAG_S = "[";
	private static final String TAG_E = "]";
	
	//frame
	private static final String FRAME = "frame";
	private static final String ID = "id";
	//page
	private static final String PAGE_LIST = "pageList";
	private static final String REQ_PAGE = "reqPage";
	private static final String REQ_PAGE_COUNT = "reqPageCount";
	//weituo info
	private static final String QSID = "qsid";
	private static final String WTACCOUNT = "wtaccount";
	private static final String WTTYPE = "wttype";
	
	/**
	 * Frame id 7 gives "[frame]\r\nid=7\r\n".
	 */
	static void buildFrame(StringBuffer buffer, int frameid) {
		//frame info
		buffer.append(TAG_S);
		buffer.append(FRAME);
		buffer.append(TAG_E);
		buffer.append(NEW_LINE);
		buffer.append(ID);
		buffer.append(EQUAL);
		buffer.append(frameid);
		buffer.append(NEW_LINE);
	}
	
	/**
	 * Writes instance ids, not page ids. When needRecord is set, each written entry is logged
	 * through Log.speedRecord under PAGE_REQUEST_FLUSH. An empty vector gives "pageList=\r\n".
	 */
	static void buildPageList(StringBuffer buffer, Vector<RequestStruct> requestStructs,
			boolean needRecord, int frameid) {
		//-2标示下面所有页面数据全部请求
		buffer.append(PAGE_LIST);
		buffer.append(EQUAL);
		int listStart = buffer.length();
		int count = requestStructs.size();
		RequestStruct structTemp = null;
		int pageid;
		int instanceid;
		for (int i = 0; i < count; i++) {
			structTemp = requestStructs.get(i);
			pageid = structTemp.pageid;
			instanceid = structTemp.instanceid;
			// Entries with pageid -1 or -2 are left out. Commas go only between written ids:
			// instances 3 and (pageid -1) give "pageList=3\r\n".
			if (pageid == -2 || pageid == -1) {
				continue;
			} else {
				//后面没有元素
				if (buffer.length() > listStart) {
					buffer.append(SPLIT_FLAG);
				}
				buffer.append(instanceid);
				if(needRecord){
					Log.speedRecord(frameid, pageid, instanceid, 5, "PAGE_REQUEST_FLUSH");
				}
			}
		}
		buffer.append(NEW_LINE);
	}

	/**
	 * 添加xiadan30s的标志位
	 */
   static void buildPageList(StringBuffer buffer, Vector<RequestStruct> requestStructs,
		   boolean needRecord, int frameid , Vector<Integer> xiadan30sFlag) {
	   //-2标示下面所有页面数据全部请求
	   buffer.append(PAGE_LIST);
	   buffer.append(EQUAL);
	   // The filtering matches the other Vector overload, but every xiadan30sFlag id is then
	   // appended without filtering. For example, instances 3 and 4 with flags [9] give
	   // "pageList=3,4,9\r\n", and no kept instances with flags [9,10] give "pageList=9,10\r\n".
	   int listStart = buffer.length();
	   int count = requestStructs.size();
	   RequestStruct structTemp = null;
	   int pageid;
	   int instanceid;
	   for (int i = 0; i < count; i++) {
		   structTemp = requestStructs.get(i);
		   pageid = structTemp.pageid;
		   instanceid = structTemp.instanceid;
		   if (pageid == -2 || pageid == -1) {
			   continue;
		   } else {
			   //后面没有元素
			   if (buffer.length() > listStart) {
				   buffer.append(SPLIT_FLAG);
			   }
			   buffer.append(instanceid);
			   if(needRecord){
				   Log.speedRecord(frameid, pageid, instanceid, 5, "PAGE_REQUEST_FLUSH");
			   }
		   }
	   }
	   //设置xiadan30s
		   if(xiadan30sFlag != null && xiadan30sFlag.size() > 0){
			   // The comma is added only when ids were already written.
			   if(buffer.length() > listStart){
				   //添加分隔符
				   buffer.append(SPLIT_FLAG);
			   }
			   // Commas go between flag ids but never after the last one.
			   for(int i=0; i<xiadan30sFlag.size(); i++){
				   Integer id = xiadan30sFlag.get(i);
				   buffer.append(id);
				   if(i < xiadan30sFlag.size() -1){
					   //添加分隔符
					   buffer.append(SPLIT_FLAG);
				   }
			   }
		   }
	   buffer.append(NEW_LINE);
   }
	
	/**
	 * Array values are written as they are, in order, with no -1/-2 filtering. {1,2} gives
	 * "pageList=1,2\r\n" and an empty array gives "pageList=\r\n".
	 */
	static void buildPageList(StringBuffer buffer, int[] pageArray,
			boolean needRecord, int frameid) {
		//-2标示下面所有页面数据全部请求
		buffer.append(PAGE_LIST);
		buffer.append(EQUAL);
		int length = pageArray.length;
		int pageid;
		for (int i = 0; i < length; i++) {
			pageid = pageArray[i];
			buffer.append(pageid);
			if (i < length - 1) {
				buffer.append(SPLIT_FLAG);
			}
		}
		buffer.append(NEW_LINE);
	}
	
	/**
	 * A single struct with pageid -1 or -2 leaves the list empty, giving "pageList=\r\n".
	 */
	static void buildPageForHttp(StringBuffer buffer,
			RequestStruct requestStruct, int frameid) {
		//-2标示下面所有页面数据全部请求
		buffer.append(PAGE_LIST);
		buffer.append(EQUAL);
		int pageid = requestStruct.pageid;
		int instanceid = requestStruct.instanceid;
		if (pageid == -2 || pageid == -1) {
		} else {
			buffer.append(instanceid);
		}
		buffer.append(NEW_LINE);
	}
	
	/**
	 * Pageid -1 writes nothing at all, not even reqPage, while -2 is written. Pageid 5, instance 2
	 * and text "a=b" give "reqPage=2\r\nreqPageCount=1\r\n[2]\r\nid=5\r\na=b\r\n".
	 */
	static void buildPageRequestText(StringBuffer buffer, int pageid,
			int instanceid, String requestText) {
		if (-1 == pageid) {
			return;
		}
		//请求页面
		buffer.append(REQ_PAGE);
		buffer.append(EQUAL);
		buffer.append(instanceid);
		buffer.append(NEW_LINE);
		//请求页面数量
		buffer.append(REQ_PAGE_COUNT);
		buffer.append(EQUAL);
		buffer.append(1);
		buffer.append(NEW_LINE);
		//设置指定帧的页面数据
		buffer.append(TAG_S);
		buffer.append(instanceid);
		buffer.append(TAG_E);
		buffer.append(NEW_LINE);
		buffer.append(ID);
		buffer.append(EQUAL);
		buffer.append(pageid);
		buffer.append(NEW_LINE);
		buffer.append(requestText);
		buffer.append(NEW_LINE);
	}
	
	/**
	 * Two passes over the same vector. The first lists every instance id in reqPage. The second
	 * writes one "[instanceid]" block per struct. Unlike buildPageList, -1 and -2 are not
	 * filtered. An empty vector gives "reqPage=\r\nreqPageCount=0\r\n" and returns 0.
	 */
	static int buildPageRequestTextForSocket(StringBuffer buffer, Vector<RequestStruct> requestStructs,
			Vector<Integer> needRecycledPageids) {
		int count = requestStructs.size();
		//请求页面
		RequestStruct structTemp = null;
		buffer.append(REQ_PAGE);
		buffer.append(EQUAL);
		int instanceid;
		String requestText;
		for (int i = 0; i < count; i++) {
			instanceid = requestStructs.get(i).instanceid;
			buffer.append(instanceid);
			if (i < count - 1) {
				buffer.append(SPLIT_FLAG);
			}
		}
		buffer.append(NEW_LINE);
		//请求页面数量
		buffer.append(REQ_PAGE_COUNT);
		buffer.append(EQUAL);
		buffer.append(count);
		buffer.append(NEW_LINE);
		//设置不同帧的页面数据
		for (int i = 0; i < count; i++) {
			structTemp = requestStructs.get(i);
			//设置需要回收的页面id
			int pageid = structTemp.pageid;
			// needRecycledPageids is only appended to, so ids pile up across calls and duplicates
			// are kept.
			needRecycledPageids.add(pageid);
			
			instanceid = structTemp.instanceid;
			requestText = structTemp.requestText;
			buffer.append(TAG_S);
			buffer.append(instanceid);
			buffer.append(TAG_E);
			buffer.append(NEW_LINE);
			buffer.append(ID);
			buffer.append(EQUAL);
			buffer.append(pageid);
			buffer.append(NEW_LINE);
			buffer.append(requestText);
			buffer.append(NEW_LINE);
		}
		return count;
	}

	/**
	 * Always writes exactly one page block, with no -1 check, and records its page id after the
	 * text is written.
	 */
	static int buildPageRequestTextForHttp(StringBuffer buffer,
			RequestStruct requestStruct, Vector<Integer> needRecycledPageids) {
		//请求页面
		buffer.append(REQ_PAGE);
		buffer.append(EQUAL);
		buffer.append(requestStruct.instanceid);
		buffer.append(NEW_LINE);
		//请求页面数量
		buffer.append(REQ_PAGE_COUNT);
		buffer.append(EQUAL);
		buffer.append(1);
		buffer.append(NEW_LINE);
		//设置指定帧的页面数据
		int instanceid = requestStruct.instanceid;
		String requestText = requestStruct.requestText;
		buffer.append(TAG_S);
		buffer.append(instanceid);
		buffer.append(TAG_E);
		buffer.append(NEW_LINE);
		buffer.append(ID);
		buffer.append(EQUAL);
		buffer.append(requestStruct.pageid);
		buffer.append(NEW_LINE);
		buffer.append(requestText);
		buffer.append(NEW_LINE);
		//设置需要回收的页面id
		needRecycledPageids.add(requestStruct.pageid);
		return 1;
	}
	
	/**
	 * Writes reqPage=0 and reqPageCount=0 with no page blocks, yet still adds every struct's page
	 * id for recycling; the returned 0 matches the written count.
	 */
	static int buildTempbuffFlushListPageRequestTextForSocket(StringBuffer buffer, Vector<RequestStruct> requestStructs,
			Vector<Integer> needRecycledPageids) {
		int count = requestStructs.size();
		//请求页面
		buffer.append(REQ_PAGE);
		buffer.append(EQUAL);
		buffer.append(0);
		buffer.append(NEW_LINE);
		//请求页面数量
		buffer.append(REQ_PAGE_COUNT);
		buffer.append(EQUAL);
		buffer.append(0);
		buffer.append(NEW_LINE);
		//设置回收的pageid
		for (int i = 0; i < count; i++) {
			RequestStruct structTemp = requestStructs.get(i);
			//设置需要回收的页面id
			int pageid = structTemp.pageid;
			needRecycledPageids.add(pageid);
		}
		return 0;
	}
	
	/**
	 * A null account adds nothing; otherwise qsid, wtaccount and wttype lines follow in that
	 * order.
	 */
	static void buildWeituoAccountInfoForWeituoRequest(StringBuffer buffer, BaseAccount account) {
		if (null != account) {
			buffer.append(QSID);
			buffer.append(EQUAL);
			buffer.append(account.getQsId());
			buffer.append(NEW_LINE);
			
			buffer.append(WTACCOUNT);
			buffer.append(EQUAL);
			buffer.append(account.getAccount());
			buffer.append(NEW_LINE);
			
			buffer.append(WTTYPE);
			buffer.append(EQUAL);
			buffer.append(account.getWeituoAccountType());
			buffer.append(NEW_LINE);
		}
	}
	
	static void buildPageRequestTextWithWTAccount(StringBuffer buffer,
			int pageid, int instanceid, String requestText, BaseAccount baseAccount) {
		// Returning here comes before the account lookup, so pageid -1 never touches
		// WeituoAccountManager.
		if (-1 == pageid) {
			return;
		}
		BaseAccount account;
		// A null baseAccount falls back to the last selected account; if that is also null, the
		// account lines are left out.
		if (null == baseAccount) {
			account = WeituoAccountManager.getInstance().getLastSelectAccount();
		} else {
			account = baseAccount;
		}
		//请求页面
		buffer.append(REQ_PAGE);
		buffer.append(EQUAL);
		buffer.append(instanceid);
		buffer.append(NEW_LINE);
		//请求页面数量
		buffer.append(REQ_PAGE_COUNT);
		buffer.append(EQUAL);
		buffer.append(1);
		buffer.append(NEW_LINE);
		//设置账号
		buildWeituoAccountInfoForWeituoRequest(buffer, account);
		//设置指定帧的页面数据
		buffer.append(TAG_S);
		buffer.append(instanceid);
		buffer.append(TAG_E);
		buffer.append(NEW_LINE);
		buffer.append(ID);
		buffer.append(EQUAL);
		buffer.append(pageid);
		buffer.append(NEW_LINE);
		buffer.append(requestText);
		buffer.append(NEW_LINE);
	}
	
}
