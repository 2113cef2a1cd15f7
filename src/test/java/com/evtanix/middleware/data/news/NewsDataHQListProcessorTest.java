/*
 * Feeds an XML news list reply through NewsDataProcessor.stuffNews with a NewsDataHQListProcessor
 * and checks the struct it returns. Items flagged brokerforbidden are dropped, and each kept item
 * becomes one row of title, link and source columns. A reply cut off inside an element gives null
 * instead of a struct.
 */
package com.evtanix.middleware.data.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtanix.util.LanguageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/** A stock's news list reply through the processor the news list page hands it to, into the columns it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsDataHQListProcessorTest {

    @Before
    public void setUp() {
        LanguageUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void newsListBecomesTitleLinkAndSourceColumnsLessTheBlockedItem() {
        // The reply holds three items. The middle one carries brokerforbidden 1, so only the first
        // and third become rows.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>"
                + "<item><title>业绩预增</title><ctime>09:30</ctime><source>公告</source><url>http://127.0.0.1/1</url></item>"
                + "<item><title>屏蔽条目</title><ctime>10:00</ctime><source>X</source><url>http://127.0.0.1/2</url>"
                + "<brokerforbidden>1</brokerforbidden></item>"
                + "<item><title>分红方案</title><ctime>11:15</ctime><source>快讯</source><url>http://127.0.0.1/3</url></item>"
                + "</root>";
        StuffLevelOneNewsStruct news = (StuffLevelOneNewsStruct) NewsDataProcessor.stuffNews(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), new NewsDataHQListProcessor());

        assertEquals(2, news.getRow());
        assertArrayEquals(new String[] {"业绩预增", "分红方案"}, news.getData("title"));
        assertArrayEquals(new String[] {"http://127.0.0.1/1", "http://127.0.0.1/3"}, news.getData("link"));
        // The source column joins ctime and source as "ctime 来源:source", so 09:30 and 公告 give
        // "09:30 来源:公告".
        assertArrayEquals(new String[] {"09:30 来源:公告", "11:15 来源:快讯"}, news.getData("source"));
    }

    @Test
    public void brokenReplyGivesNoList() {
        // The stream ends inside an open title element, so parsing fails and stuffNews returns
        // null rather than an empty struct.
        assertNull(NewsDataProcessor.stuffNews(
                new ByteArrayInputStream("<root><item><title>".getBytes(StandardCharsets.UTF_8)),
                new NewsDataHQListProcessor()));
    }
}
