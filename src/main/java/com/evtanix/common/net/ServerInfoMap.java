/*
 * Keeps an ordered list of ServerInfo entries plus a remembered current index; reading a server by
 * index also moves that index.
 */
package com.evtanix.common.net;

import java.util.ArrayList;
import java.util.List;

public class ServerInfoMap
{
    private int mCurrentIndex = 0;
    private List<ServerInfo> mServers = new ArrayList<ServerInfo>();

    public int getCurrentIndex()
    {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int currentIndex)
    {
        this.mCurrentIndex = currentIndex;
    }

    public List<ServerInfo> getServers()
    {
        return mServers;
    }

    public ServerInfo getCurrentServer()
    {
        return getServer(mCurrentIndex);
    }
    
    /**
     * Returns null and leaves mCurrentIndex unchanged when index is at or past the end; otherwise
     * it first stores index as current, so this getter also acts as a selector.
     */
    public ServerInfo getServer(int index)
    {
        if (index >= mServers.size())
            return null;
        mCurrentIndex = index;
        return mServers.get(mCurrentIndex);
    }

    public void addServer(ServerInfo serverInfo)
    {
        mServers.add(serverInfo);
    }
}
