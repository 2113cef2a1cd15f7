/*
 * Keeps a process-wide map from each NetWorkClinet to its instance id, plus the ids associated
 * with that id. Ids are handed out by allocateInstanceId or fixed by bindInstance. They are freed
 * by releaseInstanceId, removeClientByInstance or resetState. findClientsByInstance,
 * addAssociatedId and containsAssociatedId link one client's id to other clients' ids. Every
 * method that reads or changes the map synchronizes on lock, except isInstanceIdInUse, which
 * relies on its caller holding it.
 */
package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class InstanceIdManager
{
    /**
     * Last id handed out; the next allocation tries the value after it, so the first id after a
     * reset is 10002.
     */
    private static int lastInstanceId = 10001;

    /**
     * Each value is a one-entry map from the client's id to its associated ids, which stay null
     * until addAssociatedId stores some.
     */
    private static Map<NetWorkClinet, Map<Integer, Vector<Integer>>> clientInstances = new HashMap<NetWorkClinet, Map<Integer, Vector<Integer>>>(20);

    /**
     * A zero-length array used only as the monitor guarding clientInstances and lastInstanceId.
     */
    private static final byte[] lock = new byte[0];

    public static void resetAll()
    {
        // Same as resetState: clears every client and restarts allocation.
        resetState();
    }

    /**
     * Returns the client's existing id if it already has one, so repeated calls give the same id.
     * Otherwise it takes the next id not held by any client, e.g. 10002, 10003, …, 65535, 10001. Throws once 10000
     * clients are registered.
     */
    public static int allocateInstanceId(NetWorkClinet client) throws QueueFullException
    {
        synchronized (lock)
        {
            Map<Integer, Vector<Integer>> temp = clientInstances.get(client);
            // A client whose map is empty is treated as having no id and gets a new one.
            if (temp == null || !temp.keySet().iterator().hasNext())
            {
                // Checked before allocating, so fewer than 10000 ids are held and the loop below
                // can find a free value among the 55535 ids from 10001 to 65535.
                if (clientInstances.size() >= 10000)
                {
                    throw new QueueFullException("size > 10000 , need remove unused NetWrokClinet");
                }

                // Ids held by bound clients are skipped as well as allocated ones.
                do
                {
                    if (lastInstanceId < 65535)
                    {
                        lastInstanceId++;
                    }
                    else
                    {
                        lastInstanceId = 10001;
                    }
                }
                while (isInstanceIdInUse(lastInstanceId));

                // The new client map starts with no associated ids.
                Map<Integer, Vector<Integer>> idTemp = new HashMap<Integer, Vector<Integer>>();
                idTemp.put(Integer.valueOf(lastInstanceId), null);
                clientInstances.put(client, idTemp);

                return lastInstanceId;
            }

            return temp.keySet().iterator().next().intValue();
        }
    }

    public static void bindInstance(NetWorkClinet client, int instanceId) throws com.evtanix.exception.Exception
    {
        // Rejects ids above 10001. Allocation skips any id already held, so a bound 10001 is not
        // handed out while it is bound.
        if (instanceId > 10001)
        {
            throw new com.evtanix.exception.Exception("instanceID must <= 10001");
        }
        synchronized (lock)
        {
            // Any other client holding instanceId loses its entry, and the put below replaces this
            // client's previous id. Afterwards only this client holds the id. Removal goes through
            // the iterator so the keySet can shrink during the loop.
            Iterator<NetWorkClinet> it = clientInstances.keySet().iterator();
            while (it.hasNext())
            {
                NetWorkClinet tempClient = it.next();
                if (tempClient == null)
                {
                    continue;
                }
                Map tempMap = (Map) clientInstances.get(tempClient);
                if ((tempMap == null) || (((Integer) tempMap.keySet().iterator().next()).intValue() != instanceId))
                {
                    continue;
                }
                it.remove();
            }

            Map<Integer, Vector<Integer>> temp = new HashMap<Integer, Vector<Integer>>();
            temp.put(Integer.valueOf(instanceId), null);
            clientInstances.put(client, temp);
        }
    }

    public static int releaseInstanceId(NetWorkClinet client)
    {
        synchronized (lock)
        {
            Map<Integer, Vector<Integer>> temp = clientInstances.get(client);

            // Returns -1 for a client that holds no entry.
            int instanceId = -1;

            if (temp != null)
            {
                instanceId = temp.keySet().iterator().next().intValue();
                clientInstances.remove(client);
            }
            return instanceId;
        }
    }

    public static NetWorkClinet removeClientByInstance(int instanceId)
    {
        synchronized (lock)
        {
            NetWorkClinet client = null;
            // Removes only the first client found with the id and returns it, or returns null when
            // none matches.
            Iterator<NetWorkClinet> it = clientInstances.keySet().iterator();
            while (it.hasNext())
            {
                NetWorkClinet tempClient = it.next();
                if (tempClient == null)
                {
                    continue;
                }
                Map<Integer, Vector<Integer>> temp = clientInstances.get(tempClient);
                if ((temp != null) && (temp.keySet().iterator().hasNext()))
                {
                    if (temp.keySet().iterator().next().intValue() == instanceId)
                    {
                        client = tempClient;
                        it.remove();
                        break;
                    }
                }
            }
            return client;
        }
    }

    private static boolean isInstanceIdInUse(int instanceId)
    {
        // A linear scan over every client.
        for (Map<Integer, Vector<Integer>> ids : clientInstances.values())
        {
            if (ids != null && ids.containsKey(Integer.valueOf(instanceId)))
            {
                return true;
            }
        }
        return false;
    }

    public static void resetState()
    {
        synchronized (lock)
        {
            lastInstanceId = 10001;
            clientInstances.clear();
        }
    }

    public static Vector<NetWorkClinet> findClientsByInstance(int instanceId)
    {
        synchronized (lock)
        {
            // Works in two passes: first find the client holding instanceId and its associated-id
            // Vector, then add every client whose id appears in that Vector. For example, if
            // client A has id 10002 with associated [10003] and client B has 10003, querying 10002
            // returns [A, B].
            Vector<NetWorkClinet> clientSet = new Vector<NetWorkClinet>();
            boolean flag = false;
            Vector<Integer> tempVec = null;
            Iterator<NetWorkClinet> it = clientInstances.keySet().iterator();
            while (it.hasNext())
            {
                NetWorkClinet client = it.next();
                if (client == null)
                {
                    continue;
                }
                Map<Integer, Vector<Integer>> temp = clientInstances.get(client);
                if ((temp != null) && (temp.keySet().iterator().hasNext()))
                {
                    if (temp.keySet().iterator().next().intValue() == instanceId)
                    {
                        clientSet.add(client);
                        tempVec =  temp.get(Integer.valueOf(instanceId));
                        flag = true;
                        break;
                    }
                }
            }

            // Without associated ids, only the owning client is returned.
            if (flag && tempVec != null && tempVec.size() > 0)
            {
                Iterator<NetWorkClinet> iterator2;
                for (iterator2 = clientInstances.keySet().iterator(); iterator2.hasNext();)
                {
                    NetWorkClinet client2 = iterator2.next();
                    if (client2 == null)
                    {
                        continue;
                    }
                    Map<Integer, Vector<Integer>> temp2 = clientInstances.get(client2);
                    if ((temp2 != null) && (temp2.keySet().iterator().hasNext()))
                    {
                        int tempId = temp2.keySet().iterator().next().intValue();
                        Iterator<Integer> iterator3 = tempVec.iterator();
                        while (iterator3.hasNext())
                        {
                            int temp = iterator3.next().intValue();
                            if (tempId == temp)
                            {
                                clientSet.add(client2);
                            }
                        }
                    }
                }
            }

            // An empty result is returned as null, not as an empty Vector.
            if (clientSet.size() <= 0)
            {
                clientSet = null;
            }
            return clientSet;
        }
    }

    public static void addAssociatedId(int parentInstanceId, int associatedInstanceId)
    {
        synchronized (lock)
        {
            // Only the first client holding parentInstanceId is updated, and the loop ends there
            // whether or not the id was added.
            Iterator<NetWorkClinet> iterator = clientInstances.keySet().iterator();
            while (iterator.hasNext())
            {
                NetWorkClinet client = iterator.next();
                if (client == null)
                {
                    continue;
                }
                Map<Integer, Vector<Integer>> maps = clientInstances.get(client);
                if ((maps == null) || (maps.keySet().iterator().next().intValue() != parentInstanceId))
                {
                    continue;
                }
                Vector<Integer> associatedInstanceIds = maps.get(parentInstanceId);
                // A new Vector is not yet in the client map, so it is stored by the put below.
                if (associatedInstanceIds == null)
                {
                    associatedInstanceIds = new Vector<Integer>();
                }

                // Duplicate associated ids are ignored.
                if (!associatedInstanceIds.contains(associatedInstanceId))
                {
                    associatedInstanceIds.add(associatedInstanceId);
                    // Both the parent entry and the client entry are replaced. The removal goes
                    // through the iterator, and the loop breaks right after the put, so iteration
                    // never continues over the modified map.
                    maps.remove(parentInstanceId);
                    maps.put(parentInstanceId, associatedInstanceIds);
                    iterator.remove();
                    clientInstances.put(client, maps);
                }

                break;
            }

        }
    }

    public static boolean containsAssociatedId(int parentInstanceId, int associatedInstanceId) {
        boolean flag = false;
        synchronized (lock) {
            Set<NetWorkClinet> clients = clientInstances.keySet();
            Iterator<NetWorkClinet> iterator = clients.iterator();
            while (iterator.hasNext()) {
                NetWorkClinet client = iterator.next();
                if (client == null) {
                    continue;
                }
                Map<Integer, Vector<Integer>> maps = clientInstances.get(client);
                if (maps == null) {
                    continue;
                }
                // Checks every client whose id is parentInstanceId and returns true as soon as one
                // lists associatedInstanceId; otherwise it returns false.
                if (maps.keySet().iterator().next().intValue() == parentInstanceId) {
                    Vector<Integer> associatedInstanceIds = maps.get(parentInstanceId);

                    if (associatedInstanceIds != null) {
                        flag = associatedInstanceIds.contains(associatedInstanceId);
                        if (flag) {
                            return flag;
                        }
                    }
                }
            }
            return flag;
        }
    }
}
