/*
 * Builds push packets byte by byte and checks what PushDataProcessor.stuffPush reads from them. It
 * reads the packet's version and command and, for command 41, the SAN message in parameter 7, with
 * its header and every item. A packet with another command, or with a SAN value too short for a
 * header or empty, still gives a struct, but one with no messages. Too few bytes give null.
 * Separately, PushService.parsePushMessage turns a message's content JSON into a PushMessageItem,
 * or gives null when the JSON is cut off.
 */
package com.evtanix.middleware.data.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.util.LanguageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import unnamed.PushService;

/**
 * A push as the server sends it: the packet (command 41) carries a SAN message whose item tells where the message
 * lies, and the message's content JSON becomes the item the message list shows. Numbers are little-endian; with
 * the app's function settings loaded as at the start (no push_type), a length prefix is one byte.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDataProcessorTest {

    @Before
    public void startResources() {
        LanguageUtils.init(RuntimeEnvironment.getApplication());
        AppEntryHolder.getEQAppFrame().initRes();
    }

    /**
     * Writes the lowest bytes of value, lowest first. For example, 0x1234 over two bytes gives
     * 0x34 then 0x12.
     */
    private static void le(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >> (8 * i)) & 0xFF);
        }
    }

    /**
     * Lays out a SAN message: a zero digest, two header words, the server id, an item count, then
     * one item per URI. With one ten-character URI the header is 28 bytes and the item 24, so 52
     * bytes in all.
     */
    private static byte[] san(String... uris) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[16], 0, 16);                 // digest
        le(out, 0x00002C05, 4);                          // version 5, ui mode 3, receive time 1
        le(out, 0x03123400, 4);                          // session 0x1234, server id of 3 bytes
        out.write("hxs".getBytes(), 0, 3);
        // The count sits in the byte's upper four bits, so one item writes 0x10 and two items
        // write 0x20.
        out.write(0x10 * uris.length);                   // the item count
        for (String uri : uris) {
            le(out, 0x00012345, 4);                      // sync type 4, content type 0x123
            // This length covers the importance's two bytes plus the URI, so "push/1.xml" gives 2
            // + 10 = 12.
            out.write(2 + uri.length());
            le(out, 3, 2);                               // importance
            out.write(uri.getBytes(), 0, uri.length());
            out.write(2);
            out.write("hx".getBytes(), 0, 2);
            le(out, 987654, 4);                          // push id
        }
        return out.toByteArray();
    }

    /**
     * Frames sanValue as parameter 7, after a two-byte parameter 18. The leading length counts the
     * whole packet, its own two bytes included, so a 52-byte SAN value gives 62.
     */
    private static byte[] packet(int command, byte[] sanValue) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        le(out, 4 + 4 + 2 + sanValue.length, 2);
        out.write(0x11);
        out.write(command);
        out.write(18);                                   // a parameter that is no SAN message
        out.write(2);
        out.write("ab".getBytes(), 0, 2);
        // Parameter 7 carries the SAN message, with its length in one byte.
        out.write(7);
        out.write(sanValue.length);
        out.write(sanValue, 0, sanValue.length);
        return out.toByteArray();
    }

    @Test
    public void aPushPacketGivesItsSanMessageAndTheContentBecomesAMessageItem() throws Exception {
        byte[] data = packet(41, san("push/1.xml"));
        StuffPushStruct push = PushDataProcessor.stuffPush(data, 0, data.length);

        assertEquals(41, push.getState());
        assertEquals(0x11, push.getVersion());
        assertEquals(1, push.getSanCount());
        SANMessage message = push.getSanAt(0);
        assertEquals(5, message.getHeader().getVersion());
        assertEquals(3, message.getHeader().getUiMode());
        assertEquals(0x1234, message.getHeader().getSessionId());
        assertEquals("hxs", message.getHeader().getServerIdentifer());
        SANItem item = message.getBody().getItemAt(0);
        assertEquals(4, item.getSyncType());
        assertEquals(0x123, item.getContentType());
        assertEquals(3, item.getImportance());
        assertEquals("push/1.xml", item.getServerURI());
        assertEquals("hx", item.getVendor());
        assertEquals(987654L, item.getPushId());

        // The ct value arrives as a double in exponent form and is read back as the whole number
        // 1700000000123. The inner cn object supplies the title, content, content text, item type
        // and sender.
        PushMessageList.PushMessageItem shown = PushService.getInstance().parsePushMessage("{\"id\":\"88\","
                + "\"ct\":1.700000000123E12,\"ext\":\"grade\",\"cn\":{\"tl\":\"到期提醒\",\"cv\":\"新股今日上市\","
                + "\"cn\":\"详情\",\"it\":\"1\",\"fm\":\"hx\"}}");
        assertEquals("88", shown.getId());
        assertEquals(1700000000123L, shown.getCreateTime());
        assertEquals("到期提醒", shown.getTitle());
        assertEquals("新股今日上市", shown.getContent());
        assertEquals("详情", shown.getContentText());
        assertEquals("1", shown.getItemType());
        assertEquals("hx", shown.getFrom());
    }

    @Test
    public void brokenOrOtherPacketsCarryNoMessage() {
        // These three bytes end after the version, before any command byte, so no struct comes
        // back.
        assertNull(PushDataProcessor.stuffPush(new byte[] {1, 0, 0x11}, 0, 3));
        byte[] other = packet(40, san("push/1.xml"));
        StuffPushStruct notSan = PushDataProcessor.stuffPush(other, 0, other.length);
        assertEquals(40, notSan.getState());
        assertEquals(0, notSan.getSanCount());
        // Twenty bytes are fewer than the 28 a SAN header needs, so the packet parses but holds no
        // message.
        byte[] cut = packet(41, new byte[20]);
        assertEquals(0, PushDataProcessor.stuffPush(cut, 0, cut.length).getSanCount());
        // JSON cut off after its first member makes parsePushMessage return null.
        assertNull(PushService.getInstance().parsePushMessage("{\"id\":\"88\""));
    }

    @Test
    public void aSanMessageWithTwoItemsGivesBoth() {
        // Both items share one SAN message. The second keeps its own URI, which shows the items
        // are read one after another.
        byte[] data = packet(41, san("push/1.xml", "push/2.xml"));
        SANBody body = PushDataProcessor.stuffPush(data, 0, data.length).getSanAt(0).getBody();
        assertEquals("push/2.xml", body.getItemAt(1).getServerURI());
    }

    @Test
    public void anEmptySanParameterCarriesNoMessage() {
        byte[] empty = packet(41, new byte[0]);
        // A zero-length parameter 7 still yields a struct, but one with no message.
        assertEquals(0, PushDataProcessor.stuffPush(empty, 0, empty.length).getSanCount());
    }
}
