/*
 * Tracks, per node id, the page the node is on and the network clients requested for that page.
 * The data lives in a static map shared by all instances. refreshPageRequestClient and
 * onRefreshRequestInfo first update the node's entry through refreshPageList, which releases the
 * old page's clients on a page change, and then add the client. getPageLists collects an id for
 * every client of every node from InstanceIdManager. removeRequestClients releases and empties one
 * node's clients but keeps its page entry.
 */
package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import android.text.TextUtils;

import com.evtanix.exception.QueueFullException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WRequestManager
{
	private static Map<String, PageRequestInfo> pageRequests = new HashMap<String, PageRequestInfo>();

	/**
	 * Relies on refreshPageList having created the node's entry first; if there is none, the
	 * client is dropped with only an error log.
	 */
	private void addRequestClient(String nodeId, NetWorkClinet client)
	{
		PageRequestInfo pageRequestInfo = (PageRequestInfo) pageRequests.get(nodeId);
		if (pageRequestInfo != null)
			pageRequestInfo.addClient(client);
		else
			LogUtils.logError("AM_WEAR", "WRequestManager_addRequestClient():pageRequestInfo is null");
	}

	public void removeRequestClients(String nodeId)
	{
		PageRequestInfo pageRequestInfo = (PageRequestInfo) pageRequests.get(nodeId);
		if (pageRequestInfo != null)
			pageRequestInfo.clearClients();
		else
			LogUtils.logError("AM_WEAR", "WRequestManager_removeRequestClients():pageRequestInfo is null");
	}

	/**
	 * Ids follow HashMap order over node ids, then each node's client order. The result is null,
	 * not an empty array, when no node has clients. Every call runs allocateInstanceId once per
	 * client through getClientId.
	 */
	public int[] getPageLists()
	{
		Iterator<String> iter = pageRequests.keySet().iterator();
		List<Integer> pageList = new ArrayList<Integer>();
		while (iter.hasNext())
		{
			String nodeId = (String) iter.next();
			PageRequestInfo localPageRequestInfo = (PageRequestInfo) pageRequests.get(nodeId);
			List<Integer> pageList2 = localPageRequestInfo.getPageList();
			// getPageList returns null for a node without clients, so such nodes are skipped.
			if ((pageList2 == null) || (pageList2.size() <= 0))
			{
				LogUtils.logInfo("AM_WEAR", "WRequestManager_getPageLists():page list is null, nodeid=" + nodeId);
				continue;
			}
			pageList.addAll(pageList2);
		}
		int[] realPageList = null;
		int size = pageList.size();
		if (size > 0)
		{
			realPageList = new int[size];
			for (int i = 0; i < size; ++i)
			{
				realPageList[i] = ((Integer) pageList.get(i)).intValue();
			}
		}
		LogUtils.logInfo("AM_WEAR", "WRequestManager_getPageLists():total size=" + size + ", instances=" + Arrays.toString(realPageList));
		return realPageList;
	}

	/**
	 * Like onRefreshRequestInfo, but builds the client from the node's data through
	 * NetWorkManager. The page is refreshed first, so a page switch releases the old clients even
	 * when client creation then fails and null is returned.
	 */
	public NetWorkClinet refreshPageRequestClient(String nodeId, String pagePath, byte[] data)
	{
		if ((TextUtils.isEmpty(nodeId)) || (TextUtils.isEmpty(pagePath)) || (data == null))
		{
			LogUtils.logError("AM_WEAR", "WRequestManager_onRefreshRequestInfo():nodeId=" + nodeId + ", pagePath=" + pagePath + ", data=" + data);
			return null;
		}

		refreshPageList(nodeId, pagePath);

		NetWorkClinet networkClient = NetWorkManager.getNetWorkClient(data, nodeId, pagePath);
		if (networkClient == null)
		{
			LogUtils.logError("AM_WEAR", "WRequestManager_refreshPageRequestClient():create networkclient error, nodeId=" + nodeId + ", pagePath=" + pagePath);
			return null;
		}

		addRequestClient(nodeId, networkClient);

		return networkClient;
	}

	public void onRefreshRequestInfo(String nodeId, String pagePath, NetWorkClinet client)
	{
		if ((TextUtils.isEmpty(nodeId)) || (TextUtils.isEmpty(pagePath)) || (client == null))
		{
			LogUtils.logError("AM_WEAR", "WRequestManager_onRefreshRequestInfo():nodeId=" + nodeId + ", pagePath=" + pagePath + ", client=" + client);
			return;
		}

		refreshPageList(nodeId, pagePath);

		addRequestClient(nodeId, client);
	}

	/**
	 * Counts nodes that have a page entry, not clients. This class never removes entries, it only
	 * empties their client lists.
	 */
	public int getRequestCount()
	{
		return pageRequests.size();
	}

	// A node switching to another page releases the clients of its previous page.
	private void refreshPageList(String nodeId, String pagePath)
	{
		// For example, a node on "/a" that sends "/b" has its clients released and cleared, and
		// its entry is set to "/b". Sending "/a" again while already on "/a" keeps its clients.
		PageRequestInfo pageRequestInfo = (PageRequestInfo) pageRequests.get(nodeId);
		if (pageRequestInfo == null)
		{
			LogUtils.logInfo("AM_WEAR", "WRequestManager_refreshPageList():first come in, pagePath=" + pagePath);
			pageRequestInfo = new PageRequestInfo();
			pageRequestInfo.pagePath = pagePath;
			pageRequests.put(nodeId, pageRequestInfo);
		}
		else
		{
			String currentPagePath = pageRequestInfo.pagePath;
			LogUtils.logInfo("AM_WEAR", "WRequestManager_refreshPageList():currentPage=" + currentPagePath + ", new Come=" + pagePath);
			if (!currentPagePath.equals(pagePath))
			{
				pageRequestInfo.clearClients();
				pageRequestInfo.pagePath = pagePath;
			}
			else
				LogUtils.logInfo("AM_WEAR", "WRequestManager_refreshPageList():the same pagePath, do nothing");
		}
	}

	/**
	 * Returns -1 when InstanceIdManager throws QueueFullException, so -1 can appear in the page
	 * lists.
	 */
	private static int getClientId(NetWorkClinet client)
	{
		int result = -1;
		try
		{
			result = InstanceIdManager.allocateInstanceId(client);
		}
		catch (QueueFullException e)
		{
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	/**
	 * Holds one node's current page and its clients. The list is created on the first addClient,
	 * and every list operation after that locks on the list itself.
	 */
	static class PageRequestInfo
	{
		public String pagePath;
		public List<NetWorkClinet> clients;

		private PageRequestInfo()
		{
		}

		public void addClient(NetWorkClinet client)
		{
			if (client != null)
			{
				if (clients == null)
					clients = new ArrayList<NetWorkClinet>();

				synchronized (clients)
				{
					// Entries are compared with equals, so adding the same client twice keeps one
					// entry.
					if (!clients.contains(client))
						clients.add(client);
				}
			}
		}

		public void clearClients()
		{
			if (clients != null)
			{
				synchronized (clients)
				{
					int size = clients.size();
					for (int i = 0; i < size; ++i)
					{
						// Each client's instance id is released before the list is emptied, all
						// under the same lock.
						InstanceIdManager.releaseInstanceId(clients.get(i));
					}
					clients.clear();
				}
			}
		}

		public List<Integer> getPageList()
		{
			List<Integer> realPageList = null;
			if ((clients == null) || (clients.size() == 0))
			{
				LogUtils.logInfo("AM_WEAR", "PageRequestInfo_getPageList():networkclients is null");
				return null;
			}

			synchronized (clients)
			{
				int size = clients.size();

				realPageList = new ArrayList<Integer>();

				for (int i = 0; i < size; ++i)
				{
					NetWorkClinet client = (NetWorkClinet) clients.get(i);
					// Null entries are logged and skipped, so the result can be shorter than the
					// client list.
					if (client != null)
					{
						int pagelist = WRequestManager.getClientId(client);
						realPageList.add(pagelist);
					}
					else
						LogUtils.logError("AM_WEAR", "PageRequestInfo_getPageList():failed to get a networkclient,i=" + i);
				}
				// The Integer array copy is built only for this debug log.
				if (LogUtils.debugEnabled)
				{
					Integer[] tmpPageLists = new Integer[realPageList.size()];
					realPageList.toArray(tmpPageLists);
					LogUtils.logInfo("AM_WEAR", "PageRequestInfo_getPageList():pagePath=" + pagePath + ", pageList=" + Arrays.toString(tmpPageLists));
				}
			}

			return realPageList;
		}
	}
}
