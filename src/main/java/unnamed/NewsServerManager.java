/*
 * Keeps candidate news-server addresses read from an XML config and orders them into serverList
 * for connection attempts. loadConfig and parseXml sort each server element into either a per-net
 * list or the static list. refresh resets the indexes, resolves the DNS or VIP hostnames into
 * resolvedDnsList, and then calls buildServerList. That method merges the user's selection, the
 * resolved addresses and the shuffled defaults, and drops repeated IPs. Callers walk serverList
 * through getCurrentServer and advanceIndex, and walk the static servers separately through
 * getNextStaticServer and skipStaticServer.
 */
package unnamed;

import com.evtanix.util.data.List;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.util.HexinThreadPool;
import android.content.Context;
import android.util.Xml;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.util.HexinUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class NewsServerManager
{
	/**
	 * Ordered candidates produced by buildServerList; each build replaces the whole list rather
	 * than editing it.
	 */
	private List serverList;
	/**
	 * Per-net lists are filled by addToNetList from the config; allNetServers collects the cmcc,
	 * unicom and telecom entries together.
	 */
	private List cmccList;
	private List unicomList;
	private List telecomList;
	private List dnsList;
	private List unknownList;
	/**
	 * Servers with server_type 1 are kept apart from serverList and walked by cbasIndex.
	 */
	private List staticServerList;
	private List vipList;
	private List secureList;
	/**
	 * Addresses from the latest successful DNS lookup, each tagged RESOLVED_DNS.
	 */
	private List resolvedDnsList;
	private List allNetServers;
	/**
	 * serverIndex is the next position getCurrentServer returns; advanceIndex copies it into
	 * currentIndex, which then names the server most recently used.
	 */
	private int serverIndex;
	private int cbasIndex;
	private int currentIndex;
	
	/**
	 * Every list starts empty; nothing is loaded until loadConfig runs.
	 */
	public NewsServerManager()
	{
		serverList = new List();
		cmccList = new List();
		unicomList = new List();
		telecomList = new List();
		dnsList = new List();
		unknownList = new List();
		staticServerList = new List();
		vipList = new List();
		secureList = new List();
		resolvedDnsList = new List();
		allNetServers = new List();
		LogUtils.logError("NewsServerManager", "NewsServerManager constructor " + this);
	}
	
	/**
	 * The lists are never cleared before parsing, so a second call appends every server again.
	 */
	public void loadConfig(Context context)
	{
		LogUtils.logVerbose("NewsServerManager", "loadConfig context =" + context);
		InputStream configStream = CryptoUtils.openStream(context, "address_news.xml");
		parseXml(configStream);
	}
	
	private void parseXml(InputStream in) 
	{
		LogUtils.logError("NewsServerManager", "parseXml in=" + in);

		XmlPullParser parser;
		try 
		{
			parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Only START_TAG events for "server" elements change state; every other event is
			// passed over until END_DOCUMENT.
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) 
			{
				String nodeName = parser.getName();

				switch (eventType) 
				{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("server".equals(nodeName)) 
						{
							String name = parser.getAttributeValue(null, "name");
							String ip = parser.getAttributeValue(null, "ip");
							String portStr = parser.getAttributeValue(null, "tcp_port");
							// Missing attributes default to tcp_port 9528, vip false, net 0 and
							// server_type 0. For example, a server element with only name and ip
							// ends up as a non-VIP entry on port 9528 in unknownList.
							int port = portStr == null ? 9528 : Integer.parseInt(portStr);
							String vipStr = parser.getAttributeValue(null, "vip");
							boolean vip = vipStr == null ? false : Boolean.parseBoolean(vipStr);
							String netStr = parser.getAttributeValue(null, "net");
							int net = netStr == null ? 0 : Integer.parseInt(netStr);
							String serverTypeStr = parser.getAttributeValue(null, "server_type");
							int serverType = serverTypeStr == null ? 0 : Integer.parseInt(serverTypeStr);
							ServerAddress server = new ServerAddress(name, ip, port, vip, net, serverType);
							LogUtils.logInfo("NewsServerManager", "parseStaticAddr: " + server.toString());
							// server_type 1 goes only to the static list, whatever its net; all
							// other types are sorted by net.
							if(serverType == ServerAddress.STATIC_SERVER)
							{
								staticServerList.addElement(server);
							}
							else
							{
								addToNetList(net, server);
							}
						}
						break;
				}
			}
		} 
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
			LogUtils.logError("NewsServerManager", "parse XmlPullParserException 1 " + e.getMessage());
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			LogUtils.logError("NewsServerManager", "parse IOException 2 " + e.getMessage());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			LogUtils.logError("NewsServerManager", "parse Exception 3 " + e.getMessage());
		}
		finally
		{
			// The stream is closed here on every path, so callers must not reuse it.
			if(in != null)
			{
				try 
				{
					in.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
					LogUtils.logError("NewsServerManager", "parse Exception 4 " + e.getMessage());
				}
			}
		}
		
		LogUtils.logError("NewsServerManager", "cmccList=" + cmccList.toString() 
				+ "\ntelecomList=" + telecomList.toString() + "\nunicomList=" + unicomList.toString() 
				+ "\ndnsList=" + dnsList.toString() + "\nunknownList=" + unknownList.toString() 
				+ "\nserverList=" + serverList.toString());
	}

	private void addToNetList(int net, ServerAddress server) 
	{
		// net 0 and any value without a case, such as 5 or 8, land in unknownList.
		switch(net)
		{
			case ServerAddress.CMCC:
				cmccList.addElement(server);
				break;
			case ServerAddress.UNICOM:
				unicomList.addElement(server);
				break;
			case ServerAddress.TELECOM:
				telecomList.addElement(server);
				break;
			case ServerAddress.DNS:
				dnsList.addElement(server);
				break;
			case ServerAddress.VIP:
				vipList.addElement(server);
				break;
			case ServerAddress.SECURE:
				secureList.addElement(server);
				break;
			default:
				unknownList.addElement(server);
				break;
		}
		// Only the three carrier nets also join allNetServers, which the default strategies
		// shuffle and append.
		if(net == ServerAddress.CMCC || net == ServerAddress.UNICOM || net == ServerAddress.TELECOM)
		{
			allNetServers.addElement(server);
		}
		LogUtils.logVerbose("NewsServerManager", "initStaticServerlists net=" + net + ", server=" + server.toString());
	}

	/**
	 * Both walking indexes restart at 0 so the new list is read from its top; currentIndex is left
	 * as it was.
	 */
	public void refresh()
	{
		serverIndex = 0;
		cbasIndex = 0;
		resolveDnsServers();
		buildServerList();
	}
	
	/**
	 * Writes 0 into each property only when it is absent or different; System properties are
	 * process-wide, so the values persist for later code.
	 */
	public void disableDnsCache()
	{
	    if(System.getProperty("networkaddress.cache.ttl") == null || !System.getProperty("networkaddress.cache.ttl").equals("0"))
	    {
	        System.setProperty("networkaddress.cache.ttl", "0");
	    }
	    if(System.getProperty("networkaddress.cache.negative.ttl") == null || !System.getProperty("networkaddress.cache.negative.ttl").equals("0"))
        {
            System.setProperty("networkaddress.cache.negative.ttl", "0");
        }
	}
	
	/**
	 * Runs the lookup on a thread from the pool's factory and waits at most 4000 ms, then takes
	 * whatever getResults holds at that moment. Any exception, including interruption, yields
	 * null.
	 */
	private String[] resolveHost(String hostname)
    {
        String[] addresses = null;
        
        try
        {
            DnsLookupTask lookupTask = new DnsLookupTask(hostname);
            Thread t = HexinThreadPool.getThreadPool().getThreadFactory().newThread(lookupTask);
            t.start();
            t.join(4000);
            addresses = lookupTask.getResults();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return addresses;
    }
	
	public synchronized void resolveDnsServers()
	{
		List resolvedServerList = new List();
		List dnsServerList = null;
		
        // VIP status comes from the locally stored sid: VIP users resolve the VIP list's
        // hostnames, and everyone else resolves the DNS list's.
        if(HexinUtils.isUserVIP(MiddlewareProxy.getSidFromLocal()))
        {
            dnsServerList = getListByType(ServerAddress.VIP);
        } 
        else 
        {
            dnsServerList = getListByType(ServerAddress.DNS);
        }
		
		if (dnsServerList != null) 
		{
			for (int i = 0; i < dnsServerList.size(); i++) 
			{
				ServerAddress server = (ServerAddress) dnsServerList.elementAt(i);
				String hostname = server.getIp();
	            CommunicationService communicationService = CommunicationService.getInstance();
	            if(communicationService != null)
	            {
	                ServiceConnection connection = communicationService.getServiceConnection();
	                if(connection != null)
	                {
	                    // An event is recorded on the connection before each lookup, and the DNS
	                    // cache properties are zeroed when the net type differs from the last one.
	                    connection.addRecord(null, 2);
	                    if(connection.getCurrentNetType() != connection.getLastNetType())
	                    {
	                        disableDnsCache();
	                    }
	                }
	            }
	            
	            String[] addresses = resolveHost(hostname);
	            
	            // Each successful lookup refills the same local list and republishes it, so with
	            // several hostnames the last one that resolves wins. A failed lookup leaves the
	            // earlier result in place.
	            if (addresses != null && addresses.length > 0) 
				{
					resolvedServerList.removeAllElements();
					for (int j = 0; j < addresses.length; j++) {
						// Each resolved IP keeps the hostname entry's name, port, vip flag and
						// server type, but is tagged RESOLVED_DNS, which isCurrentServerSecure
						// counts as a secure net.
						resolvedServerList.addElement(new ServerAddress(
								server.getName(), // name
								addresses[j], // ip
								server.getPort(), // port
								server.isVip(), // isVip
								ServerAddress.RESOLVED_DNS, // net
								server.getServerType())); // serverType
					}
					
					LogUtils.logDebug("NewsServerManager", "dns=" + hostname + ",shuffle_before=" + resolvedServerList.toString());
					shuffle(resolvedServerList);
					LogUtils.logDebug("NewsServerManager", "dns=" + hostname + ",shuffle_after=" + resolvedServerList.toString());
					resolvedDnsList = resolvedServerList;
					
					if (communicationService != null) 
                    {
                        ServiceConnection connection = communicationService.getServiceConnection();
                        if (connection != null) 
                        {
                            connection.addRecord(null, 14);
                        }
                    }
				} 
				else 
				{
					if (communicationService != null) 
                    {
                        ServiceConnection connection = communicationService.getServiceConnection();
                        if (connection != null) 
                        {
                            connection.addRecord(null, 12);
                        }
                    }
				}
			}
		}
	}

	/**
	 * Builds the list in this order: the user-selected net's servers, then resolved addresses,
	 * then defaults, and finally drops repeated IPs keeping the first. Example for a non-VIP user
	 * who selected 3, with telecom A and B, resolved R, and carrier servers A, B and C: shuffled A
	 * and B, then R, then shuffled A, B and C, giving something like B, A, R, C.
	 */
	private synchronized void buildServerList()
	{
		List list = new List();
		String sid = MiddlewareProxy.getSidFromLocal();
		
		int userSelectedId = MiddlewareProxy.getUserSelectedServerType();
		// -1 means no selection; 100 and 6 also skip this step.
		if (userSelectedId != -1) 
		{
			if (userSelectedId != 100
					&& userSelectedId != 6) 
			{
				fillByNetType(list, userSelectedId);
			}
		}

		if(HexinUtils.isUserVIP(sid))
        {
            if(resolvedDnsList.size() > 0)
            {
                copyList(resolvedDnsList, list);
            }
            else
            {
                // Only when no DNS result exists does a VIP user get the shuffled secure list
                // here; fillFromDefaults is appended in either case.
                List secureList = getListByType(ServerAddress.SECURE);
                List secureListCopy = new List(secureList.size());
                copyList(secureList, secureListCopy);
                shuffle(secureListCopy);
                copyList(secureListCopy, list);
            }
            
            fillFromDefaults(list);
        }
		else
        {
            if(resolvedDnsList.size() > 0)
            {
                copyList(resolvedDnsList, list);
                
                List allNetDnsList = new List(allNetServers.size());
                copyList(allNetServers, allNetDnsList);
                shuffle(allNetDnsList);
                copyList(allNetDnsList, list);
            }
            else
            {
              //default strategy
                fillFromDefaults(list);
            }
        }
		
		// Because the first occurrence is kept, entries added earlier take priority over later
		// copies.
		removeDuplicates(list);
		// The list is built in a local variable and only then assigned.
		serverList = list;
	}
	
	/**
	 * With connection type 7 and a non-zero secure type, it appends that secure type's list
	 * shuffled, then the carrier servers shuffled. Type 7 with secure type 0 adds nothing. Any
	 * other type, including -1 when there is no LoginChecker, appends one random telecom server
	 * and then all carrier servers shuffled. The repeated telecom entry is dropped later by
	 * removeDuplicates.
	 */
	private void fillFromDefaults(List resultList)
	{
	    LoginChecker authInfo = getNetInfo();
	    int userSelectedNet = -1;
	    int secureType = 0;
	    
	    if(authInfo != null)
	    {
	        userSelectedNet = authInfo.getNetConnType();
	        secureType = authInfo.getSecureType();
	    }
	    
        switch (userSelectedNet)
        {
            case 7:
            {
                if (secureType != 0)
                {
                    List secureList = getListByType(secureType);
                    List allSecureServers = new List(secureList.size());
                    copyList(secureList, allSecureServers);
                    shuffle(allSecureServers);
                    copyList(allSecureServers, resultList);
                    allSecureServers.removeAllElements();

                    List allSecureServers1 = new List(this.allNetServers.size());
                    copyList(allNetServers, allSecureServers1);
                    shuffle(allSecureServers1);
                    copyList(allSecureServers1, resultList);
                    allSecureServers1.removeAllElements();
                }
                break;
            }
            default:
            {
                List randomTelecom = pickRandom(ServerAddress.ALL, 1, getListByType(ServerAddress.TELECOM));
                if (randomTelecom != null && randomTelecom.size() == 1)
                {
                    copyList(randomTelecom, resultList);
                    randomTelecom.removeAllElements();
                }
                
                List allDefaultServers = new List(allNetServers.size());
                copyList(allNetServers, allDefaultServers);
                shuffle(allDefaultServers);
                copyList(allDefaultServers, resultList);
                allDefaultServers.removeAllElements();
                break;
            }
        }
	}
	
	/**
	 * Prefers the service connection's LoginChecker and returns null when the service exists
	 * without a connection. A new LoginChecker is built from the UI manager's activity only when
	 * there is no CommunicationService at all.
	 */
	public LoginChecker getNetInfo()
	{
	    LoginChecker authInfo = null;
	    AbstractUIManager um = null;
	    CommunicationService communicationService = CommunicationService.getInstance();
        if(communicationService != null)
        {
            ServiceConnection connection = communicationService.getServiceConnection();
            if(connection != null)
            {
                authInfo = connection.getLoginChecker();
            }
        }
        else
        {
            um = MiddlewareProxy.getUiManager();
            if(um != null)
            {
                authInfo = new LoginChecker(um.getActivity());
            }
        }
        return authInfo;
	}
	
	/**
	 * Id 0 is mapped to the telecom list; any other id fetches its own list. The result is
	 * shuffled before being appended.
	 */
	private void fillByNetType(List list, int id) 
	{
		List resultList = new List();
		if(id == 0)
        {
            addListByType(resultList, ServerAddress.TELECOM);
        }
		else
		{
            addListByType(resultList, id);
		}
		
		shuffle(resultList);
		copyList(resultList, list);
	}

	/**
	 * Appends the same element references in order; a null on either side makes this a no-op.
	 */
	public void copyList(List sourceList, List targetList) 
	{
		if (sourceList == null || targetList == null)
			return;
		for (int i = 0; i < sourceList.size(); i++) 
		{
			targetList.addElement(sourceList.elementAt(i));
		}
	}
	
	/**
	 * Compares getIp only, ignoring port. The inner loop runs from the end down so removals don't
	 * shift the positions still to be checked; for example, a list with A, B and then A on another
	 * port becomes A, B.
	 */
	public void removeDuplicates(List list)
	{
	    if(list == null || list.size() <= 0)
	    {
	        return;
	    }
	    for (int i = 0; i <= list.size() - 2; i++)
        {
            ServerAddress s1 = (ServerAddress) list.elementAt(i);
            for (int j = list.size() - 1; j > i; j--)
            {
                ServerAddress s2 = (ServerAddress) list.elementAt(j);
                if (s2.getIp().equals(s1.getIp()))
                {
                    list.removeElementAt(j);
                }
            }
        }
	}
	
	/**
	 * Mode 0 copies every candidate; the carrier modes keep only the candidates whose net differs
	 * from the mode; other modes give an empty list. The survivors are shuffled and up to count of
	 * them returned. For example, three candidates with count 1 make randomIndices pick one index
	 * out of 0 to 2.
	 */
	public List pickRandom(int mode, int count, List candidateList)
	{
		int[] indexArr;
		List resultList = new List();
		
		if(count < 1 || candidateList == null)
		{
			return resultList;
		}
		
		switch (mode) 
		{
            case ServerAddress.ALL:
			{
                for (int i = 0; i < candidateList.size(); i++)
                {
                    resultList.addElement(candidateList.elementAt(i));
                }
			}
			break;
		    case ServerAddress.CMCC:
            case ServerAddress.UNICOM:
            case ServerAddress.TELECOM:
			{
				for (int i = 0; i < candidateList.size(); i++) 
				{
					ServerAddress server = (ServerAddress) candidateList.elementAt(i);
					if (server.getNet() != mode)
					{
						resultList.addElement(server);
					}
				}
			}
			break;
			default:
				break;
		}
		if (resultList.size() == 0)
		{
			return resultList;
		}
		
		shuffle(resultList);

		List finalList = new List(count);
		if (count >= resultList.size())
		{
			finalList = resultList;
		}
		else
		{
			indexArr = randomIndices(count, resultList.size());
			for (int i = 0; i < count; i++)
			{
				finalList.addElement(resultList.elementAt(indexArr[i]));
			}
		}

		return finalList;
	}

	/**
	 * Draws distinct indices by retrying any index already taken; it needs size no greater than
	 * bound, which pickRandom ensures by calling it only when count is less than the list size.
	 */
	private int[] randomIndices(int size, int bound) 
	{
		if (bound <= 0)
			return null;

		boolean[] flagArr = new boolean[bound];
		int[] indexArr = new int[size];

		Random rand = new Random();
		for (int i = 0; i < size; i++) 
		{
			int index;
			do {
				index = rand.nextInt(bound);
			} while (flagArr[index]);

			flagArr[index] = true;
			indexArr[i] = index;
		}
		return indexArr;
	}

	private static void shuffle(List list) 
	{
		if (list == null || list.size() <= 1)
			return;

		int len = list.size();
		// Each position is swapped with a random position anywhere in the list, in place.
		for (int i = 0; i < len; i++) 
		{
			// Math.random() lies in [0,1), so toIndex ranges from 0 to len-1.
			int toIndex = (int) (len * Math.random());
			swap(list, i, toIndex);
		}
	}

	/**
	 * Elements are removed and reinserted by index.
	 */
	private static void swap(List list, int fromIndex, int toIndex) 
	{
		// Removing at fromIndex and inserting at the same index leaves every other position where
		// it was, so toIndex still finds object2 for the second exchange. Indices out of range
		// leave the list unchanged.
		if (list == null || fromIndex == toIndex)
			return;
		if (list.size() == 0 || fromIndex >= list.size() || toIndex >= list.size())
			return;
		Object object1 = list.elementAt(fromIndex);
		Object object2 = list.elementAt(toIndex);
		list.removeElementAt(fromIndex);
		list.insertElementAt(object2, fromIndex);
		list.removeElementAt(toIndex);
		list.insertElementAt(object1, toIndex);
	}
	
	/**
	 * Does nothing without a live CommunicationService. If the cmcc, unicom, telecom and dns lists
	 * are all empty, it re-reads the config through the service before the lookup.
	 */
	private void addListByType(List list, int type)
	{
        CommunicationService service = CommunicationService.getInstance();
        if (service != null)
        {
            if(cmccList.size() == 0 && unicomList.size() == 0 && telecomList.size() == 0
                    && dnsList.size() == 0)
            {
                InputStream serverStream = CryptoUtils.openStream(service, "address_news.xml");
                parseXml(serverStream);
            }
            
            List thslist = getListByType(type);
            if (thslist != null && thslist.size() > 0)
            {
                int len = thslist.size();
                for (int i = 0; i < len; i++)
                {
                    list.addElement(thslist.elementAt(i));
                }
                LogUtils.logInfo("NewsServerManager", "addServerToServerList netType="
                        + type + ", count=" + len + "\n" + list.toString());
            }
            else
            {
                LogUtils.logError("NewsServerManager", "addServerToServerList list empty netType="
                        + type);
                LogUtils.logError("NewsServerManager", "cmccList=" + cmccList.toString() 
                        + "\ntelecomList=" + telecomList.toString() + "\nunicomList=" + unicomList.toString() 
                        + "\ndnsList=" + dnsList.toString() + "\nunknownList=" + unknownList.toString() 
                        + "\nserverList=" + list.toString());
            }
        }
	}
	
	/**
	 * Returns the live list rather than a copy, so the callers here copy it before shuffling.
	 * Types with no case, such as 5, return null.
	 */
	private List getListByType(int type)
	{
		List thslist = null;
		switch (type)
		{
		case ServerAddress.UNKNOWN:
			thslist = unknownList;
			break;
		case ServerAddress.CMCC:
			thslist = cmccList;
			break;
		case ServerAddress.UNICOM:
			thslist = unicomList;
			break;
		case ServerAddress.TELECOM:
			thslist = telecomList;
			break;
		case ServerAddress.DNS:
			thslist = dnsList;
			break;
		case ServerAddress.VIP:
			thslist = vipList;
			break;
		case ServerAddress.SECURE:
			thslist = secureList;
			break;
		case ServerAddress.RESOLVED_DNS:
			thslist = resolvedDnsList;
			break;
		}
		return thslist;
	}
	
	/**
	 * Rebuilds once when the list is empty. It returns null when the list is still empty or
	 * serverIndex has moved past the end; otherwise it stamps the position onto the server. It
	 * does not advance, so callers follow up with advanceIndex.
	 */
	public ServerAddress getCurrentServer()
	{
		ServerAddress server = null;
	    try
	    {
            LogUtils.logVerbose("NewsServerManager", "serverIndex=" + serverIndex + "\n" + serverList.toString());
            
            if(serverList == null || serverList.size() <= 0)
            {
                LogUtils.logError("sendlog", "NewsServerManager serverList empty");
                buildServerList();
                LogUtils.logError("sendlog", "serverIndex=" + serverIndex + "," + serverList.toString());
            }
            
            if(serverList == null || serverList.size() <= 0)
            {
                LogUtils.logError("sendlog", "Error serverIndex=" + serverIndex + "," + serverList.toString());
                return null;
            }
            
            if (serverIndex < 0 || serverIndex >= serverList.size()) 
            {
                return null;
            }
            
            server = (ServerAddress) serverList.elementAt(serverIndex);
            if(server != null) 
                server.setIndex(serverIndex);
	    }
	    catch(Exception e1){
	    	e1.printStackTrace();
	    }
		return server;
	}

	/**
	 * The current server counts as secure only when its vip flag is set and its net is SECURE, VIP
	 * or RESOLVED_DNS; with no current server the answer is false.
	 */
	public boolean isCurrentServerSecure()
	{
		ServerAddress currentServer = null; 
		
		if(serverList != null && currentIndex >= 0 && currentIndex < serverList.size()) 
		{
			currentServer = (ServerAddress) serverList.elementAt(currentIndex);
		}
		
		if(currentServer == null){
			return false;
		}
		else
		{
		    boolean isSecureServerType = (currentServer.getNet() == ServerAddress.SECURE ||
                    currentServer.getNet() == ServerAddress.VIP ||
                    currentServer.getNet() == ServerAddress.RESOLVED_DNS);
		    return currentServer.isVip() && isSecureServerType;
		}
	}
	
	public ServerAddress getCurrentServerAddr()
	{
	    if(serverList != null && currentIndex >= 0 && currentIndex < serverList.size())
        return (ServerAddress) serverList.elementAt(currentIndex);
	    return null;
	}
	
	/**
	 * After getCurrentServer returns position 0 and this runs, currentIndex is 0 and serverIndex
	 * is 1.
	 */
	public void advanceIndex()
	{
	    currentIndex = serverIndex;
		serverIndex++;
	}
	
	/**
	 * Once cbasIndex reaches the static list's size, getNextStaticServer returns null until
	 * resetStaticIndex.
	 */
	public void skipStaticServer()
	{
        LogUtils.logError("NewsServerManager", "removeServer: cbasIndex="+cbasIndex);
		cbasIndex++;
	}
	
	public List getServerList()
	{
		return serverList;
	}
	
	/**
	 * Returns the resolved IPs in their shuffled order, or null when no lookup has succeeded.
	 */
	public String[] getDnsHosts()
	{
	    String[] hosts = null;
	    List addressList = getListByType(ServerAddress.RESOLVED_DNS);
	    if(addressList != null && addressList.size() > 0)
	    {
	        hosts = new String[addressList.size()];
	        for (int i = 0; i < addressList.size(); i++)
            {
                ServerAddress addr = (ServerAddress) addressList.elementAt(i);
                if(addr != null)
                    hosts[i] = addr.getIp();
            }
	    }
	    return hosts;
	}
	
	public ServerAddress getNextStaticServer()
	{
	    if(staticServerList != null && staticServerList.size() > 0 && staticServerList.size() > cbasIndex)
	    {
	        return (ServerAddress) staticServerList.elementAt(cbasIndex);
	    }
	    return null;
	}
	
	public void resetStaticIndex()
	{
	    cbasIndex = 0;
	}
	
	public void resetServerIndex()
    {
        serverIndex = 0;
    }
	
	/**
	 * Returns -1 before the first advanceIndex; after any advance it equals currentIndex.
	 */
	public int getLastIndex()
	{
	    return serverIndex - 1;
	}
}
