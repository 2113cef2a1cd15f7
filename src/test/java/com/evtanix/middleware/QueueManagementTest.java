package com.evtanix.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import unnamed.InstanceIdManager;

/**
 * An answer is delivered to the clients that QueueManagement.getNetWorkClinet finds for its instance id. Pages take
 * their id under two names (QueueManagement, unnamed.InstanceIdManager); the answer must find them either way,
 * with the clients mapped onto that id, and a released client no longer.
 */
public class QueueManagementTest {

    private static NetWorkClinet client() {
        return new NetWorkClinet() {
            @Override
            public void request() {
            }

            @Override
            public void receive(StuffBaseStruct struct) {
            }
        };
    }

    @Before
    public void reset() {
        InstanceIdManager.resetState();
    }

    @Test
    public void answersFindTheClientWhicheverNameGaveItsIdAndTheClientsMappedOntoIt() throws Exception {
        NetWorkClinet page = client();
        NetWorkClinet listPart = client();
        int pageId = QueueManagement.getId(page);
        int listId = InstanceIdManager.allocateInstanceId(listPart);

        assertNotEquals(pageId, listId);
        assertEquals(pageId, QueueManagement.getId(page));
        assertEquals(Arrays.asList(listPart), QueueManagement.getNetWorkClinet(listId));

        QueueManagement.doMapInstanceid(pageId, listId);
        assertEquals(Arrays.asList(page, listPart), QueueManagement.getNetWorkClinet(pageId));

        assertEquals(pageId, QueueManagement.remove(page));
        assertNull(QueueManagement.getNetWorkClinet(pageId));
        assertEquals(-1, QueueManagement.remove(page));
    }

    @Test
    public void anIdStillHeldIsNotGivenOutAgainWhenTheCounterWraps() throws Exception {
        NetWorkClinet early = client();
        NetWorkClinet later = client();
        int earlyId = QueueManagement.getId(early);
        // Ids run up to 65535 and then start again at 10001, under the id the early client holds.
        for (int i = 10001; i < 65535; i++) {
            QueueManagement.getId(later);
            QueueManagement.remove(later);
        }

        assertNotEquals(earlyId, QueueManagement.getId(later));
        assertEquals(Arrays.asList(early), QueueManagement.getNetWorkClinet(earlyId));
    }
}
