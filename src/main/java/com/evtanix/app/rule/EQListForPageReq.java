/*
 * Holds one page-list request rule, made of an id, a type, a data-domain id and a page list, and
 * answers whether a page id falls in that list. isInList reads the list separator and the range
 * separator from the application's config manager. It splits the list into items and treats each
 * item either as a single page id or as an inclusive begin–end range. A missing frame, config
 * manager or separator, or an empty list, all give false.
 */
package com.evtanix.app.rule;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.FileManager;
import com.evtanix.util.config.ClassType;

public class EQListForPageReq implements ClassType {

	protected int id;// 主键
	protected int type;// 请求类型，取0xf00位
	protected int requestId;// 数据域id
	protected String pageList;// 方案页面列表。页面列表项间用配置的列表分隔符分隔，也可用范围分隔符指定范围，代表从起始页面到结束页面之间的页面

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		// Only the 0xf00 bits of the stored type are exposed. For example, a stored 0x1234 reads
		// back as 0x200.
		return type & 0xf00;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRequestId() {
		return requestId;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public String getPageList() {
		return pageList;
	}

	public void setPageList(String pageList) {
		this.pageList = pageList;
	}

	@Override
	public int getClassType() {
		return 7004;
	}

	public String getName() {
		return "EQListForPageReq";
	}

	protected static int miniSize() {
		return 10;// id, type,requestId
	}
	
	public boolean isInList(int pageId) {
		return isInStringList(pageId, this.pageList);
	}

	private boolean isInStringList(int data, String data_list) {
		if (data_list == null || data_list.length() == 0)
			return false;

		EQAppFrame appframe = AppEntryHolder.getEQAppFrame();
		if (appframe == null)
			return false;
		FileManager conf_mgr = appframe.getConfigManager();
		if (conf_mgr == null) {
			return false;
		}
		// 列表分隔符与范围分隔符
		String list_sep = conf_mgr.getStringConfig("102");
		String range_sep = conf_mgr.getStringConfig("103");
		if (list_sep == null || range_sep == null || list_sep.length()==0 || range_sep.length() ==0)
			return false;
		
		String data_array[] = HexinUtils.split(data_list, list_sep);
		int data_size = data_array != null ? data_array.length : 0;

		for (int i = 0; i < data_size; i++) {
			String item = data_array[i];
			// An item that contains the range separator is a range. If that separator were '-',
			// "3-7" would match pages 3 through 7 inclusive. A missing end part counts as 0.
			if (item.indexOf(range_sep) >= 0) {
				String cur_range[] = HexinUtils.split(item, range_sep);
				if (cur_range != null) {
					int begin = cur_range.length > 0 ? Integer.parseInt(cur_range[0]) : 0;
					int end = cur_range.length > 1 ? Integer.parseInt(cur_range[1]) : 0;
					if (data >= begin && data <= end) {
						return true;
					}
				}
			} else if (data == Integer.parseInt(item)) {
				return true;
			}
		}
		return false;
	}

}
