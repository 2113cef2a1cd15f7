/*
 * Writes a node table by hand with DataOutputStream and loads it with
 * EQNodeManager.loadFromBuffer. The table is a version string, a palette count, a record count and
 * then the records. Page records and a tab-bar menu record are written field by field in the order
 * the loader reads them. The second test shows that a menu with zero items stops the load, so
 * later records are not read, while loadFromBuffer still returns 1.
 */
package com.evtanix.app.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The page node table the main screen is built from: records read into pages and the tab bar; a bad record ends the load. */
public class EQNodeManagerTest {

    /**
     * A page record: a zero type word, the id, queue id and layout id as shorts, zero menu and
     * style, the title, stack level 2, and a zero control count so no control records follow.
     */
    private static void page(DataOutputStream out, int id, int queueId, int layoutId, String title) throws IOException {
        out.writeInt(0x00000000);
        out.writeShort(id);
        out.writeShort(queueId);
        out.writeShort(layoutId);
        out.writeShort(0);   // menu
        out.writeShort(0);   // style
        out.writeUTF(title);
        out.writeShort(2);   // stack level
        out.writeByte(0);    // no controls
    }

    /**
     * A tab-bar menu record: its type word and id, then a one-byte item count and focus, then for
     * each item an id counting up from 6626, a command word, three zero shorts, a label and an
     * icon name.
     */
    private static void tabBar(DataOutputStream out, int id, int itemCount, int rootFrame) throws IOException {
        out.writeInt(0x01880000);
        out.writeShort(id);
        out.writeByte(itemCount);
        out.writeByte(0);    // focus
        for (int i = 0; i < itemCount; i++) {
            out.writeShort(6626 + i);
            // The top bits carry the command kind and the low bits the linked frame, so a
            // rootFrame of 2311 reads back as link id 2311 with the stack command.
            out.writeInt(0x60000000 | rootFrame);   // a stack item whose root is rootFrame
            out.writeShort(0);
            out.writeShort(0);
            out.writeShort(0);
            out.writeUTF("行情");
            out.writeUTF("tab_hangqing");
        }
    }

    /**
     * Requires loadFromBuffer to return 1 every time, including the case where a bad record cuts
     * the load short.
     */
    private static EQNodeManager load(ByteArrayOutputStream bytes) {
        EQNodeManager manager = new EQNodeManager();
        assertEquals(1, manager.loadFromBuffer(1, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
        return manager;
    }

    @Test
    public void pagesAndTheTabBarAreReadFromTheirRecords() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The version string, then an empty palette, then the record count; the count must match
        // the records written, two here.
        out.writeUTF("1.0");
        out.writeShort(0);   // no palette
        out.writeShort(2);
        page(out, 2205, 2811, 34, "个股报价");
        tabBar(out, 3999, 1, 2311);

        EQNodeManager manager = load(bytes);
        EQPageNode stock = (EQPageNode) manager.getNode(2205);
        assertEquals(34, stock.getLayoutId());
        assertEquals(2811, stock.getQueueId());
        EQMenuNode tabs = (EQMenuNode) manager.getNode(3999);
        assertTrue(tabs.isTabBarMenu());
        EQMenuItemNode item = (EQMenuItemNode) tabs.getMenuItemNode(0);
        assertEquals(EQMenuItemNode.EQCommand_stack, item.getCommandType());
        assertEquals(2311, item.getLinkId());
        assertEquals(6626, item.getId());
    }

    @Test
    public void aMenuWithoutItemsEndsTheLoadAndLaterRecordsAreNotRead() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("1.0");
        out.writeShort(0);
        // Declares three records, but only the first page gets stored.
        out.writeShort(3);
        page(out, 2201, 0, 1, "自选股");
        tabBar(out, 3999, 0, 0);
        page(out, 2205, 2811, 34, "个股报价");

        // The page before the empty menu is kept; neither the menu nor the page after it is
        // stored.
        EQNodeManager manager = load(bytes);
        assertEquals(1, ((EQPageNode) manager.getNode(2201)).getLayoutId());
        assertNull(manager.getNode(3999));
        assertNull(manager.getNode(2205));
    }
}
